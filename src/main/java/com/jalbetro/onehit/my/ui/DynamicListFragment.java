/*
 * Shows one user's timeline, either the signed-in user's or another user's, in a pull-to-refresh
 * list. The user id comes from the fragment arguments, and refreshData compares it with the stored
 * user's id to pick which request to send. A refresh runs on every resume, on a pull and on a
 * delete event. Replies come back as event-bus events carrying a request tag. The two subscriber
 * methods act only on this fragment's two tags, either filling the adapter or emptying it and
 * showing the blank page.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DynamicList;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.events.DynamicEvents;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.runescape.adapter.TimelineAdapter;
import com.jalbetro.onehit.utils.Constants;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicListFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout blankPager;
    SwipeRefreshLayout myRefreshLay;

    private String userId;

    private View mView;
    private TimelineAdapter mDynamicListAdapter;//动态列表Adapter
    private RecyclerView mListView;          //动态列表RecyclerView
    private List<TimeLineDynamicBean> mDynamicBeans = new ArrayList<>(); //动态列表数据源


    /**
     * This is the only place the userId argument is set, and onCreateView reads it back through
     * getArguments. The fragment therefore has to be created through this method.
     */
    public static DynamicListFragment newInstance(String userId) {
        Bundle args = new Bundle();
        DynamicListFragment fragment = new DynamicListFragment();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        userId = getArguments().getString("userId");
        mView = inflater.inflate(R.layout.fragment_dynamiclist, null);
        blankPager = (RelativeLayout) mView.findViewById(R.id.blank_pager); //动态列表显示无数据时界面
        return mView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs mView, so it runs here after onCreateView. Because onResume comes later,
        // the adapter and refresh layout exist before any reply from refreshData can arrive.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    //删除动态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteDynamicEvent(DynamicEvents.DelDynamicEvent event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the setRegister(true) call in initView.
        mDynamicListAdapter.setUnRegister(true);
    }


    /**
     * The own timeline uses tag DYNAMIC_LIST_GET_TIMELINE_LIST and another user's uses tag
     * OTHER_USER_DYNAMIC_LIST. Both send the token and type "2", and the replies are routed by
     * these tags.
     */
    private void refreshData() {
        // context and oneHitRequest are not declared here, so they come from BaseFragment. The
        // stored user supplies the token for both requests and the id that decides which one is
        // sent.
        UserBean mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        if (userId.equals(mUserBean.getUserId())) {
            Map<String, String> params = new HashMap<>();
            params.put("token", mUserBean.getToken());
            params.put("type", "2");
            /**
             * 获取个人时间轴列表
             */
            oneHitRequest.getTimeLineList(params, Constants.DYNAMIC_LIST_GET_TIMELINE_LIST);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("token", mUserBean.getToken());
            params.put("type", "2");
            params.put("otherUserId", userId);
            /**
             * 获取他人时间轴列表
             */
            oneHitRequest.getOtherUserDynamic(params, Constants.OTHER_USER_DYNAMIC_LIST);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        // Both tags get the same handling, and errors for any other tag are ignored here.
        switch (event.getRequestTag()) {
            case Constants.DYNAMIC_LIST_GET_TIMELINE_LIST:
                doErrorGetTimelineList();
                break;

            case Constants.OTHER_USER_DYNAMIC_LIST:
                doErrorGetTimelineList();
                break;
            default:
                break;
        }
    }

    private void doErrorGetTimelineList() {
        // On error the old items are dropped rather than kept, so stale entries are not left in
        // the list behind the blank page.
        mDynamicBeans.clear();
        mDynamicListAdapter.notifyDataSetChanged();
        blankPager.setVisibility(View.VISIBLE);
        // Stops the pull spinner, whether the refresh came from a pull, a resume or a delete
        // event.
        myRefreshLay.setRefreshing(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case Constants.DYNAMIC_LIST_GET_TIMELINE_LIST:
                doGetTimelineList(event.response);
                break;

            case Constants.OTHER_USER_DYNAMIC_LIST:
                doGetTimelineList(event.response);
                break;

            default:
                break;
        }
    }

    private void doGetTimelineList(String respnse) {
        // decodeJson comes from BaseFragment and maps the reply onto DynamicList. Its listDynamic
        // becomes the new data.
        DynamicList mDynamicList = decodeJson(DynamicList.class, respnse);
        // The previous list is cleared before the field is pointed at the new list from the reply.
        mDynamicBeans.clear();
        mDynamicBeans = mDynamicList.listDynamic;
        mDynamicListAdapter.setDatas(mDynamicBeans);

        // Example: a reply with an empty listDynamic shows the blank page over the empty list,
        // while a reply with one item hides it.
        if (mDynamicBeans.size() == 0) {//判断动态是否有数据
            blankPager.setVisibility(View.VISIBLE);
        } else {
            blankPager.setVisibility(View.GONE);
        }
        myRefreshLay.setRefreshing(false);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {

        mDynamicListAdapter = new TimelineAdapter(this);//创建TimeLineAdapter

        mDynamicListAdapter.setRegister(true);

        mListView = (RecyclerView) mView.findViewById(R.id.listview);
        mListView.setLayoutManager(new LinearLayoutManager(context));//给RecycleView设置线性布局
        mListView.setAdapter(mDynamicListAdapter);//给RecycleView设置timeLineAdapter

        myRefreshLay = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_layout);
        // A pull sends the same request as onResume, and the spinner stops in whichever reply
        // handler runs.
        myRefreshLay.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI, after the base handling.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

}
