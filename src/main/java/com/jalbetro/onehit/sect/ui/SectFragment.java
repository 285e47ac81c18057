/*
 * Shows the sect tab: a collapsible toolbar with the user's avatar, training time and level, and
 * below it either a two-column grid of sects to join or, once a sect is joined, that sect's course
 * list. onStart chooses the branch from the stored user sect and sends a request through getSects
 * or getCourses. The request classes hand the JSON reply to mHanler under GET_SECTS,
 * UPDATE_USER_SECT or GET_COURSE_IN_SECT, and the handler fills mDatas, mCourseDatas and
 * mFilterDatas before calling initAdapter. isSelectSect decides which adapter initAdapter builds
 * and how the shared touch listener behaves, so it has to be set before initAdapter runs. Joining
 * or leaving a sect returns through the UPDATE_USER_SECT reply, which updates the stored user info
 * and broadcasts the change; a "train_over" broadcast and a GetSectHistEvent refresh the toolbar
 * text and the chapter history list.
 */
package com.jalbetro.onehit.sect.ui;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.SectCourseBean;
import com.jalbetro.onehit.bean.SectHistoryBean;
import com.jalbetro.onehit.bean.SelectSectBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.TrainLevel;
import com.jalbetro.onehit.event.GetSectHistEvent;
import com.jalbetro.onehit.event.SendRefreshTrainEvent;
import com.jalbetro.onehit.http.SectRequest;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.my.request.SettingRequest;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.sect.adapter.CourseWithDividerAdapter;
import com.jalbetro.onehit.sect.adapter.SectHistAdapter;
import com.jalbetro.onehit.sect.adapter.SectWithDividerAdapter;
import com.jalbetro.onehit.sect.holder.SectContentHolder;
import com.jalbetro.onehit.sect.listener.CourseStatusListen;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.TrainUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.CustomToolbar;
import com.jalbetro.onehit.widget.ToolSeekBar;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CourseStatusListen so that changeCourseStatus can ask for the course list again.
 * Every reply from the sect, course and user update requests comes back through mHanler.
 */
public class SectFragment extends BaseFragment implements CourseStatusListen {
    private static final String TAG = "SectFragment";
    private CircleImageView mIvAvatar;
    private TextView time;
    private TextView level;
    private TextView levelEx;
    private TextView sectName;
    private TextView sectNameEx;
    private TextView userName;
    private TextView timeExpand;
    private TextView tvToNextLevel;
    /**
     * Progress bar toward the next training level; initToolbarData sets it as a percentage.
     */
    ToolSeekBar mTrainTimeSeekBar;
    private CustomToolbar toolbar;
    private RelativeLayout lay_tool;
    private RelativeLayout lay_expand;
    private CircleImageView expandHeader;
    private CircleImageView toolHeader;
    private RelativeLayout mLayTop;
    private RelativeLayout mBlackCover;
    private ImageView sectBg;

    private EasyRecyclerView recyclerView;

    /**
     * Id and name of the sect picked in the grid, or "0000" and the unjoined text after leaving.
     * The attend dialog and the UPDATE_USER_SECT reply write them, and they are then saved into
     * the stored UserBean and sent in the change_sect broadcast.
     */
    private String currentSectId;
    private String currentSectName;

    /**
     * Root view inflated in onCreateView. onResume does nothing until it is set, and the header
     * widgets and the cover image are looked up through it.
     */
    View view;
    /**
     * Header row inflated by the course adapter. The touch listener reads its top to see whether
     * the list is scrolled fully up.
     */
    View header;

    /**
     * Rows for the sect grid: one SelectSectBean title row followed by the SectBean entries.
     * onStart requests the sects only while this list is empty.
     */
    private List<Object> mDatas = new ArrayList<>();; // list集合
    private SectWithDividerAdapter adapter;
    private CourseWithDividerAdapter courseAdapter = new CourseWithDividerAdapter(getActivity());
    /**
     * Full course list: stage title strings (earlier, current, next) placed before the ListBean
     * rows of each stage. It is shown only after the user pulls down at the top of the list.
     */
    private List<Object> mCourseDatas = new ArrayList<>();
    /**
     * Same rows as mCourseDatas without the earlier stage. initAdapter shows this list first.
     */
    private List<Object> mFilterDatas = new ArrayList<>();

    /**
     * Number of ACTION_MOVE events seen while the header's top is 0. It is reset on up, on cancel
     * and after the full list has been swapped in.
     */
    private int count = 0;

    /**
     * Title bar holding the detail button. It is visible only while a sect is joined and hidden
     * while the user is logged out.
     */
    private RelativeLayout mSectLayout;
    private RelativeLayout mSectExit;
    private ImageView mDetail;
    private RelativeLayout mAllSect;
    private RelativeLayout mLookHist;
    /**
     * True when the last course reply had a current-stage list. It decides whether "isend" is "0"
     * or "1" when the history screen opens.
     */
    private boolean mHasCurrentCourse = false;

    private LinearLayout loadingHist;

    /**
     * Full URL of the course picture, built from the "filePath" base plus the lesson's picture
     * path. The course header uses it as its background.
     */
    private String courseUrl;
    /**
     * Last parsed course reply. The header, the detail button and getHistory all read its lesson,
     * so each of them needs a course reply to have arrived first.
     */
    SectCourseBean mSectCourseBean;

