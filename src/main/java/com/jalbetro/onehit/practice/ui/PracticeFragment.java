/*
 * Runs the practice home screen: a two-column RecyclerView shows a header row, one tile per
 * FindMoreBean (small tiles take one column, large tiles take both) and a footer. Request
 * singletons receive the fragment's Handler and a message code; handleMessage parses the JSON into
 * the shared lists and refreshes the adapters. A successful find-more load, started from onResume,
 * then starts the training, recommendation and collection loads. While the first-run preference
 * flag is set, RecyclerViewUtils drives a guide overlay through the InitMarkViewListener
 * callbacks, and the touch listener consumes events. EventBus subscribers and a broadcast receiver
 * reload training data or update the toolbar text.
 */
package com.jalbetro.onehit.practice.ui;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.AllBannerBean;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.bean.FindMoreBean;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.common.TrainLevel;
import com.jalbetro.onehit.controller.events.OnehitEvents;
import com.jalbetro.onehit.dialog.VideoDialog;
import com.jalbetro.onehit.event.CloseGameEvent;
import com.jalbetro.onehit.event.DismissBlackCoverEvent;
import com.jalbetro.onehit.event.HomeEvent;
import com.jalbetro.onehit.event.SectEvent;
import com.jalbetro.onehit.event.SendRefreshTrainEvent;
import com.jalbetro.onehit.event.TrainCollectEvent;
import com.jalbetro.onehit.helper.VideoPlayHelper;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.listener.InitMarkViewListener;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.my.request.TrainRequest;
import com.jalbetro.onehit.my.ui.MyCollectActivity;
import com.jalbetro.onehit.practice.adapter.PracticeHistoryAdapter;
import com.jalbetro.onehit.practice.adapter.TodayRecommendAdapter;
import com.jalbetro.onehit.practice.adapter.TrainCollectionAdapter;
import com.jalbetro.onehit.practice.adapter.TrainRecommendAdapter;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.practice.holder.LargeModeHolder;
import com.jalbetro.onehit.practice.holder.PracticeFooterHolder;
import com.jalbetro.onehit.practice.holder.PracticeHeaderHolder;
import com.jalbetro.onehit.practice.holder.SmallModeHolder;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.RecyclerViewUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.TrainUtils;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.WaveAnimationViewAlways;
import com.jalbetro.onehit.widget.carousel.RollPagerView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements InitMarkViewListener so the RecyclerViewUtils built in onCreateView can call back
 * into it to show the guide mask and scroll the list. Its onRefresh is also called directly from
 * onCreateView and onResume.
 */
