/*
 * Displays the user's collected articles as a pull-to-refresh list that can be emptied row by row
 * with a long press. A single handler, mHanler, receives both kinds of server reply and tells them
 * apart by message code. GET_DATA results replace the adapter rows and toggle the blank layout.
 * DELETE_DATA results trigger another load on success. Loading starts in onCreateView and on each
 * swipe; onResume does not reload, unlike the sibling fragments. Deletion sends addArticleCollect
 * with the article id and removes the row locally before the reply.
 */
package com.jalbetro.onehit.my.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LeaveMessageListBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.runescape.adapter.MyCollectNewsFragmentAdapter;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectNewsFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private EasyRecyclerView mReclerView;
    /**
     * Holds LeaveMessageListBean rows; shared by the list, the delete dialog and mHanler.
     */
    private MyCollectNewsFragmentAdapter mAdapter;
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Message code passed with getMyCollect so mHanler treats the reply as a list load.
     */
    private final static int GET_DATA = 0;
    /**
     * Message code passed with addArticleCollect so mHanler treats the reply as a delete result.
     */
    private final static int DELETE_DATA = 1;
    private TextView tvBlank;
    /**
     * Assigned in initView, which runs after the first request below is already sent; the handler
     * uses it when the reply is dispatched.
     */
    private RelativeLayout blankRl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.activity_my_collect_fragment, null);
        mReclerView = (EasyRecyclerView) mView.findViewById(R.id.easy_recylerview);
        mReclerView.setLayoutManager(new LinearLayoutManager(context));
        // The progress view shows until the adapter gets data.
        mReclerView.setAdapterWithProgress(mAdapter = new MyCollectNewsFragmentAdapter(mActivity));
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resumeMore();
            }
        });
        mReclerView.setRefreshListener(this);
        // First load is started here instead of in onResume, so the list is fetched whenever the
        // view is created.
        onRefresh();
        // Long press opens the delete dialog; returning false leaves the long press unconsumed.
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int i) {
                deleteCollect(i);
                return false;
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Confirms before deleting the article at position pos; cancel has no listener and only
     * dismisses.
     */
    private void deleteCollect(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_text_hint);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<>();
                // The token comes from TokenUtil here, the same source getDatas uses.
                TokenUtil.setParamToken(getActivity(), params);
                // The id is read before remove(pos), which shifts every following row up by one.
                params.put("articleId", mAdapter.getItem(pos).getId());
                // DELETE_DATA routes the reply into the second case of mHanler rather than into a
                // list load.
                PracticeHomeResuest.getInstance().addArticleCollect(params, mHanler, DELETE_DATA);
                // The row is removed at once; a reply other than code "1" starts no reload, so the
                // row stays hidden until the next swipe.
                mAdapter.remove(pos);
            }
        });
        builder.show();
    }

    /**
     * Runs from onActivityCreated, once onCreateView has set mView.
     */
    private void initView() {
        blankRl = (RelativeLayout) mView.findViewById(R.id.root_layout);
        tvBlank = (TextView) mView.findViewById(R.id.tv_blank);
        tvBlank.setText(R.string.blank_collect_news);
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Bound to the looper of the thread creating the fragment; msg.what decides whether obj is a
     * list reply or a delete reply, and other codes are ignored.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_DATA, response = " + response);
                    // Only code "1" updates the list; otherwise the rows and blank state stay as
                    // they were.
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        String json = ((String) MyJsonUtils.getJsonValue("data", response));
                        PaserJson<LeaveMessageListBean> sectPaserJson = new PaserJson<LeaveMessageListBean>();
                        List<LeaveMessageListBean> sectBeans = sectPaserJson.getBeanList(((String) MyJsonUtils.getJsonValue("list", json)), LeaveMessageListBean.class);
                        // Clear then addAll swaps the whole list. Example: 4 articles show 4 rows
                        // and hide blankRl; an empty list shows 0 rows and blankRl.
                        mAdapter.clear();
                        mAdapter.addAll(sectBeans);
                        if (sectBeans != null && sectBeans.size() > 0) {
                            blankRl.setVisibility(View.GONE);
                        } else {
                            blankRl.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case DELETE_DATA:
                    String deleteResponse = (String) msg.obj;
                    Log.d(TAG, "DELETE, response = " + deleteResponse);
                    if (((String) MyJsonUtils.getJsonValue("code", deleteResponse)).equals("1")) {
                        // A successful delete reloads from the server so the rows match it.
                        onRefresh();
                    }
                    break;
            }

        }
    };

    /**
     * Type "3" is what separates this request from the other collect fragments' calls; GET_DATA
     * tags the reply for mHanler.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("type", "3");
        CollectRequest.getInstance().getMyCollect(params, mHanler, GET_DATA);
    }

    /**
     * Nothing is reloaded on resume; the list changes only on view creation, a swipe or a
     * successful delete.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

}