    /**
     * Offsets and size difference between the small toolbar header and the expanded header,
     * relative to the toolbar. Both animation listeners recompute them on every frame from the
     * current layout.
     */
    private int expandHeaderLetfInToolbar = 0;
    private int expandHeaderTopInToolbar = 0;
    private int headerLeftInToolbar = 0;
    private int headerTopInToolbar = 0;
    private int deltaX = 0;
    private int deltaY = 0;
    private int scaleSize = 0;

    /**
     * True when the user has a sect: initAdapter then builds the course list, otherwise the sect
     * grid. The touch listener branches on it too.
     */
    private boolean isSelectSect = false;

    /**
     * Set by the exit dialog and by exitVisit, and cleared when a sect is picked. It tells the
     * UPDATE_USER_SECT reply whether it answers a leave or a join request.
     */
    private boolean isExitSect = false;
    /**
     * Message codes for mHanler. Each request is sent with one of these, and its reply message
     * carries it back as msg.what.
     */
    private static final int GET_SECTS = 0;
    private static final int UPDATE_USER_SECT = 1;
    private static final int GET_COURSE_IN_SECT = 2;
    private LinearLayout overLayout;
    private FrameLayout main_layout;
    private TextView blankLoginBtn;
    private RelativeLayout rl;
    /**
     * Receives the raw JSON reply as a String in msg.obj, and the "code" field picks the branch.
     * Every branch updates views, so messages must arrive on the main looper.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SECTS:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code",
                            response);
                    // On code "1" the over layout hides and the "list" array inside "data" is
                    // parsed into SectBean items. A null parse leaves mDatas and the adapter as
                    // they were.
                    if (code.equals("1")) {
                        overLayout.setVisibility(View.INVISIBLE);
                        String rspData = (String) MyJsonUtils.getJsonValue(
                                "data", response);
                        PaserJson<SectBean> paserJson = new PaserJson<SectBean>();
                        List<SectBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", rspData).toString(), SectBean.class);
                        List<SectBean> sect = new ArrayList<>();
                        if (beans != null) {
                            mDatas.clear();
                            // Keeps only beans whose flag is not "1" and whose type is "1". The
                            // request itself also sent type "1".
                            for (SectBean itemUserSectBean : beans) {
                                if (!"1".equals(itemUserSectBean.getFlag()) && "1".equals(itemUserSectBean.getType())) {
                                    sect.add(itemUserSectBean);
                                }
                            }
                            // Kept sects alternate left and right in list order. For example,
                            // three sects become left, right, left, which matches the two grid
                            // columns.
                            boolean isLeft = true;
                            boolean isAddSect = false;
                            for (SectBean bean : sect) {
                                // The title row is added only before the first kept sect. If every
                                // bean is filtered out, mDatas stays empty and gets no title.
                                if (!isAddSect) {
                                    SelectSectBean selectSectBean = new SelectSectBean("选择门派", "选择一个你喜欢的门派，进行系统的练习", false);
                                    mDatas.add(selectSectBean);
                                    isAddSect = true;
                                }
                                bean.setIsLeft(isLeft);
                                if (isLeft) {
                                    isLeft = false;
                                } else {
                                    isLeft = true;
                                }
                                mDatas.add(bean);
                            }
                            // A non-empty mDatas always ends with a SectBean, because the title is
                            // added only before a sect, so this cast holds. The last grid item is
                            // marked with setLast.
                            if (!mDatas.isEmpty()) {
                                SectBean bean = (SectBean) mDatas.get(mDatas.size() - 1);
                                bean.setLast(true);
                            }
                            // initAdapter creates a new grid adapter on each reply, so addAll
                            // fills an empty adapter and items are not duplicated.
                            initAdapter();
                            adapter.addAll(mDatas);
                        }
                    } else if (code.equals("0")) {
                        initAdapter();
                    }
                    break;
                case UPDATE_USER_SECT:
                    String updateCurrentSectResponse = (String) msg.obj;
                    Log.d(TAG, "UPDATE_USER_SECT, response = "
                            + updateCurrentSectResponse);
                    String updateCurrentSectCode = (String) MyJsonUtils
                            .getJsonValue("code", updateCurrentSectResponse);
                    // On code "1" a SendRefreshTrainEvent is posted first, and then isExitSect
                    // picks the leave or join branch.
                    if (updateCurrentSectCode.equals("1")) {
                        EventBus.getDefault().post(new SendRefreshTrainEvent());
                        Log.i("SectFragment", "update successful");
                        // After a leave, the name falls back to the unjoined text and the id to
                        // "0000". The title bar hides and the sect grid is fetched again.
                        if (isExitSect){
                            isSelectSect = false;
                            sectName.setText(getString(R.string.unjoinSect));
                            sectNameEx.setText(getString(R.string.unjoinSect));
                            currentSectName = getString(R.string.unjoinSect);
                            currentSectId = "0000";
                            mSectLayout.setVisibility(View.INVISIBLE);
                            getSects();
                        }else{
                            // After a join, the new sect's course list is fetched and the title
                            // bar shows the chosen name.
                            isSelectSect = true;
                            getCourses();
                            sectName.setText(currentSectName);
                            sectNameEx.setText(currentSectName);
                            mSectLayout.setVisibility(View.VISIBLE);
                        }

                        // The stored user info gets the new sect id and name, and then the
                        // change_sect broadcast goes out. With no stored user, neither happens.
                        UserBean userBean = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
                        if (userBean!=null){
                            userBean.setCurrentSectName(currentSectName);
                            userBean.setCurrentSect(currentSectId);
                            OneHitSharePreferences.getInstance(getActivity()).setUserInfo(userBean);
                            sendSectChangeBroadc();
                        }
                    }
                    break;
                case GET_COURSE_IN_SECT:
                    String getCourseResponse = (String) msg.obj;
                    Log.d(TAG, "GET_COURSE_IN_SECT, response = "
                            + getCourseResponse);
                    String getCourseCode = (String) MyJsonUtils.getJsonValue(
                            "code", getCourseResponse);
                    // On code "1" the "data" object is parsed into mSectCourseBean. The history
                    // flag, the course adapter and both course lists are reset before they are
                    // refilled.
                    if (getCourseCode.equals("1")) {
                        String rspData = (String) MyJsonUtils.getJsonValue(
                                "data", getCourseResponse);
                        PaserJson<SectCourseBean> paserJson = new PaserJson<SectCourseBean>();
                        mSectCourseBean = paserJson.getBean(rspData, SectCourseBean.class);
                        isShowHist = false;
                        if(courseAdapter!=null)courseAdapter.clear();
                        mCourseDatas.clear();
                        mFilterDatas.clear();
                        if (mSectCourseBean != null) {
                            // When the lesson's last flag is "1", the course list hides and the
                            // chapter history list shows instead; getHistSuccess fills it later.
                            if ("1".equals(mSectCourseBean.getLession().getLast())) {
                                recyclerView.setVisibility(View.INVISIBLE);
                                mHistLv.setVisibility(View.VISIBLE);
                                getHistory();
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                mHistLv.setVisibility(View.INVISIBLE);
                                courseUrl = AppConfig.getUrlByName("filePath") + mSectCourseBean.getLession().getCoursePicture();
                                // Each non-empty stage adds its title string and then its items.
                                // The earlier stage goes only into mCourseDatas; the current and
                                // next stages go into both lists.
                                if (!mSectCourseBean.getLession().getHistoryList().isEmpty()) {
                                    mCourseDatas.add(getContext().getResources().getString(R.string.before_stage));
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getHistoryList());
                                }
                                if (!mSectCourseBean.getLession().getCurrentList().isEmpty()) {
                                    mHasCurrentCourse = true;
                                    mCourseDatas.add(getActivity().getResources().getString(R.string.now_stage));
                                    mFilterDatas.add(getContext().getResources().getString(R.string.now_stage));
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getCurrentList());
                                    mFilterDatas.addAll(mSectCourseBean.getLession().getCurrentList());
                                }
                                if (!mSectCourseBean.getLession().getFutureList().isEmpty()) {
                                    mCourseDatas.add(getContext().getResources().getString(R.string.next_stage));
                                    mFilterDatas.add(getContext().getResources().getString(R.string.next_stage));
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getFutureList());
                                    mFilterDatas.addAll(mSectCourseBean.getLession().getFutureList());
                                }
                                // Numbers the ListBean rows from 1 in list order and skips title
                                // strings. For example, [earlier title, A, B, current title, C]
                                // gives A=1, B=2, C=3.
                                int num = 1;
                                for (int i = 0; i < mCourseDatas.size(); i++) {
                                    if (mCourseDatas.get(i) instanceof SectCourseBean.LessionBean.ListBean) {
                                        ((SectCourseBean.LessionBean.ListBean)mCourseDatas.get(i)).setSort(String.valueOf(num));
                                        num++;
                                    }
                                }
                                num = 1;
                                for (int i = 0; i < mFilterDatas.size(); i++) {
                                    if (mCourseDatas.get(i) instanceof SectCourseBean.LessionBean.ListBean) {
                                        ((SectCourseBean.LessionBean.ListBean)mCourseDatas.get(i)).setSort(String.valueOf(num));
                                        num++;
                                    }
                                }
                                // The current-stage title decides between the list and the over
                                // layout. Without a current stage, mHasCurrentCourse goes back to
                                // false and the list hides.
                                if (mCourseDatas.contains(getContext().getResources().getString(R.string.now_stage))) {
                                    overLayout.setVisibility(View.INVISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    mHasCurrentCourse = false;
                                    overLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }
                                // With isSelectSect true, this builds a new course adapter from
                                // mFilterDatas with the header row.
                                initAdapter();
                            }
                        }
                    } else if (getCourseCode.equals("0")) {

                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Read by exitVisit; while it is true, exitVisit sends a leave request and clears it.
     */
    private boolean isvisit = false;

