/*
 * Shows a user's photo wall as a three-column grid fed by a network request whose reply arrives as
 * an EventBus event. The view is inflated in onCreateView, the grid, adapter and swipe-refresh
 * listener are set up in onActivityCreated, and onStart issues the request, so the views exist
 * before any reply is handled. Replies and errors are matched to this fragment by their request
 * tag. A successful reply replaces the grid's data, while an error hides the grid and shows the
 * blank page. A DeleteDynamicEvent or a pull-to-refresh requests the list again.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PhotoWallBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.event.DeleteDynamicEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.my.MarginDecoration;
import com.jalbetro.onehit.my.RecycleGridAdapter;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoWallFragment extends BaseFragment {

    private static final String TAG = "PhotoWallFragment";
    private SwipeRefreshLayout mSwiperefreshlayout;
    private RecyclerView mPhotoWall;
    /**
     * The same list instance is handed to RecycleGridAdapter; replies clear and refill it in
     * place, then notify the adapter.
     */
    private List<PhotoWallBean> mDatas = new ArrayList<>();
    private RecycleGridAdapter mAdapter;
    private String mUserId;

    private View mView;
    private RelativeLayout blankPager;
    public static PhotoWallFragment newInstance(String userId) {
        Bundle args = new Bundle();
        PhotoWallFragment fragment = new PhotoWallFragment();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must be non-null, because refreshData calls equals on it.
        mUserId = getArguments().getString("userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_photo_wall, null);
        blankPager = (RelativeLayout) mView.findViewById(R.id.blank_pager);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void refreshData() {
        UserBean userBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        // When the id is the logged-in user's own, the own timeline is used; otherwise the other
        // user's dynamics. Both send the same type value. Tags PHOTO_WALL_GET_TIMELINE_LIST and
        // OTHER_USER_PHOTO_WALL are how the responses find their way back to handleEvent and
        // handleErrorEvent.
        if (mUserId.equals(userBean.getUserId())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", userBean.getToken());
            params.put("type", 3 + "");
            oneHitRequest.getTimeLineList(params, Constants.PHOTO_WALL_GET_TIMELINE_LIST);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("token", userBean.getToken());
            params.put("type", 3 + "");
            params.put("otherUserId", mUserId);
            oneHitRequest.getOtherUserDynamic(params, Constants.OTHER_USER_PHOTO_WALL);
        }
    }

    /**
     * Any deleted dynamic triggers a fresh request, so the grid drops the removed photo without a
     * manual refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DeleteDynamicEvent event) {
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        // Errors for any other tag are ignored.
        switch (event.getRequestTag()) {
            case Constants.PHOTO_WALL_GET_TIMELINE_LIST:
            case Constants.OTHER_USER_PHOTO_WALL:
                doErrorGetTimelineList();
                break;
        }
    }

    private void doErrorGetTimelineList() {
        // Stops the spinner so a failed pull-to-refresh does not keep spinning.
        mSwiperefreshlayout.setRefreshing(false);
        mPhotoWall.setVisibility(View.GONE);
        blankPager.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case Constants.PHOTO_WALL_GET_TIMELINE_LIST:
            case Constants.OTHER_USER_PHOTO_WALL:
                doGetTimelineList(event.response);
                break;
        }
    }

    private void doGetTimelineList(String response) {
        // Only the "listDynamic" value of the reply is parsed into beans. For example, a reply
        // whose listDynamic holds no items gives zero beans: the grid is emptied and the blank
        // page is shown over it.
        String json = (String) MyJsonUtils.getJsonValue("listDynamic", response);
        // Json转换对象
        PaserJson<PhotoWallBean> paserJson = new PaserJson<>();
        List<PhotoWallBean> beans = paserJson.getBeanList(json, PhotoWallBean.class);
        mDatas.clear();
        mDatas.addAll(beans);
        mAdapter.notifyDataSetChanged();
        mSwiperefreshlayout.setRefreshing(false);
        // The grid is shown again here because an earlier error may have hidden it.
        mPhotoWall.setVisibility(View.VISIBLE);
        //如果返回的集合没有内容，空页面显示
        if (beans.size() == 0) {
            blankPager.setVisibility(View.VISIBLE);
        } else { //如果返回的集合有内容，空页面消失
            blankPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment starts, after onActivityCreated has built the views, so
        // returning to the screen always reloads the wall.
        refreshData();
    }

    private void initView() {
        mSwiperefreshlayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_lay_photo);
        mPhotoWall = (RecyclerView) mView.findViewById(R.id.gv_photo_wall);
        mPhotoWall.addItemDecoration(new MarginDecoration(getContext()));
        // The grid's own size does not depend on its contents, so adapter changes need not trigger
        // a relayout of the RecyclerView itself.
        mPhotoWall.setHasFixedSize(true);
        mPhotoWall.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new RecycleGridAdapter(mDatas, getContext());
        mPhotoWall.setAdapter(mAdapter);
        mSwiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }
}
