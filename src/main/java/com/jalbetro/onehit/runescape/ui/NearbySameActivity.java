/*
 * The "type" extra picks both the title and the request: 0 loads the nearby list, and any other
 * value loads the same-sect list. Both requests reply with GET_LIST and are parsed alike into
 * NearbySameBean rows, which replace the adapter's contents. The request goes out once, in
 * onCreate.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NearbySameBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.runescape.adapter.NearbySameAdapter;
import com.jalbetro.onehit.runescape.request.RunescapeRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的人(type 0) 和 同门派的人(type 1), 每人带三张动态图片和关注按钮
 */
public class NearbySameActivity extends AbsActivity {
    private static final int GET_LIST = 0;
    private EasyRecyclerView recyclerView;
    private NearbySameAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_same);
        // Defaults to 0 when the extra is missing. Only 0 counts as nearby; every other number,
        // not just 1, counts as same sect.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.title)).setText(type == 0 ? R.string.posts_nearby_people : R.string.posts_same_sect_people);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new NearbySameAdapter(this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapterWithProgress(adapter);

        Map<String, String> params = new HashMap<>();
        // The token is the only parameter; neither request sends a location or sect.
        TokenUtil.setParamToken(this, params);
        if (type == 0) {
            RunescapeRequest.getInstance().getNearbyList(params, mHandler, GET_LIST);
        } else {
            RunescapeRequest.getInstance().getSameList(params, mHandler, GET_LIST);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            // Only a code "1" reply is used; any other leaves the progress view or the old rows in
            // place.
            if (msg.what == GET_LIST && "1".equals(MyJsonUtils.getJsonValue("code", response))) {
                String data = (String) MyJsonUtils.getJsonValue("data", response);
                List<NearbySameBean> users = new PaserJson<NearbySameBean>().getBeanList(
                        (String) MyJsonUtils.getJsonValue("list", data), NearbySameBean.class);
                // Clear, then addAll, so a reply replaces the rows instead of adding to them.
                adapter.clear();
                adapter.addAll(users);
            }
        }
    };
}
