/*
 * Shows the user's training history. onCreate sets up the toolbar and attaches an empty
 * month-grouped adapter, then getTrainHist sends a request that carries the token and passes
 * mHandler with the id GET_TRAIN_HIST. The handler reads msg.obj as the JSON response text. When
 * its code is "1", it parses data.list into TrainHistBean rows, refills the same adapter and shows
 * the blank page only when there are no rows. Any other code leaves the rows and the blank page as
 * they were.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.TrainHistBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.my.adapter.TrainHistoryBaseAdapter;
import com.jalbetro.onehit.my.request.TrainRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 练功史: the user's finished trainings (getTrainHist), newest first, under one sticky header per
 * month.
 */
public class TrainHistActivity extends AbsActivity {

    public static final String TAG = "TrainHistActivity";
    /**
     * Message id sent with the request and matched against msg.what in handleMessage, so the two
     * uses must stay the same value.
     */
    private static final int GET_TRAIN_HIST = 0;
    /** TrainHistoryBaseAdapter's MONTH_SORT. */
    private static final int MONTH_SORT = 1;

    private StickyListHeadersListView mListView;
    private RelativeLayout mBlankLayout;
    private TrainHistoryBaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_hist);
        initToolbar();
        mBlankLayout = (RelativeLayout) findViewById(R.id.blank_pager);
        mListView = (StickyListHeadersListView) findViewById(R.id.history_list);
        // The adapter starts on an empty list so the list view has an adapter before any response
        // arrives. The handler later refills this same instance instead of replacing it.
        mAdapter = new TrainHistoryBaseAdapter(this, new ArrayList<TrainHistBean>(), MONTH_SORT);
        mListView.setAdapter(mAdapter);
        getTrainHist();
    }

    private void getTrainHist() {
        Map<String, String> params = new HashMap<>();
        // params is filled only by TokenUtil.setParamToken before the request is sent.
        TokenUtil.setParamToken(this, params);
        TrainRequest.getInstance().getTrainHist(params, mHandler, GET_TRAIN_HIST);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.train_hist);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item, including home after finish(), still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates it, here the activity's
     * construction thread, so the adapter and view updates below run there without extra posting.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TRAIN_HIST:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_TRAIN_HIST, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    // Only a code of "1" touches the screen. A different or missing (null) code
                    // keeps the current rows and blank-page state.
                    if ("1".equals(code)) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<TrainHistBean> paserJson = new PaserJson<>();
                        List<TrainHistBean> beans = paserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", json), TrainHistBean.class);
                        // A null parse result is treated as an empty history, so the code below
                        // can still call size() and shows the blank page.
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        mAdapter.setDatas(beans);
                        mAdapter.restore();
                        // Example: 3 beans hide the blank page; 0 beans show it.
                        mBlankLayout.setVisibility(beans.size() == 0 ? View.VISIBLE : View.GONE);
                    }
                    break;
            }
        }
    };
}