    /**
     * 获取门派中课程
     */
    private void getCourses() {
        // The token is added only when the inherited mUserBean and token are both set. The reply
        // comes back to mHanler as GET_COURSE_IN_SECT.
        Map<String, String> params = new HashMap<>();
        if (mUserBean != null && token != null) {
            params.put("token", token);
        }
        PracticeHomeResuest.getInstance().getCourseInSect(params, mHanler, GET_COURSE_IN_SECT);
    }

    private void showNoLoginView() {
        // Replaces the main layout with the login prompt. The button opens LoginActivity and
        // finishes the host activity.
        main_layout.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
        blankLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        mSectLayout.setVisibility(View.GONE);
    }

    private void hideNoLoginView() {
        // Shows the main layout again. The sect title bar is left as it is, because onStart sets
        // it from the sect state.
        main_layout.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The train_over receiver is registered here and unregistered in onDestroy.
        registerBoradcastReceiver();
        view = inflater.inflate(R.layout.fragment_sect, container, false);
        mSectLayout = (RelativeLayout) view.findViewById(R.id.sect_title);
        overLayout = (LinearLayout) view.findViewById(R.id.over_layout);
        main_layout = (FrameLayout) view.findViewById(R.id.main_layout);
        mLayTop = (RelativeLayout) view.findViewById(R.id.lay_top);
        mBlackCover = (RelativeLayout) view.findViewById(R.id.black_cover);
        // Taps on the dark cover, which shows while the toolbar expands, are passed to the toolbar
        // as a click.
        mBlackCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.performClick();
            }
        });
        mDetail = (ImageView) view.findViewById(R.id.sect_detail);
        mHistLv = (ExpandableListView) view.findViewById(R.id.history_list);
        // The detail button reads the course id from mSectCourseBean, so it depends on a parsed
        // course reply.
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SectDetailActivity.class);
                intent.putExtra("sectid",mSectCourseBean.getLession().getCourseId());
                getContext().startActivity(intent);
            }
        });
        // initToolbar wires the expand and shrink animations. initToolBarView then looks up the
        // text views and sets the top margin of the content by login state.
        initToolbar(view);
        initToolBarView(view);
        rl = (RelativeLayout) view.findViewById(R.id.root_layout);
        blankLoginBtn = (TextView) view.findViewById(R.id.blank_login);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("youngly", "sect onStart");
        // Reloads the user on every start. With no user, the login prompt shows and no request is
        // sent.
        mUserBean = getUserBean();
        if (mUserBean == null) {
            showNoLoginView();
            Log.i("youngly", "mUserBean = null");
        } else {
            hideNoLoginView();
            toolbar.setVisibility(View.VISIBLE);
            String currentSect = ProfileUtils.getUserSect(getContext());
            Log.i("youngly", "currentSect = " + currentSect);
            // An empty or "0000" stored sect takes the grid path. The grid is fetched only while
            // mDatas is empty, so returning to the tab reuses the loaded grid.
            if ("0000".equals(currentSect) || TextUtils.isEmpty(currentSect)) {
                isSelectSect = false;
                if (mDatas.isEmpty()) {
                    getSects();
                }

                mSectLayout.setVisibility(View.INVISIBLE);
                Log.i("youngly", "not add sect");
            } else {
                // With a sect, the course list is fetched again on every start.
                isSelectSect = true;
                getCourses();
                Log.i("youngly", "add sect");

                mSectLayout.setVisibility(View.VISIBLE);
            }
            // The same touch listener is also set by each initAdapter branch.
            recyclerView.setOnTouchListener(onTouchListener);
        }

    }

    /**
     * 初始化toolbar 按照登录与否状态  头像状态
     */
    private void initToolBarView(View view) {
        // Replaces mLayTop's params with FrameLayout params of the same size. The top margin
        // equals the collapsed toolbar height when logged in and zero otherwise, so the content
        // starts below the toolbar only when the toolbar shows.
        if (getUserBean() == null) {
            toolbar.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mLayTop.getLayoutParams();
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(lp.width, lp.height);
            rlp.topMargin = 0;
            mLayTop.setLayoutParams(rlp);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = mLayTop.getLayoutParams();
            FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(lp.width, lp.height);
            rlp.topMargin = (int) getResources().getDimension(R.dimen.custom_toolbar_min_h);
            mLayTop.setLayoutParams(rlp);
        }
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        sectName = (TextView) view.findViewById(R.id.tv_sects_name);
        sectNameEx = (TextView) view.findViewById(R.id.tv_sects_name_expand);
        time = (TextView) view.findViewById(R.id.tv_label_time);
        level = (TextView) view.findViewById(R.id.tv_value_level);
        levelEx = (TextView) view.findViewById(R.id.tv_value_level_expand);
        userName = (TextView) view.findViewById(R.id.tv_user_name_expand);
        timeExpand = (TextView) view.findViewById(R.id.tv_label_time_expand);
        mTrainTimeSeekBar = (ToolSeekBar) view.findViewById(R.id.toolseekbar);
        tvToNextLevel = (TextView) view.findViewById(R.id.tv_label_next_level);
    }

    @Override
    public void onResume() {
        super.onResume();
        // view is null before onCreateView. After it exists, login state is checked again on every
        // resume and the toolbar text is refreshed.
        if (view != null) {
            if (getUserBean() == null) {
                showNoLoginView();
            } else
                hideNoLoginView();
            initToolbarData();
        }
    }

    /**
     * 初始化toolBarData
     */
    private void initToolbarData() {
        // Fills the toolbar from mUserBean as loaded in onStart, or with placeholder text when it
        // is null. Training time is divided by 60 before display, so "150" shows 2.
        int train;
        if (mUserBean == null) {
            sectName.setText(getActivity().getResources().getString(R.string.unjoinSect));
            sectNameEx.setText(getActivity().getResources().getString(R.string.unjoinSect));
            sectNameEx.setVisibility(View.GONE);
            String timeStr = String.format(getString(R.string.train_time), "0");
            time.setText(timeStr.toString());
            timeExpand.setText(timeStr.toString());
            level.setText(TrainLevel.translateTrainLevel(getActivity(), "--"));
            levelEx.setText(TrainLevel.translateTrainLevel(getActivity(), "--"));
            userName.setText("");
        } else {
            if (!TextUtils.isEmpty(mUserBean.getPicture())) {
                ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), mIvAvatar);
            }
            // The sect name shows only when it is set and differs from the literal compared here.
            // Otherwise both labels clear and the expanded one hides.
            if (!TextUtils.isEmpty(mUserBean.getCurrentSectName()) && !mUserBean.getCurrentSectName().equals("未入门派")) {
                sectName.setText(mUserBean.getCurrentSectName());
                sectNameEx.setVisibility(View.VISIBLE);
                sectNameEx.setText(mUserBean.getCurrentSectName());
            } else {
                sectName.setText("");
                sectNameEx.setText("");
                sectNameEx.setVisibility(View.GONE);
            }
            // An empty value or "0" gives 0. Any other value goes through Integer.parseInt, which
            // throws NumberFormatException on non-digits.
            if (!TextUtils.isEmpty(mUserBean.getTrainingTime()) && !mUserBean.getTrainingTime().equals("0")) {
                train = Integer.parseInt(mUserBean.getTrainingTime()) / 60;
            } else {
                train = 0;
            }
            String timeStr = String.format(getString(R.string.train_time),
                    train);
            time.setText(timeStr.toString());
            timeExpand.setText(timeStr.toString());

            // TrainUtils gives the minutes still needed and the name of the next level for the
            // current training figure. Both fill the next-level text.
            int minsToNext = (int) TrainUtils.getNextLevelMins(
                    getActivity(), train);
            String nextLv = TrainUtils.getNextTrainLevel(getActivity(),
                    train);
            String toNextLevelStr = String.format(
                    getResources().getString(
                            R.string.label_next_level_format), minsToNext,
                    nextLv);
            // Percent of the way to the next level, using integer division. For example, train 30
            // with 90 still to go gives 30*100/120 = 25.
            int toNextProcess = (train * 100 / (train + minsToNext));
            mTrainTimeSeekBar.updateSeekBar(toNextProcess);
            tvToNextLevel.setText(toNextLevelStr);

            level.setText(mUserBean.getUserLevel());
            levelEx.setText(mUserBean.getUserLevel());
            userName.setText(mUserBean.getNickName());
        }

        // When a cover path is stored, iv_cover loads from the "filePath" base plus that path.
        if (OneHitSharePreferences.getInstance(getActivity()) != null) {
            String url = OneHitSharePreferences.getInstance(getActivity()).getCoverInfo();
            if (!TextUtils.isEmpty(url)) {
                ImageView cover = (ImageView) view.findViewById(R.id.iv_cover);
                ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + url, cover);
                cover.setDrawingCacheEnabled(true);
                cover.getDrawingCache();
                cover.setDrawingCacheEnabled(false);
            }
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar(View view) {
        toolbar = (CustomToolbar) view.findViewById(R.id.custom_toolbar);
        mIvAvatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
        lay_tool = (RelativeLayout) view.findViewById(R.id.lay_tool);
        lay_expand = (RelativeLayout) view.findViewById(R.id.lay_expand_tool);
        expandHeader = (CircleImageView) view.findViewById(R.id.iv_expand_transparent);
        toolHeader = (CircleImageView) view.findViewById(R.id.transparent);
        expandHeader.setVisibility(View.INVISIBLE);
        toolHeader.setVisibility(View.INVISIBLE);
        AppCompatImageView ivForward = (AppCompatImageView) view.findViewById(R.id.iv_goto);
        ivForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward arrow switches to the profile tab through the static MainActivity
                // instance, selects bottom tab 3, collapses the toolbar and hides the bottom bar.
                MainActivity.mainActivity.changeFragment(R.id.my);
                MainActivity.mainActivity.mBottomBar.selectTabAtPosition(3, true);
                toolbar.shrinkValueAnimator();
                ((MainActivity) getActivity()).mBottomBar.hide();
            }
        });
        toolbar.setOnExpandedListener(new CustomToolbar.OnExpandedListener() {
            @Override
            public void onExpanding(ValueAnimator animator, int h) {
                // Each header's position within the toolbar is its own left or top plus its
                // container's. The differences between the two headers give the path the avatar
                // follows.
                expandHeaderLetfInToolbar = expandHeader.getLeft() + lay_expand.getLeft();
                expandHeaderTopInToolbar = expandHeader.getTop() + lay_expand.getTop();
                headerLeftInToolbar = toolHeader.getLeft() + lay_tool.getLeft();
                headerTopInToolbar = toolHeader.getTop() + lay_tool.getTop();
                deltaX = expandHeaderLetfInToolbar - headerLeftInToolbar;
                deltaY = expandHeaderTopInToolbar - headerTopInToolbar;
                scaleSize = expandHeader.getWidth() - toolHeader.getWidth();
                int toolbarWidth = toolbar.getWidth();
                // ratio is the animated fraction from 0 to 1. The avatar grows from the small
                // header's size by ratio times scaleSize and moves along the deltas; for example,
                // deltaX 100 at ratio 0.25 places it 25 px right of the small header.
                float ratio = animator.getAnimatedFraction();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvAvatar.getLayoutParams();
                int size = toolHeader.getHeight() + (int) (scaleSize * ratio);
                lp.width = size;
                lp.height = size;
                mIvAvatar.setX(headerLeftInToolbar + (int) (deltaX * ratio));
                mIvAvatar.setY(headerTopInToolbar + (int) (deltaY * ratio));
                mIvAvatar.setLayoutParams(lp);
                mIvAvatar.requestLayout();
                // Up to 0.6, the collapsed row fades with alpha 1 - 2r, reaching 0 at 0.5. Past
                // 0.6, the expanded row fades in with 2r - 1, from 0.2 to 1 at the end.
                if (ratio <= 0.6) {
                    lay_tool.setAlpha(1.0f - 2.0f * ratio);
                } else {
                    lay_expand.setAlpha(2.0f * ratio - 1.0f);
                }
                // The dark cover is shown and its alpha follows ratio, so it is fully dark at the
                // end of the expansion.
                mBlackCover.setVisibility(View.VISIBLE);
                mBlackCover.setAlpha(ratio);

            }

            @Override
            public void onExpandend() {
                // The collapsed row is forced to be fully transparent once expanding ends.
                lay_tool.setAlpha(0.0f);
            }
        });
        toolbar.setOnShrinkListener(new CustomToolbar.OnShrinkListener() {
            @Override
            public void onShrinking(ValueAnimator animator, int h) {
                // Mirror of onExpanding: the avatar starts at the expanded header's place and size
                // and moves back by ratio times the same deltas.
                expandHeaderLetfInToolbar = expandHeader.getLeft() + lay_expand.getLeft();
                expandHeaderTopInToolbar = expandHeader.getTop() + lay_expand.getTop();
                headerLeftInToolbar = toolHeader.getLeft() + lay_tool.getLeft();
                headerTopInToolbar = toolHeader.getTop() + lay_tool.getTop();
                deltaX = expandHeaderLetfInToolbar - headerLeftInToolbar;
                deltaY = expandHeaderTopInToolbar - headerTopInToolbar;
                scaleSize = expandHeader.getWidth() - toolHeader.getWidth();
                float ratio = animator.getAnimatedFraction();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvAvatar.getLayoutParams();
                int size = expandHeader.getHeight() - (int) (scaleSize * ratio);
                lp.width = size;
                lp.height = size;
                mIvAvatar.setX(expandHeaderLetfInToolbar - (int) (deltaX * ratio));
                mIvAvatar.setY(expandHeaderTopInToolbar - (int) (deltaY * ratio));
                mIvAvatar.setLayoutParams(lp);
                mIvAvatar.requestLayout();
                // The crossover is at 0.5: the expanded row fades out over the first half and the
                // collapsed row fades in over the second. The dark cover fades from 1 to 0.
                if (ratio <= 0.5) {
                    lay_expand.setAlpha(1.0f - 2.0f * ratio);
                } else {
                    lay_tool.setAlpha(2.0f * ratio - 1.0f);
                }
                mBlackCover.setAlpha(1.0f - ratio);

            }

            @Override
            public void onShrinkend() {
                // The collapsed row is set fully visible and the cover is hidden once shrinking
                // ends.
                lay_tool.setAlpha(1.0f);
                mBlackCover.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 设置系统壁纸
     */
    public boolean setWallPaper(Bitmap map) {
        // Returns true only when the bitmap is non-null and WallpaperManager.setBitmap completes
        // without IOException.
        boolean ret = false;
        if (map != null) {
            WallpaperManager mWallManager = WallpaperManager.getInstance(getActivity());
            try {
                mWallManager.setBitmap(map);
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 获取门派
     */
    private void getSects() {
        // Sends the token and type "1"; the reply arrives in mHanler as GET_SECTS.
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("type", "1");
        PracticeHomeResuest.getInstance().getSects(params, mHanler, GET_SECTS);
    }

    private void initAdapter() {
        // Builds a new adapter on each call. The course branch uses a vertical list with a header
        // row, and the grid branch uses two columns.
        if (isSelectSect) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            courseAdapter = new CourseWithDividerAdapter(getActivity());
            // The header's onCreateView wires the history, all-sects and exit buttons. It reads
            // mSectCourseBean's lesson, so it relies on a course reply having been parsed.
            courseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    header = View.inflate(getActivity(),
                            R.layout.header_sect, null);
                    header.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    sectBg = (ImageView) view.findViewById(R.id.sect_bg);
                    //设置背景
                    ImageLoader.getInstance().displayImage(courseUrl, sectBg);
                    if (mSectCourseBean != null) {
                        ((TextView) view.findViewById(R.id.sect_name)).setText(mSectCourseBean.getLession().getCourseName());
                        ((TextView) view.findViewById(R.id.sect_chapter)).setText(mSectCourseBean.getLession().getChapterName());
                    }
                    loadingHist = (LinearLayout) view.findViewById(R.id.loading_hist);
                    mLookHist = (RelativeLayout) view.findViewById(R.id.look_history);
                    // A lesson whose last flag is "1" hides the history button.
                    if ("1".equals(mSectCourseBean.getLession().getLast())) {
                        mLookHist.setVisibility(View.GONE);
                    } else {
                        mLookHist.setVisibility(View.VISIBLE);
                    }
                    mAllSect = (RelativeLayout) view.findViewById(R.id.all_sect);
                    mAllSect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), AllSectActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    mSectExit = (RelativeLayout) view.findViewById(R.id.sect_exit);
                    // The history screen gets the course and chapter ids, plus "isend" "0" while a
                    // current stage exists and "1" otherwise.
                    mLookHist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SectHistActivity.class);
                            intent.putExtra("courseId", mSectCourseBean.getLession().getCourseId());
                            intent.putExtra("chapterId", mSectCourseBean.getLession().getChapterId());
                            if (mHasCurrentCourse) {
                                intent.putExtra("isend", "0");
                            } else {
                                intent.putExtra("isend", "1");
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                    // Confirming the exit dialog sends "0000" as the sect, clears the header
                    // background and sets isExitSect, so the reply takes the leave branch.
                    mSectExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_exit_sect, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    exitSect("0000");
                                    sectBg.setImageBitmap(null);
                                    isExitSect = true;
                                }
                            });
                            hintDialog.showDialog();
                        }
                    });
                    return header;
                }

                @Override
                public void onBindView(View headerView) {

                }
            });
            // Only the current and next stages show at first. The touch listener later swaps in
            // mCourseDatas with the earlier stage.
            courseAdapter.addAll(mFilterDatas);
            recyclerView.setAdapter(courseAdapter);
            recyclerView.setOnTouchListener(onTouchListener);
        } else {
            // Picking a sect stores its id and name and clears isExitSect before the confirm
            // dialog shows. Confirming calls attendSect, and the reply takes the join branch.
            adapter = new SectWithDividerAdapter(getActivity(),
                    new SectContentHolder.AttendListener() {
                        @Override
                        public void changeData(String id, String name) {
                            currentSectId = id;
                            isExitSect = false;
                            currentSectName = name;
                            HintDialog hintDialog = new HintDialog(mActivity, R.string.confirm_attend_sect, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    attendSect(id);
                                }
                            });
                            hintDialog.showDialog();
                        }

                    });
            recyclerView.setAdapter(adapter);
            final GridLayoutManager manager = new GridLayoutManager(getContext(),
                    2);
            recyclerView.setLayoutManager(manager);
            // Rows whose view type is 1 span both columns; all other rows take one of the two.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 将position传入，获取当前的item实例
                    return adapter.getItemViewType(position) == 1 ? manager
                            .getSpanCount() : 1;
                }
            });
            recyclerView.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * 加入当前门派
     *
     * @param id 门派ID
     */
    private void attendSect(String id) {
        // Joining and leaving use the same updateUserInfo call with a currentSect value.
        // isExitSect tells the UPDATE_USER_SECT reply which one it was.
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("currentSect", id);
        SettingRequest.getInstance().updateUserInfo(params, mHanler,
                UPDATE_USER_SECT);
    }

    /**
     * 退出自己当前门派
     */
    private void exitSect(String id) {
        // Every caller passes "0000", the value the rest of the class treats as no sect.
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("currentSect", id);
        SettingRequest.getInstance().updateUserInfo(params, mHanler,
                UPDATE_USER_SECT);
    }

    /**
     * onPause
     */
    public void exitVisit() {
        // Calls super.onPause itself. A leave request goes out only while isvisit is set, and
        // clearing isvisit limits it to one.
        super.onPause();
        if (isvisit) {
            exitSect("0000");
            isExitSect = true;
            isvisit = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The catch-all keeps destroy going if unregisterReceiver throws because the receiver is
        // not registered.
        try {
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    private void sendSectChangeBroadc() {
        // Broadcasts action "change_sect" with the current sect name under the same key. Nothing
        // is sent while the fragment has no activity.
        Intent intent = new Intent("change_sect");
        intent.putExtra("change_sect", currentSectName);
        if (getActivity() != null)
            getActivity().sendBroadcast(intent);
    }

    @Override
    public void changeCourseStatus() {
        // Any course status change reported through CourseStatusListen fetches the course list
        // again.
        getCourses();
    }

    /**
     * True once the full course list, earlier stage included, is shown. Each course reply resets
     * it, so a pull-down can swap the list again.
     */
    private boolean isShowHist = false;
    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver(){
        // Listens only for "train_over", which mBroadcastReceiver handles.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("train_over");
        //注册广播
        getContext().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Shared touch listener for the recycler. It returns false on every path except the grid case
     * that consumes moves, so the list otherwise scrolls normally.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // lastY, currentY and currentDirection are set on ACTION_DOWN but not read elsewhere in
        // the listener.
        float lastY = 0f;
        float currentY = 0f;
        int lastDirection = 0;
        int currentDirection = 0;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    currentY = ev.getY();
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isSelectSect && header != null) {
                        Log.i(TAG,header.getTop()+"");
                        // count rises only on moves made while the header's top is 0. For example,
                        // the sixth such move in one gesture makes count 6, passes count > 5 and
                        // swaps in mCourseDatas once, because isShowHist then stays true until the
                        // next course reply.
                        if (header.getTop() == 0){
                            count++;
                        }
                        if (header.getTop() == 0 && count > 5 && !isShowHist){
                            courseAdapter.clear();
                            courseAdapter.addAll(mCourseDatas);
                            isShowHist = true;
                            loadingHist.setVisibility(View.GONE);
                            count = 0;
                        }else {
                            return false;
                        }
                    } else if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() < 3 && (isExitSect || "0000".equals(ProfileUtils.getUserSect(getContext())) || TextUtils.isEmpty(ProfileUtils.getUserSect(getContext())))) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up and cancel reset count, so the six moves have to happen within one
                    // gesture.
                    count = 0;
                    break;
            }
            return false;
        }
    };
    /**
     * 用来接收广播的broadcastReceiver
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        // Listens for train_over broadcasts from other parts of the app.
        public void onReceive(Context context, Intent intent) {
            // With type "1" and a sect joined, the course list reloads. The time and next-level
            // texts are then rebuilt from the stored user info, as in initToolbarData, but without
            // the seek bar.
            if(intent.getAction().equals("train_over")){
                String levelname= intent.getStringExtra("train_over");
                Log.i(TAG, "接收到解锁广播");
                if("1".equals(intent.getStringExtra("type"))){
                    if(isSelectSect)getCourses();
                }
                UserBean user = OneHitSharePreferences.getInstance(getContext()).getUserInfo();
                if(user!=null){
                    String timeStr =String.format(getContext().getResources().getString(R.string.train_time),TextUtils.isEmpty(user.getTrainingTime())||user.getTrainingTime().equals("0")?"0":""+Integer.parseInt(user.getTrainingTime())/60);
                    time.setText(timeStr);
                    timeExpand.setText(timeStr);
                    // Only an empty time gives 0 here; "0" parses to 0 anyway. For example, "600"
                    // gives 10.
                    int train = TextUtils.isEmpty(user.getTrainingTime()) ? 0 : Integer.parseInt(user.getTrainingTime()) / 60;
                    int nextTime = (int) TrainUtils.getNextLevelMins(getContext(), train);
                    String nextLv = TrainUtils.getNextTrainLevel(getContext(), train);
                    String tonextLevel = String.format(getContext().getResources().getString(R.string.label_next_level_format),nextTime,nextLv);
                    tvToNextLevel.setText(tonextLevel);
                }
            }
        }
    };
    /**
     * Chapter history list shown in place of the course list when the lesson's last flag is "1".
     */
    private ExpandableListView mHistLv;
    /**
     * group holds chapter names, and outer holds the items for the chapter at the same index.
     */
    private List<String> group = new ArrayList<>();
    private List<List<SectHistoryBean>> outer = new ArrayList<>();

    /**
     * 获取历史
     */
    private void getHistory() {
        // Requests the history with "isend" "1". The reply comes back as a GetSectHistEvent to
        // getHistSuccess rather than through mHanler.
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("chapterId", mSectCourseBean.getLession().getChapterId());
        params.put("isend", "1");
        params.put("courseId", mSectCourseBean.getLession().getCourseId());
        SectRequest.getInstance().getSectHist(params);
    }

    /**
     * 获取历史成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHistSuccess(GetSectHistEvent event) {
        // Reads the "dataList" field. A null parse is treated as an empty list, which leaves both
        // group lists empty.
        PaserJson<SectHistoryBean> paserJson = new PaserJson<>();
        String jsonData = (String) MyJsonUtils.getJsonValue("dataList", event.getData());
        List<SectHistoryBean> beans = paserJson.getBeanList(jsonData, SectHistoryBean.class);
        // 每次重新按章节分组，避免重复累加
        group.clear();
        outer.clear();
        List<SectHistoryBean> datas = new ArrayList<>();
        for (SectHistoryBean bean : beans != null ? beans : new ArrayList<SectHistoryBean>()) {
            // Groups runs of consecutive items with the same chapter name, comparing only with the
            // last group. For example, chapters A, A, B, A give three groups: A (2 items), B, A.
            if (group.isEmpty()) {
                group.add(bean.getChapterName());
                datas.add(bean);
                outer.add(datas);
            } else if (bean.getChapterName().equals(group.get(group.size() - 1))) {
                datas.add(bean);
            } else {
                group.add(bean.getChapterName());
                datas = new ArrayList<>();
                datas.add(bean);
                outer.add(datas);
            }
        }
        // A new adapter is set on each reply. The header_sect view is added only while the list
        // has no header, so repeated replies do not stack headers.
        SectHistAdapter adapter = new SectHistAdapter(group, outer, getActivity());
        mHistLv.setAdapter(adapter);
        View headview = View.inflate(context, R.layout.header_sect, null);
        if (mHistLv.getHeaderViewsCount() == 0) {
            mHistLv.addHeaderView(headview);
        }
        // Every group is expanded right after the adapter is set, so all chapters show their items
        // from the start.
        for (int j = 0; j < group.size(); j++) {
            mHistLv.expandGroup(j);// 展开列表,使其始终开启时显示
        }
    }
}
