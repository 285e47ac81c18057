/*
 * Lists the user's collected lessons with pull-to-refresh, a blank-state layout and long-press
 * removal. Refreshes come from the swipe gesture and from every onResume, and they call
 * getMyCollect with type "1". mHanler replaces the adapter contents with the parsed
 * TrainingPackageDetailBean list. Deleting confirms in a dialog and calls cancelMyCollectLesson
 * with the row's lesson id. It removes the row locally, and mHanlerDeleteCollect reloads the list
 * when the server reports code "1".
 */
package com.jalbetro.onehit.my.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.adapter.MyCollectLessonFragmentAdapter;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.practice.bean.TrainingPackageDetailBean;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectLessonFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private EasyRecyclerView mReclerView;
    /**
     * Built in onCreateView and used by the list, the delete dialog and mHanler; items are
     * TrainingPackageDetailBean.
     */
    private MyCollectLessonFragmentAdapter mAdapter;
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Bound only in initView; mHanler toggles it after each successful load.
     */
    private RelativeLayout blankRl;
    private TextView tvBlank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.activity_my_collect_fragment, null);
        mReclerView = (EasyRecyclerView) mView.findViewById(R.id.easy_recylerview);
        mReclerView.setLayoutManager(new LinearLayoutManager(context));
        // The progress view stays until the adapter receives its first data.
        mReclerView.setAdapterWithProgress(mAdapter = new MyCollectLessonFragmentAdapter(mActivity));
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resumeMore();
            }
        });
        // Long press starts deletion; returning true marks the long press as consumed, unlike the
        // sibling fragments, which return false.
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int i) {
                deleteCollect(i);
                return true;
            }
        });
        mReclerView.setRefreshListener(this);
        return mView;
    }

    /**
     * Confirms before deleting the lesson at position pos; the cancel button has a null listener
     * and only closes the dialog.
     */
    private void deleteCollect(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_text_hint);
        builder.setNegativeButton(R.string.btn_cancel,null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> params = new HashMap<>();
                // Uses getLessonId rather than getId, and reads it before remove(pos) shifts later
                // rows.
                params.put("lessonId",mAdapter.getItem(pos).getLessonId());
                params.put("token", OneHitSharePreferences.getInstance(mActivity).getUserInfo().getToken());
                // The result goes to mHanlerDeleteCollect; the row is dropped immediately below,
                // before that result is known.
                CollectRequest.getInstance().cancelMyCollectLesson(params,mHanlerDeleteCollect);
                mAdapter.remove(pos);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

    }

    /**
     * Called from onActivityCreated, once mView exists; sets the empty-state text for this
     * fragment.
     */
    private void initView() {
        blankRl = (RelativeLayout) mView.findViewById(R.id.root_layout);
        tvBlank = (TextView) mView.findViewById(R.id.tv_blank);
        tvBlank.setText("尚未收藏任何课程");
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Receives getMyCollect responses on the looper of the thread that created the fragment,
     * because of the no-argument Handler constructor.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            // Any code other than "1" leaves the shown rows and blank layout unchanged.
            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                String json = ((String) MyJsonUtils.getJsonValue("data", response));
                PaserJson<TrainingPackageDetailBean> sectPaserJson = new PaserJson<TrainingPackageDetailBean>();
                List<TrainingPackageDetailBean> sectBeans = sectPaserJson.getBeanList(((String) MyJsonUtils.getJsonValue("list", json)), TrainingPackageDetailBean.class);
                // Clearing first makes each load a full replacement. Example: 2 lessons yield 2
                // rows with blankRl gone; 0 lessons yield an empty list with blankRl visible.
                mAdapter.clear();
                mAdapter.addAll(sectBeans);
                if (sectBeans != null && sectBeans.size() > 0){
                    blankRl.setVisibility(View.GONE);
                }else {
                    blankRl.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Adds the token through TokenUtil and type "1". The last argument 0 is the message code,
     * which mHanler does not check.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("type","1");
        CollectRequest.getInstance().getMyCollect(params, mHanler, 0);
    }

    /**
     * Handles cancelMyCollectLesson replies; code "1" triggers a full reload.
     */
    private Handler mHanlerDeleteCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                onRefresh();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches the list again, so it is also loaded the first time the fragment is
        // shown.
        onRefresh();
    }

}
