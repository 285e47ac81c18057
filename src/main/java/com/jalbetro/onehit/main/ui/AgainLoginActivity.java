/*
 * Login screen that signs the user in either with account and password or through a social
 * platform via the Umeng share SDK. Password login sends the MD5 of the password through
 * LoginRegisterRequest. Social login first fetches platform info and posts the platform id; if the
 * server does not answer code 1, it fetches the info again and posts a registration. Every server
 * reply reaches mHandler, which on code 1 stores the user and loginingBean, reports the sign-in
 * and opens MainOneHitActivity. The isSocialLogin and isSocialRegister flags tell the shared auth
 * listener which social step a callback belongs to.
 */
package com.jalbetro.onehit.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LoginingBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.JPushUtil;
import com.jalbetro.onehit.common.LoginingSharePreferences;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.request.LoginRegisterRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MD5;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.VerifyCompontUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人的登陆
 */
public class AgainLoginActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Passed as the third argument of goRegisterActivity when the forget-password row is tapped;
     * the register row passes an empty string instead. PHONE_NUMBER is the intent extra key read
     * in onCreate.
     */
    public static final String FORGET_PASSWORD = "forgetpassword";
    public static final String PHONE_NUMBER = "number";
    private static final String TAG = "AgainLoginActivity";


    private EditText etRegisterPhone;//注册账号的手机号输入框
    private EditText etRegisterPassword;//登录使用的密码
    private TextView btnLogin;//登录的按钮
    private ImageView ivColose;//返回按钮
    private LinearLayout forgetAccount, goRegiester;//注册和忘记密码的按钮
    private ImageView weixinLoginBtn,qqLoginBtn,weiboLoginBtn;

    /**
     * Static, so it outlives this Activity instance. Each password or social login attempt
     * replaces it, and mHandler sets its status to "1" and saves it once the server accepts.
     */
    private static LoginingBean loginingBean;

    /**
     * These two flags route umAuthListener.onComplete. The social buttons set isSocialLogin.
     * isSocialRegister is set only after social login returns a code other than 1. mHandler clears
     * each one when its reply arrives.
     */
    private boolean isSocialLogin = false;  //是否使用的是社交账户登录
    private boolean isSocialRegister = false;;  //是否使用的是社交账户注册
    /**
     * Platform of the current social flow, one of WEIXIN, QQ or WEIBO. It picks the id key read
     * from the auth data and the type value sent to the server.
     */
    private int socialType = 0;
    private static final int WEIXIN = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 2;
    private Map<String , String > socialParams;

    private UMShareAPI mShareAPI = null;
    private String uid = null;
    /**
     * TextChange keeps these in sync with the inputs; the trimmed values here, not the EditText
     * contents, are what gets validated and sent.
     */
    private String mRegisterAccount = "";
    private String mPassword = "";
    private AlertDialog mOnehitDialog;

    /**
     * Stays empty unless the launching intent carries PHONE_NUMBER; getStringExtra returns null
     * when the extra is absent, which TextUtils.isEmpty also treats as empty.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_again_login);
        mShareAPI = UMShareAPI.get(this);
        fullScreenModeLightStatus();
        if(getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        }
        initView();
    }

    private void initView() {
        ivColose = (ImageView) findViewById(R.id.ib_click_close);
        ivColose.setOnClickListener(this);

        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        // The text watcher is attached only later, in oneHitLogin, so setText here does not update
        // mRegisterAccount and it is assigned directly. mPassword stays empty.
        if(!TextUtils.isEmpty(phoneNumber)){
            etRegisterPhone.setText(phoneNumber);
            mRegisterAccount = phoneNumber.trim();
        }
        etRegisterPassword = (EditText) findViewById(R.id.et_register_password);

        btnLogin = (TextView) findViewById(R.id.btn_login);

        forgetAccount = (LinearLayout) findViewById(R.id.ll_forget);
        forgetAccount.setOnClickListener(this);
        goRegiester = (LinearLayout) findViewById(R.id.ll_go_register);
        goRegiester.setOnClickListener(this);
        weixinLoginBtn = (ImageView) findViewById(R.id.iv_wx);
        qqLoginBtn = (ImageView) findViewById(R.id.iv_qq);
        weiboLoginBtn = (ImageView) findViewById(R.id.iv_sina);
        weixinLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        weiboLoginBtn.setOnClickListener(this);

        oneHitLogin();

    }

    private void oneHitLogin() {
        // One watcher serves both fields, because afterTextChanged rereads both fields on every
        // change.
        TextChange textChange = new TextChange();
        etRegisterPhone.addTextChangedListener(textChange);
        etRegisterPassword.addTextChangedListener(textChange);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is never disabled, since TextChange only swaps its background, so
                // these two checks on the trimmed account and password are what actually stop a
                // request.
                if (VerifyCompontUtils.etCheckPhone(mActivity, mRegisterAccount, "")
                        && VerifyCompontUtils.checkPassword(mActivity, mPassword)) {
                    //隐藏键盘
                    hideKeyboard(etRegisterPassword);

                    //OneHit账号登录
                    onehitLogin();
                }
            }
        });

    }

    private void onehitLogin() {
        // The params carry the MD5 of the password, not the plain text.
        Map<String, String> params = new HashMap<>();
        params.put("userName", mRegisterAccount);
        params.put("passWord", MD5.GetMD5Code(mPassword));

         // Built now with the same hashed password so mHandler can save it once the server returns
         // code 1.
         loginingBean = new LoginingBean("2" ,mRegisterAccount , MD5.GetMD5Code(mPassword) , "0" , "");

        LoginRegisterRequest.getInstance().onehitLogin(params, mHandler, ONEHIT_LOGIN);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_click_close:  //关闭登陆页面
                finish();
                break;
            case R.id.ll_go_register: //点击注册
                // Register and forget-password both open the register screen with the current
                // account and then finish this screen; only the third argument differs.
                ActivityUtils.goRegisterActivity(mActivity, mRegisterAccount, "");
                finish();
                break;
            case R.id.ll_forget: //点击忘记密码
                ActivityUtils.goRegisterActivity(mActivity, mRegisterAccount, FORGET_PASSWORD);
                finish();
                break;
            case R.id.iv_wx:
                // Each social button sets the flag and the platform before calling
                // getPlatformInfo, because umAuthListener reads both when the result arrives.
                isSocialLogin = true;
                socialType = WEIXIN;
                SHARE_MEDIA platformWX = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformWX, umAuthListener);
                break;
            case R.id.iv_qq:
                isSocialLogin = true;
                socialType = QQ;
                SHARE_MEDIA platformQQ = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformQQ, umAuthListener);
                break;
            case R.id.iv_sina:
                isSocialLogin = true;
                socialType = WEIBO;
                SHARE_MEDIA platformWB = SHARE_MEDIA.SINA;
                mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformWB, umAuthListener);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the platform id as openid, with type 3 for WEIXIN, 4 for QQ and 5 for WEIBO.
     * loginingBean is rebuilt with that id so a successful reply can store it.
     */
    private void socialLogin(String  uid) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", uid);
        if (socialType == WEIXIN) {
            params.put("type", "3");
            loginingBean = new LoginingBean("3" ,"" , "" , "0" ,uid);
        } else if (socialType == QQ) {
            params.put("type", "4");
            loginingBean = new LoginingBean("4" ,"" , "" , "0" ,uid);
        } else if (socialType == WEIBO) {
            params.put("type", "5");
            loginingBean = new LoginingBean("5" ,"" , "" , "0" , uid);
        }
        LoginRegisterRequest.getInstance().socialLogin(params, mHandler, SOCIAL_LOGIN);
    }

    /**
     * Takes the data value from the reply, then its member value, parses that into a UserBean and
     * stores it in OneHitSharePreferences. Callers use the returned bean's user id for the
     * analytics sign-in.
     */
    public UserBean saveUserInfoToLocal(String response) {
        String info = (String) MyJsonUtils.getJsonValue("data", response);
        String userInfo = (String) MyJsonUtils.getJsonValue("member", info);
        PaserJson<UserBean> paserJson = new PaserJson<>();
        UserBean user = paserJson.getBean(userInfo, UserBean.class);
        OneHitSharePreferences.getInstance(this).setUserInfo(user);
        return user;
    }

    /**
     * Only afterTextChanged does work: it refreshes both cached values and picks the button
     * background.
     */
    class TextChange implements TextWatcher {
        public TextChange() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mRegisterAccount = etRegisterPhone.getText().toString().trim();
            mPassword = etRegisterPassword.getText().toString().trim();
            // Lengths here are of the untrimmed fields while the cached values are trimmed; for
            // example, an 11-character phone entry with a 6-character password turns the
            // background blue, and a 5-character password keeps the plain one.
            if (etRegisterPhone.length() >= 11 && etRegisterPassword.length() >= 6) {

                setButtonClickable(btnLogin);

            } else {

                setButtonUnClickable(btnLogin);
            }
        }
    }

    /**
     * Only the background changes; the view's click state is left as it is.
     */
    private void setButtonClickable(TextView tvPaste) {
        tvPaste.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_blue));
    }

    private void setButtonUnClickable(TextView tvPaste) {
        tvPaste.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
    }


    /**
     * Builds registration params from the platform profile map. The id comes from unionid for
     * WEIXIN and uid for QQ and WEIBO. WEIXIN joins province and city, and WEIBO reads location.
     * Avatar, name and gender use the same keys for all three platforms.
     */
    private void socialRegister(Map<String , String> map) {
        Log.d(TAG , "用户的信息map=" + map.keySet());
        socialParams= new HashMap<>();
        String id = "" , headPortrait = "" , sex = "" , city = "";
        String name = "";
        try {
            if (socialType == WEIXIN) {
                id        = map.get("unionid");
                headPortrait = map.get("iconurl");
                name    = map.get("name");
                city    = "" + map.get("province") + map.get("city");
                sex = map.get("gender");
                // sex is sent as 1 when gender equals 男 and as 0 for any other non-empty value;
                // with no gender, the key is left out.
                if(!TextUtils.isEmpty(sex))
                    socialParams.put("sex" , sex.equals( "男") ? "1" : "0");
            } else if (socialType == QQ) {
                id =  map.get("uid");
                headPortrait = map.get("iconurl");
                name = map.get("name");
                city = map.get("city");
                sex = map.get("gender");
                if(!TextUtils.isEmpty(sex))
                    socialParams.put("sex" , sex.equals( "男") ? "1" : "0");
            } else if (socialType == WEIBO) {
                id = map.get("uid");
                headPortrait =  map.get("iconurl");
                city = map.get("location");
                name = map.get("name");
                sex = map.get("gender");
                if(!TextUtils.isEmpty(sex))
                    socialParams.put("sex" , sex.equals( "男") ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These puts store null whenever the profile map lacks the key; such entries are removed
        // before sending.
        socialParams.put("openId", id);
        socialParams.put("city", city);
        socialParams.put("nickName", name);
        socialParams.put("picture", headPortrait);
        if (socialType == WEIXIN) {
            socialParams.put("type", "3");
        } else if (socialType == QQ) {
            socialParams.put("type", "4");
        } else if (socialType == WEIBO) {
            socialParams.put("type", "5");
        }


        //去掉值为空的参数
        if(socialParams != null){
            // Keys are collected first and removed after the loop, because removing from the map
            // while iterating its entrySet would throw ConcurrentModificationException.
            if(socialParams.containsValue(null)){
                ArrayList <String > keys = new ArrayList<>();
                for(Map.Entry<String , String > entry : socialParams.entrySet()){
                    String key = entry.getKey().toString();
                    if(entry.getValue() == null){
                        keys.add(key);
                    }
                }
                for(String key : keys){
                    socialParams.remove(key);
                }
            }
            // The reply returns to mHandler under SOCIAL_REGISTER, while loginingBean still holds
            // the values socialLogin gave it.
            LoginRegisterRequest.getInstance().socialRegister(socialParams, mHandler, SOCIAL_REGISTER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so authorization flows that return through this
        // Activity can reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shared by the social buttons and the registration fallback. Only onComplete acts; errors and
     * cancellations are just logged and leave both flags as they were.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The id key depends on the platform: unionid for WEIXIN, openid for QQ, uid for
            // WEIBO.
            if (isSocialLogin) {
                if (socialType == WEIXIN) {
                    //获取唯一对应的ID
                    uid = data.get("unionid");
                } else if (socialType == QQ) {
                    //获取唯一对应的ID
                    uid = data.get("openid");
                } else if (socialType == WEIBO) {
                    //获取唯一对应的ID
                    uid = data.get("uid");
                }
                socialLogin(uid);
            }
            // The flags are checked independently. mHandler clears isSocialLogin before setting
            // isSocialRegister, so the second platform-info result goes only to registration.
            if (isSocialRegister) socialRegister(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, "onError=" + action);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.d(TAG, "onCancel=" + action);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK resources held for this Activity.
        UMShareAPI.get(this).release();
    }



    /**
     * Created in a field initializer while the Activity is constructed on the main thread, so it
     * is bound to that Looper and the UI work below runs there. msg.what names the request, and
     * msg.obj is read as the response text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            String code = "";
            UserBean userBean;
            Log.e(TAG , "response ="+response);
            if (TextUtils.isEmpty(response)) {
                Toast.makeText(AgainLoginActivity.this, R.string.wait_for_moment, Toast.LENGTH_SHORT).show();
            }

            switch (msg.what) {
                case ONEHIT_LOGIN:
                    code = (String) MyJsonUtils.getJsonValue("code", response);
                    // Code 1 saves the user, marks loginingBean with status 1 and saves it,
                    // reports the sign-in and opens the main screen. Code 0 shows the server
                    // message, and code 2 offers registration in a dialog.
                    if (code.equals("1")) {//登录成功
                        userBean = saveUserInfoToLocal(response);
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(AgainLoginActivity.this).saveLoginingMsg(loginingBean);

            /*统计代码的地方*/
                        if (userBean != null)
                            MobclickAgent.onProfileSignIn(userBean.getUserId());


                        Intent intent = new Intent();
                        intent.setClass(AgainLoginActivity.this, MainOneHitActivity.class);
                        startActivity(intent);
                        finish();
                        // finish() only schedules closing, so the push registration still runs in
                        // this call.
                        JPushUtil.registJPush(AgainLoginActivity.this);
                    } else if (code.equals("0")) {    //登录失败
                        String errorMsg = (String) MyJsonUtils.getJsonValue("message", response);
                        Toast.makeText(AgainLoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }else if("2".equals(code)){//需要去手机注册
                        String errorMsg = (String) MyJsonUtils.getJsonValue("message", response);
                        noRegister(errorMsg);
                    }
                default:
                    break;

                case SOCIAL_LOGIN:
                    code = (String) MyJsonUtils.getJsonValue("code", response);
                    Log.i(TAG, "SOCIAL_LOGIN, response =" + response + "     code=" + code);
                    // Any code other than 1 leads to registration: the flags switch and the
                    // platform profile is fetched again, so onComplete then calls socialRegister.
                    if (code.equals("1")) {//绑定成功
                        isSocialLogin = false;
                        userBean = saveUserInfoToLocal(response);
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(AgainLoginActivity.this).saveLoginingMsg(loginingBean);
               /*统计代码的地方*/
                        if (userBean != null)
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        if (userBean != null)
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        Intent intent = new Intent();
                        intent.setClass(AgainLoginActivity.this, MainOneHitActivity.class);
                        startActivity(intent);
                        finish();
                        JPushUtil.registJPush(AgainLoginActivity.this);
                    }  else {        //获取社交账号资料后注册
                        isSocialLogin = false;
                        isSocialRegister = true;
                        if (socialType == WEIXIN) {
                            SHARE_MEDIA platformWX = SHARE_MEDIA.WEIXIN;
                            mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformWX, umAuthListener);
                        } else if (socialType == QQ) {
                            SHARE_MEDIA platformQQ = SHARE_MEDIA.QQ;
                            mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformQQ, umAuthListener);
                        } else if (socialType == WEIBO) {
                            SHARE_MEDIA platformWB = SHARE_MEDIA.SINA;
                            mShareAPI.getPlatformInfo(AgainLoginActivity.this, platformWB, umAuthListener);
                        }
                    }
                    break;

                case SOCIAL_REGISTER:
                    Log.i(TAG, "SOCIAL_REGISTER, response =" + response);
                    code = (String) MyJsonUtils.getJsonValue("code", response);
                    // Cleared before the code is checked, so after any registration reply the next
                    // social tap starts again from login.
                    isSocialRegister = false;
                    if (code.equals("1")) {
                        userBean = saveUserInfoToLocal(response);
                        //设置登录成功后的状态
                        loginingBean.setLoginStatus("1");
                        //保存登录信息
                        LoginingSharePreferences.getInstance(AgainLoginActivity.this).saveLoginingMsg(loginingBean);

                /*统计代码的地方*/
                        if (userBean != null)
                            MobclickAgent.onProfileSignIn(userBean.getUserId());

                        Intent intent = new Intent();
                        intent.setClass(AgainLoginActivity.this, MainOneHitActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Message codes sent with each request and matched against msg.what in mHandler; they only
     * need to differ from one another.
     */
    private static final int ONEHIT_LOGIN = 21;     //OneHit账号登录
    private static final  int SOCIAL_LOGIN = 32;//社交账号登录
    private static final  int SOCIAL_REGISTER = 33;     //社交账号的注册


    /**
     * Shows a dialog with the server message that a touch outside cannot dismiss. Register opens
     * the register screen with the typed account and closes this screen, while cancel only
     * dismisses the dialog.
     */
    private void noRegister(String errorMsg) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_noregister,
                (ViewGroup)findViewById(R.id.rl_onehit_login));

        TextView tvErrorMsg = (TextView)layout.findViewById(R.id.tv_errorMsg);
        TextView tvRegister = (TextView)layout.findViewById(R.id.register_button);
        TextView tvCancel = (TextView)layout.findViewById(R.id.cancel_button);

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("手机号未注册");
        builder.setView(layout);
        mOnehitDialog = builder.create();
        mOnehitDialog.setCanceledOnTouchOutside(false);
        mOnehitDialog.show();
        tvErrorMsg.setText(errorMsg);
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnehitDialog.isShowing()){
                    mOnehitDialog.dismiss() ;
                }

                ActivityUtils.goRegisterActivity(mActivity, mRegisterAccount, "");
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnehitDialog.isShowing()){
                    mOnehitDialog.dismiss() ;
                }
            }
        });
    }
}
