/*
 * A fragment that shows one of two screens. If the user has not joined a sect, it shows a
 * two-column grid of sects to join. If the user has joined one, it shows that sect's course list
 * or its history list. Requests for sects, courses and membership changes reply through mHanler,
 * where msg.what picks the parser. The parser refills the lists and calls initAdapter, which
 * builds a grid or a linear list depending on isSelectSect. Joining and leaving share the
 * UPDATE_USER_SECT reply, and isExitSect decides which way it goes. History replies arrive as an
 * EventBus event and are grouped by chapter.
 */
package com.jalbetro.onehit.sect.ui;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jalbetro.onehit.event.GetSectHistEvent;
import com.jalbetro.onehit.event.JoinOrExitSectEvent;
import com.jalbetro.onehit.event.SendRefreshTrainEvent;
import com.jalbetro.onehit.http.SectRequest;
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
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程列表
 */
public class SectFragment2 extends BaseFragment implements CourseStatusListen,View.OnClickListener{

    private static final String TAG = "SectFragment2";
    /**
     * These are message codes passed to the request helpers. Each reply comes back to mHanler with
     * the same what value, which picks the branch that parses it.
     */
    private static final int GET_SECTS = 0;
    private static final int UPDATE_USER_SECT = 1;
    private static final int GET_COURSE_IN_SECT = 2;
    private EasyRecyclerView recyclerView;
    private SectWithDividerAdapter adapter;
    /**
     * Rows of the sect grid. The list holds one SelectSectBean title row followed by the kept
     * SectBean entries, and is rebuilt on each GET_SECTS success reply.
     */
    private List<Object> mDatas = new ArrayList<>();
    private CourseWithDividerAdapter courseAdapter = new CourseWithDividerAdapter(getActivity());
    /**
     * The full course list, mixing stage title strings with lesson beans for the history, current
     * and future stages. It is shown only after the pull-down gesture in onTouchListener.
     */
    private List<Object> mCourseDatas = new ArrayList<>();
    /**
     * The list shown first after a course load. It holds only the current and future stages with
     * their titles, and leaves out the history stage.
     */
    private List<Object> mFilterDatas = new ArrayList<>();
    /**
     * Counts move events seen while the course header sits at the top. It is reset on up or cancel
     * and after it triggers the expansion.
     */
    private int count = 0;
    private ImageView sectBg;
    private View header;
    /**
     * Becomes true when the current stage has lessons. The look-history click turns it into the
     * isend extra: "0" when true, "1" when false.
     */
    private boolean mHasCurrentCourse = false;
    private LinearLayout overLayout;
    private RelativeLayout mSectLayout;
    private ImageView mDetail;
    /**
     * True when the user has a sect. initAdapter reads it to choose between the course list and
     * the sect grid.
     */
    private boolean isSelectSect = false;
    private CircleImageView mIvAvatar;

