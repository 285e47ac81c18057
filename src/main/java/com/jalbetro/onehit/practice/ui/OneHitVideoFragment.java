/*
 * Shows a paged list of video clips with pull-to-refresh. onCreateView wires the EasyRecyclerView
 * and adapter and then calls onRefresh, which resets page to 0, empties the adapter and requests
 * that page. Scrolling to the end calls onLoadMore, which bumps page and requests the next one.
 * Each request answers on mHanler with GET_VIDEO_LIST. The handler stops the refresh spinner and
 * appends the parsed clips only when the response code is "1". Tapping a row logs an analytics
 * event with the clip's memo and title, then opens the clip player.
 */
package com.jalbetro.onehit.practice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.practice.adapter.OneHitVideoFragmentAdapter;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一招 tab of the tabbed home: the paged clip list. Pulling down reloads from page 0, reaching the
 * end loads the next page, and a tap opens the clip's player.
 */
public class OneHitVideoFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "OneHitVideoFragment";
    /**
     * Message code for the video-list reply: getVideoClipsList passes it to the request, and the
     * handler switches on it.
     */
    private static final int GET_VIDEO_LIST = 0;

    private EasyRecyclerView mRecyclerView;
    private OneHitVideoFragmentAdapter tAdapter;
    private List<VideoListBean> mVideoList = new ArrayList<>();
    /**
     * The page the next load-more asks for; pages count from 0.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onehit_video, container, false);
        view.setClickable(true);
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before setMore and before the onRefresh call below, because onRefresh calls
        // tAdapter.clear().
        tAdapter = new OneHitVideoFragmentAdapter(mActivity, mVideoList, getUserBean());
        mRecyclerView.setAdapter(tAdapter);
        // setMore ties the view_more footer to this fragment's onLoadMore. setNoMore gives the
        // footer shown when a load adds no items.
        tAdapter.setMore(R.layout.view_more, this);
        tAdapter.setNoMore(R.layout.view_nomore);
        tAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the adapter's own data at the tapped position.
                VideoListBean videoListBean = tAdapter.getItem(position);
                Map<String, String> map = new HashMap<String, String>();
                map.put("videoMemo", videoListBean.getMemo());
                map.put("videoTitle", videoListBean.getTitle());
                MobclickAgent.onEvent(getActivity(), "videoclipsTotal", map);
                ActivityUtils.goOneHitVideoActivity(mActivity, videoListBean, "OneHitViedeo");
            }
        });
        mRecyclerView.setRefreshListener(this);
        // Starts the first load of page 0 as soon as the views exist.
        onRefresh();
        return view;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, normally
     * the main thread, where view updates must run.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VIDEO_LIST:
                    String response = msg.obj.toString();
                    Log.d(TAG, "GET_VIDEO_LIST, response = " + response);
                    // The spinner is stopped before the code check, so a reply that fails still
                    // ends the refresh.
                    mRecyclerView.setRefreshing(false);
                    String code = MyJsonUtils.getJsonValue("code", response).toString();
                    // With any code other than "1", the list is left unchanged.
                    if ("1".equals(code)) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<VideoListBean> paserJson = new PaserJson<>();
                        List<VideoListBean> list = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", data).toString(), VideoListBean.class);
                        // An empty page (parsed as null) shows the no-more footer.
                        tAdapter.addAll(list != null ? list : new ArrayList<VideoListBean>());
                    }
                    break;
            }
        }
    };

    private void getVideoClipsList(int page) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(page));
        PracticeHomeResuest.getInstance().getVideoClipsList(map, mHanler, GET_VIDEO_LIST);
    }

    @Override
    public void onRefresh() {
        // Reset before the request, so after a refresh the next load-more asks for page 1.
        page = 0;
        tAdapter.clear();
        getVideoClipsList(page);
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh page is 0, the first load-more asks for page 1 and the second
        // asks for page 2.
        page += 1;
        getVideoClipsList(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
}
