/*
 * Shows a two-column RecyclerView feed: a banner header, present only once the ad request returns
 * items, followed by selected posts laid out as full-width or half-width cells. getAd and
 * getSelectedDynamic send tagged requests through oneHitRequest, and the EventBus subscriber
 * handleEvent routes each reply by its tag on the main thread. hasAd is shared state: while it is
 * true, every post sits one adapter position after its index in mDatas. Post cells are bound by
 * postUtil, which receives the same post list. A touch listener on the list tracks the vertical
 * drag direction and broadcasts show or hide intents whenever that direction flips.
 */
package com.jalbetro.onehit.runescape.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DailyRecommendBean;
import com.jalbetro.onehit.bean.SelectedDynamicBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.DynamicBigPicHolder;
import com.jalbetro.onehit.common.DynamicLitterPicHolder;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.common.PostUtil;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.runescape.adapter.BannerAdapter;
import com.jalbetro.onehit.runescape.holder.DiscoverHeaderHolder;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.carousel.PointHintView;
import com.jalbetro.onehit.widget.carousel.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseFragment {

    /**
     * View-type ids returned by MyAdapter.getItemViewType and checked by the span lookup;
     * UNDEFAINED covers posts whose view type is not 1 to 4.
     */
    private static int HEADER = 0;
    private static int DYNAMIC_BIG = 1;
    private static int DYNAMIC_Half = 2;
    private static int UNDEFAINED = 3;
    private BannerAdapter mBannerAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Ad items handed to the banner adapter; cleared and refilled on each non-empty ad reply.
     */
    private ArrayList<DailyRecommendBean> mAdDatas;
    /**
     * Posts shown after the header; replaced as a whole by setChosenPostData.
     */
    private ArrayList<SelectedDynamicBean> mDatas;
    private MyAdapter adapter;
    private DiscoveryFragment discoveryFragment;
    private OneHitViewUtil oneHitViewUtil;
    private PostUtil postUtil;
    /**
     * Minimum vertical move, in pixels, before the touch listener counts a drag step.
     */
    private int touchSlop = 10;

    /**
     * Becomes true once an ad reply with items arrives; from then on position 0 is the header and
     * every post index is shifted by one.
     */
    private boolean hasAd = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        // initData must run first: it creates the lists that the adapter counts and sets the slop
        // that the touch listener reads.
        initData();
        initView(view);
        getAd();
        return view;
    }

    private void initData() {
        postUtil = new PostUtil(mFragment);
        oneHitViewUtil = new OneHitViewUtil(mFragment);
        // 90% of the platform touch slop, truncated to an int; for example, a slop of 24 px gives
        // 21.
        touchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 0.9);
        mAdDatas = new ArrayList<>();
        mDatas = new ArrayList<>();
        discoveryFragment = this;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setOnTouchListener(onTouchListener);

        adapter = new MyAdapter();
        mRecyclerView.setHasFixedSize(true);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header, full-width posts and unknown types take both columns. Half-width posts
                // take one column, so two consecutive halves share a row.
                return (adapter.getItemViewType(position) == HEADER
                        || adapter.getItemViewType(position) == DYNAMIC_BIG
                        || adapter.getItemViewType(position) == UNDEFAINED ? manager.getSpanCount() : 1);
            }
        });
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posts are requested only while none are loaded, whereas ads are requested on every
        // onCreateView.
        if (mDatas.size() == 0)
            getSelectedDynamic();
    }


    /**
     * 获取广告位
     */
    private void getAd() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        // Tag GET_RECOMMEND routes the response to setAdData in handleEvent; the two values must
        // match.
        oneHitRequest.getRecommend(params, Constants.GET_RECOMMEND);
    }


    /**
     * 获取精选动态
     */
    private void getSelectedDynamic() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // Tag DISCOVERY_GET_TIMELINE_LIST routes the response to setChosenPostData in handleEvent.
        oneHitRequest.getTimeLineList(params, Constants.DISCOVERY_GET_TIMELINE_LIST);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        // Replies with any other tag are ignored here.
        switch (event.requestTag) {
            case Constants.GET_RECOMMEND:
                setAdData(event.response);
                break;
            case Constants.DISCOVERY_GET_TIMELINE_LIST:
                setChosenPostData(event.response);
                break;
        }
    }

    private void setAdData(String response) {
        // Reads the ad items from the reply's list field.
        String json = (String) MyJsonUtils.getJsonValue("list", response);
        PaserJson<DailyRecommendBean> paserJson = new PaserJson<>();
        List<DailyRecommendBean> beans = paserJson.getBeanList(json,
                DailyRecommendBean.class);
        // If the parsed list fails this check, hasAd, the banner adapter and mAdDatas stay as they
        // were.
        if (Utils.isNotListNull(beans)) {
            hasAd = true;
            adapter.notifyDataSetChanged();

            // Creates a new BannerAdapter for each ad reply; setHeaderView gives whichever one is
            // current to the banner on every bind.
            mBannerAdapter = new BannerAdapter(context);

            mAdDatas.clear();
            mAdDatas.addAll(beans);
            mBannerAdapter.setAdDatas(mAdDatas);
        }
    }


    /**
     * 设置精选数据
     *
     * @param response
     */
    private void setChosenPostData(String response) {
        // Reads the posts from the listDynamic field of the reply.
        final String json = (String) MyJsonUtils.getJsonValue("listDynamic", response);
        PaserJson<SelectedDynamicBean> paserJson = new PaserJson<>();
        final ArrayList<SelectedDynamicBean> beans = paserJson.getBeanList(json, SelectedDynamicBean.class);

        if (Utils.isNotListNull(beans)) {
            // mDatas is replaced by the parsed list rather than filled, so setPostData and
            // postUtil both work on this same list object.
            mDatas = beans;
            setPostData(beans);
            postUtil.appendDynamicListNew(mDatas);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 精选半块视图两两成对，标记每对中的左侧项
     *
     * @param beans
     */
    private void setPostData(ArrayList<SelectedDynamicBean> beans) {
        // Marks the first item of each half-width pair and skips its partner. Example: types [1,
        // 2, 3, 2] leave index 0 alone, mark index 1, skip index 2, then leave index 3 unmarked
        // because it is last.
        for (int i = 0; i < beans.size(); i++) {
            SelectedDynamicBean selectedDynamicBean = beans.get(i);
            if (selectedDynamicBean.getViewType() == 2 || selectedDynamicBean.getViewType() == 3) {
                if (i < beans.size() - 1) {
                    selectedDynamicBean.setLeft(true);
                    mDatas.set(i, selectedDynamicBean);
                }
                // The item after a half is skipped whatever its type, so it is never marked as a
                // left item.
                i++;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        switch (event.getRequestTag()) {

        }
    }

    private float lastY = 0;
    private float currentY = 0;

    private int lastDirection = 0;
    private int currentDirection = 0;

    /**
     * Detects changes in drag direction and returns false, so the RecyclerView still receives
     * every event and scrolls.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tmpCurrentY = event.getY();
                    // Moves within touchSlop of the last counted point are ignored, which filters
                    // out jitter.
                    if (Math.abs(tmpCurrentY - lastY) > touchSlop) {
                        currentY = tmpCurrentY;
                        currentDirection = (int) (currentY - lastY);
                        // Broadcasts only when the sign flips. Example: lastY 500 and a move to
                        // 480 give -20, so hide is sent; a further move to 470 gives -10, the same
                        // sign, so nothing is sent.
                        if (Integer.signum(lastDirection) != Integer.signum(currentDirection)) {
                            if (currentDirection < 0)
                                sendHideBroadcast();
                            else
                                sendShowBroadcast();
                            lastDirection = currentDirection;
                        }
                        // The next step is measured from this point, not from where the gesture
                        // began.
                        lastY = currentY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only currentDirection is reset here. lastDirection is kept, so a new gesture
                    // in the same direction does not send the broadcast again.
                    currentDirection = 0;
                    break;
            }
            return false;
        }
    };

    /**
     * Sends a system broadcast with action hide_animation; sendShowBroadcast does the same with
     * show_animation.
     */
    private void sendHideBroadcast() {
        Intent intent = new Intent("hide_animation");
        getActivity().sendBroadcast(intent);
    }

    private void sendShowBroadcast() {
        Intent intent = new Intent("show_animation");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Rebuilt on every bind of the header: dot indicator, 8 dp bottom padding, a 2000 ms play
     * delay and the current banner adapter, plus two buttons that each require login. Both buttons
     * open the same activity, with argument 0 or 1, and show the same dialog text when the user is
     * not logged in.
     */
    private void setHeaderView(RecyclerView.ViewHolder holder, Context context) {
        DiscoverHeaderHolder headerHolder = (DiscoverHeaderHolder) holder;

        // Create the Point view and Customize it
        PointHintView pointHintView = new PointHintView(context);
        pointHintView.setDotOutward(Util.getColor(context, R.color.light),
                Util.getDimen(context, R.dimen.dot_normal),
                Util.getColor(context, R.color.setting_group_text),
                Util.getDimen(context, R.dimen.dot_focused));

        headerHolder.mBanner.setHintView(pointHintView);
        headerHolder.mBanner.setHintPadding(0, 0, 0, (int) Util.convertDpToPixel(8f, context));
        headerHolder.mBanner.setPlayDelay(2000);
        headerHolder.mBanner.setAdapter(mBannerAdapter);

        headerHolder.mNearbyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    oneHitViewUtil.noLoginDialog(discoveryFragment.getActivity(),
                            R.string.register_before_look_nearby, true);
                } else {
                    ActivityUtils.startNearbySameActivity(mFragment, 0);
                }
            }
        });

        headerHolder.mSameSectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLogin()) {
                    oneHitViewUtil.noLoginDialog(discoveryFragment.getActivity(),
                            R.string.register_before_look_nearby, true);
                } else {
                    ActivityUtils.startNearbySameActivity(mFragment, 1);
                }
            }
        });
    }

    /**
     * Maps adapter positions to the header and to posts, using hasAd to shift post indexes.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == HEADER) {
                View headerView = LayoutInflater.from(context).inflate(R.layout.head_discover_view, parent, false);
                holder = new DiscoverHeaderHolder(headerView);
            } else if (viewType == DYNAMIC_BIG) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_post_big_pic, parent, false);
                holder = new DynamicBigPicHolder(view);
            } else if (viewType == DYNAMIC_Half) {
                View view = LayoutInflater.from(context).inflate(R.layout.post_little_pic, parent, false);
                holder = new DynamicLitterPicHolder(view);
            } else {
                // An unknown type gets an empty plain View, so the row exists but shows nothing.
                holder = new RecyclerView.ViewHolder(new View(context)) {
                };
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == HEADER) {
                setHeaderView(holder, context);
            } else {
                // Example: with hasAd true, position 3 binds post 2; with hasAd false, it binds
                // post 3.
                int i = (hasAd ? position - 1 : position);
                if (getItemViewType(position) == DYNAMIC_BIG) {
                    final DynamicBigPicHolder dynamicBigPicHolder = (DynamicBigPicHolder) holder;
                    postUtil.setDynamicViewHolder(dynamicBigPicHolder, i);

                } else if (getItemViewType(position) == DYNAMIC_Half) {
                    final DynamicLitterPicHolder dynamicLitterPicHolder = (DynamicLitterPicHolder) holder;
                    postUtil.setDynamicHalfViewHolder(dynamicLitterPicHolder, i);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header while hasAd is true.
            return hasAd ? mDatas.size() + 1 : mDatas.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (hasAd && position == 0) {
                return HEADER;
            } else {
                SelectedDynamicBean selectedDynamic;
                if (hasAd) {
                    selectedDynamic = mDatas.get(position - 1);
                } else {
                    selectedDynamic = mDatas.get(position);
                }
                // Post view types 1 and 4 are shown full width, 2 and 3 half width, and anything
                // else as UNDEFAINED.
                return selectedDynamic.getViewType() == 1 || selectedDynamic.getViewType() == 4 ? DYNAMIC_BIG :
                        (selectedDynamic.getViewType() == 2 || selectedDynamic.getViewType() == 3 ? DYNAMIC_Half : UNDEFAINED);
            }
        }
    }
}