    /**
     * Receives request replies as String objects in msg.obj. The code value in each reply decides
     * the branch: "1" is handled as success, "0" only in some branches, and any other code changes
     * nothing.
     */
    private Handler mHanler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case GET_SECTS:
                    String response = (String)msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1"))
                    {
                        // A successful sect reply hides the overlay that covers the list when no
                        // current course exists.
                        overLayout.setVisibility(View.INVISIBLE);
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<SectBean> paserJson = new PaserJson<>();
                        String listJson = MyJsonUtils.getJsonValue("list", json).toString();
                        List<SectBean> beans = paserJson.getBeanList(listJson, SectBean.class);
                        // isLeft flips after each kept sect, so entries alternate sides. The first
                        // gets true, the second false, the third true, and so on.
                        boolean isLeft = true;
                        boolean isAddSect = false;
                        List<SectBean> sect = new ArrayList<>();
                        if (beans != null)
                        {
                            mDatas.clear();
                            /** 筛选门派 */
                            for (SectBean bean : beans
                                 ) {
                                // Only sects whose flag is not "1" and whose type is "1" are kept.
                                // The rest are dropped before any row is built.
                                if (!"1".equals(bean.getFlag()))
                                {
                                    if ("1".equals(bean.getType()))
                                    {
                                        sect.add(bean);
                                    }
                                }
                            }
                            for (SectBean sectBean : sect)
                            {
                                // The title row is inserted once, just before the first kept sect.
                                // If no sect is kept, there is no title row either.
                                if (isAddSect == false)
                                {
                                    mDatas.add(new SelectSectBean("选择门派","选择一个你喜欢的门派，进行系统的练习", false));
                                    isAddSect = true;
                                }
                                sectBean.setIsLeft(isLeft);
                                if(isLeft == false){
                                    isLeft = true;
                                }else {
                                    isLeft = false;
                                }
                                mDatas.add(sectBean);
                            }
                            // mDatas is non-empty only when at least one sect was kept, and its
                            // last entry is then always a SectBean, so the cast holds. initAdapter
                            // makes a new adapter, and addAll fills that empty one.
                            if (mDatas.size() > 0)
                            {
                                ((SectBean) mDatas.get(mDatas.size() - 1)).setLast(true);
                                initAdapter();
                                adapter.addAll(mDatas);
                            }
                        }
                    }
                    else if (code.equals("0"))
                    {
                        if (adapter != null)
                        {
                            // A "0" reply adds an empty list to an adapter that already exists.
                            // Existing rows are not cleared here.
                            adapter.addAll(new ArrayList<>());
                        }
                    }

                    break;

