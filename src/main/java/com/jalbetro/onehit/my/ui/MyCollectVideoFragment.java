/*
 * Shows the user's collected videos in a pull-to-refresh list inside a host activity, and lets the
 * user delete one with a long press. onCreateView builds the list and its listeners,
 * onActivityCreated binds the empty-state views, and onResume then calls onRefresh. Because of
 * this order, blankRl is set before the first load reply reaches mHanler. getDatas sends a type
 * "4" collect query, and the reply replaces the adapter rows. A confirmed delete sends a cancel
 * request and removes the row at once; a successful reply reloads the list without a toast.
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
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.adapter.MyCollectVideoFragmentAdapter;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我收藏的视频Fragment
 */
public class MyCollectVideoFragment extends BaseFragment implements
        RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Logging tag taken from the runtime class of this fragment.
     */
    private String TAG = getClass().getCanonicalName();
    private EasyRecyclerView mReclerView;
    private MyCollectVideoFragmentAdapter mAdapter;
    /**
     * The inflated root is kept here because initView runs later, in onActivityCreated, and looks
     * up its views through it.
     */
    private View mView;
    private RelativeLayout blankRl;
    private TextView tvBlank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        mView = inflater.inflate(R.layout.activity_my_collect_fragment, null);
        mReclerView = (EasyRecyclerView) mView.findViewById(R.id.easy_recylerview);
        mReclerView.setLayoutManager(new LinearLayoutManager(context));

        // mAdapter is shared by the list-reply handler, the tap listener and the delete dialog.
        mReclerView
                .setAdapterWithProgress(mAdapter = new MyCollectVideoFragmentAdapter(mActivity));

        mAdapter.setError(R.layout.view_error).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.resumeMore();
                    }
                });

        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int position) {
                //弹出刪除提醒框
                deleteCollect(position);
                // Returning true consumes the long press, so the plain item-click listener below
                // does not also fire for it.
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoListBean bean = mAdapter.getItem(position);
                ActivityUtils.goOneHitVideoActivity(mActivity, bean, "");

            }
        });
        // A swipe-down calls onRefresh, which repeats the whole query rather than fetching a page.
        mReclerView.setRefreshListener(this);
        return mView;
    }

    private void deleteCollect(final int pos) {
        // The dialog is built on getActivity(), so the fragment must be attached when the long
        // press happens.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_text_hint);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<String, String>();
                // The id is read before remove(pos) below shifts the rows; reading it afterwards
                // would return the next row's id, or fail when the last row was removed.
                params.put("videoClipsId", mAdapter.getItem(pos).getId());

                params.put("token", OneHitSharePreferences.getInstance(mActivity).getUserInfo().getToken());

                CollectRequest.getInstance().cancelMyCollectVideo(params, mHanlerDeleteCollect, 0);

                // The row disappears immediately; mHanlerDeleteCollect later reloads the list from
                // the server on success.
                mAdapter.remove(pos);
            }
        });

        builder.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mView is already inflated when initView searches it.
        initView();
    }

    private void initView() {
        blankRl = (RelativeLayout) mView.findViewById(R.id.root_layout);
        tvBlank = (TextView) mView.findViewById(R.id.tv_blank);
        // Empty-state text shown by mHanler when a load returns no rows.
        tvBlank.setText("尚未收藏任何视频");
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onLoadMore() {

    }

    public void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        // The token is taken through the host activity, so getDatas depends on the fragment being
        // attached.
        TokenUtil.setParamToken(getActivity(), params);
        params.put("type", "4");
        CollectRequest.getInstance().getMyCollect(params, mHanler, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the list, including a return from the video screen that a row tap
        // opens.
        onRefresh();
    }

    /**
     * Created on the main thread together with the fragment, so replies are handled on the UI
     * thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            // Replies whose code is not "1" are ignored, and the rows already shown stay in place.
            if (MyJsonUtils.getJsonValue("code", response).equals("1")) {
                String json = (String) MyJsonUtils.getJsonValue("data",
                        response);
                PaserJson<VideoListBean> sectPaserJson = new PaserJson<>();
                List<VideoListBean> sectBeans = sectPaserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", json), VideoListBean.class);
                // clear then addAll replaces the rows on every successful load, so repeated
                // resumes or swipes never stack duplicates.
                mAdapter.clear();
                mAdapter.addAll(sectBeans);

                // An empty or null list shows blankRl; any rows hide it.
                if (sectBeans != null && sectBeans.size() > 0) {
                    blankRl.setVisibility(View.GONE);
                } else {
                    blankRl.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Handles the reply to a cancel request. On success it only reloads the list; no toast is
     * shown here.
     */
    private Handler mHanlerDeleteCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            if (MyJsonUtils.getJsonValue("code", response).equals("1")) {
                onRefresh();

            }
        }
    };
}
