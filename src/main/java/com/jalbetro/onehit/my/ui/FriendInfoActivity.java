/*
 * Shows one user's profile header and a grid of their recent photo posts, and lets the viewer
 * follow or unfollow them. onCreate reads the target id, adds the header to the grid, then
 * getFriendInfo sends one of two profile requests. Both replies come back through mHandler, where
 * msg.what picks the parser. setProfile fills the header and sets the follow state, and a new
 * FriendWallAdapter is then put on the grid. mIsFocus is shared by setProfile, the follow button's
 * click listener and the two follow request callbacks, and decides which request a press sends.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.PhotoWallBean;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.my.adapter.FriendWallAdapter;
import com.jalbetro.onehit.my.request.ProfileRequest;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.widget.GridViewWithHeaderAndFooter;
import com.jalbetro.onehit.widget.dialog.HintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 好友显示页
 */

public class FriendInfoActivity extends AbsActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private AppCompatImageView back;
    private GridViewWithHeaderAndFooter mPhotoWall;
    private ImageView mSexImg; //性别
    private SimpleDraweeView userAvatar;
    private TextView mCourseTxt; //用户课程
    private TextView mNickNameTxt; //昵称
    private TextView mTimeTxt;
    private TextView mLevelTxt;

    private TextView mFansTxt;
    private TextView mFavouriteTxt;
    private TextView mDynamicTxt;

    private Button mFocusBtn; //关注
    /**
     * True when the viewer follows the shown user. It is set by setProfile from the server's
     * status and by the success branches of attentionPeople and cancelAttention. The follow button
     * reads it to choose between a confirm-then-cancel dialog and an immediate follow request.
     */
    private boolean mIsFocus;
    private FriendWallAdapter mAdapter;

    private OneHitViewUtil oneHitViewUtil;

    /**
     * Request codes given to ProfileRequest, which come back as msg.what in mHandler: GET_PROFILE
     * for the viewer's own profile and GET_OTHER_PROFILE for anyone else.
     */
    private static final int GET_PROFILE = 0;
    private static final int GET_OTHER_PROFILE = 2;
    /**
     * Shown when the other user's profile reports a dynamic count of zero, and hidden otherwise.
     */
    private TextView blankHint;
    private String userId;
    /**
     * Filled with the nickname each time setProfile runs.
     */
    private String userName;

    private static final String TAG = "FriendInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        // The "userId" extra chooses whose profile is loaded. getFriendInfo and initHeadView
        // compare it with the logged-in user's id.
        if(getIntent() != null){
            userId = getIntent().getStringExtra("userId");
        }
        oneHitViewUtil = new OneHitViewUtil(mActivity);
        blankHint = (TextView) findViewById(R.id.blank_hint);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        back = (AppCompatImageView)findViewById(R.id.friend_back);
        back.setOnClickListener(this);
        // initView runs before the request, so the header views that setProfile writes to already
        // exist when the reply arrives.
        initView();
        //请求网络获取好友信息
        getFriendInfo();

    }

    /**
     * 请求网络获取好友信息
     */
    private void getFriendInfo() {

        Map<String, String> params = new HashMap<>();
        // Viewing yourself sends only the token to the own-profile request. Anyone else also gets
        // "otherUserID". The token is added only when stored login info exists and has a non-null
        // token; otherwise the request goes without it.
        if(userId.equals(ProfileUtils.getUserId(this))){
            UserBean loginInfo = OneHitSharePreferences.getInstance(this).getUserInfo();
            if(loginInfo!=null &&(loginInfo.getToken()!=null)){
                params.put("token", loginInfo.getToken());
            }
            //获取自己信息
            ProfileRequest.getInstance().getProfile(params,mHandler, GET_PROFILE);
        }else{
            UserBean loginInfo = OneHitSharePreferences.getInstance(this).getUserInfo();
            if(loginInfo!=null &&(loginInfo.getToken()!=null)){
                params.put("token", loginInfo.getToken());
            }
            params.put("otherUserID", userId);
            //获取好友信息
            ProfileRequest.getInstance().getFriendProfile(params, mHandler, GET_OTHER_PROFILE);
        }
    }

    private void initView() {
        mPhotoWall = (GridViewWithHeaderAndFooter) findViewById(R.id.gv_photo_wall);
        // The header is inflated with no parent and added to the grid here. The grid's adapter is
        // only set later, inside mHandler, once a reply arrives.
        View view = LayoutInflater.from(this).inflate(R.layout.head_friendinfo, null);
        mPhotoWall.addHeaderView(view);

        initHeadView(view);
    }

    private void initHeadView(View view) {
        mSexImg = (ImageView) view.findViewById(R.id.my_sex);
        mCourseTxt = (TextView) view.findViewById(R.id.my_course);
        mNickNameTxt = (TextView) view.findViewById(R.id.my_name);
        mTimeTxt = (TextView) view.findViewById(R.id.my_train_time);
        mLevelTxt = (TextView) view.findViewById(R.id.my_level);
        // The follow button is wired below in every case. For your own profile it is only made
        // INVISIBLE, so it still takes up its place in the layout.
        mFocusBtn = (Button) view.findViewById(R.id.friend_focus);
        mFansTxt = (TextView) view.findViewById(R.id.my_fans);
        mFavouriteTxt = (TextView) view.findViewById(R.id.my_favourites);
        mDynamicTxt = (TextView) view.findViewById(R.id.my_dynamic);
        userAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);

        //查看的是自己时
        if(userId.equals(ProfileUtils.getUserId(this))) {
        //隐藏关注按钮
        mFocusBtn.setVisibility(View.INVISIBLE);
        }

        mFocusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfollowing asks for confirmation through HintDialog first. Following sends the
                // request at once with no dialog.
                if (mIsFocus) {
                    HintDialog hintDialog = new HintDialog(mActivity, R.string.cancel_attention, new HintDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            cancelAttention(mActivity, userId, mFocusBtn);
                        }
                    });
                    hintDialog.showDialog();
                } else {
                    attentionPeople(FriendInfoActivity.this, userId, mFocusBtn);
                }
            }
        });

    }
    /**
     * A Handler made in a field initializer is bound to the thread that builds the activity, so
     * handleMessage runs there and may touch views. msg.obj holds the raw JSON reply. For either
     * request, code "1" is handled as success and "0" shows a toast; any other code does nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonValue = msg.obj.toString();
            Log.i(TAG,"response ="+jsonValue);
            switch (msg.what){
                case GET_PROFILE: {
                    String code = (String) MyJsonUtils.getJsonValue("code", jsonValue);
                    if(code.equals("1")){
                        String data = (String) MyJsonUtils.getJsonValue("data", jsonValue);

                        //解析ProfileBean
                        PaserJson<ProfileBean> pJson = new PaserJson<>();
                        // For your own profile the user object is read from data.currentUser. The
                        // wall adapter gets an empty list, and blankHint is left as it was.
                        ProfileBean profileBean = pJson.getBean((String) MyJsonUtils.getJsonValue("currentUser", data), ProfileBean.class);
                        //设置个人信息

                        setProfile(profileBean);
                        // An empty userId is passed to the adapter as "2"; otherwise the id itself
                        // is passed.
                        mAdapter = new FriendWallAdapter(FriendInfoActivity.this, new ArrayList<PhotoWallBean>(), mPhotoWall, TextUtils.isEmpty(userId) ? "2" : userId);
                        mPhotoWall.setAdapter(mAdapter);
                    }else if(code.equals("0")){
                        //获取用户信息失败
                        Toast.makeText(FriendInfoActivity.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
                    }
                break;
                }
                case GET_OTHER_PROFILE: {
                    Log.i(TAG,"GET_OTHER_PROFILE"+jsonValue);
                    String mCode = (String) MyJsonUtils.getJsonValue("code", jsonValue);
                    if(mCode.equals("1")){
                        //查询成功
                        String data2 = (String) MyJsonUtils.getJsonValue("data",jsonValue);
                        //解析Profile有关信息
                        PaserJson<ProfileBean> pJson = new PaserJson<>();
                        // The other user's object is read from the "othertUser" key, spelled
                        // exactly this way, inside "data". Their posts are read from "listDynamic"
                        // in the same object.
                        ProfileBean profileBean = pJson.getBean((String) MyJsonUtils.getJsonValue("othertUser", data2), ProfileBean.class);
                        //设置个人信息
                        setProfile(profileBean);
                        //获取照片墙的数据
                        String data = (String) MyJsonUtils.getJsonValue("listDynamic", data2);
                        //解析照片墙数据
                        PaserJson <PhotoWallBean> paserJson = new PaserJson<>();
                        List<PhotoWallBean> beanList = paserJson.getBeanList(data, PhotoWallBean.class);
                        // Only the first five posts are kept. For example, a list of 8 has index 5
                        // removed three times, leaving indices 0 to 4.
                        while (beanList.size()>5){
                            beanList.remove(5);
                        }
                        mAdapter = new FriendWallAdapter(FriendInfoActivity.this, beanList, mPhotoWall, TextUtils.isEmpty(userId) ? "2" : userId);
                        // The empty state comes from the profile's total dynamic count, parsed
                        // from a string, and not from the size of the trimmed list.
                        if(Integer.valueOf(profileBean.getDynamicCount())==0){
                            blankHint.setVisibility(View.VISIBLE);
                            mAdapter.setDynamicListNull(true);
                        }else{
                            blankHint.setVisibility(View.INVISIBLE);
                            mAdapter.setDynamicListNull(false);
                        }
                        mPhotoWall.setAdapter(mAdapter);
                    }else if(mCode.equals("0")){
                        //获取用户信息失败
                        Toast.makeText(FriendInfoActivity.this,"获取用户信息失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            } } };

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.friend_back:
                this.finish();
                break;
        }

    }

    /**
     * Fills every header view from one ProfileBean and sets the follow button's text, colours and
     * mIsFocus to match the server's attention status.
     */
    private void setProfile(final ProfileBean profileBean) {
        //设置头像
        if (TextUtils.isEmpty(profileBean.getPicture())) {
            // 无头像，使用默认头像
            userAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            // With a picture URL, the avatar is drawn as a circle through a new hierarchy, and a
            // controller with tap-to-retry loads the URI. Without one, the default image is used.
            // The click listener below is set in both cases and passes the picture value as it is,
            // even when it is empty.
            Uri headUri = Uri.parse(profileBean.getPicture());
            userAvatar.setImageURI(headUri);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources()).setRoundingParams(RoundingParams.asCircle()).build();
            userAvatar.setHierarchy(hierarchy);
            final DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(headUri)
                    .setTapToRetryEnabled(true)
                    .build();
            userAvatar.setController(draweeController);
        }
        userAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startUploadPhotoDetailActivity(mActivity, profileBean.getPicture());
            }
        });
        //显示个人课程名称
        mCourseTxt.setText(profileBean.getSect());

        //名字
        userName = profileBean.getNickName();
        mNickNameTxt.setText(profileBean.getNickName());
        //训练时间
        mTimeTxt.setText(Integer.parseInt(profileBean.getTrainingTime())/60 + getString(R.string.minute));
        //等级
        mLevelTxt.setText(profileBean.getLevelName());
        //关注人数
        mFansTxt.setText(profileBean.getAttentionCount());
        //收藏
        mFavouriteTxt.setText(profileBean.getAttCount());

        mDynamicTxt.setText(profileBean.getDynamicCount());
        //设置性别
        if (!TextUtils.isEmpty(profileBean.getSex())) {
            // "1" shows the male icon and any other non-empty value the female one. An empty value
            // leaves the icon unchanged.
            mSexImg.setBackgroundResource(profileBean.getSex().equals("1") ? R.mipmap.my_fragment_male : R.mipmap.my_fragment_female);
        }
        //是否关注
        if (!TextUtils.isEmpty(profileBean.getAttentionStatus())) {
            // An empty status falls through to the same unfollowed look as "1". Any other
            // non-empty value counts as followed.
            if (profileBean.getAttentionStatus().equals("1")) {
                //1为未关注
                mFocusBtn.setText("关注");
                mFocusBtn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                mFocusBtn.setTextColor(getResources().getColor(R.color.light));
                mIsFocus = false;
            } else {
                mFocusBtn.setText("关注中");
                mFocusBtn.setBackgroundResource(R.drawable.btn_focus_bg);
                mFocusBtn.setTextColor(getResources().getColor(R.color.item_fans_button_bg));
                mIsFocus = true;
            }
        } else {
            mFocusBtn.setText("关注");
            mFocusBtn.setBackgroundResource(R.drawable.btn_unfocus_bg);
            mFocusBtn.setTextColor(getResources().getColor(R.color.light));
            mIsFocus = false;
        }
    }
    /*关注某人*/
    private void attentionPeople(Context context, String userId, final Button btn) {
        String url = AppConfig.getUrlByName("attentionPeople");
        Map<String, String> params = new HashMap<>();
        UserBean loginInfo = OneHitSharePreferences.getInstance(this).getUserInfo();
        if(loginInfo!=null &&(loginInfo.getToken()!=null)){
            params.put("token", loginInfo.getToken());
        }

        params.put("toUserID", userId);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(FriendInfoActivity.this,"关注失败",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The code is read with toString(), so the comparison below works on its
                        // text form.
                        String status = MyJsonUtils.getJsonValue("code", response).toString();
                        if(status.equals("1")){
                            btn.setText("关注中");
                            btn.setBackgroundResource(R.drawable.btn_focus_bg);
                            btn.setTextColor(getResources().getColor(R.color.item_fans_button_bg));
                            mIsFocus = true;
                            return;
                        }
                    }
                });
    }

    /*取消关注*/
    private void cancelAttention(Context context, String userId, final Button btn) {
        String url = AppConfig.getUrlByName("cancelAttention");
        Map<String, String> params = new HashMap<>();
        UserBean loginInfo = OneHitSharePreferences.getInstance(this).getUserInfo();
        if(loginInfo!=null &&(loginInfo.getToken()!=null)){
            params.put("token", loginInfo.getToken());
        }
        params.put("toUserID", userId);
        Log.d("cancelAttention","URL:"+url+"\n toUserID:"+userId);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(FriendInfoActivity.this,"取消关注失败",Toast.LENGTH_SHORT).show();
                    }


                    @Override
                    public void onResponse(String response) {
                        String status = MyJsonUtils.getJsonValue("code", response).toString();
                        if(status.equals("1")){
                            Log.i(TAG,"cancel attention success");
                            btn.setText("关注");
                            btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                            btn.setTextColor(getResources().getColor(R.color.light));
                            mIsFocus = false;
                            return;
                        }
                    }
                });



    }




}