                /** 关注或者退出某个门派 */
                case UPDATE_USER_SECT:
                    String response1 = (String)msg.obj;
                    Log.d(TAG, "UPDATE_USER_SECT, response = " + response1);
                    String code1 = (String) MyJsonUtils.getJsonValue("code", response1);
                    if (code1.equals("1"))
                    {
                        /**
                         *  请求成功
                         */
                        EventBus.getDefault().post(new SendRefreshTrainEvent());
                        Log.i(TAG, "update successful");
                        // isExitSect is set true by the exit dialog and by exitVisit, and set
                        // false when a sect is picked in the grid. It must be correct by the time
                        // this reply is handled.
                        if (isExitSect)
                        {
                            isSelectSect = false;
                            currentSectName = getString(R.string.unjoinSect);
                            // "0000" stands for no sect. onStart and the touch listener check for
                            // the same value.
                            currentSectId = "0000";
                            mSectLayout.setVisibility(View.INVISIBLE);
                            // After leaving, the sect grid is reloaded with type 1. Joining
                            // instead fetches the courses of the new sect.
                            getSects(1);
                        }
                        else
                        {
                            isSelectSect = true;
                            getCourses();
                            mSectLayout.setVisibility(View.VISIBLE);
                        }
                        /** 发送进入或退出门派消息 */
                        EventBus.getDefault().post(new JoinOrExitSectEvent());
                        // The stored user info gets the new sect name and id only when a stored
                        // user exists. The change broadcast is also sent only in that case.
                        UserBean userBean = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
                        if (userBean != null)
                        {
                            userBean.setCurrentSectName(currentSectName);
                            userBean.setCurrentSect(currentSectId);
                            OneHitSharePreferences.getInstance(getActivity()).setUserInfo(userBean);
                            sendSectChangeBroadc();
                        }
                    }
                    break;
                case GET_COURSE_IN_SECT:
                    String response2 = (String)msg.obj;
                    Log.d(TAG, "GET_COURSE_IN_SECT, response = " + response2);
                    String code2 = (String) MyJsonUtils.getJsonValue("code", response2);
                    // Each success reply rebuilds both course lists from scratch. Resetting
                    // isShowHist lets the pull-down gesture expand the list again.
                    if(code2.equals("1")){
                        String rspData = (String) MyJsonUtils.getJsonValue("data", response2);
                        PaserJson<SectCourseBean> paserJson = new PaserJson<>();
                        mSectCourseBean = paserJson.getBean(rspData,SectCourseBean.class);
                        isShowHist = false;
                        if (courseAdapter != null) courseAdapter.clear();
                        mCourseDatas.clear();
                        mFilterDatas.clear();
                        if(mSectCourseBean != null){
                            // A lesson whose last flag is "1" switches to the history list and
                            // requests history, which arrives later as GetSectHistEvent.
                            if("1".equals(mSectCourseBean.getLession().getLast())){
                                recyclerView.setVisibility(View.INVISIBLE);
                                mHistLv.setVisibility(View.VISIBLE);
                                getHistory();
                                initAdapter();
                            }else{
                                recyclerView.setVisibility(View.VISIBLE);
                                mHistLv.setVisibility(View.INVISIBLE);
                                // The header image URL is the configured file path followed by the
                                // lesson's picture path.
                                courseUrl = AppConfig.getUrlByName("filePath") + mSectCourseBean.getLession().getCoursePicture();
                                if(!mSectCourseBean.getLession().getHistoryList().isEmpty()){
                                    // The stage title strings need a context. If the fragment is
                                    // detached, the lessons are still added but without their
                                    // titles.
                                    if(isAdded())
                                    {
                                        mCourseDatas.add(getContext().getResources().getString(R.string.before_stage));
                                    }
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getHistoryList());
                                }
                                if (!mSectCourseBean.getLession().getCurrentList().isEmpty()){
                                    mHasCurrentCourse = true;
                                    if(isAdded())
                                    {
                                        mCourseDatas.add(getContext().getResources().getString(R.string.now_stage));
                                        mFilterDatas.add(getContext().getResources().getString(R.string.now_stage));
                                    }
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getCurrentList());
                                    mFilterDatas.addAll(mSectCourseBean.getLession().getCurrentList());
                                }
                                if(!mSectCourseBean.getLession().getFutureList().isEmpty()){
                                    if(isAdded())
                                    {
                                        mCourseDatas.add(getContext().getResources().getString(R.string.next_stage));
                                        mFilterDatas.add(getContext().getResources().getString(R.string.next_stage));
                                    }
                                    mCourseDatas.addAll(mSectCourseBean.getLession().getFutureList());
                                    mFilterDatas.addAll(mSectCourseBean.getLession().getFutureList());
                                }
                                /** 设置第几课 */
                                int courseNum = 1;
                                // Lessons are numbered from 1 across all stages in list order, and
                                // title strings are skipped. For example, [title, L1, L2, title,
                                // L3] gives L1 sort "1", L2 "2" and L3 "3".
                                for ( int i = 0; i < mCourseDatas.size(); i++){
                                    if(mCourseDatas.get(i) instanceof SectCourseBean.LessionBean.ListBean){
                                        ((SectCourseBean.LessionBean.ListBean)mCourseDatas.get(i)).setSort(String.valueOf(courseNum));
                                        courseNum++;
                                    }
                                }

                                int courseNum2 = 1;
                                for ( int i = 0; i < mFilterDatas.size(); i++){
                                    if(mCourseDatas.get(i) instanceof SectCourseBean.LessionBean.ListBean){
                                        ((SectCourseBean.LessionBean.ListBean)mCourseDatas.get(i)).setSort(String.valueOf(courseNum2));
                                        courseNum2++;
                                    }
                                }
                                // Whether a current stage exists is judged by its lesson list.
                                // With none, the overlay covers the list and
                                // mHasCurrentCourse is cleared.
                                if (!mSectCourseBean.getLession().getCurrentList().isEmpty())
                                {
                                    overLayout.setVisibility(View.INVISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {

                                    /** 没有当前阶段的课程 */
                                    mHasCurrentCourse = false;
                                    overLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.INVISIBLE);
                                }
                                // The adapter is rebuilt here, so the filtered list is what shows
                                // after each course reply.
                                initAdapter();
                            }
                        }
                    }
                    else if(code2.equals("0"))
                    {
                    }
                    break;
            }
        }
    };
    private String courseUrl;
    private RelativeLayout mLookHist;
    private RelativeLayout mAllSect;
    private String currentSectId;
    private boolean isExitSect = false;
    private String currentSectName;
    private RelativeLayout mSectExit;
    private ExpandableListView mHistLv;
    private FrameLayout main_layout;
    SectCourseBean mSectCourseBean;
    private LinearLayout loadingHist;



    /**
     * Requests the current sect's courses, with the reply handled as GET_COURSE_IN_SECT. The token
     * goes in only when both mUserBean and token are non-null; otherwise the request is sent
     * without one.
     */
    private void getCourses() {
        Map<String,String> params = new HashMap<>();
        if (mUserBean != null && token != null)
        {
            params.put("token",token);
        }
        PracticeHomeResuest.getInstance().getCourseInSect(params,mHanler,GET_COURSE_IN_SECT);
    }

    View view;
    private RelativeLayout rl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sect, container, false);
        // A clickable root consumes taps that no child handles, so they do not fall through to
        // views underneath.
        view.setClickable(true);
        mSectLayout = (RelativeLayout) view.findViewById(R.id.sect_title);
        overLayout = (LinearLayout) view.findViewById(R.id.over_layout);
        main_layout = (FrameLayout) view.findViewById(R.id.main_layout);
        mDetail = (ImageView) view.findViewById(R.id.sect_detail);
        mHistLv = (ExpandableListView) view.findViewById(R.id.history_list);
        // The detail click reads mSectCourseBean, so it relies on a course reply having arrived
        // first.
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),SectDetailActivity.class);
                intent.putExtra("sectid",mSectCourseBean.getLession().getCourseId());
                getContext().startActivity(intent);
            }
        });
        rl = (RelativeLayout) view.findViewById(R.id.root_layout);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        // The sect list is requested with type 1 only while mUserBean is still null. onStart
        // assigns mUserBean later.
        if (mUserBean == null) getSects(1);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A stored sect of "0000" or empty means no sect, which leads to the grid. Any other value
        // leads to the course list.
        mUserBean = getUserBean();
        String currentSect = ProfileUtils.getUserSect(getContext());
        if (!"0000".equals(currentSect) && !TextUtils.isEmpty(currentSect))
        {
            isSelectSect = true;
            getCourses();
            mSectLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            isSelectSect = false;
            // The grid is fetched with type 2 only when it has no rows yet, so returning to the
            // fragment does not reload it.
            if (mDatas.isEmpty()) getSects(2);
            mSectLayout.setVisibility(View.INVISIBLE);
        }
        recyclerView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Courses are reloaded on each resume when the user has a token. Since onStart may also
        // request them, two replies can arrive, and each rebuilds the lists from scratch.
        if (mUserBean != null && !TextUtils.isEmpty(mUserBean.getToken()))
        {
            token = getToken();
            getCourses();
        }
        /** 友盟 */
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(getContext());
    }
    /**
     * Returns true only for a non-null bitmap that the system wallpaper manager accepts. An
     * IOException is printed and the method returns false.
     */
    public boolean setWallPaper(Bitmap bitmap) {
        if (bitmap != null) {
            WallpaperManager mWallManager = WallpaperManager.getInstance(getActivity());
            try {
                mWallManager.setBitmap(bitmap);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
    /**
     * Type 1 sends "1", and any other value sends "2". The reply is handled as GET_SECTS.
     */
    private void getSects(int type) {
        HashMap<String,String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(),params);

        if (type == 1)
        {
            params.put("type","1");
        }
        else
        {
            params.put("type","2");
        }
        PracticeHomeResuest.getInstance().getSects(params,mHanler,GET_SECTS);
    }

    /**
     * Builds a new adapter and layout manager on each call. The branch depends on isSelectSect:
     * the course list with a header, or the two-column sect grid.
     */
    private void initAdapter() {
        if (isSelectSect)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            courseAdapter = new CourseWithDividerAdapter(getActivity());
            courseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    // The header is inflated inside the adapter's callback. The child views below
                    // are then looked up in the fragment's root view.
                    header = View.inflate(getActivity(), R.layout.header_sect,null);
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    sectBg = (ImageView) view.findViewById(R.id.sect_bg);
                    ImageLoader.getInstance().displayImage(courseUrl,sectBg);
                    if(mSectCourseBean != null) {
                        ((TextView)view.findViewById(R.id.sect_name)).setText(mSectCourseBean.getLession().getCourseName());
                        ((TextView)view.findViewById(R.id.sect_chapter)).setText(mSectCourseBean.getLession().getChapterName());
                    }
                    loadingHist = (LinearLayout) view.findViewById(R.id.loading_hist);
                    mLookHist = (RelativeLayout) view.findViewById(R.id.look_history);
                    if("1".equals(mSectCourseBean.getLession().getLast()))
                    {
                        mLookHist.setVisibility(View.GONE);
                    }
                    else
                    {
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
                    mLookHist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SectHistActivity.class);
                            intent.putExtra("courseId",mSectCourseBean.getLession().getCourseId());
                            intent.putExtra("chapterId",mSectCourseBean.getLession().getChapterId());
                            // isend tells the history screen whether the current stage has
                            // lessons: "0" if it does, "1" if it does not.
                            if (mHasCurrentCourse)
                            {
                                intent.putExtra("isend","0");
                            }
                            else
                            {
                                intent.putExtra("isend","1");
                            }
                            getActivity().startActivity(intent);
                        }
                    });

                    mSectExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming the exit broadcasts show_animation, requests sect "0000"
                            // and clears the background. It then sets isExitSect so the reply
                            // takes the exit branch.
                            HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_exit_sect, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    sendShowBroadcast();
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
            // Only the filtered list is shown at first. The touch listener swaps in mCourseDatas
            // later.
            courseAdapter.addAll(mFilterDatas);
            recyclerView.setAdapter(courseAdapter);
            recyclerView.setOnTouchListener(onTouchListener);
        }
        else
        {
            // Picking a sect stores its id and name and clears isExitSect before the confirm
            // dialog appears. attendSect runs only after the user confirms.
            adapter = new SectWithDividerAdapter(getActivity(),new SectContentHolder.AttendListener() {
                @Override
                public void changeData(final String id, final String sectName) {
                    currentSectId = id;
                    isExitSect = false;
                    currentSectName = sectName;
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
            // The grid scrolls vertically only when the adapter holds six or more items. Shorter
            // grids stay fixed.
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 2){
                @Override
                public boolean canScrollVertically() {
                    return adapter.getCount() >= 6;
                }
            };
            recyclerView.setLayoutManager(manager);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Rows of view type 1 span both columns, and every other row takes one of the
                    // two columns.
                    return (adapter.getItemViewType(position) == 1) ? manager.getSpanCount() : 1;
                }
            });
            recyclerView.setOnTouchListener(onTouchListener);
        }
    }
    private void sendHideBroadcast() {
        Intent intent = new Intent("hide_animation");
        getActivity().sendBroadcast(intent);
    }
    private void sendShowBroadcast() {
        Intent intent = new Intent("show_animation");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Sends the chosen sect id as currentSect. The reply handler tells join from exit only by
     * isExitSect, since exitSect sends the same request.
     */
    private void attendSect(String id) {
        HashMap<String,String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(),params);
        params.put("currentSect",id);
        SettingRequest.getInstance().updateUserInfo(params,mHanler, UPDATE_USER_SECT);
    }

    private void exitSect(String id)
    {
        HashMap<String,String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(),params);
        params.put("currentSect",id);
        SettingRequest.getInstance().updateUserInfo(params,mHanler, UPDATE_USER_SECT);
    }
    /**
     * Acts only while isvisit is true and clears it afterwards, so repeated calls send at most one
     * exit request.
     */
    public void exitVisit() {
        super.onPause();
        if (isvisit)
        {
            exitSect("0000");
            isExitSect = true;
            isvisit = false;
        }
    }
    private boolean isvisit = false;
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isShowHist = false;
    /**
     * The fields below keep state across touch events for both the course list and the sect grid.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener(){
        float lastY = 0;
        float currentY = 0;
        int lastDirection = 0;
        int currentDirection = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isHorizontalScroll = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While the header stays at top 0, each move raises count, and the sixth such
                    // move expands the list. isShowHist then blocks further swaps until the next
                    // course reply.
                    if (isSelectSect && header != null) {
                        Log.i("SectFragment2", header.getTop() + "");
                        if (header.getTop() == 0)
                        {
                            count++;
                        }
                        /** 头部停在顶部继续下拉时展开全部课程 */
                        if (header.getTop() == 0 && count > 5 && isShowHist == false) {
                            courseAdapter.clear();
                            courseAdapter.addAll(mCourseDatas);
                            isShowHist = true;
                            loadingHist.setVisibility(View.GONE);
                            count = 0;
                        }
                    } else {
                        // With no sect and fewer than three items, returning true consumes the
                        // move, so the RecyclerView does not handle it.
                        if (recyclerView.getAdapter() != null && (recyclerView.getAdapter().getItemCount() < 3) && (isExitSect ||
                                "0000".equals(ProfileUtils.getUserSect(getContext())) ||
                                TextUtils.isEmpty(ProfileUtils.getUserSect(getContext())))) {
                            isHorizontalScroll = true;
                        }
                    }
                    return isHorizontalScroll;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    count = 0;
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    break;
            }
            return false;
        }
    };


    /**
     * Sends the new sect name with the change_sect action. It does nothing when the fragment has
     * no activity.
     */
    private void sendSectChangeBroadc() {
        Intent intent = new Intent("change_sect");
        intent.putExtra("change_sect", currentSectName);
        if (getActivity() != null)
            getActivity().sendBroadcast(intent);
    }

    /**
     * Called through CourseStatusListen. It reloads the courses, and the reply rebuilds both
     * lists.
     */
    @Override
    public void changeCourseStatus() {
        /** 刷新当前页面 */
        getCourses();
    }


    /**
     * Requests finished history for the current chapter and course with isend "1". The reply comes
     * through EventBus, not mHanler.
     */
    private void getHistory() {
        Map<String,String> params1 = new HashMap<>();
        TokenUtil.setParamToken(getActivity(),params1);
        params1.put("chapterId",mSectCourseBean.getLession().getChapterId());
        params1.put("isend","1");
        params1.put("courseId",mSectCourseBean.getLession().getCourseId());
        SectRequest.getInstance().getSectHist(params1);
    }

    /**
     * Parallel lists: group holds chapter names, and the entry at the same index in outer holds
     * that chapter's history entries.
     */
    private List<String> group = new ArrayList<String>();
    private List<List<SectHistoryBean>> outer = new ArrayList<List<SectHistoryBean>>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHistSuccess(GetSectHistEvent event) {
        PaserJson<SectHistoryBean> paserJson = new PaserJson<>();
        String jsonData = (String)MyJsonUtils.getJsonValue("dataList",event.getData());
        List<SectHistoryBean> beans = paserJson.getBeanList(jsonData,SectHistoryBean.class);
        List<SectHistoryBean> datas = new ArrayList<>();
        // Each reply regroups from scratch, so a reload does not repeat the groups.
        group.clear();
        outer.clear();
        // A null parse result is treated as an empty list, which leaves group and outer empty.
        for (SectHistoryBean bean : beans != null ? beans : new ArrayList<SectHistoryBean>()) {
            // Only adjacent beans with the same chapter name share a group. For example, chapters
            // A, A, B, A give three groups: A with two entries, then B, then A.
            if (group.isEmpty() || !bean.getChapterName().equals(group.get(group.size() -1))) {
                group.add(bean.getChapterName());
                datas = new ArrayList<>();
                datas.add(bean);
                outer.add(datas);
            } else {
                datas.add(bean);
            }
        }
        SectHistAdapter adapter = new SectHistAdapter(group, outer, getActivity());
        mHistLv.setAdapter(adapter);
        View headview = View.inflate(context, R.layout.header_sect, null);
        // The header view is added only once, even though getHistSuccess can run on each reload.
        if (mHistLv.getHeaderViewsCount() == 0) {
            mHistLv.addHeaderView(headview);
        }
        // Each group is expanded, so all history entries are visible without tapping.
        for (int j = 0; j < group.size(); j++) {
            mHistLv.expandGroup(j);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
