/*
 * The search button and the keyboard's search action both call search. It trims the typed
 * nickname, refuses empty input with a toast, hides the keyboard and sends searchUser. mHandler
 * replaces the results with the users in data.list and toasts when there are none. A reply with
 * any other code leaves the earlier results on screen.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.runescape.adapter.SearchUserAdapter;
import com.jalbetro.onehit.runescape.request.RunescapeRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按昵称搜索用户, 结果可关注
 */
public class SearchFriendActivity extends AbsActivity {
    private static final int SEARCH_USER = 0;
    private EditText etSearch;
    private EasyRecyclerView recyclerView;
    private SearchUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);
        etSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action; every other editor action keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        adapter = new SearchUserAdapter(this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void search() {
        // Trimmed first: "  ab  " is sent as "ab", and input made only of spaces is empty and
        // refused.
        String keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            toastShort("请输入昵称");
            return;
        }
        // Hidden before sending, so the results are not covered by the keyboard.
        hideKeyboard(etSearch);
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(this, params);
        params.put("nickName", keyword);
        RunescapeRequest.getInstance().searchUser(params, mHandler, SEARCH_USER);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            // Only a SEARCH_USER reply with code "1" is used; anything else changes nothing.
            if (msg.what == SEARCH_USER && "1".equals(MyJsonUtils.getJsonValue("code", response))) {
                String data = (String) MyJsonUtils.getJsonValue("data", response);
                List<UserBean> users = new PaserJson<UserBean>().getBeanList(
                        (String) MyJsonUtils.getJsonValue("list", data), UserBean.class);
                // Clear, then addAll: each search replaces the earlier results instead of adding
                // to them.
                adapter.clear();
                adapter.addAll(users);
                // Checked after clearing, so an empty search shows an empty list along with the
                // toast.
                if (users.size() == 0) {
                    toastShort("没有找到该用户");
                }
            }
        }
    };
}
