/*
 * Builds a home screen with a banner carousel as a list header above a paged list of video clips,
 * and a top bar that changes look once the header scrolls. Refresh and load-more send requests
 * that carry mHanler and a message code, and handleMessage parses each JSON reply and fills the
 * carousel or appends clips to tAdapter, with page tracking which clip page comes next. Each
 * resume compares stored launch and current date values to decide whether to show a rating dialog.
 * Each start checks storage permission and, when it is granted, copies assets on a background
 * thread. The upgrade check sent from onCreate comes back as an EventBus event that opens an
 * upgrade dialog.
 */
package com.jalbetro.onehit.main.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.AllBannerBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.AssetsUtils;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.MainRequest;
import com.jalbetro.onehit.controller.events.MainEvents;
import com.jalbetro.onehit.dialog.EvaluateDialog;
import com.jalbetro.onehit.practice.adapter.OneHitVideoFragmentAdapter;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.runescape.adapter.TopRecommendAdapter;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AppUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.carousel.PointHintView;
import com.jalbetro.onehit.widget.carousel.RollPagerView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频类首页
 */

public class MainOneHitActivity extends AbsActivity implements RecyclerArrayAdapter.OnLoadMoreListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built from the runtime class's canonical name and used both as the log tag and as the page
     * name given to MobclickAgent in onResume and onPause.
     */
    private final String TAG = this.getClass().getCanonicalName();

    /**
     * These values come back as msg.what on mHanler, and handleMessage switches on them, so each
     * request's code must stay distinct from the other.
     */
    private static final int GET_TOP_BANNER = 0;               // 获取第一条头部
    private static final int GET_VIDEO_LIST = 1;               // 获取全部视频列表
    private static final int HIDEFRAM = 0;

    private EasyRecyclerView mRecyclerView;                    // 上拉刷新lisview
    private View placeStatusView;                              // 占位
    private RelativeLayout mTopSearch;                         // 搜索
    private ImageView mTopSearchIcon, ivOnehitLogo;            // 搜索图标  logo图

    public RollPagerView practice_top_view;                    // 练功专区头部
    private View headView;                                     // 头部View
    private ImageView clickUserCenter;                         // 个人中心

    private TopRecommendAdapter mTopAdapter;                   // 头部广告
    private OneHitVideoFragmentAdapter tAdapter;               // 视频列表

    private List<VideoListBean> mVideoList = new ArrayList<>();
    /**
     * Given to OneHitVideoFragmentAdapter in initView; this class changes it only through tAdapter
     * calls such as addAll and clear.
     */
    private List<VideoListBean> mVideoListTset = new ArrayList<>();

    private UserBean userBean;
    /**
     * Holds the next clip page to ask for: a refresh requests 0 and leaves it at 1, then load-more
     * requests 1 and 2 in turn.
     */
    private int page = 0;  // 页码
    /**
     * Starts at 0, so the first back press always gives a gap far above 1500 ms and shows the exit
     * toast rather than finishing.
     */
    private long mExitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_onehit);
        // The launch time is written only while isStartApp is true, and the flag is then cleared,
        // so a later onCreate keeps the first value that onResume reads.
        if(CommonConfig.getInstance().isStartApp()) {
            CommonConfig.getInstance().setStartLaunch(System.currentTimeMillis());
            CommonConfig.getInstance().setStartApp(false);
        }
        // Closes the login screen through its static reference when one is held.
        if (LoginActivity.mLoginActivity != null) {
            LoginActivity.mLoginActivity.finish();
        }
        // Only sends the request; any result arrives later in checkUpdateEvent.
        checkUpdate();
        initView();
    }

    private void initView() {
        // Read before the adapter is built, because the adapter takes it in its constructor.
        userBean = getUserBean();

        placeStatusView = findViewById(R.id.place_statusbar);              // 占位
        mTopSearchIcon = (ImageView) findViewById(R.id.iv_top_search_icon);   // 搜索
        mTopSearch = (RelativeLayout) findViewById(R.id.rl_top_search);   // 搜索栏
        mTopSearchIcon.setOnClickListener(this);                  // 搜索监听
        clickUserCenter = (ImageView) findViewById(R.id.iv_usercenter_click);
        clickUserCenter.setOnClickListener(this);
        ivOnehitLogo = (ImageView) findViewById(R.id.iv_onehit_icon);              // logo

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.easy_recylerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tAdapter = new OneHitVideoFragmentAdapter(mActivity, mVideoListTset, userBean);
        mRecyclerView.setAdapter(tAdapter);
        // The header is inflated only when the adapter asks for its view, and createTopView stores
        // the carousel from it, so headView and practice_top_view stay null until then.
        tAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                headView = LayoutInflater.from(mActivity).inflate(R.layout.onehit_video_head, null);  // 头部View加载
                headView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
                createTopView(headView);
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        // Registers this activity as the load-more listener, so reaching the view_more footer
        // calls onLoadMore; view_nomore is the footer shown when no more data is reported.
        tAdapter.setMore(R.layout.view_more, this);
        tAdapter.setNoMore(R.layout.view_nomore);
        tAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void onItemClick(int position) {
                // Sends a "videoclipsTotal" analytics event carrying the clip's memo and title,
                // then opens the clip player with that bean.
                VideoListBean videoListBean = tAdapter.getItem(position);
                Map<String, String> map = new HashMap<String, String>();
                map.put("videoMemo", videoListBean.getMemo());
                map.put("videoTitle", videoListBean.getTitle());
                MobclickAgent.onEvent(MainOneHitActivity.this, "videoclipsTotal", map);
                ActivityUtils.goOneHitVideoActivity(mActivity, videoListBean, "OneHitViedeo");
            }
        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header's Y is 0 while its top sits at the top of the list and turns negative
                // as it scrolls away, so any nonzero absolute value gives the light bar with dark
                // icons, the logo and the status-bar placeholder; scrolling back to 0 restores the
                // transparent bar.
                float scrollYDistance = Math.abs(headView.getY());  // 滚动高度
                if (scrollYDistance > 0) {
                    fullScreenMode();
                    placeStatusView.setVisibility(View.VISIBLE);
                    mTopSearch.setBackgroundColor(getResources().getColor(R.color.light));
                    mTopSearchIcon.setImageResource(R.mipmap.ic_search);
                    clickUserCenter.setImageResource(R.mipmap.click_usercenter_black_icon);
                    ivOnehitLogo.setVisibility(View.VISIBLE);
                    ivOnehitLogo.setImageResource(R.mipmap.onehit_logo_icon);
                } else {
                    fullScreenModeLightStatus();
                    placeStatusView.setVisibility(View.INVISIBLE);
                    mTopSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mTopSearchIcon.setImageResource(R.mipmap.ic_search_n);
                    clickUserCenter.setImageResource(R.mipmap.click_usercenter_light_icon);
                    ivOnehitLogo.setVisibility(View.GONE);
                }
            }
        });
        // Called directly for the first load, before the refresh listener is registered, so the
        // banner and page 0 are requested as soon as the view is built.
        onRefresh();                                              // 下拉刷新
        mRecyclerView.setRefreshListener(this);
    }

    // 头部
    private void createTopView(View headView) {
        practice_top_view = (RollPagerView) headView.findViewById(R.id.practice_top_view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI so share flows started from this screen get their
        // callback.
        UMShareAPI.get(MainOneHitActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    // 评价相关
    private long saveTime = 0;    // 保存的时间
    private long currentTimeComment = 0;  // 当前时间
    private boolean isShowComment;// 评价页面是否关闭
    private String text = "";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // Both values are strings from getStandardDateH turned into numbers with Integer.valueOf,
        // so a non-numeric string would throw NumberFormatException here.
        currentTimeComment = Integer.valueOf(DateFormatUtils.getStandardDateH(System.currentTimeMillis()));
        saveTime = Integer.valueOf(DateFormatUtils.getStandardDateH(CommonConfig.getInstance().getStartLaunch()));
        isShowComment = CommonConfig.getInstance().isCloseComment();
        Log.d(TAG, "saveTime:" + saveTime + "    currentTimeComment：" + currentTimeComment + "    " +
                isShowComment + "    00=" + CommonConfig.getInstance().isTwoDay());
        // Dialogs are considered only when a launch value exists and the current value is larger.
        // For example, with saveTime 10, a current value of 11 gives a difference of 1 and may
        // show the first dialog, and 17 or more gives at least 7 and may show the second.
        if (saveTime != 0 && currentTimeComment > saveTime) {

            // Needs a difference of exactly 1, isTwoDay false, the first close flag set and a
            // non-empty getStr1; the flag is set to false before the dialog shows, so this check
            // fails on later resumes while it stays false.
            if (currentTimeComment - saveTime == 1 && !CommonConfig.getInstance().isTwoDay()
                    && OneHitSharePreferences.getInstance(this).getIsCloseOneComment() && !TextUtils.isEmpty(CommonConfig.getInstance().getStr1())) {
                OneHitSharePreferences.getInstance(this).setCloseOneComment(false);
                EvaluateDialog evaluateDialog = new EvaluateDialog(mActivity, 0);
                evaluateDialog.show();
            }
            // Uses >= 7, so unlike the first check it can match on any later resume until
            // setCloseTwoComment(false) clears its flag.
            if (currentTimeComment - saveTime >= 7 && !CommonConfig.getInstance().isSevenDay()
                    && OneHitSharePreferences.getInstance(this).getIsCloseTwoComment()
                    && !TextUtils.isEmpty(CommonConfig.getInstance().getStr2())) {
                OneHitSharePreferences.getInstance(this).setCloseTwoComment(false);
                EvaluateDialog evaluateDialog = new EvaluateDialog(mActivity, 7);
                evaluateDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only Fresco's memory caches are cleared here; its disk cache is left alone.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHanler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TOP_BANNER: { // 广告
                    // msg.obj holds the raw response text; any "code" other than "1" leaves the
                    // carousel as it was.
                    String response = msg.obj.toString();
                    String code = MyJsonUtils.getJsonValue("code", response).toString();
                    if (code.equals("1")) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<AllBannerBean> columnBeanPaserJson = new PaserJson<>();
                        // The banner items are read from the "list" field nested inside the "data"
                        // string.
                        List<AllBannerBean> listXiliebeans = columnBeanPaserJson.getBeanList(MyJsonUtils.getJsonValue("list", data).toString(), AllBannerBean.class);
                        if (listXiliebeans != null) {
                            // 轮播图
                            PointHintView pointHintView = new PointHintView(mActivity);
                            // Sets the carousel's dot indicator: one colour and size from
                            // R.color.light and one from R.color.setting_group_text, both sized
                            // from R.dimen.height_5.
                            pointHintView.setDotOutward(Util.getColor(mActivity, R.color.light),
                                    Util.getDimen(mActivity, R.dimen.height_5),
                                    Util.getColor(mActivity, R.color.setting_group_text),
                                    Util.getDimen(mActivity, R.dimen.height_5));
                            // Skipped while the header has not yet been inflated; a new
                            // TopRecommendAdapter replaces the old one on every banner reply.
                            if (practice_top_view != null) {
                                practice_top_view.setHintView(pointHintView);
                                practice_top_view.setHintPadding(0, 0, 0, (int) Util.convertDpToPixel(7, mActivity));
                                practice_top_view.setPlayDelay(2000);
                                mTopAdapter = new TopRecommendAdapter(mActivity, listXiliebeans);
                                practice_top_view.setAdapter(mTopAdapter);
                                mTopAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                }
                case GET_VIDEO_LIST: {  // 视频
                    String responser = msg.obj.toString();
                    String lmCode = MyJsonUtils.getJsonValue("code", responser).toString();
                    if ("1".equals(lmCode)) {
                        String data = (String) MyJsonUtils.getJsonValue("data", responser);
                        PaserJson<VideoListBean> columnBeanPaserJson = new PaserJson<>();  // 转换化类
                        List<VideoListBean> listString = columnBeanPaserJson.getBeanList(MyJsonUtils.getJsonValue("list", data).toString(), VideoListBean.class);
                        if (listString != null) {
                            // mVideoListTset is the adapter's own list, so adding this page to the
                            // adapter keeps every page received; mVideoList holds only this page.
                            mVideoList.clear();
                            mVideoList.addAll(listString);
                            tAdapter.addAll(mVideoList);
                            tAdapter.notifyDataSetChanged();

                        } else {
                            // A null list is handled as the end of the data: all footers are
                            // removed, so the load-more view no longer shows.
                            tAdapter.removeAllFooter();
                        }
                    }

                    // Runs for every video reply, failed ones too, and scrolls the list 220 pixels
                    // toward the top.
                    mRecyclerView.getRecyclerView().smoothScrollBy(0, -220);
                    break;
                }
            }
        }
    };

    // 获取头部
    private void getRecommendDatas() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        // Banner request with type "3"; the reply comes back as GET_TOP_BANNER.
        PracticeHomeResuest.getInstance().getTodayRecomment(map, mHanler, GET_TOP_BANNER);
    }


    // 获取所有视频片段
    private void getVideoClipsList(int page) {
        Map<String, String> map = new HashMap<String, String>();
        // The page number is sent as a string, and the reply comes back as GET_VIDEO_LIST.
        map.put("page", String.valueOf(page));
        PracticeHomeResuest.getInstance().getVideoClipsList(map, mHanler, GET_VIDEO_LIST);
    }


    @Override
    public void onRefresh() {
        // The banner is fetched again on every refresh, not only the first.
        getRecommendDatas();                                      // 获取头部
        page = 0;
        if (tAdapter != null) {
            // The adapter is cleared before page 0 is requested, so the reply starts a fresh list
            // instead of being appended to the old pages.
            tAdapter.clear();
            getVideoClipsList(page);
            page += 1;
        }
    }

    @Override
    public void onLoadMore() {
        // page already names the next page (onRefresh left it at 1), so it is requested first and
        // bumped after.
        getVideoClipsList(page);
        page += 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_usercenter_click:  // 个人中心
                ActivityUtils.goUserCenterActivity(this);
                break;
            case R.id.iv_top_search_icon:  // 搜索
                ActivityUtils.goSearchVideoActivity(this);
                break;
        }
    }

    // 用户返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A second back press within 1500 ms of the toast finishes the activity; for
                // example, presses 1000 ms apart exit, while presses 2000 ms apart show the toast
                // again and reset the timer.
                if ((System.currentTimeMillis() - mExitTime) > 1500) {
                    Toast.makeText(context, R.string.string_again_out, Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                break;
            default:
                // Back is always consumed here, and every other key goes to the base class.
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Gives the base class the same callback that checkPermission receives.
        setPermissionCallBack(permissionCallBack);
        // Checked on every start; request code Constants.WRITE_EXTERNAL_STORAGE ties the result to
        // the callbacks below.
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.WRITE_EXTERNAL_STORAGE, permissionCallBack);
    }

    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            switch (requestCode) {
                case Constants.WRITE_EXTERNAL_STORAGE: // 读写sd卡权限
                    // The assets under "raw" are copied into an onehit folder in external storage
                    // on a new thread, off the main thread; any exception is printed and the copy
                    // stops there. This runs whenever success is reported for this request code.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AssetsUtils.copyAssets(MainOneHitActivity.this, "raw", Environment.getExternalStorageDirectory().getAbsolutePath() + "/onehit/");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
            }
        }

        @Override
        public void onPermissionFail(int requestCode) {

        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // Reached when the permission was denied with no further prompt; the dialog explains
            // why it is needed and offers a button that opens the app's settings.
            switch (requestCode) {
                case Constants.WRITE_EXTERNAL_STORAGE: // 读写sd卡权限
                    HintDialog hintDialog = new HintDialog(MainOneHitActivity.this,
                            R.string.permission_write_sdcard,
                            onSetPermissionListener,
                            R.string.go_to_set,
                            R.string.i_know);
                    hintDialog.showDialog();
                    break;
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            // Opens the system settings screen through PermissionUtils so the user can grant the
            // permission by hand.
            PermissionUtils.openSystemSettings(context);
        }
    };

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Sends the installed version code, and the reply is delivered as a
        // MainEvents.AppUpgradeEvent.
        int versionCode = AppUtils.getAPPVersionCodeFromAPP(this);
        Map<String, String> map = new HashMap<>();
        map.put("versionCode", String.valueOf(versionCode));
        MainRequest.getInstance().checkAppUpgrade(map);
    }

    /**
     * 检测更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateEvent(MainEvents.AppUpgradeEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, and builds the dialog from the
        // event's content and download url.
        final String content = event.getContent();
        final String url = event.getUrl();
        final String flag = event.getFlag();
        final AppUpgradeDialog upgradeDialog = new AppUpgradeDialog(this, content, url);
        upgradeDialog.setCancelListener(new AppUpgradeDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                // Cancel always hides the dialog, and a flag of "1" also finishes this activity.
                if ("1".equals(flag)) {                             // flag 为 1 时取消即退出
                    upgradeDialog.hide();
                    finish();
                } else {
                    upgradeDialog.hide();
                }
            }
        });
        upgradeDialog.show();
    }
}
