/*
 * Runs the user centre page. onCreateView inflates the layout, wires the click handlers and binds
 * the annotated fields, then shows either the login prompt or the profile panel depending on
 * whether a user is stored. Profile data arrives asynchronously: getPersonInfo sends the request,
 * and main-thread EventBus handlers either fill the views through setData and setProfile or fall
 * back to the login prompt. onResume, onHiddenChanged, the train_over broadcast and
 * JoinOrExitSectEvent all start that reload. mUserBean and mProfileBean are shared between the
 * lifecycle methods and onClick, which sends several entries to login when no user is stored and
 * passes the last loaded profile on to the screens it opens.
 */
package com.jalbetro.onehit.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.dialog.PerfectInformationDialog;
import com.jalbetro.onehit.event.JoinOrExitSectEvent;
import com.jalbetro.onehit.event.SendPostSuccessEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.my.presenter.SwitchPresenterImpl;
import com.jalbetro.onehit.my.view.MyAllView;
import com.jalbetro.onehit.my.view.MyAvatarView;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.MyLevel;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TrainUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User center screen. It shows the profile, or a login prompt when no user is stored, and reloads
 * the profile through request tag Constants.GET_PROFILE.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, MyAllView, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "MyFragment";
    private static final int GET_PROFILE = 0;
    private ImageButton mNotifyButton;
    private ImageButton mSettingBtn;
    private SwitchPresenterImpl switchPresenter;
    private TextView mTvNotifyIcon;
    /**
     * Stored user, read from preferences in onActivityCreated and again on each onResume. Null
     * means no one is logged in, and onClick then sends the collection, history, settings and
     * level entries to the login screen.
     */
    private UserBean mUserBean;

    private RelativeLayout mMyCollect;
    private RelativeLayout mAbout;
    private LinearLayout mFans;
    private LinearLayout mFavourites;
    private RelativeLayout mHistory;
    private LinearLayout mLayDynamic;
    private RelativeLayout mLayFeedback;

    private MessageReceiver mMessageReceiver;


    /**
     * mProfileBean is the last parsed profile and is passed to SettingActivity and the level
     * screen. setmProfileBean holds the same object and is what the completion dialog in
     * onHiddenChanged receives. Both stay null until the first profile response has been parsed.
     */
    private ProfileBean mProfileBean, setmProfileBean;
    private RelativeLayout mMyLevel;
    private Button btnRegister;
    private Button btnLogin;
    private RelativeLayout noLoginView;
    private LinearLayout userCenter;
    private TextView blankLogin;

    /**
     * The annotated fields below are filled by ButterKnife.bind in onCreateView and set back to
     * null by ButterKnife.unbind in onDestroyView, so they can only be used between those two
     * calls.
     */
    @Bind(R.id.my_avatar)
    SimpleDraweeView myAvatar;

    @Bind(R.id.my_course)
    TextView myCourse;
    @Bind(R.id.my_name)
    TextView myName;
    @Bind(R.id.my_level)
    TextView myLevel;
    @Bind(R.id.my_level_view)
    ImageView levelView;
    @Bind(R.id.my_train_time)
    TextView myTrainTime;
    @Bind(R.id.my_fans)
    TextView myFans;
    @Bind(R.id.my_favourites)
    TextView myFavourites;
    @Bind(R.id.my_dynamic)
    TextView myDynamic;
    @Bind(R.id.my_sex)
    ImageView mySex;
    @Bind(R.id.train_progress)
    MyAvatarView train_progress;
    @Bind(R.id.main_layout)
    ScrollView main_layout;
    @Bind(R.id.include)
    RelativeLayout include;



    /**
     * Post count written into myDynamic on every onResume. It starts at 0, and
     * SendPostSuccessEvent recomputes it as the number currently shown plus one.
     */
    private int dynamicCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        // A clickable root takes touches that land on empty parts of this page, so they do not
        // reach views underneath it.
        view.setClickable(true);
        ((BaseActivity)getActivity()).fullScreenMode();
        // Must run before any click can arrive, because the notify button calls switchPresenter.
        init();

        mNotifyButton = (ImageButton) view.findViewById(R.id.fragment_my_notify);
        mNotifyButton.setOnClickListener(this);
        mSettingBtn = (ImageButton) view.findViewById(R.id.fragment_my_setting);
        mSettingBtn.setOnClickListener(this);

        mLayDynamic = (LinearLayout) view.findViewById(R.id.lay_dynamic);
        mLayDynamic.setOnClickListener(this);

        mMyCollect = (RelativeLayout) view.findViewById(R.id.rl_my_collect);
        mMyCollect.setOnClickListener(this);

        mHistory = (RelativeLayout) view.findViewById(R.id.history);
        mHistory.setOnClickListener(this);
        mAbout = (RelativeLayout) view.findViewById(R.id.about);
        mAbout.setOnClickListener(this);
        mFans = (LinearLayout) view.findViewById(R.id.fans);
        mFans.setOnClickListener(this);
        mFavourites = (LinearLayout) view.findViewById(R.id.favourites);
        mFavourites.setOnClickListener(this);
        mLayFeedback = (RelativeLayout) view.findViewById(R.id.lay_feebback);
        mLayFeedback.setOnClickListener(this);
        mMyLevel = (RelativeLayout) view.findViewById(R.id.rl_my_level);
        mMyLevel.setOnClickListener(this);

        blankLogin = (TextView) view.findViewById(R.id.blank_login);
        mTvNotifyIcon = (TextView) view.findViewById(R.id.my_notification_icon);


        btnRegister = (Button) view.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        btnLogin = (Button) view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        noLoginView = (RelativeLayout) view.findViewById(R.id.nologin_title_view);
        userCenter = (LinearLayout) view.findViewById(R.id.relative);

        // The annotated fields are null until this call, so it has to come before showNoLoginView
        // or hideNoLoginView and before anything else reads those fields.
        ButterKnife.bind(this, view);

        // The starting panel depends only on getUserBean: null shows the login prompt, and any
        // stored user shows the profile panel while the profile loads.
        if (getUserBean() == null) {
            showNoLoginView();
        } else {
            hideNoLoginView();
        }

        // This registration belongs to the view's lifetime, and onDestroyView undoes it.
        registerBoradcastReceiver();
        refershNotifyButton();
        getResources();
        return view;
    }

    /**
     * Hides settings and the profile panel and shows the prompt. Tapping the blank-login text
     * opens LoginActivity and finishes the host activity, so pressing back from login does not
     * return to this screen.
     */
    private void showNoLoginView() {
        mSettingBtn.setVisibility(View.GONE);
        noLoginView.setVisibility(View.VISIBLE);
        userCenter.setVisibility(View.GONE);
        blankLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(mFragment, LoginActivity.class);
                mActivity.finish();
            }
        });

    }
    private void hideNoLoginView() {
        mSettingBtn.setVisibility(View.VISIBLE);
        noLoginView.setVisibility(View.GONE);
        userCenter.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing when the host activity is finishing, and leaves every view unchanged when
     * profileBean is null.
     */
    private void setProfile(final ProfileBean profileBean) {
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        if (profileBean != null) {
            // TextUtils.isEmpty treats both null and "" as empty, and either one falls back to the
            // bundled default avatar.
            if (TextUtils.isEmpty(profileBean.getPicture())) {
                myAvatar.setImageResource(R.mipmap.my_default_avatar);
            } else {
                Uri uri = Uri.parse(profileBean.getPicture());
                myAvatar.setImageURI(uri);
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                        .newInstance(getResources())
                        .setRoundingParams(RoundingParams.asCircle())
                        .build();
                myAvatar.setHierarchy(hierarchy);
                // setImageURI has already attached a controller. This one uses the same URI,
                // replaces it, and adds tap-to-retry on a failed load.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setTapToRetryEnabled(true)
                        .build();
                myAvatar.setController(controller);

            }
            // The listener captures this profileBean, so the photo detail screen opens with the
            // picture URL of the profile shown when the listener was set.
            myAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startUploadPhotoDetailActivity(mActivity, profileBean.getPicture());
                }
            });

            myCourse.setText(profileBean.getCurrentSectName());
            myName.setText(profileBean.getNickName());
            // The training time goes through its text form into an Integer, so text that is not a
            // plain integer throws NumberFormatException. TrainUtils.getTrainTime turns the value
            // into the number that is formatted into R.string.train_time.
            int duration = TrainUtils.getTrainTime(Integer.valueOf(String.valueOf(profileBean.getTrainingTime())));
            myTrainTime.setText(getString(R.string.train_time, duration));
            myLevel.setText(profileBean.getLevelName());
            levelView.setImageResource(MyLevel.getLeveIcon(profileBean.getLevelName(), mActivity));

            // hitPoint is cut down to an int before TrainUtils turns it into the value for the
            // progress ring.
            double progress = TrainUtils.getLevelProgress((int) profileBean.getHitPoint());
            train_progress.setProgress(progress);

            myFans.setText(profileBean.getAttentionCount());
            myFavourites.setText(profileBean.getAttCount());
            myDynamic.setText(profileBean.getDynamicCount());
            // "1" selects the male icon and "0" the female one. Any other value leaves the icon's
            // background as it was.
            if (profileBean.getSex().equals("1")) {
                mySex.setBackgroundResource(R.mipmap.my_fragment_male);
            }
            if (profileBean.getSex().equals("0")) {
                mySex.setBackgroundResource(R.mipmap.my_fragment_female);
            }
        }
    }

    private void init() {
        switchPresenter = new SwitchPresenterImpl(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user is read again in onResume, so a login or logout done on another screen is
        // picked up when the user returns.
        mUserBean = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
    }


    private void refershNotifyButton() {
        // The badge shows when the database counts at least one unread message and is hidden at
        // zero. The null checks skip the badge if this runs while the view has not been looked up.
        if (DataBaseManager.getInstance(getActivity()).getUnReadMsgCount() > 0) {
            if (mTvNotifyIcon != null)
                mTvNotifyIcon.setVisibility(View.VISIBLE);
        } else {
            if (mTvNotifyIcon != null)
                mTvNotifyIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // One Intent is created for every click, but only the cases that call setClass use it.
        // Cases that need a stored user return to the login screen before starting anything.
        Intent intent = new Intent();
        switch (view.getId()) {
            //登录按钮
            case R.id.btn_login:
                ActivityUtils.goAgainLoginActivity(mActivity,"");
                break;

            //注册按钮
            case R.id.btn_register:
                ActivityUtils.goRegisterActivity(mActivity,"","");
                break;

            // 收藏夹
            case R.id.rl_my_collect:
                if (mUserBean == null) {
                  ActivityUtils.goAgainLoginActivity(mActivity,"");
                    return;
                }
                intent.setClass(getActivity(), MyCollectActivity.class);
                startActivity(intent);
                break;
            // 意见反馈
            case R.id.lay_feebback:
                intent.setClass(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            // 关于我们
            case R.id.about:
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            //用户的粉丝
            case R.id.fans:
                intent.setClass(getActivity(), FansActivity.class);
                // FansActivity serves both lists: type 10 here for fans, and 11 below for the
                // users being followed.
                intent.putExtra("type", 10);
                startActivity(intent);
                break;
            //关注
            case R.id.favourites:
                intent.setClass(getActivity(), FansActivity.class);
                intent.putExtra("type", 11);
                startActivity(intent);
                break;
            //动态
            case R.id.lay_dynamic:
                intent.setClass(getActivity(), MyDynamicActivity.class);
                // Without a stored user the screen starts with no userId extra.
                if (mUserBean != null) {
                    intent.putExtra("userId", mUserBean.getUserId());
                }
                startActivity(intent);
                break;

            // 练功史
            case R.id.history:
                if (mUserBean == null) {
                    ActivityUtils.goAgainLoginActivity(mActivity,"");
                    return;
                }
                intent.setClass(getActivity(), TrainHistActivity.class);
                startActivity(intent);

                break;

            case R.id.fragment_my_notify:
                switchPresenter.switchFragment(0);
                // Every stored notice is marked read as soon as the presenter has been asked to
                // switch, so the badge state no longer depends on what the user opens next.
                DataBaseManager.getInstance(getActivity()).readAllNotic();
                break;

            case R.id.fragment_my_setting:
                if (mUserBean == null) {
                    ActivityUtils.goAgainLoginActivity(mActivity,"");
                    return;
                }
                intent.setClass(getActivity(), SettingActivity.class);
                // The profile extra is null when no profile response has been parsed yet.
                intent.putExtra("profile", mProfileBean);
                startActivity(intent);
                break;
            // 我的等级
        case R.id.rl_my_level:
            if (mUserBean == null) {
                ActivityUtils.goAgainLoginActivity(mActivity,"");
                return;
            }
            ActivityUtils.goMyLevelActivity(mActivity, mProfileBean);
            break;
        default:
        }
    }

    @Override
    public void switchActivity(String title) {
        Intent intent = new Intent(getActivity(), NotificationCenterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        getPersonInfo();
    }

    // 调用获取个人中心接口
    private void getPersonInfo() {
        // Sends nothing unless a stored user with a user id exists. The token is added only when
        // it is not null, so the request may go out with an empty map.
        UserBean user = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
        if (user != null && user.getUserId() != null) {
            Map<String, String> map = new HashMap<>();
            UserBean mUser = OneHitSharePreferences.getInstance(getContext()).getUserInfo();
            if (mUser != null && mUser.getToken() != null) {
                map.put("token", mUser.getToken());
            }
            // Tag Constants.GET_PROFILE is how handleEvent and handleErrorEvent recognise this
            // response.
            oneHitRequest.getProfile(map, Constants.GET_PROFILE);
        }
    }

    /**
     * Only failures tagged GET_PROFILE are handled here. A failed profile load shows a toast and
     * switches to the login prompt, even when a user is still stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        switch (event.getRequestTag()) {
            case Constants.GET_PROFILE:
                Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_SHORT).show();
                showNoLoginView();
                break;
            default:
                break;
        }
    }

    /**
     * The profile panel is shown before the response is parsed, so it is visible by the time
     * setProfile fills it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case Constants.GET_PROFILE:
                hideNoLoginView();
                setData(event.response);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the currentUser member into a ProfileBean, then checks the text of connectionList for
     * "3", "4" and "5" and adds each one found, in that order. For example, connectionList text
     * [5,3] gives the list ["3","5"]. The profile is shown before it is copied into
     * setmProfileBean.
     */
    private void setData(String response) {
        PaserJson<ProfileBean> pJson = new PaserJson<>();
        mProfileBean = pJson.getBean((String) MyJsonUtils.getJsonValue("currentUser", response), ProfileBean.class);
        List<String> connectList = new ArrayList<>();
        String bindList = MyJsonUtils.getJsonValue("connectionList", response).toString();
        if (bindList.contains("3")) connectList.add("3");
        if (bindList.contains("4")) connectList.add("4");
        if (bindList.contains("5")) connectList.add("5");
        mProfileBean.setConnectList(connectList);
        setProfile(mProfileBean);
        setmProfileBean = mProfileBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SendPostSuccessEvent event) {
        // The count is read from the text on screen, so text that is not a number throws
        // NumberFormatException. The new value is shown at the next onResume, which writes
        // dynamicCount into myDynamic.
        dynamicCount = Integer.valueOf(myDynamic.getText().toString().trim());
        dynamicCount += 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the annotated fields are null, so nothing below should touch them. The
        // broadcast receiver registered in onCreateView is released here.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Handles the two actions registered in registerBoradcastReceiver. change_sect writes the
     * extra of the same name into the sect label, and train_over reloads the profile.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("change_sect")) {
                intent.getStringExtra("change_sect");
                myCourse.setText(intent.getStringExtra("change_sect"));
            } else if (action.equals("train_over")) {
                getPersonInfo();
            }
        }
    };

    /**
     * Refreshes the unread badge when the message-received action arrives and ignores every other
     * action.
     */
    public class MessageReceiver extends BroadcastReceiver {

        public static final String MESSAGE_RECEIVED_ACTION = "com.young.onehit.MESSAGE_RECEIVED_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                Log.d("MessageReceiverCODE","MessageReceiverCODE"+"My Fragment");
                refershNotifyButton();
            }
        }
    }

    /**
     * Called from onResume only when a user is stored, and undone in onPause, so this receiver
     * listens only while the page is resumed. Priority 1000 places it among the first receivers of
     * an ordered broadcast.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
     filter.setPriority(1000);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyFragment"); //统计页面，"MyFragment"为页面名称
        MobclickAgent.onResume(getContext());
        // Restores the post count kept by dynamicCount. A profile response that arrives later
        // overwrites it with the count from the server.
        myDynamic.setText(dynamicCount + "");
        mUserBean = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
        // The message receiver, the badge refresh and the profile reload all need a stored user.
        // The log line casts the host to MainActivity, so this page must be hosted by it.
        if (OneHitSharePreferences.getInstance(getActivity()).getUserInfo() != null) {
            registerMessageReceiver();
            refershNotifyButton();
            Log.i(TAG, "bottombar positon =" + ((MainActivity) getActivity()).mBottomBar.getCurrentTabPosition());
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment"); //统计页面
        MobclickAgent.onPause(getContext());
        // The null check covers pauses with no stored user, when nothing was registered. Setting
        // the field to null means the next pause does not unregister the same receiver a second
        // time.
        if (mMessageReceiver != null) {
            getActivity().unregisterReceiver(mMessageReceiver);
            mMessageReceiver = null;
        }
    }

    // Broadcasts for sect changes and finished training
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("change_sect");
        myIntentFilter.addAction("train_over");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // Reload the profile after joining or leaving a sect
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mianEvent(JoinOrExitSectEvent event) {
        getPersonInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Each hide or show reloads the profile when a user is stored.
        if (OneHitSharePreferences.getInstance(getActivity()).getUserInfo() != null) {
            onRefresh();
        }

        if (hidden) {
            // 不在最前端界面显示

            Log.d(TAG, "不可见");
        } else {
            // 重新显示到最前端中
            UserBean userBean = getUserBean();
            // When the page becomes visible and the stored user's isComplete is "0", the
            // completion dialog opens, but only while the first-show preference is still true.
            // That preference is then set to false, so the dialog appears once.
            if(userBean!=null&&userBean.getIsComplete()!=null) {
                Log.d(TAG, "可见=");
                if (userBean.getIsComplete().equals("0") && OneHitSharePreferences.getInstance(getActivity()).getFirstShowOrganiz()) {
                    PerfectInformationDialog gameDialog = new PerfectInformationDialog(getActivity(), setmProfileBean);
                    gameDialog.show();
                    OneHitSharePreferences.getInstance(getActivity()).setFirstShowOrganiz(false);
                }
            }
        }
    }
}