public class PracticeFragment extends BaseFragment implements InitMarkViewListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PracticeFragment";

    /**
     * Message codes for mHanler. Each request receives one of these together with the Handler, so
     * handleMessage can tell which response arrived.
     */
    private static final int GET_TRAINS = 2;
    private static final int CANCEL_COLLECT_LESSON = 4;
    private static final int GET_TRAIN_RECOMMEND = 5;
    private static final int GET_FIND_MORE_DATA = 6;
    /**
     * View types returned by HomeAdapter.getItemViewType. The span lookup gives HEADER, LARGE_MODE
     * and FOOTER both grid columns and SMALL_MODE one column.
     */
    private static final int HEADER = 0;
    private static final int SMALL_MODE = 1;
    private static final int LARGE_MODE = 2;
    private static final int FOOTER = 3;


    FrameLayout mask_layout;
    WaveAnimationViewAlways view_animation;
    private View mContentView;
    //view holder
    private PracticeHeaderHolder mHeaderHolder;
    private RecyclerView mRecyclerView;
    private HomeAdapter mHomeAdapter;
    /**
     * Backs TrainRecommendAdapter. The field is never reassigned; GET_TRAIN_RECOMMEND only clears
     * and refills it, so the list object given to the adapter stays the same one.
     */
    private List<AllBannerBean> mTrainRecommendDatas = new ArrayList<>();
    //my train
    private List<Object> mMyTrainDatas = new ArrayList<>();
    //train collection
    private List<TrainingPackageListBean> mTrainCollectionDatas = new ArrayList<>();
    //find more
    private boolean mIsLeft = true;
    /**
     * Drives HomeAdapter. Adapter position p in 1..size reads index p - 1, because position 0 is
     * the header. It is refilled only when a find-more response parses to a non-null list.
     */
    private List<FindMoreBean> mFindMoreDatas = new ArrayList<>();

    private TrainRecommendAdapter mTrainRecommendAdapter;

    private PracticeHistoryAdapter mCourseAdapter;

    private TodayRecommendAdapter mTodayRecommendAdapter;

    private TrainCollectionAdapter mTrainCollectionAdapter;

    private RollPagerView mTodayRecommendBanner;

    private RollPagerView mTrainRecommendBanner;

    private RollPagerView mTrainCollectionBanner;

    /**
     * Taken out of rootLayout in onCreateView and left invisible at scale 0. Its child views are
     * still looked up and used for the video cover and the GL preview.
     */
    private RelativeLayout mHoverView;
    private RelativeLayout mBlackCover;

    private FrameLayout rootLayout;
    /**
     * 触摸移动阈值
     */
    int touchSlop = 10;
    /**
     * 是否处于长按状态
     */
    private boolean isLongTouch;
    /**
     * Value that onTouch returns. During the first-run guide it is set from
     * RecyclerViewUtils.getFirstGuideItemStatus. A long press on the guide ripple sets it to
     * false.
     */
    private boolean mTouchReturn;
    VideoDialog mDialog;
    /**
     * 弹出的按钮
     */
    private List<ImageView> popBtns = new ArrayList<>();
    /**
     * 主页头部view
     */
    View headerView;

    /**
     * Three fifths of the screen height. Integer division runs first, so a 1920 px screen gives
     * 1920 / 5 = 384, times 3 = 1152.
     */
    int height;

    Vibrator vibrator;

    GridLayoutManager manager;

    CircleImageView mIvAvatar;
    ImageView ivVideoCover;
    RelativeLayout lay_tool; //tool view
    RelativeLayout lay_expand;
    TextView sectName;
    //status bar place view
    private View placeStatusView;


    /**
     * Video preview surface inside mHoverView, driven by videoPlayHelper. It is hidden when
     * playback completes so the cover image shows again.
     */
    GLSurfaceView glView;
    VideoPlayHelper videoPlayHelper;


    //时间
    TextView time;
    //等级
    TextView level;
    private int expandHeaderLetfInToolbar = 0;
    private int expandHeaderTopInToolbar = 0;
    private int headerLeftInToolbar = 0;
    private int headerTopInToolbar = 0;
    private int deltaX = 0;
    private int deltaY = 0;
    private int scaleSize = 0;

    /**
     * Most recent sect parsed from the "userCourse" object of a GET_TRAINS response. When present
     * it is also the first element of mMyTrainDatas.
     */
    private SectBean sectTrain;

    /**
     * Built in onCreateView from the grid manager, STOP_POSITION and this fragment as listener.
     * Both scroll callbacks and the touch listener consult it only while isFirst() is true.
     */
    private RecyclerViewUtils recyclerViewUtils;

    /**
     * Forwards scroll state to the guide helper during first run, and switches status bar modes
     * for logged-out users as the header scrolls.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The state is passed on only while the first-run flag is set, so the guide logic
            // stops once saveIsFirst has cleared it.
            if (isFirst() && recyclerViewUtils != null)
                recyclerViewUtils.setStopStatus(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The helper gets its layout manager lazily on the first scroll. The cast holds
            // because GridLayoutManager extends LinearLayoutManager.
            if (recyclerViewUtils.getLayoutManager() == null)
                recyclerViewUtils.setLayoutManager((LinearLayoutManager) mRecyclerView.getLayoutManager());
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                linearManager.findLastVisibleItemPosition();
                linearManager.findFirstVisibleItemPosition();
            }
            // Applies only when mUserBean is null, where the toolbar is hidden. Once the header
            // has scrolled further than the ad height, the activity goes to full-screen mode and
            // the status-bar placeholder is shown. Otherwise light-status mode is used and the
            // placeholder is hidden. MainActivity.homeLightStatus records the current choice.
            if (mUserBean == null)
                if (Math.abs(headerView.getY()) > getResources().getDimension(R.dimen.practise_ad_height)) {
                    ((BaseActivity) getActivity()).fullScreenMode();
                    ((MainActivity) getActivity()).homeLightStatus = true;
                    placeStatusView.setVisibility(View.VISIBLE);
                } else {
                    ((BaseActivity) getActivity()).fullScreenModeLightStatus();
                    ((MainActivity) getActivity()).homeLightStatus = false;
                    placeStatusView.setVisibility(View.INVISIBLE);
                }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Starts the recommendation and collection loads before any view exists. Their result
        // paths check the adapters for null, so an early response only fills the lists.
        onRefresh();
        // Registered once for each view creation and unregistered in onDestroyView, which keeps
        // the two calls paired.
        registerBroadcastReceiver();
        mContentView = inflater.inflate(R.layout.fragment_practice, container, false);
        placeStatusView = mContentView.findViewById(R.id.place_statusbar);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        mask_layout = (FrameLayout) mContentView.findViewById(R.id.mask_layout);
        view_animation = (WaveAnimationViewAlways) mContentView.findViewById(R.id.view_animation);
        mHomeAdapter = new HomeAdapter();
        mRecyclerView.setAdapter(mHomeAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Two spans. The lookup below makes two consecutive small tiles share one row, while
        // header, large and footer rows fill a whole row.
        manager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(manager);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (mHomeAdapter.getItemViewType(position) == HEADER
                        || mHomeAdapter.getItemViewType(position) == LARGE_MODE
                        || mHomeAdapter.getItemViewType(position) == FOOTER)
                        ? manager.getSpanCount() : 1;
            }
        });
        // Static guide stop offset at 40% of the screen height, for example 1920 px gives 768.
        // RecyclerViewUtils uses it, and so does initMaskView when it places the ripple and
        // message.
        STOP_POSITION = (int) (Utils.getScreenHeight(context) * 0.4f);
        mLog("STOP_POSITION=" + STOP_POSITION);
        // Passes this fragment as listener, so the helper can call InitMarkView, smoothScrollBy
        // and smoothScrollToPosition.
        recyclerViewUtils = new RecyclerViewUtils(manager, STOP_POSITION, 1, this);
        mRecyclerView.setOnTouchListener(onTouchListener);
        mBlackCover = (RelativeLayout) mContentView.findViewById(R.id.black_cover);
        // Binds mIvAvatar to iv_avatar here. initToolbar, called later in this method, rebinds it
        // to my_avatar, so after onCreateView the field points at my_avatar.
        initToolbarView();
        //footview
        View footView = inflater.inflate(R.layout.foot_practice_more, null);

        // Ninety percent of the system's scaled touch slop, truncated by the int cast. A slop of
        // 16 gives 14.4, which becomes 14. Vertical moves must exceed this before onTouch reacts.
        touchSlop = (int) (ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 0.9);
        // Filled in the order add, play, share.
        popBtns.add((ImageView) mContentView.findViewById(R.id.iv_add));
        popBtns.add((ImageView) mContentView.findViewById(R.id.iv_play));
        popBtns.add((ImageView) mContentView.findViewById(R.id.iv_share));
        mHoverView = (RelativeLayout) mContentView.findViewById(R.id.rl);
        rootLayout = (FrameLayout) mContentView.findViewById(R.id.root);
        //Remove play view form ParentView
        rootLayout.removeView(mHoverView);
        mHoverView.setVisibility(View.INVISIBLE);
        mHoverView.setScaleX(0);
        mHoverView.setScaleY(0);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TrainOverActivity.class);
                intent.putExtra("lessonId", "96");
                intent.putExtra("coursename", "22");
                intent.putExtra("courseduration", 198);
                getActivity().startActivity(intent);
            }
        });
        initToolbar();
        ivVideoCover = (ImageView) mHoverView.findViewById(R.id.iv_video_cover);
        glView = (GLSurfaceView) mHoverView.findViewById(R.id.tu_preview);
        // The helper gets the GL surface, then voice, player and GL setup run before the play
        // listener is attached.
        videoPlayHelper = new VideoPlayHelper(getActivity(), glView);
        videoPlayHelper.enableVoice(true);
        videoPlayHelper.initPlayer();
        videoPlayHelper.initGLView();
        videoPlayHelper.setOnPlayListener(new VideoPlayHelper.OnPlayListener() {
            @Override
            public void onPlayError() {
            }

            @Override
            public void onPlayComplete() {
                // Swaps the views back after playback: the cover image is visible and the GL
                // surface is removed from layout.
                ivVideoCover.setVisibility(View.VISIBLE);
                glView.setVisibility(View.GONE);
            }
        });
        // The height field is assigned here, after the video setup.
        height = Utils.getScreenHeight(context) / 5 * 3;
        mLog("ScreenHeight=" + Utils.getScreenHeight(context) + ";ScreenWidth=" + Utils.getScreenWidth(context));
        mLog("height=" + height);
        mRecyclerView.addOnScrollListener(onScrollListener);
        return mContentView;
    }

    /**
     * Called through InitMarkView by RecyclerViewUtils. It always shows the mask, but the ripple,
     * the focus changes and the positioning happen only on first run. The long-click listener on
     * the ripple is attached on every call.
     */
    private void initMaskView() {
        mask_layout.setVisibility(View.VISIBLE);
        if (isFirst()) {
            final TextView msg_textview = (TextView) mask_layout.findViewById(R.id.msg_textview);
            mask_layout.setVisibility(View.VISIBLE);
            // Posted so the code runs after layout, when msg_textview.getWidth() is measured. x is
            // a quarter of the screen width, the centre of the left column; a 1080 px screen gives
            // x = 270. The logged-out branch places both views a further 65 dp higher.
            view_animation.post(new Runnable() {
                @Override
                public void run() {
                    if (isLogin()) {
                        int x = Utils.getScreenWidth(getActivity()) / 4;
                        view_animation.setY(STOP_POSITION + Util.dip2px(getActivity(), 35));
                        view_animation.setX(x - Util.dip2px(getActivity(), 107));
                        msg_textview.setX(x - msg_textview.getWidth() / 2);
                        msg_textview.setY(STOP_POSITION + Util.dip2px(getActivity(), 100));
                    } else {
                        int x = Utils.getScreenWidth(getActivity()) / 4;
                        view_animation.setY(STOP_POSITION + Util.dip2px(getActivity(), 35) - Util.dip2px(getActivity(), 65));
                        view_animation.setX(x - Util.dip2px(getActivity(), 107));
                        msg_textview.setX(x - msg_textview.getWidth() / 2);
                        msg_textview.setY(STOP_POSITION + Util.dip2px(getActivity(), 100) - Util.dip2px(getActivity(), 65));
                    }
                }
            });

            view_animation.startRippleAnimation();
            // Takes focus away from the root and gives it to the ripple, so interaction goes to
            // the guide target.
            OneHitViewUtil.setFocus(rootLayout, false);
            OneHitViewUtil.setFocus(view_animation, true);
        }

        // Long-pressing the ripple ends the guide: the animation stops, the mask hides, focus
        // returns, and the share dialog opens for the first find-more bean. saveIsFirst then
        // clears the first-run flag, and mTouchReturn = false stops onTouch from consuming events.
        view_animation.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view_animation.setAllowedPlay(false);
                view_animation.stopRippleAnimation();
                mask_layout.setVisibility(View.GONE);
                OneHitViewUtil.setHomeFocus(rootLayout, true);
                // Requires at least one loaded find-more bean; an empty list makes get(0) throw.
                FindMoreBean courseBean = mFindMoreDatas.get(0);
                isLongTouch = true;
                // isLongTouch is set before the dialog opens, so the following move and up events
                // go to the dialog in onTouch.
                initShareDialog(courseBean);
                mDialog.show();
                saveIsFirst();
                mTouchReturn = false;
                return false;
            }
        });
    }

    /**
     * True until saveIsFirst stores false. The touch listener, the scroll listener and
     * initMaskView all branch on it.
     */
    private boolean isFirst() {
        return OneHitSharePreferences.getInstance(getActivity())
                .getIsFirstIntoHome();
    }

    private void saveIsFirst() {
        OneHitSharePreferences.getInstance(getActivity())
                .setIsFirstIntoHome(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * load train datas
     */
    private void getTrainDatas() {
        // The params carry only the token. The response comes back to mHanler as GET_TRAINS, where
        // the grid data is rebuilt.
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(getContext(), params);
        TrainRequest.getInstance().getTrains(params, mHanler, GET_TRAINS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh starts the recommendation and collection loads. A successful find-more
        // response starts both of them again, so one resume can request them twice.
        onRefresh();
        getFindMoreDatas();
        // Updates the layout first (toolbar visibility and list top margin), then fills the
        // toolbar text. Both steps read the user with getUserBean.
        showToolbarView();
        initToolbarData();
    }

    // 用户头像
    public void reStoreAvatar(Context context) {
        // Runs only when user info exists, has a picture and mIvAvatar is bound. When called from
        // onAttach on the first attach, onCreateView has not yet run, so mIvAvatar is null and
        // nothing loads.
        UserBean bean = OneHitSharePreferences.getInstance(context).getUserInfo();
        if (bean != null && (!TextUtils.isEmpty(bean.getPicture())) && (mIvAvatar != null)) {
            mIvAvatar.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getPicture(), mIvAvatar, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    Log.d("jhshdfaiehr", "started");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    Log.d("jhshdfaiehr", "onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Log.d("jhshdfaiehr", "onLoadingComplete");
                    ((ImageView) view).setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                    Log.d("jhshdfaiehr", "onLoadingCancelled");
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        reStoreAvatar(context);
        Log.d("jhshdfaiehr", "onAttach");
    }

    //tool view
    private void showToolbarView() {
        // Logged out: the list starts at the top and the toolbar is gone. Logged in: the top
        // margin is the 56 height dimen plus the status bar dimen, so the list begins below the
        // toolbar. The new FrameLayout.LayoutParams copy only width and height from the old ones.
        mUserBean = getUserBean();
        if (mUserBean == null) {
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(lp.width, lp.height);
            rlp.topMargin = 0;
            mRecyclerView.setLayoutParams(rlp);
            lay_tool.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(lp.width, lp.height);
            rlp.topMargin = (int) getResources().getDimension(R.dimen.height_56) + (int) getResources().getDimension(R.dimen.status_bar_height);
            mRecyclerView.setLayoutParams(rlp);
            lay_tool.setVisibility(View.VISIBLE);
        }
    }

    //    initialize tool view
    private void initToolbarView() {
        mIvAvatar = (CircleImageView) mContentView.findViewById(R.id.iv_avatar);
        sectName = (TextView) mContentView.findViewById(R.id.tv_sects_name);
        time = (TextView) mContentView.findViewById(R.id.tv_label_time);
        level = (TextView) mContentView.findViewById(R.id.tv_value_level);
    }

    /**
     * Fills the toolbar. Logged out shows the unjoined-sect label, zero time and the "--" level.
     * Logged in shows the avatar, the sect name and the training time divided by 60.
     */
    private void initToolbarData() {
        mUserBean = getUserBean();
        if (mUserBean == null) {
            lay_tool.setVisibility(View.GONE);
            sectName.setText(getActivity().getResources().getString(R.string.unjoinSect));
            String timeStr = String.format(getString(R.string.train_time), 0 + "");
            time.setText(timeStr.toString());
            level.setText(TrainLevel.translateTrainLevel(getActivity(), "--"));
        } else {
            if (!TextUtils.isEmpty(mUserBean.getPicture()))
                ImageLoader.getInstance().displayImage(mUserBean.getPicture(), mIvAvatar);
            // An empty sect name, or one equal to the literal checked here, leaves the label
            // blank.
            if (TextUtils.isEmpty(mUserBean.getCurrentSectName()) || mUserBean.getCurrentSectName().equals("未入门派"))
                sectName.setText("");
            else
                sectName.setText(mUserBean.getCurrentSectName());
            // Training time divided by 60 with integer division, so "150" gives 2. Empty or "0"
            // keeps 0 without parsing.
            int i1 = 0;
            if (!TextUtils.isEmpty(mUserBean.getTrainingTime()) && !mUserBean.getTrainingTime().equals("0"))
                i1 = Integer.parseInt(mUserBean.getTrainingTime()) / 60;
            String timeStr = String.format(getString(R.string.train_time), i1);
            time.setText(timeStr);
            int nextMins = (int) TrainUtils.getNextLevelMins(getActivity(), i1);
            String nextLevel = TrainUtils.getNextTrainLevel(getActivity(), i1);
            String upgrade = String.format(getString(R.string.label_next_level_format), nextMins, nextLevel);
            // With i1 = 30 and nextMins = 90, this gives 3000 / 120 = 25.
            int progress = i1 * 100 / (nextMins + i1);
            level.setText(mUserBean.getUserLevel());
        }
        if (OneHitSharePreferences.getInstance(getActivity()) != null) {
            OneHitSharePreferences.getInstance(getActivity()).getCoverInfo();
        }
    }

    /**
     * share course dialog
     *
     * @param courseBean
     */
    public void initShareDialog(FindMoreBean courseBean) {
        // Builds a new dialog on each call and replaces mDialog. The touch listener always works
        // with the most recently created one.
        mDialog = new VideoDialog(getActivity(), courseBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so its share flow receives them.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    View currentView;
    /**
     * Tapping the toolbar switches MainActivity to the "my" fragment, selects bottom tab 3 and
     * hides the bottom bar. It goes through the static MainActivity.mainActivity reference.
     */
    private void initToolbar() {
        mIvAvatar = (CircleImageView) mContentView.findViewById(R.id.my_avatar);
        lay_tool = (RelativeLayout) mContentView.findViewById(R.id.lay_tool);
        lay_expand = (RelativeLayout) mContentView.findViewById(R.id.lay_expand_tool);
        lay_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.mainActivity.changeFragment(R.id.my);
                MainActivity.mainActivity.mBottomBar.selectTabAtPosition(3, true);
                ((MainActivity) getActivity()).mBottomBar.hide();
            }
        });
    }

    /**
     * Returns true only when the bitmap is non-null and WallpaperManager.setBitmap did not throw
     * an IOException.
     */
    public boolean setWallPaper(Bitmap bitmap) {
        boolean setok = false;
        if (null != bitmap) {
            WallpaperManager mWallManager = WallpaperManager.getInstance(getActivity());
            try {
                mWallManager.setBitmap(bitmap);
                setok = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return setok;
    }

    /**
     * No handler or code is passed here. The collection list changes only in getCollectionSuccess,
     * when a TrainCollectEvent arrives.
     */
    private void getTrainCollectionDatas() {
        HomeRequest.getInstance().getTrainCollection();
    }

    static int STOP_POSITION;
    /**
     * Set to true on the first SMALL_MODE bind and never reset here, so currentPosition and
     * currentView keep the first small tile that was bound.
     */
    boolean isFirstItem = false;
    int currentPosition = -1;

    //set my train gridview
    private void setGridView() {
        // Guarded because a Handler response can arrive after the fragment is detached, and
        // getResources would then throw. With fewer than 5 items one extra column is added. For
        // example, 3 items give 4 columns, and with a size of 80 and spacing of 10 the width is 4
        // × 90 = 360 px.
        if (isAdded()) {
            int size = (int) getResources().getDimension(R.dimen.item_collect_size);
            int length = (int) getResources().getDimension(R.dimen.find_more_course_name_left);
            int size1;
            if (mMyTrainDatas.size() < 5)
                size1 = mMyTrainDatas.size() + 1;
            else size1 = mMyTrainDatas.size();
            int gridviewWidth = size1 * (size + length);
            int height = (int) getActivity().getResources().getDimension(R.dimen.item_collect_size);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, height);
            mHeaderHolder.mTrainGrid.setLayoutParams(params);
            mHeaderHolder.mTrainGrid.setColumnWidth(size);
            mHeaderHolder.mTrainGrid.setHorizontalSpacing(length);
            mHeaderHolder.mTrainGrid.setStretchMode(GridView.NO_STRETCH);
            mHeaderHolder.mTrainGrid.setNumColumns(size1);
            mHeaderHolder.mTrainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The size check ignores taps on the extra column. The element type picks the
                    // action: CourseBean opens TrainDetailActivity with its lesson id, SectBean
                    // switches to the sect tab (index 2), and the "game" string opens
                    // GameActivity.
                    if (mMyTrainDatas != null && mMyTrainDatas.size() > position) {
                        if (mMyTrainDatas.get(position) instanceof CourseBean){ // course
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),TrainDetailActivity.class);
                            intent.putExtra("lesson_id",((CourseBean) mMyTrainDatas.get(position)).getLessonId());
                            intent.putExtra("1","2");
                            startActivity(intent);}
                        else if (mMyTrainDatas.get(position) instanceof SectBean){ //sect
                            if (MainActivity.mainActivity != null){
                                MainActivity.mainActivity.changeFragment(R.id.sect);
                                MainActivity.mainActivity.mBottomBar.selectTabAtPosition(2, true);
                            }
                        }
                        else if (mMyTrainDatas.get(position) instanceof String){ //game
                            mActivity.startActivity(new Intent(mActivity, GameActivity.class));
                        }
                    }
                }
            });
            // A new adapter is built on each GET_TRAINS success, over the same mMyTrainDatas list.
            mCourseAdapter = new PracticeHistoryAdapter(getActivity(), mMyTrainDatas, mHeaderHolder.mTrainGrid);
            mHeaderHolder.mTrainGrid.setAdapter(mCourseAdapter);
            mCourseAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCollectLsEvent(OnehitEvents.CancelCollectLessonEvent event) {
        // Reloads the training grid after a lesson is uncollected.
        getTrainDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateSect(SectEvent event) {
        // Reloads the training grid when the sect changes.
        getTrainDatas();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregisters the receiver that was registered when the view was created.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Listens for the "change_sect" and "train_over" actions. onReceive handles each one.
     */
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("change_sect");
        myIntentFilter.addAction("train_over");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For "change_sect", the new name is read from the extra with the same key and shown
            // directly.
            if (action.equals("change_sect")) {
                String sectName1 = intent.getStringExtra("change_sect");
                sectName.setText(sectName1);
                if (sectName1.equals(getString(R.string.unjoinSect))) {
                }
            } else if (action.equals("train_over")) {
                // For "train_over", the user is read fresh from preferences for the time label.
                // The next-level values come from the cached mUserBean instead.
                UserBean userBean = OneHitSharePreferences.getInstance(getContext()).getUserInfo();
                if (userBean != null) {
                    String timeStr = String.format(getContext().getResources().getString(R.string.train_time),
                            (!(TextUtils.isEmpty(userBean.getTrainingTime()) || "0".equals(userBean.getTrainingTime()))) ? "" + Integer.parseInt(userBean.getTrainingTime()) / 60 : "0");
                    time.setText(timeStr);
                    if (mUserBean != null && !TextUtils.isEmpty(mUserBean.getTrainingTime())) {
                        int train = Integer.parseInt(mUserBean.getTrainingTime()) / 60;
                        int nextMins = (int) TrainUtils.getNextLevelMins(getContext(), train);
                        String nextLevel = TrainUtils.getNextTrainLevel(getContext(), train);
                        String upgrade = String.format(getContext().getResources().getString(R.string.label_next_level_format), nextMins, nextLevel);
                    }
                }
            }
        }
    };

    @Override
    public void InitMarkView() {
        // Callback from RecyclerViewUtils when the guide mask should appear.
        initMaskView();
    }

    @Override
    public void smoothScrollBy(int i, int height) {
        // Delegates to the RecyclerView, so RecyclerViewUtils can move the list to the guide stop
        // position.
        mRecyclerView.smoothScrollBy(i, height);
    }

    @Override
    public void smoothScrollToPosition(int i) {
        mRecyclerView.smoothScrollToPosition(i);
    }

    /**
     * The layout is header, then one row per FindMoreBean, then the footer. With 5 beans there are
     * 7 items: the header at 0, beans at 1 to 5 and the footer at 6.
     */
    private class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder stays null only for a view type outside the four that getItemViewType
            // returns.
            RecyclerView.ViewHolder holder = null;
            View view;
            if (viewType == HEADER) {
                // The headerView field is reassigned each time a header holder is created.
                // onScrolled reads its Y to decide the status bar mode.
                headerView = LayoutInflater.from(context).inflate(R.layout.head_practice, null);
                holder = new PracticeHeaderHolder(headerView);
            } else if (viewType == SMALL_MODE) {
                view = LayoutInflater.from(context).inflate(R.layout.small_layout, null);
                holder = new SmallModeHolder(view);
            } else if (viewType == LARGE_MODE) {
                view = LayoutInflater.from(context).inflate(R.layout.large_mode_layout, null);
                holder = new LargeModeHolder(view);
            } else if (viewType == FOOTER) {
                view = LayoutInflater.from(context).inflate(R.layout.foot_practice_more, null);
                holder = new PracticeFooterHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (getItemViewType(position) == HEADER) {
                // The bound holder is saved for setGridView, initTodayRecommendBanner and the
                // GET_TRAINS handler. Those paths check it or run after the header has been bound.
                mHeaderHolder = (PracticeHeaderHolder) holder;
                mHeaderHolder.rl_go_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.goPracticeGetherListActivity(mActivity);
                    }
                });
                Log.e("tagdev", "create mHeaderHolder");
                mHeaderHolder.mFindMoreAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), CourseDetailActivity.class));
                    }
                });
                mHeaderHolder.mRecommendAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), CourseDetailActivity.class));
                    }
                });
                // The three "my training" sections are shown only when getUserBean returns a user.
                if (getUserBean() == null) {
                    mHeaderHolder.mMyTrainTitle.setVisibility(View.GONE);
                    mHeaderHolder.mFirstTrainRl.setVisibility(View.GONE);
                    mHeaderHolder.mMyTrainLayout.setVisibility(View.GONE);
                } else {
                    mHeaderHolder.mMyTrainTitle.setVisibility(View.VISIBLE);
                    mHeaderHolder.mFirstTrainRl.setVisibility(View.VISIBLE);
                    mHeaderHolder.mMyTrainLayout.setVisibility(View.VISIBLE);
                }
                // Rebuilds the three banner adapters on every header bind.
                initTodayRecommendBanner();
            } else if (getItemViewType(position) == SMALL_MODE) {
                // Records only the first small tile bound, together with its adapter position.
                if (!isFirstItem) {
                    currentPosition = position;
                    currentView = holder.itemView;
                    mLog("onBindViewHolder::currentView.getY=" + currentView.getY());
                    mLog("第一行currentPosition=" + currentPosition);
                    isFirstItem = true;
                }
                SmallModeHolder smallModeHolder = (SmallModeHolder) holder;
                // Bean index is position - 1 because the header takes adapter position 0.
                smallModeHolder.mCourseSect.setText(mFindMoreDatas.get(position - 1).getCourse_name());
                smallModeHolder.mCourseName.setText(mFindMoreDatas.get(position - 1).getLessonName());
                smallModeHolder.mCourseDiff.setText(mFindMoreDatas.get(position - 1).getDifficuteName());
                smallModeHolder.mCourseDura.setText(getString(R.string.course_time, mFindMoreDatas.get(position - 1).getDuration()));
                // Asks for a 540 × 450 thumbnail URL of the bean picture.
                String imgUrl = Utils.getThumbnailUrl(getActivity(), mFindMoreDatas.get(position - 1).getPicture(), 540, 450);
                smallModeHolder.mCourseImg.setImageURI(Uri.parse(imgUrl));
                // Opens the share dialog and sets isLongTouch, so onTouch sends the following
                // moves and the release to this dialog. Returning true consumes the long click.
                smallModeHolder.mCourseImg.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        FindMoreBean courseBean = mFindMoreDatas.get(position - 1);
                        isLongTouch = true;
                        initShareDialog(courseBean);
                        mDialog.show();
                        return true;
                    }
                });
                smallModeHolder.mCourseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),TrainDetailActivity.class);
                        intent.putExtra("lesson_id",mFindMoreDatas.get(position - 1).getLessonId());
                        intent.putExtra("1","2");
                        getActivity().startActivity(intent);
                    }
                });
                // The "new" badge shows only when isnew is exactly "1". INVISIBLE keeps its space
                // in the layout.
                if (TextUtils.equals(mFindMoreDatas.get(position - 1).getIsnew(), "1")) {
                    smallModeHolder.mNewLayout.setVisibility(View.VISIBLE);

                } else {
                    smallModeHolder.mNewLayout.setVisibility(View.INVISIBLE);
                }
                // Margins are in pixels. A left tile gets 6 on the right and a right tile gets 6
                // on the left, leaving 12 between the pair. Both get a top margin of 12.
                if (mFindMoreDatas.get(position - 1).isLeft()) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = 6;
                    params.topMargin = 12;
                    smallModeHolder.mItemLay.setLayoutParams(params);

                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = 6;
                    params.topMargin = 12;
                    smallModeHolder.mItemLay.setLayoutParams(params);
                }

            } else if (getItemViewType(position) == LARGE_MODE) {
                LargeModeHolder largeModeHolder = (LargeModeHolder) holder;
                // Large tiles use the picture field directly, not a thumbnail URL.
                largeModeHolder.mSectImg.setImageURI(Uri.parse(mFindMoreDatas.get(position - 1).getPicture()));
                if (TextUtils.equals(mFindMoreDatas.get(position - 1).getIsnew(), "1")) {
                    largeModeHolder.mNewLayout.setVisibility(View.VISIBLE);
                } else {
                    largeModeHolder.mNewLayout.setVisibility(View.INVISIBLE);
                }
                largeModeHolder.mSectImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),CourseDetailActivity.class);
                        // Passes the bean's course id under the "sectIndex" key.
                        intent.putExtra("sectIndex",mFindMoreDatas.get(position - 1).getCourseId());
                        getActivity().startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == FOOTER) {
                PracticeFooterHolder footView = (PracticeFooterHolder) holder;
                // Every tap on the footer opens CourseDetailActivity without extras.
                footView.mFooterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(getActivity(), CourseDetailActivity.class));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Two extra rows, for the header and the footer. An empty list still shows both.
            return mFindMoreDatas.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header and any position past the last bean is the footer. Every
            // other position reads bean position - 1. Viewtype "1" selects LARGE_MODE and "2"
            // selects SMALL_MODE. Any other value, including null, falls back to LARGE_MODE.
            return position == 0 ? HEADER : position > mFindMoreDatas.size() ? FOOTER : "1".equals(mFindMoreDatas.get(position - 1).getViewtype()) ? LARGE_MODE :
                    "2".equals(mFindMoreDatas.get(position - 1).getViewtype()) ? SMALL_MODE : LARGE_MODE;
        }
    }

    /**
     * The today banner is visible only when mUserBean is null. The train recommendation and
     * collection banners get new adapters over the shared lists, which the load responses refill.
     */
    private void initTodayRecommendBanner() {
        mTodayRecommendBanner = mHeaderHolder.mTodayRecommendBanner;
        if (mUserBean == null) {
            mTodayRecommendBanner.setVisibility(View.VISIBLE);

        } else {
            mTodayRecommendBanner.setVisibility(View.GONE);
        }
        mTodayRecommendAdapter = new TodayRecommendAdapter(getActivity());
        mTodayRecommendBanner.setAdapter(mTodayRecommendAdapter);
        mTodayRecommendAdapter.notifyDataSetChanged();
        mTrainRecommendBanner = mHeaderHolder.mTrainRecommendBanner;
        mTrainRecommendAdapter = new TrainRecommendAdapter(mActivity, mTrainRecommendDatas);
        mTrainRecommendBanner.setAdapter(mTrainRecommendAdapter);
        mTrainCollectionBanner = mHeaderHolder.mTrainCollectionBanner;
        mTrainCollectionAdapter = new TrainCollectionAdapter(mActivity, mTrainCollectionDatas);
        mTrainCollectionBanner.setAdapter(mTrainCollectionAdapter);

    }

    private void getTrainRecommendDatas() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends type "3" without a token. The response arrives as GET_TRAIN_RECOMMEND.
        params.put("type", "3");
        PracticeHomeResuest.getInstance().getTodayRecomment(params, mHanler, GET_TRAIN_RECOMMEND);
    }

    private void getFindMoreDatas() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the token plus type "3". The response arrives as GET_FIND_MORE_DATA and, on
        // success, starts the other three loads.
        TokenUtil.setParamToken(getContext(), params);
        params.put("type", "3");
        PracticeHomeResuest.getInstance().getFindMoreDatas(params, mHanler, GET_FIND_MORE_DATA);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SendRefreshTrainEvent event) {
        // A refresh event reloads the training grid.
        getTrainDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectSuccess(HomeEvent event) {
        // A home event reloads the training grid.
        getTrainDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeGame(CloseGameEvent event) {
        // Closing the game reloads the training grid, which may add or drop the "game" entry.
        getTrainDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCollectionSuccess(TrainCollectEvent event) {
        Log.i(TAG, "TrainCollection = " + event.getData());
        // Reads the "list" value from the event data. The list is replaced only when parsing
        // yields non-null, so a failed parse keeps the old entries.
        String json = (String) MyJsonUtils.getJsonValue("list", event.getData());
        PaserJson<TrainingPackageListBean> paserJson = new PaserJson<>();
        List<TrainingPackageListBean> beans = paserJson.getBeanList(json, TrainingPackageListBean.class);
        if (beans != null) {
            mTrainCollectionDatas.clear();
            mTrainCollectionDatas.addAll(beans);
        }
        if (mTrainCollectionAdapter != null)
            mTrainCollectionAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissCover(DismissBlackCoverEvent event) {
        // Hides the black cover. It is never made visible here.
        mBlackCover.setVisibility(View.INVISIBLE);
    }
    /**
     * Created when the fragment is constructed, so it uses that thread's looper. Every request in
     * this file reports back through it.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TRAINS:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_TRAINS, response = " + response);

                    // Only code "1" counts as success; any other code leaves the grid as it was.
                    // The list is rebuilt in a fixed order: the sect, then the lessons, then
                    // "game". That order sets the grid columns and the click dispatch in
                    // setGridView.
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        mMyTrainDatas.clear();
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        String sect = (String) MyJsonUtils.getJsonValue("userCourse", json);
                        // The literal "{}" means there is no sect course, so no SectBean is added.
                        if (!TextUtils.equals(sect, "{}")) {
                            PaserJson<SectBean> paserJson = new PaserJson<>();
                            sectTrain = paserJson.getBean(sect, SectBean.class);
                            mMyTrainDatas.add(sectTrain);
                        }
                        PaserJson<CourseBean> parseJson = new PaserJson<>();
                        String course = (String) MyJsonUtils.getJsonValue("lessonList", json);
                        List<CourseBean> beans = parseJson.getBeanList(course, CourseBean.class);
                        if (beans != null)
                            mMyTrainDatas.addAll(beans);
                        if (TextUtils.equals((String) MyJsonUtils.getJsonValue("gameFlag", json), "1"))
                            mMyTrainDatas.add("game");
                        // The title click is wired only when the header has been bound. Otherwise
                        // it stays unset until the next GET_TRAINS response.
                        if (mHeaderHolder != null)
                            mHeaderHolder.mMyTrainTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getActivity().startActivity(new Intent(getActivity(), MyCollectActivity.class));
                                }
                            });
                        setGridView();
                    }
                    break;
                case CANCEL_COLLECT_LESSON:
                    response = (String) msg.obj;
                    Log.d(TAG, "CANCEL_COLLECT_LESSON, response = " + response);
                    // This response counts code "0" as success, unlike the other cases, which use
                    // "1".
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("0")) {
                        Toast.makeText(getContext(), R.string.hint_cancel_collect_suecced, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_TRAIN_RECOMMEND:
                    String jsonDatas = msg.obj.toString();
                    // Reads the code with toString here, where GET_FIND_MORE_DATA casts it to
                    // String.
                    String responseCode = MyJsonUtils.getJsonValue("code", jsonDatas).toString();
                    if ("1".equals(responseCode)) {
                        String json = (String) MyJsonUtils.getJsonValue("data", jsonDatas);
                        PaserJson<AllBannerBean> paserJson = new PaserJson<>();
                        List<AllBannerBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), AllBannerBean.class);
                        if (beans != null) {
                            mTrainRecommendDatas.clear();
                            mTrainRecommendDatas.addAll(beans);
                        }
                        if (mTrainRecommendAdapter != null)
                            mTrainRecommendAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_FIND_MORE_DATA:
                    jsonDatas = msg.obj.toString();
                    responseCode = (String) MyJsonUtils.getJsonValue("code", jsonDatas);
                    if ("1".equals(responseCode)) {
                        String json = (String) MyJsonUtils.getJsonValue("data", jsonDatas);
                        PaserJson<FindMoreBean> paserJson = new PaserJson<>();
                        List<FindMoreBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), FindMoreBean.class);
                        // Only small-mode beans take a side, and consecutive small beans alternate
                        // left and right. mIsLeft is reset at the start of each load, so every
                        // load begins on the left. For example, three small beans go left, right,
                        // left.
                        mIsLeft = true;
                        if (beans != null)
                        for (FindMoreBean bean : beans) {
                            if (bean.getViewtype() != null) {
                                if (bean.getViewtype().equals("2")) {
                                    bean.setLeft(mIsLeft);
                                    mIsLeft = !mIsLeft;
                                }
                            }
                        }
                        // The training, recommendation and collection loads start only after a
                        // successful find-more response with a non-null list, once the adapter has
                        // the new rows.
                        if (beans != null) {
                            mFindMoreDatas.clear();
                            mFindMoreDatas.addAll(beans);
                            mHomeAdapter.notifyDataSetChanged();
                            getTrainDatas();
                            getTrainRecommendDatas();
                            getTrainCollectionDatas();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        getTrainRecommendDatas();
        getTrainCollectionDatas();
    }

    /**
     * lastY and currentY are per-listener fields that track one gesture at a time. They are reset
     * on ACTION_DOWN.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float lastY = 0;
        float currentY = 0;
        int currentDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // During first run, the first move hands the layout manager to the helper and
                    // falls through. Later moves return the guide status; returning true consumes
                    // the event, so the RecyclerView does not scroll it.
                    if (isFirst() && recyclerViewUtils != null) {
                        if (recyclerViewUtils.getLayoutManager() == null) {
                            recyclerViewUtils.setLayoutManager((LinearLayoutManager) mRecyclerView.getLayoutManager());
                        } else {
                            mTouchReturn = recyclerViewUtils.getFirstGuideItemStatus();
                            Log.i("tagdev", "touch  boolean = " + mTouchReturn);
                            return mTouchReturn;
                        }
                    }
                    float moveY = event.getY();
                    // Moves within touchSlop are ignored. Beyond it, a long touch sends the event
                    // to the dialog; otherwise the reference Y just follows the finger.
                    if (Math.abs(moveY - lastY) > touchSlop) {
                        if (isLongTouch) {
                            mDialog.handleMoveEvent(event);
                        } else {
                            currentY = moveY;
                            lastY = currentY;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // First-run release is handled in the same way as first-run moves, before any
                    // dialog handling.
                    if (isFirst() && recyclerViewUtils != null) {
                        if (recyclerViewUtils.getLayoutManager() == null) {
                            recyclerViewUtils.setLayoutManager((LinearLayoutManager) mRecyclerView.getLayoutManager());
                        } else {
                            mTouchReturn = recyclerViewUtils.getFirstGuideItemStatus();
                            return mTouchReturn;
                        }
                    }
                    // Ends a long touch: the dialog gets the release and is hidden, and the
                    // training grid reloads. isLongTouch is cleared first, so the next gesture
                    // starts clean.
                    if (isLongTouch) {
                        isLongTouch = false;
                        mDialog.handleUpEvent(event);
                        mDialog.hide();
                        getTrainDatas();
                    }
                    currentDirection = 0;
                    break;
                default:
                    // Other actions are consumed only while a long touch is active.
                    return isLongTouch;
            }
            // Returns the last guide status. After the guide long press it stays false, so later
            // gestures reach the RecyclerView.
            return mTouchReturn;
        }
    };
}
