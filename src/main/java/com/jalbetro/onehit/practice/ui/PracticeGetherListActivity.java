/*
 * Lists all training packages. onCreate sets the layout and a full-screen light status bar,
 * attaches a PracticeGetherAdapter through EasyRecyclerView's progress view, and sends one
 * package-list request that answers on mHanler. A reply with code "1" whose list parses replaces
 * the adapter's contents. Any other reply leaves the list as it was. The back view finishes the
 * activity.
 */
package com.jalbetro.onehit.practice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.practice.adapter.PracticeGetherAdapter;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

/**
 * 实战训练战术合集: every training package as a card; a card's cover opens the package detail.
 */
public class PracticeGetherListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PracticeGetherList";
    /**
     * Sent as the request's message code. The handler does not check msg.what.
     */
    private static final int GET_PACKAGES = 0;

    private EasyRecyclerView mRecyclerView;
    private PracticeGetherAdapter mAdapter;

    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response is taken as a String; code, data and list are then read from it one
            // after another by MyJsonUtils.
            String response = (String) msg.obj;
            Log.d(TAG, "GET_PACKAGES, response = " + response);
            if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                String json = (String) MyJsonUtils.getJsonValue("data", response);
                PaserJson<TrainingPackageListBean> paserJson = new PaserJson<>();
                List<TrainingPackageListBean> beans = paserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", json), TrainingPackageListBean.class);
                // A null parse result keeps the current cards instead of clearing them.
                if (beans != null) {
                    // Clearing before addAll makes a second reply replace the cards rather than
                    // duplicate them.
                    mAdapter.clear();
                    mAdapter.addAll(beans);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_gether_list);
        fullScreenModeLightStatus();
        findViewById(R.id.back).setOnClickListener(this);
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mAdapter is assigned inside this same expression. It must be set before the request
        // below, because the reply fills it.
        mRecyclerView.setAdapterWithProgress(mAdapter = new PracticeGetherAdapter(this));
        PracticeHomeResuest.getInstance().getTrainingPackageList(mHanler, GET_PACKAGES);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
