/*
 * Drives the user center screen: it switches between a logged-out panel and a profile panel, fills
 * the profile from the server, and routes the list rows to other screens. onCreate picks the first
 * panel. Each onResume reloads the stored user into mUserBean and, when one exists, calls
 * onRefresh to request the profile. The reply arrives as an EventBus event on the main thread. On
 * success the profile panel is shown and the JSON goes to setData, which builds mProfileBean for
 * setProfile; on error a toast is shown and the logged-out panel returns.
 */
package com.jalbetro.onehit.my.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.my.view.MyAvatarView;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * User center screen. Login state comes from the stored user, and the profile is fetched with
 * request tag GET_PROFILE. The same tag must be used in both event handlers.
 */
public class UserCenterActivity extends AbsActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "UserCenterActivity";
    private Button btnRegister;//注册
    private Button btnLogin;//登录
    private RelativeLayout mSetting, mMyCollect, mLayFeedback, mAbout, noLoginView;
    private LinearLayout userCenter;
    private RelativeLayout goComment;

    SimpleDraweeView myAvatar;//个人头像

    TextView myName;

    MyAvatarView train_progress;

    ImageView mySex;

    private UserBean mUserBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        fullScreenMode();
        initToolbar();
        initView();
        // getUserBean comes from the base class; a null result shows the logged-out panel until a
        // profile response switches it.
        if (getUserBean() == null) {
            showNoLoginView();
        } else {
            hideNoLoginView();
        }
    }

    private void initView() {
        mySex = (ImageView) findViewById(R.id.my_sex);
        myAvatar = (SimpleDraweeView) findViewById(R.id.my_avatar);
        myName = (TextView) findViewById(R.id.my_name);

        mSetting = (RelativeLayout) findViewById(R.id.rl_my_setting);
        mSetting.setOnClickListener(this);

        mMyCollect = (RelativeLayout) findViewById(R.id.rl_my_collect);
        mMyCollect.setOnClickListener(this);

        mAbout = (RelativeLayout) findViewById(R.id.about);
        mAbout.setOnClickListener(this);

        mLayFeedback = (RelativeLayout) findViewById(R.id.lay_feebback);
        mLayFeedback.setOnClickListener(this);

        btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        goComment = (RelativeLayout) findViewById(R.id.rl_gocomment);
        goComment.setOnClickListener(this);

        noLoginView = (RelativeLayout) findViewById(R.id.nologin_title_view);
        userCenter = (LinearLayout) findViewById(R.id.relative);

    }

    /**
     * Both panels are set together in each of these helpers, so exactly one of them is visible.
     */
    private void showNoLoginView() {
        noLoginView.setVisibility(View.VISIBLE);
        userCenter.setVisibility(View.GONE);
    }

    private void hideNoLoginView() {
        noLoginView.setVisibility(View.GONE);
        userCenter.setVisibility(View.VISIBLE);
    }

    /**
     * Built by setData from the latest profile response and passed to SettingActivity; it is null
     * until a response arrives.
     */
    private ProfileBean mProfileBean;
    private ProfileBean setmProfileBean;

    /**
     * A null profile leaves every view as it was.
     */
    private void setProfile(final ProfileBean profileBean) {
        if (profileBean != null) {
            // An empty picture keeps the local default avatar and skips the circular hierarchy and
            // the controller.
            if (TextUtils.isEmpty(profileBean.getPicture())) {
                myAvatar.setImageResource(R.mipmap.my_default_avatar);
            } else {
                Uri uri = Uri.parse(profileBean.getPicture());
                myAvatar.setImageURI(uri);
                //设置圆角
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance
                        (getResources()).setRoundingParams(RoundingParams.asCircle()).build();
                myAvatar.setHierarchy(hierarchy);

                // The controller loads the same uri with tap-to-retry enabled, so a failed
                // download can be retried by touching the avatar.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setTapToRetryEnabled(true).build();
                myAvatar.setController(draweeController);
            }
            // The click opens the photo detail screen with the raw picture string, which may be
            // empty when the default avatar is shown.
            myAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ActivityUtils.startUploadPhotoDetailActivity(mActivity, profileBean.getPicture());
                }
            });
            myName.setText(profileBean.getNickName());
            // Sex is compared with "1" and then "0" to pick the male or female icon; any other
            // value leaves the current icon unchanged.
            if (profileBean.getSex().equals("1")) {
                mySex.setBackgroundResource(R.mipmap.my_fragment_male);
            }
            if (profileBean.getSex().equals("0")) {
                mySex.setBackgroundResource(R.mipmap.my_fragment_female);
            }

        }
    }

    @Override
    public void onClick(View v) {

        // One Intent is shared by the branches that open screens by class or by uri; login,
        // register and favorites go through ActivityUtils instead.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.btn_login:
                ActivityUtils.goAgainLoginActivity(mActivity, "");
                break;

            case R.id.btn_register:
                ActivityUtils.goRegisterActivity(mActivity, "", "");
                break;

            case R.id.rl_my_setting:
                // Logged-out users are sent to login instead, and the return skips startActivity.
                if (mUserBean == null) {
                    ActivityUtils.goAgainLoginActivity(mActivity, "");
                    return;
                }
                intent.setClass(this, SettingActivity.class);
                // mProfileBean may still be null here if the profile request has not answered yet.
                intent.putExtra("profile", mProfileBean);
                startActivity(intent);
                break;
            case R.id.rl_my_collect:
                if (mUserBean == null) {
                    ActivityUtils.goAgainLoginActivity(mActivity, "");
                    return;
                }
                ActivityUtils.goCollectVideoActivity(this);
                break;
            case R.id.lay_feebback:
                intent.setClass(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_gocomment:
                // Opens this app's own store page; if no app handles market links, the exception
                // is only printed and nothing opens.
                intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
                try {
                    mActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.about:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onRefresh() {
        getPersonInfo();
    }

    private void getPersonInfo() {
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        // No request is sent without a stored user id. The token is added only when present, so
        // params can be empty.
        if (userBean != null && userBean.getUserId() != null) {
            Map<String, String> params = new HashMap<>();
            UserBean user = OneHitSharePreferences.getInstance(this).getUserInfo();
            if (user != null && user.getToken() != null) {
                params.put("token", user.getToken());
            }
            // The reply is asynchronous and arrives later in handleEvent or handleErrorEvent.
            oneHitRequest.getProfile(params, Constants.GET_PROFILE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        // Errors for other tags are ignored; a failed profile load shows the logged-out panel even
        // when a user is stored.
        switch (event.getRequestTag()) {
            case Constants.GET_PROFILE:
                Toast.makeText(this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                showNoLoginView();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case Constants.GET_PROFILE:
                hideNoLoginView();
                setData(event.response);
                break;
        }
    }

    private void setData(String response) {
        PaserJson<ProfileBean> pJson = new PaserJson<ProfileBean>();
        // currentUser is parsed into a ProfileBean, and its connection list is rebuilt separately
        // below.
        mProfileBean = pJson.getBean((String) MyJsonUtils.getJsonValue("currentUser", response), ProfileBean.class);
        //绑定拼接
        List<String> connectList = new ArrayList<String>();
        // The list is matched as text: each of "3", "4" and "5" is added once, in that order, if
        // it appears anywhere in it, so text [5,3] yields ["3","5"].
        String bindList = MyJsonUtils.getJsonValue("connectionList", response).toString();
        if (bindList.contains("3")) {
            connectList.add("3");
        }
        if (bindList.contains("4")) {
            connectList.add("4");
        }
        if (bindList.contains("5")) {
            connectList.add("5");
        }
        mProfileBean.setConnectList(connectList);
        // 加载头像  更新布局
        setProfile(mProfileBean);
        setmProfileBean = mProfileBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserCenterActivity");
        MobclickAgent.onResume(this);
        // Read again on every resume so that a login or logout done on another screen is picked up
        // when returning.
        mUserBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        if (OneHitSharePreferences.getInstance(this).getUserInfo() != null) {
            onRefresh();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterActivity");
        MobclickAgent.onPause(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps the toolbar from showing a default label.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen, and the item is still passed on to the base
            // handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
