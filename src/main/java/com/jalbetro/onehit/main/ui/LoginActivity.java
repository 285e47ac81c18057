/*
 * Drives the app's entry screen: a browse-without-account path, links to separate login and
 * register screens, and a chain of AlertDialog steps for account login, phone or email
 * registration, password reset and WEIXIN, QQ or SINA social sign-in. Each step builds a parameter
 * map and hands it to LoginRegisterRequest together with mHandler and a what code. mHandler's
 * switch then picks the next dialog from the reply's code field. Shared fields such as
 * mCurrentType, mRegisterAccount, mPassword, socialParams and the static loginingBean carry state
 * from one step to the next. On success the user is written to preferences and MainActivity
 * starts.
 */
package com.jalbetro.onehit.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LoginingBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.JPushUtil;
import com.jalbetro.onehit.common.LoginingSharePreferences;
import com.jalbetro.onehit.common.MyContents;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.request.LoginRegisterRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.ImageUtil;
import com.jalbetro.onehit.utils.MD5;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.QiNiuUtils;
import com.jalbetro.onehit.utils.TextUtil;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.citypicker.CityPicker;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.imageselector.SelectAvatarActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Also serves as the click listener for the three entry texts and, through showSocialLogin, for
 * the three social icons, so all of those taps arrive in onClick.
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    /**
     * What codes for mHandler: each request call passes one, and the handler's switch uses it to
     * choose the branch for that reply. Phone endpoints report success with code "1", while the
     * email code endpoints (GET_EMAIL_VARIFY_CODE, CHECK_EMAIL_VARIFY_CODE) report it with "0".
     */
    private static final int GET_VARIFY_CODE = 4097;
    private static final int CHECK_VARIFY_CODE = 4098;
    private static final int UPLOAD_REGISTER_DETAIL = 4099;
    private static final int CHECK_USER_IS_EXSIT = 4096;
    private static final int CHANGE_PASSWORD = 20;
    private static final int ONEHIT_LOGIN = 21;
    private static final int CHECK_EMAIL_IS_EXIST = 22;
    private static final int GET_EMAIL_VARIFY_CODE = 23;
    private static final int CHECK_EMAIL_VARIFY_CODE = 24;
    private static final int CHECK_USERNAME_UNIQUE = 25;
    private static final int SOCIAL_LOGIN = 32;
    private static final int SOCIAL_REGISTER = 33;
    private static final int USER_LOGOUT_CODE = 34;
    public static final int SEND_HEADER_BITMAP = 1004;

    /**
     * Used as mCurrentType values and also sent as the "type" string by getVarifyCode, e.g. "102"
     * for a registration code request.
     */
    private static final int REGISTER = 102;    // 注册
    private static final int FORGET_PASSWORD = 104;    // 忘记密码
    /**
     * Values of socialType; socialLogin and socialRegister turn them into the server type codes
     * "3", "4" and "5" in that order.
     */
    private static final int WEIXIN = 0;
    private static final int QQ = 1;
    private static final int WEIBO = 2;

    /**
     * Credentials of the login in progress. They are built before a request and saved by mHandler
     * with status "1" once the server accepts them. Because the field is static, every instance in
     * the process shares it.
     */
    private static LoginingBean loginingBean;
    private TextView loginText;
    private TextView registerText;
    private TextView skimText;

    /**
     * Time of the last back press that showed the exit hint; see onKeyDown.
     */
    private long mExitTime = 0;
    /**
     * These two flags tell umAuthListener.onComplete which stage an auth result belongs to: login,
     * which needs only the platform id, or registration, which needs the profile data.
     */
    private boolean isSocialLogin = false;
    private boolean isSocialRegister = false;
    /**
     * When true, a successful ONEHIT_LOGIN opens MainActivity without storing user data.
     */
    private boolean isVisitorLogin = false;  //是否是游客登录
    /**
     * Chosen in onClick before authorization starts, and read again by the auth callback and the
     * SOCIAL_LOGIN branch to pick per-platform keys.
     */
    private int socialType = WEIXIN;    // 登陆类型 0--微信 1--QQ 2--微博
    private String uid = null;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only
     * while it still points to that instance.
     */
    public static LoginActivity mLoginActivity;
    /**
     * Both verifyStoragePermissions and verifyCameraPermissions request this whole array, camera
     * included; onRequestPermissionsResult then looks only at the first result.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA"
    };
    String token = "";
    /**
     * Social registration parameters, filled by socialRegister and by the callback of
     * upLoadSocialAvatar. A non-null value is what makes the CHECK_USERNAME_UNIQUE branch send a
     * social registration instead of opening fillDetail.
     */
    Map<String, String> socialParams;
    String keyPath = "";
    /**
     * Username/password dialog from fillPersonInfo; the CHECK_USERNAME_UNIQUE branch dismisses it
     * after opening fillDetail.
     */
    AlertDialog personInfoDialog;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity (the main thread), and every branch can touch views directly. msg.obj
     * carries the reply text, and each branch reads its "code" through MyJsonUtils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            Log.e(TAG, "response =" + response);
            // An empty reply only adds a toast; the switch below still runs on it.
            if (TextUtils.isEmpty(response)) {
                Toast.makeText(LoginActivity.this, R.string.wait_for_moment, Toast.LENGTH_SHORT).show();
            }
            switch (msg.what) {
                // Phone code request. "1" opens the code-entry dialog for mCurrentType; any other
                // code shows the server message and brings the request button back.
                case GET_VARIFY_CODE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        // A success opens the entry dialog and closes the request dialogs only
                        // while isClickResendBtn is false. Both null checks are needed because
                        // only the active flow has created its dialog.
                        if (!isClickResendBtn) {
                            showVarifyCode(mCurrentType);        // 显示验证码输入框
                            // For a password reset, the reply's data object holds a token. It is
                            // kept in mChangePwdToken and later sent by changePassWord.
                            if (mCurrentType == FORGET_PASSWORD) {
                                String response2 = MyJsonUtils.getJsonValue("data", response).toString();
                                mChangePwdToken = MyJsonUtils.getJsonValue("token", response2).toString();
                            }
                            if (mForgetGetVarifyDialog != null)
                                mForgetGetVarifyDialog.dismiss();
                            if (mRegisterGetCodeDialog != null)
                                mRegisterGetCodeDialog.dismiss();
                        }
                    } else {    // 获取验证码失败
                        Toast.makeText(LoginActivity.this, MyJsonUtils.getJsonValue("message", response).toString(), Toast.LENGTH_SHORT).show();
                        if (mCurrentType == FORGET_PASSWORD) {    // 重新获取验证码按钮是可点击的
                            mForgetGetVarifyBtn.setVisibility(View.VISIBLE);
                            mForgetGetVarifyProgressBar.setVisibility(View.INVISIBLE);
                        } else {    // 注册
                            showOneHitLogin();    // 显示一点就通登录
                            mRegisterGetCodeBtn.setVisibility(View.VISIBLE);
                            mRegisterGetCodeProgress.setVisibility(View.INVISIBLE);
                            mRegisterGetCodeDialog.dismiss();
                        }
                    }
                    break;
                // Email code request, where success is "0", not "1". On failure the button of the
                // current flow comes back and no message is shown.
                case GET_EMAIL_VARIFY_CODE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("0")) {    // 获取验证码成功
                        if (!isClickResendBtn) {
                            showVarifyCode(mCurrentType);
                            if (mForgetGetVarifyDialog != null)
                                mForgetGetVarifyDialog.dismiss();
                            if (mRegisterGetCodeDialog != null)
                                mRegisterGetCodeDialog.dismiss();
                        }
                    } else {    // 获取验证码失败
                        if (mCurrentType == FORGET_PASSWORD) {    //重新获取验证
                            mForgetGetVarifyBtn.setVisibility(View.VISIBLE);
                            mForgetGetVarifyProgressBar.setVisibility(View.INVISIBLE);
                        } else {
                            mRegisterGetCodeBtn.setVisibility(View.VISIBLE);
                            mRegisterGetCodeProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Registration upload. On "1" it stores the returned user, sets loginingBean's
                // status to "1" and saves it, reports the sign-in to MobclickAgent, then opens
                // MainActivity and finishes.
                case UPLOAD_REGISTER_DETAIL:
                    String code = ((String) MyJsonUtils.getJsonValue("code", response));
                    if (code.equals("1")) {
                        UserBean userBean = saveUserInfoToLocal(response);
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(LoginActivity.this).saveLoginingMsg(loginingBean);    // 设置登录状态为登录
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        if (mDetailDialog != null)
                            mDetailDialog.dismiss();
                        finish();
                    }
                    // Restores the submit button for an empty code or reply, for the literal reply
                    // "error", or for code "0".
                    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(response) || response.equals("error") || code.equals("0")) {
                        mDetailBtn.setVisibility(View.VISIBLE);
                        mDetailProgress.setVisibility(View.INVISIBLE);
                    }
                    break;
                case CHECK_USER_IS_EXSIT:
                    String userCode = (String) MyJsonUtils.getJsonValue("code", response);
                    break;
                // Password change. On success it stores the user, then builds a new loginingBean
                // with type "2", the account, the MD5 of the new password and "1", and saves it
                // before opening MainActivity.
                case CHANGE_PASSWORD:
                    if ((((String) MyJsonUtils.getJsonValue("code", response)).equals("1"))) {    // 修改密码成功，自动登录
                        UserBean userBean = saveUserInfoToLocal(response);
                        loginingBean = new LoginingBean("2", mRegisterAccount, MD5.GetMD5Code(mPassword), "1", "");
                        LoginingSharePreferences.getInstance(LoginActivity.this).saveLoginingMsg(loginingBean);
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent1);
                        if (mOnehitDialog != null)
                            mOnehitDialog.dismiss();
                        // finish() only schedules destruction, so the dialog dismissal after it
                        // still runs.
                        finish();
                        if (mChangePsdDialog != null)
                            mChangePsdDialog.dismiss();
                    } else {
                        mChangePsdBtn.setVisibility(View.VISIBLE);
                        mChangePsdProgress.setVisibility(View.INVISIBLE);
                    }
                    break;
                // Username check shared by phone/email and social registration; "1" means the name
                // is free.
                case CHECK_USERNAME_UNIQUE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        // A non-null socialParams selects the social path; only socialRegister
                        // assigns that map.
                        if (socialParams != null) {
                            // 去掉值为空的参数
                            if (socialParams.containsValue(null)) {
                                ArrayList<String> list = new ArrayList<String>();
                                for (Map.Entry<String, String> entry : socialParams.entrySet()) {
                                    if (entry.getValue() == null) {
                                        list.add(entry.getKey());
                                    }
                                }
                                for (String key : list) {
                                    socialParams.remove(key);
                                }
                            }
                            LoginRegisterRequest.getInstance().socialRegister(socialParams, mHandler, SOCIAL_REGISTER);
                        } else {    //手机邮箱注册
                            fillDetail();
                            personInfoDialog.dismiss();
                        }
                    } else {    // 用户名重复
                        registerUsername.requestFocus();
                        registerUsername.setError(MyJsonUtils.getJsonValue("message", response).toString());
                    }
                    break;
                // Phone code check. On "1", REGISTER moves on to fillPersonInfo and
                // FORGET_PASSWORD to showChangePassword; otherwise the next button comes back for
                // a retry with a toast.
                case CHECK_VARIFY_CODE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                        if (mCurrentType == REGISTER) {
                            fillPersonInfo();
                        } else {
                            showChangePassword();
                        }
                        mCheckVarifyDialog.dismiss();
                    } else {
                        mCheckNextBtn.setVisibility(View.VISIBLE);
                        mCheckNextProgress.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Email version of the check above, again with "0" as success.
                case CHECK_EMAIL_VARIFY_CODE:
                    if (((String) MyJsonUtils.getJsonValue("code", response)).equals("0")) {
                        if (mCurrentType == REGISTER) {
                            fillPersonInfo();
                        } else {
                            showChangePassword();
                        }
                        mCheckVarifyDialog.dismiss();
                    } else {
                        mCheckNextBtn.setVisibility(View.VISIBLE);
                        mCheckNextProgress.setVisibility(View.GONE);
                        Toast.makeText(LoginActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Email existence check. Registration goes on to getVarifyCode only when the email
                // is unknown ("0"), and a reset only when it is known ("1"). "error" restores the
                // button. The opposite answer switches flows: a reset for an unknown account opens
                // showRegister, and a registration for a known one opens showOneHitLogin.
                case CHECK_EMAIL_IS_EXIST:
                    String code2 = (String) MyJsonUtils.getJsonValue("code", response);
                    if ((code2.equals("0") && mCurrentType == REGISTER)    // 用户不存在 获取验证
                            || (code2.equals("1") && mCurrentType == FORGET_PASSWORD)) {
                        getVarifyCode(mCurrentType);
                        Log.i(TAG, "CHECK_EMAIL_IS_EXSIT, code =" + code2 + ", Type = " + mCurrentType);
                    } else {
                        if (mCurrentType == FORGET_PASSWORD && (code2.equals("0") || code2.equals("error"))) {    // 忘记密码
                            if (code2.equals("error")) {
                                mForgetGetVarifyBtn.setVisibility(View.VISIBLE);
                                mForgetGetVarifyProgressBar.setVisibility(View.GONE);
                            } else {
                                mForgetGetVarifyDialog.dismiss();
                                showRegister();
                                Toast.makeText(LoginActivity.this, R.string.user_is_not_exist, Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (mCurrentType == REGISTER && (code2.equals("1") || code2.equals("error"))) {    // 注册了
                            if (code2.equals("error")) {
                                mRegisterGetCodeBtn.setVisibility(View.VISIBLE);
                                mRegisterGetCodeProgress.setVisibility(View.GONE);
                            } else {
                                mRegisterGetCodeDialog.dismiss();
                                showOneHitLogin();
                                Toast.makeText(LoginActivity.this, R.string.user_is_exist, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                // Account login. On "1" it opens MainActivity; for a visitor nothing is stored,
                // otherwise the user and loginingBean are saved and JPushUtil.registJPush runs
                // after finish. "0" shows the message and restores the buttons. "2" shows the
                // message and swaps the login dialog for registration.
                case ONEHIT_LOGIN:
                    String code4 = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code4.equals("1")) {
                        if (isVisitorLogin) {    //游客登录
                            Intent intent3 = new Intent();
                            intent3.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent3);
                            finish();
                        } else {
                            UserBean userBean = saveUserInfoToLocal(response);
                            loginingBean.setLoginStatus("1");
                            LoginingSharePreferences.getInstance(LoginActivity.this).saveLoginingMsg(loginingBean);    // 设置登录状态为登录
                            if (userBean != null) {
                                MobclickAgent.onProfileSignIn(userBean.getUserId());
                            }
                            Intent intent2 = new Intent();
                            intent2.setClass(LoginActivity.this, MainActivity.class);
                            startActivity(intent2);
                            if (mOnehitDialog != null)
                                mOnehitDialog.dismiss();
                            finish();
                            JPushUtil.registJPush(LoginActivity.this);
                        }
                    } else if (code4.equals("0")) {
                        if (!isVisitorLogin) {    //非游客登录
                            String mes = (String) MyJsonUtils.getJsonValue("message", response);
                            Toast.makeText(LoginActivity.this, mes, Toast.LENGTH_SHORT).show();
                            mOnehitLoginBtn.setVisibility(View.VISIBLE);
                            mOnehitLoginProgressbar.setVisibility(View.INVISIBLE);
                            setButtonClickable(mOnehitForgetBtn);    //忘记密码可点
                        }
                    } else if ("2".equals(code4)) {
                        String message = (String) MyJsonUtils.getJsonValue("message", response);
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        if (mOnehitDialog != null)
                            mOnehitDialog.dismiss();
                        showRegister();
                    }

                    break;
                // Social login. "1" means the platform id is already linked, so the user is logged
                // in the same way as on the account path. Any other code starts registration:
                // isSocialRegister is set, and getPlatformInfo asks the SDK for the profile, which
                // returns through umAuthListener into socialRegister.
                case SOCIAL_LOGIN:
                    String code3 = (String) MyJsonUtils.getJsonValue("code", response);
                    Log.i(TAG, "SOCIAL_LOGIN, response =" + response);
                    if (code3.equals("1")) {    // 第三方已经登录过，直接登录，否则走第三方注册
                        isSocialLogin = false;
                        UserBean userBean = saveUserInfoToLocal(response);
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(LoginActivity.this).saveLoginingMsg(loginingBean);
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent1 = new Intent();
                        intent1.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent1);
                        finish();
                        JPushUtil.registJPush(LoginActivity.this);
                    } else {    // 注册
                        isSocialLogin = false;
                        isSocialRegister = true;
                        if (socialType == WEIXIN) {
                            SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                        } else if (socialType == QQ) {
                            SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                        } else if (socialType == WEIBO) {
                            SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umAuthListener);
                        }
                    }
                    break;
                // Social registration reply. The flag is cleared first so that a later auth
                // callback is not treated as registration. Only "1" leads anywhere, with the same
                // save-and-open steps as the other success branches.
                case SOCIAL_REGISTER:
                    String code5 = (String) MyJsonUtils.getJsonValue("code", response);
                    isSocialRegister = false;
                    if (code5.equals("1")) {
                        UserBean userBean = saveUserInfoToLocal(response);
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(LoginActivity.this).saveLoginingMsg(loginingBean);
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent2 = new Intent();
                        intent2.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent2);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used when a HintDialog is confirmed; it opens the system settings through PermissionUtils
     * with the context field inherited from AbsActivity.
     */
    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(LoginActivity.this.context);
        }
    };

    /**
     * Makes the same decision as the CHECK_EMAIL_IS_EXIST branch, for a reply passed in directly:
     * continue only on "0" for REGISTER or "1" for FORGET_PASSWORD. Unlike that branch, an "error"
     * during a reset returns early, so the REGISTER block is not reached.
     */
    private void checkUserIsExsit(String response) {
        String code = (String) MyJsonUtils.getJsonValue("code", response);
        if ((code.equals("0") && mCurrentType == REGISTER)    // 用户不存在 获取验证
                || (code.equals("1") && mCurrentType == FORGET_PASSWORD)) {
            getVarifyCode(mCurrentType);
            Log.i(TAG, "CHECK_USER_IS_EXSIT, code =" + code + ", Type = " + mCurrentType);
        } else {
            if (mCurrentType == FORGET_PASSWORD && (code.equals("0") || code.equals("error"))) {    // 忘记密码
                if (code.equals("error")) {
                    mForgetGetVarifyBtn.setVisibility(View.VISIBLE);
                    mForgetGetVarifyProgressBar.setVisibility(View.GONE);
                    return;
                }
                mForgetGetVarifyDialog.dismiss();
                showRegister();
                Toast.makeText(LoginActivity.this, R.string.user_is_not_exist, Toast.LENGTH_SHORT).show();
            }
            if (mCurrentType == REGISTER && (code.equals("1") || code.equals("error"))) {    // 注册了
                if (code.equals("error")) {
                    mRegisterGetCodeBtn.setVisibility(View.VISIBLE);
                    mRegisterGetCodeProgress.setVisibility(View.GONE);
                } else {
                    mRegisterGetCodeDialog.dismiss();
                    showOneHitLogin();
                    Toast.makeText(LoginActivity.this, R.string.user_is_exist, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //拿到用户信息保存到本地
    public UserBean saveUserInfoToLocal(String response) {
        // Unwraps data and then member from the reply, parses the member JSON into a UserBean with
        // PaserJson, and stores it in OneHitSharePreferences. Callers null-check the returned bean
        // before passing its id to MobclickAgent.
        String result = (String) MyJsonUtils.getJsonValue("data", response);
        String member = (String) MyJsonUtils.getJsonValue("member", result);
        PaserJson<UserBean> paserJson = new PaserJson<>();
        UserBean userBean = paserJson.getBean(member, UserBean.class);
        OneHitSharePreferences.getInstance(this).setUserInfo(userBean);
        return userBean;
    }

    /**
     * Makes the status bar translucent and adjusts the existing content child before inflating
     * activity_login, then connects the three entry texts to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        Window window = getWindow();
        //获取到程序显示的内容view
        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // This runs before setContentView, so it sees whatever child the content frame already
        // holds; when there is none, the adjustments below are skipped.
        View mChildView = mContentView.getChildAt(0);
        //如果存在
        if (mChildView != null) {
            //給这个根节点设置成不预留空间 android:fitsSystemWindows = false
            ViewCompat.setFitsSystemWindows(mChildView, false);
        }
        // A child exactly as tall as the status bar is treated as a placeholder and removed, and
        // the next child takes its place for the margin fix.
        int statusBarHeight = getStatusBarHeight(this);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //如果mChildview已经被设置了 ，这里再设置一次会首先移除原来的设置，然后在重新设置。
        if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
            //所以当重复设置的时候这个判断是防止重新设置
            mContentView.removeView(mChildView);
            //重新获取view
            mChildView = mContentView.getChildAt(0);
        }

        if (mChildView != null)//差值，然后改变原始的顶边距
        {
            //获取contentview的方式布局参数，你调设置的时候需要将状态栏高度考虑进去。
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
            // Only a margin that can absorb the full height is reduced, so it never goes negative.
            // For example, a 60 px status bar with topMargin 80 leaves 20, while topMargin 40 is
            // left unchanged.
            if (lp != null && lp.topMargin >= statusBarHeight) {
                lp.topMargin -= statusBarHeight;
                mChildView.setLayoutParams(lp);
            }
        }
        setContentView(R.layout.activity_login);

        // Published for other code; onDestroy clears it only while it still points here.
        mLoginActivity = this;

        loginText = (TextView) findViewById(R.id.login);    // 登陆
        loginText.setOnClickListener(this);
        registerText = (TextView) findViewById(R.id.register);    // 注册
        registerText.setOnClickListener(this);
        skimText = (TextView) findViewById(R.id.skim);    // 浏览
        skimText.setOnClickListener(this);
    }

    /**
     * 反射得到状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        // Looks up the status_bar_height resource id by reflection on the internal dimen class,
        // then converts it with getDimensionPixelSize. Any failure, such as a missing class or
        // field, logs and returns 0, and onCreate then subtracts nothing.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
            return statusBarHeight;
        } catch (Exception e1) {
            e1.printStackTrace();
            return 0;
        }
    }

    /**
     * One listener for the entry texts and the social icons. Each social icon records its platform
     * in socialType, sets isSocialLogin and starts doOauthVerify; the result arrives in
     * umAuthListener.onComplete.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_wx:
                //微信登录
                isSocialLogin = true;
                socialType = WEIXIN;
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                //QQ登录
                isSocialLogin = true;
                socialType = QQ;
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                SHARE_MEDIA platform2 = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginActivity.this, platform2, umAuthListener);
                break;
            case R.id.iv_sina:
                //新浪登录
                isSocialLogin = true;
                socialType = WEIBO;
                mShareAPI = UMShareAPI.get(LoginActivity.this);
                SHARE_MEDIA platform3 = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(LoginActivity.this, platform3, umAuthListener);
                break;
            // Browsing sets isVisitorLogin and leaves straight away for MainOneHitActivity.
            case R.id.skim:    // 游客浏览
                isVisitorLogin = true;
                vistorLogin();
                break;
            case R.id.login:    // 登陆
                // Login and register hand off to other screens through ActivityUtils, marking the
                // visitor flag first.
                isVisitorLogin = true;
                ActivityUtils.goAgainLoginActivity(mActivity, "");
                break;
            case R.id.register:    // 注册
                isVisitorLogin = true;
                ActivityUtils.goRegisterActivity(mActivity, "", "");
                break;
        }
    }

    /**
     * Turns the platform's profile map into socialParams and shows a username dialog pre-filled
     * with the platform nickname. Each platform names its fields differently, and WEIBO nests its
     * data as JSON under "result". An empty "result" or any exception while reading, such as
     * getString on a missing field, returns before the dialog appears.
     */
    private void socialRegister(Map<String, String> map) {
        socialParams = new HashMap<>();
        String openid = "";
        String city = "";
        String sex = "";
        String username = "";
        String headerpic = "";
        try {
            // 微信
            if (socialType == WEIXIN) {
                // WEIXIN uses unionid as the id and QQ uses openid. Sex becomes "1" only for "1"
                // from WEIXIN, "男" from QQ or "m" from WEIBO, otherwise "0", and is left out when
                // empty.
                openid = map.get("unionid");
                username = map.get("nickname");
                city = map.get("province") + " " + map.get("city");
                sex = map.get("sex");
                headerpic = map.get("headimgurl");
                // upLoadSocialAvatar does its work on its own thread, so this call returns before
                // any picture key is stored.
                upLoadSocialAvatar(headerpic);
                if (!TextUtils.isEmpty(sex))
                    socialParams.put("sex", sex.equals("1") ? "1" : "0");
                // QQ
            } else if (socialType == QQ) {
                openid = map.get("openid");
                username = map.get("screen_name");
                city = map.get("province") + " " + map.get("city");
                sex = map.get("gender");
                headerpic = map.get("profile_image_url");
                upLoadSocialAvatar(headerpic);
                if (!TextUtils.isEmpty(sex))
                    socialParams.put("sex", sex.equals("男") ? "1" : "0");
                // 微博
            } else if (socialType == WEIBO) {
                String result = map.get("result");
                if (TextUtils.isEmpty(result))
                    return;
                JSONObject user = new JSONObject(result);
                openid = user.getString("idstr");
                username = user.getString("screen_name");
                headerpic = user.getString("profile_image_url");
                upLoadSocialAvatar(headerpic);
                city = user.optString("location");
                sex = user.optString("gender");
                if (!TextUtils.isEmpty(sex))
                    socialParams.put("sex", sex.equals("m") ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.dialog_social_username, null);
        registerUsername = (TextInputEditText) view.findViewById(R.id.register_username);    // 用户名
        // Touches outside do not dismiss the dialog, so leaving it needs the back key or the next
        // step.
        final AlertDialog builder = new AlertDialog.Builder(LoginActivity.this).create();
        builder.setCanceledOnTouchOutside(false);
        builder.setView(view);
        builder.setTitle("注册");
        TextView nextBtn = (TextView) view.findViewById(R.id.next_step);
        registerUsername.setText(username);
        // 限制输入小于30个字符，并且只能输入字母数字和中文
        registerUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int CHINESE = 2;
                int SINGLE = 1;
                int size = 0;
                for (int i = 0; i < s.length(); i++) {
                    String temp = s.charAt(i) + "";
                    if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$", temp)) {
                        size += CHINESE;
                    } else {
                        size += SINGLE;
                    }
                    String tString = registerUsername.getText().toString();
                    if (!Pattern.matches("([0-9a-zA-Z\\u4e00-\\u9fa5_-]+)", tString)) {
                        registerUsername.setError("用户名包含特殊字符，请修改");
                    }
                }
                if (size > 30) {
                    registerUsername.setError(getString(R.string.username_long));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // openId and city are put unconditionally, even when null; the CHECK_USERNAME_UNIQUE
        // branch strips null values before sending.
        socialParams.put("openId", openid);
        socialParams.put("city", city);
        // Server type code for the platform: "3" WEIXIN, "4" QQ, "5" WEIBO, the same codes
        // socialLogin sends.
        if (socialType == WEIXIN)
            socialParams.put("type", "3");
        else if (socialType == QQ)
            socialParams.put("type", "4");
        else if (socialType == WEIBO)
            socialParams.put("type", "5");
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name becomes nickName before the uniqueness check, and that check's
                // success branch sends socialParams.
                mUserName = registerUsername.getText().toString();
                socialParams.put("nickName", mUserName);
                checkUsernameUnique(registerUsername.getText().toString());
            }
        });
        // Showing a dialog on an activity that is finishing can throw
        // WindowManager.BadTokenException, hence the isFinishing guard.
        if (!isFinishing())
            builder.show();
    }

    /**
     * QQ微信微博注册的头像上传
     *
     * @param headerpic
     */
    private void upLoadSocialAvatar(final String headerpic) {
        // The storage key is the current millisecond count, then a number from 100000 to 999998
        // (100000 + nextInt(899999)), then ".jpg". The download runs on a new thread because
        // getImage does network I/O. A failed or empty download skips the upload, and "picture"
        // enters socialParams only when the upload reports isOK.
        Random random = new Random();
        final String key = "" + System.currentTimeMillis() + (100000 + random.nextInt(899999)) + ".jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] datas = new byte[0];
                try {
                    datas = getImage(headerpic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (datas == null || datas.length == 0)
                    return;
                QiNiuUtils.upLoadToQiNiuByByte(datas, "1", key, new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadedKey, ResponseInfo responseInfo, JSONObject jsonObject) {
                        if (responseInfo.isOK())
                            socialParams.put("picture", uploadedKey);
                    }
                });

            }
        }).start();
    }

    /**
     * 第三方登录，uid为各平台返回的用户标识
     *
     * @param uid
     */
    private void socialLogin(String uid) {
        // Sends the platform user id as openid with the type code matching socialType.
        // loginingBean gets the same code in its first slot, empty account and password, "0" and
        // the uid; SOCIAL_LOGIN sets its status to "1" on success.
        Map<String, String> map = new HashMap<>();
        map.put("openid", uid);
        if (socialType == WEIXIN) {
            map.put("type", "3");
            loginingBean = new LoginingBean("3", "", "", "0", uid);
        } else if (socialType == QQ) {
            map.put("type", "4");
            loginingBean = new LoginingBean("4", "", "", "0", uid);
        } else if (socialType == WEIBO) {
            map.put("type", "5");
            loginingBean = new LoginingBean("5", "", "", "0", uid);
        }
        LoginRegisterRequest.getInstance().socialLogin(map, mHandler, SOCIAL_LOGIN);
    }

    /**
     * Receives both doOauthVerify and getPlatformInfo results. During login it takes the platform
     * id (unionid for WEIXIN, openid for QQ, uid for WEIBO) and calls socialLogin; during
     * registration it passes the whole profile map to socialRegister. Errors are only logged and
     * cancels are ignored, so the flags keep their values.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (isSocialLogin) {
                if (socialType == WEIXIN)
                    uid = data.get("unionid");
                else if (socialType == QQ)
                    uid = data.get("openid");
                else if (socialType == WEIBO)
                    uid = data.get("uid");
                socialLogin(uid);
            }
            // The two flags are checked separately; SOCIAL_LOGIN clears isSocialLogin before
            // setting isSocialRegister, so each callback takes a single path.
            if (isSocialRegister)
                socialRegister(data);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.d(TAG, t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The comparison with this lets a newer instance, created before this one is destroyed,
        // keep its reference.
        if (mLoginActivity == this) {
            mLoginActivity = null;
        }
    }

    /**
     * Back exits only on a second press within 1500 ms. A press at 10,000 ms shows the hint and
     * records the time; one at 11,000 ms (1,000 ms later) finishes, while one at 12,000 ms would
     * show the hint again. Back is always consumed; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime > 1500) {
                Toast.makeText(LoginActivity.this, R.string.string_again_out, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            isIntercept = true;
        } else {
            isIntercept = super.onKeyDown(keyCode, event);
        }
        return isIntercept;
    }

    //********************************************* 注册逻辑 ***********************************************//
    private AlertDialog mRegisterGetCodeDialog;
    private TextView mRegisterGetCodeBtn;    // 注册加手机验证码的按钮
    private ProgressBar mRegisterGetCodeProgress;
    /**
     * Account text shared by registration, login and reset. An email format sends requests to the
     * email endpoints and anything else to the phone ones, and a non-empty value pre-fills the
     * next dialog.
     */
    private String mRegisterAccount = "";
    private String mRegisterCode = "";
    private String mUserName = "";
    /**
     * Plain password kept only in memory; it is hashed with MD5 each time it is sent or stored in
     * loginingBean.
     */
    private String mPassword = "";
    private String mAvatarUrl = "";
    private String mResidence = "";
    private String mSex = "";
    /**
     * Set to false when a photo is picked and back to true in the avatar upload callback.
     */
    private boolean isUploadSuccess = true;
    private String mBirthday = "";
    /**
     * Either REGISTER or FORGET_PASSWORD. It is set by the register and forget buttons and read by
     * every handler branch that has to tell the two flows apart.
     */
    private int mCurrentType;
    private boolean isClickResendBtn = false;
    /**
     * Created on the first social icon tap; onActivityResult forwards other request codes to it
     * only once it exists.
     */
    private UMShareAPI mShareAPI = null;

    /**
     * 显示注册页面
     */
    private void showRegister() {
        // First registration dialog. The get-code button sets mCurrentType to REGISTER and asks
        // for a code directly, without an existence check first.
        View view = getLayoutInflater().inflate(R.layout.dialog_register, null);
        final TextInputEditText editText = (TextInputEditText) view.findViewById(R.id.register_account);
        mRegisterGetCodeBtn = (TextView) view.findViewById(R.id.register_get_code_btn);
        mRegisterGetCodeProgress = (ProgressBar) view.findViewById(R.id.register_get_code_progress);
        mRegisterGetCodeDialog = new AlertDialog.Builder(LoginActivity.this).create();
        mRegisterGetCodeDialog.setCanceledOnTouchOutside(false);
        mRegisterGetCodeDialog.setView(view);
        mRegisterGetCodeDialog.setTitle("注册");
        mRegisterGetCodeDialog.show();

        mRegisterGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentType = REGISTER;
                mRegisterGetCodeBtn.setVisibility(View.INVISIBLE);
                mRegisterGetCodeProgress.setVisibility(View.VISIBLE);
                mRegisterAccount = editText.getText().toString();
                getVarifyCode(mCurrentType);
            }
        });
        // Disabled after setOnClickListener, because that call makes the view clickable. A
        // remembered mRegisterAccount is restored and enables the button again.
        setButtonUnClickable(mRegisterGetCodeBtn);
        if (!TextUtils.isEmpty(mRegisterAccount)) {
            editText.setText(mRegisterAccount);
            setButtonClickable(mRegisterGetCodeBtn);
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Email and phone formats are both accepted, since either can receive a code.
                if (!TextUtils.isEmpty(s.toString()) && (TextUtil.isEmail(s.toString())
                        || TextUtil.isPhone(s.toString()))) {    //手机邮箱都可收到验证码
                    setButtonClickable(mRegisterGetCodeBtn);
                } else {
                    // Any input that is neither an email nor a phone number leaves the button
                    // unclickable.
                    if (TextUtils.isEmpty(s.toString()) | TextUtil.isPhone(s.toString())
                            | !TextUtil.isPhone(s.toString())) {    // 既不是邮箱也不是手机号
                        setButtonUnClickable(mRegisterGetCodeBtn);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 检查用户账号是否存在 (使用邮箱等同)
     */
    private void checkUserExist() {
        // Chooses the existence endpoint by account format: an email goes to checkEmailExist with
        // reply code CHECK_EMAIL_IS_EXIST, anything else to checkUserExist as a phone with
        // CHECK_USER_IS_EXSIT.
        Map<String, String> map = new HashMap<>();
        if (TextUtil.isEmail(mRegisterAccount)) {
            map.put("email", mRegisterAccount);
            LoginRegisterRequest.getInstance().checkEmailExist(map, mHandler, CHECK_EMAIL_IS_EXIST);
        } else {    // 手机注册
            map.put("phone", mRegisterAccount);
            LoginRegisterRequest.getInstance().checkUserExist(map, mHandler, CHECK_USER_IS_EXSIT);
        }
    }

    /**
     * 获取验证码，type = 102 是注册，104 是忘记密码
     */
    private void getVarifyCode(int type) {
        // The endpoint is chosen from mRegisterAccount, not from type; type only becomes the
        // "type" parameter, e.g. "104" for a phone reset. Email success comes back as "0", phone
        // success as "1".
        Map<String, String> map = new HashMap<>();
        map.put("type", Integer.toString(type));
        if (TextUtil.isEmail(mRegisterAccount)) {
            map.put("emailAddress", mRegisterAccount);
            LoginRegisterRequest.getInstance().getEmailVarifyCode(map, mHandler, GET_EMAIL_VARIFY_CODE);
        } else {    // 手机号 验证码
            map.put("phoneNumber", mRegisterAccount);    // 使用手机号
            LoginRegisterRequest.getInstance().getVarifyCode(map, mHandler, GET_VARIFY_CODE);
        }
    }

    // ********************************************** 一点就通登录 ********************************************//
    private AlertDialog mOnehitDialog;
    private TextView mOnehitLoginBtn;
    private TextView mOnehitForgetBtn;
    private ProgressBar mOnehitLoginProgressbar;
    private ProgressBar mOnehitForgetProgressbar;

    /**
     * 一点就通登录
     */
    private void showOneHitLogin() {
        // Account login dialog. The login button works only when mIsAccountVarify and
        // mIsPasswordNotNull are both true; each flag is kept by its own TextWatcher, so a change
        // in either field can complete the pair. The forget button switches to the reset flow with
        // the typed account.
        LayoutInflater factory = getLayoutInflater();//获取布局填充器
        View textEntryView = factory.inflate(R.layout.dialog_onehit_login, (ViewGroup) findViewById(R.id.rl_onehit_login));
        final TextInputEditText loginAccount = (TextInputEditText) textEntryView.findViewById(R.id.login_account);
        final TextInputEditText loginPassword = (TextInputEditText) textEntryView.findViewById(R.id.login_password);
        mOnehitLoginBtn = (TextView) textEntryView.findViewById(R.id.login_onehit_login_button);
        mOnehitLoginProgressbar = (ProgressBar) textEntryView.findViewById(R.id.login_onehit_login_progressbar);
        mOnehitForgetBtn = (TextView) textEntryView.findViewById(R.id.login_onehit_forget_button);
        mOnehitForgetProgressbar = (ProgressBar) textEntryView.findViewById(R.id.login_onehit_forget_progressbar);

        //如果注册了账号，传回来的不为空，默认填入.
        if (!TextUtils.isEmpty(mRegisterAccount)) {
            loginAccount.setText(mRegisterAccount);
            // A pre-filled account counts as verified without a format check, and the forget
            // button is enabled too.
            mIsAccountVarify = true;
            setButtonClickable(mOnehitForgetBtn);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);//创建对话框
        builder.setTitle("登录");
        builder.setView(textEntryView);//设置对话框布局
        mOnehitDialog = builder.create();
        mOnehitDialog.setCanceledOnTouchOutside(false);
        mOnehitDialog.show();

        mOnehitForgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset flow depends on mCurrentType being FORGET_PASSWORD before
                // forgetPassword sends its request.
                mCurrentType = FORGET_PASSWORD;
                mRegisterAccount = loginAccount.getText().toString();
                mOnehitDialog.dismiss();
                forgetPassword();
            }
        });

        mOnehitLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRegisterAccount = loginAccount.getText().toString();
                mPassword = loginPassword.getText().toString();
                mOnehitLoginBtn.setVisibility(View.INVISIBLE);
                mOnehitLoginProgressbar.setVisibility(View.VISIBLE);
                onehitLogin();
            }
        });

        //初始化的时候不能点击
        mOnehitLoginBtn.setClickable(false);
        loginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString()) && (TextUtil.isEmail(s.toString())
                        || TextUtil.isPhone(s.toString()))) {
                    mIsAccountVarify = true;
                    if (mIsPasswordNotNull) {    // 密码不为空，有输入
                        setButtonClickable(mOnehitLoginBtn);
                    }
                } else {
                    if (TextUtils.isEmpty(s.toString()) | TextUtil.isPhone(s.toString())
                            | !TextUtil.isPhone(s.toString())) {    // 既不是邮箱也不是手机号
                        mIsAccountVarify = false;
                        setButtonUnClickable(mOnehitLoginBtn);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        loginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters is the minimum: "abc12" (5) keeps the button off, while "abc123"
                // enables it if the account has already passed.
                if (s.length() >= 6) {
                    mIsPasswordNotNull = true;
                    if (mIsAccountVarify)        // 账号为手机号或邮箱，有输入
                        setButtonClickable(mOnehitLoginBtn);
                } else {
                    mIsPasswordNotNull = false;
                    setButtonUnClickable(mOnehitLoginBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pair of readiness flags for the login button, each written by one field's watcher and read
     * by the other's.
     */
    boolean mIsAccountVarify;
    boolean mIsPasswordNotNull;

    /**
     * Sends the account and the MD5 digest of the password, and stores the same pair in
     * loginingBean with "0" in its fourth slot; ONEHIT_LOGIN sets the status to "1" on success.
     */
    private void onehitLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", mRegisterAccount);
        map.put("passWord", MD5.GetMD5Code(mPassword));
        loginingBean = new LoginingBean("2", mRegisterAccount, MD5.GetMD5Code(mPassword), "0", "");
        LoginRegisterRequest.getInstance().onehitLogin(map, mHandler, ONEHIT_LOGIN);
    }

    /**
     * 游客登陆
     */
    private void vistorLogin() {
        // Browsing without an account opens MainOneHitActivity rather than MainActivity and closes
        // this screen.
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainOneHitActivity.class);
        startActivity(intent);
        finish();
    }

    // ********************************* 忘记密码 ************************************************//
    private AlertDialog mForgetGetVarifyDialog;
    private TextView mForgetGetVarifyBtn;
    private ProgressBar mForgetGetVarifyProgressBar;

    /**
     * Reset dialog pre-filled with the account. It requests a code with mCurrentType, which the
     * forget button has already set to FORGET_PASSWORD.
     */
    private void forgetPassword() {
        View view = getLayoutInflater().inflate(R.layout.dialog_forgetpsd, null);
        final TextInputEditText loginAccount = (TextInputEditText) view.findViewById(R.id.login_account);
        loginAccount.setText(mRegisterAccount);
        mForgetGetVarifyBtn = (TextView) view.findViewById(R.id.forget_get_varify_button);
        mForgetGetVarifyProgressBar = (ProgressBar) view.findViewById(R.id.forget_get_varify_progressbar);
        mForgetGetVarifyDialog = new AlertDialog.Builder(LoginActivity.this).create();
        mForgetGetVarifyDialog.setCanceledOnTouchOutside(false);
        mForgetGetVarifyDialog.setView(view);
        mForgetGetVarifyDialog.setTitle("忘记密码");
        mForgetGetVarifyDialog.show();

        mForgetGetVarifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs a non-empty entry of at least 11 characters; shorter input only shows a
                // toast and keeps the button available.
                if (TextUtils.isEmpty(loginAccount.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (loginAccount.getText().length() < 11) {
                    Toast.makeText(LoginActivity.this, "请填写正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    mForgetGetVarifyBtn.setVisibility(View.INVISIBLE);
                    mForgetGetVarifyProgressBar.setVisibility(View.VISIBLE);
                    mRegisterAccount = loginAccount.getText().toString();
                    getVarifyCode(mCurrentType);
                }
            }
        });
    }

    private TextView mCheckNextBtn;
    private ProgressBar mCheckNextProgress;
    private AlertDialog mCheckVarifyDialog;
    private TextView mCheckResendBtn;
    private ProgressBar mCheckResendProgress;

    /**
     * Code-entry dialog for either flow, titled by type. The next button submits the code through
     * checkVarifyCode, the resend button requests a new one, and CodeTimeChanger is started on the
     * resend button as soon as the dialog is built.
     */
    private void showVarifyCode(final int type) {
        View view = getLayoutInflater().inflate(R.layout.dialog_getcode, null);
        final TextInputEditText forgetAccount = (TextInputEditText) view.findViewById(R.id.forget_account);
        forgetAccount.setText(mRegisterAccount);
        final TextInputEditText varifyCode = (TextInputEditText) view.findViewById(R.id.varify_code);
        mCheckNextBtn = (TextView) view.findViewById(R.id.check_varify_next_btn);
        mCheckNextProgress = (ProgressBar) view.findViewById(R.id.check_varify_next_progressbar);
        mCheckResendBtn = (TextView) view.findViewById(R.id.check_varify_resend_btn);
        mCheckResendProgress = (ProgressBar) view.findViewById(R.id.check_varify_resend_progressbar);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(type == REGISTER ? "注册" : "忘记密码");
        builder.setView(view);
        mCheckVarifyDialog = builder.create();
        mCheckVarifyDialog.setCanceledOnTouchOutside(false);
        // The same isFinishing guard as in socialRegister, since this dialog can open from a late
        // network reply.
        if (!isFinishing())
            mCheckVarifyDialog.show();

        mCheckNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckNextBtn.setVisibility(View.INVISIBLE);
                mCheckNextProgress.setVisibility(View.VISIBLE);
                mRegisterCode = varifyCode.getText().toString();
                checkVarifyCode(mCurrentType);
            }
        });
        // Disabled after its listener is set, for the same reason as in showRegister; four or more
        // typed characters enable it again.
        setButtonUnClickable(mCheckNextBtn);
        mCheckResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVarifyCode(mCurrentType);    // 点击重新获取验证码
            }
        });
        CodeTimeChanger changer = new CodeTimeChanger(LoginActivity.this, mCheckResendBtn);
        changer.start();
        varifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 4) {
                    setButtonClickable(mCheckNextBtn);
                } else {
                    setButtonUnClickable(mCheckNextBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sends mRegisterCode on the account's channel: email replies arrive under
     * CHECK_EMAIL_VARIFY_CODE, everything else under CHECK_VARIFY_CODE. The type argument does not
     * change the request; the handler branches on mCurrentType.
     */
    private void checkVarifyCode(int type) {
        Map<String, String> map = new HashMap<>();
        map.put("captcha", mRegisterCode);
        if (TextUtil.isEmail(mRegisterAccount)) {
            map.put("emailAddress", mRegisterAccount);
            LoginRegisterRequest.getInstance().checkEmailVarifyCode(map, mHandler, CHECK_EMAIL_VARIFY_CODE);
        } else {
            map.put("phoneNumber", mRegisterAccount);
            LoginRegisterRequest.getInstance().checkVarifyCode(map, mHandler, CHECK_VARIFY_CODE);
        }
    }

    // ********************************************* 注册第二步 填写基本信息 ****************************************//
    private TextInputEditText registerUsername;

    /**
     * Second registration step, which collects username and password. The next button checks the
     * name, and success there opens fillDetail and dismisses this dialog.
     */
    private void fillPersonInfo() {
        View view = getLayoutInflater().inflate(R.layout.dialog_personinfo, null);
        registerUsername = (TextInputEditText) view.findViewById(R.id.register_username);    // 用户名
        final TextInputEditText registerPassword = (TextInputEditText) view.findViewById(R.id.register_password);    // 密码
        personInfoDialog = new AlertDialog.Builder(LoginActivity.this).create();
        personInfoDialog.setCanceledOnTouchOutside(false);
        personInfoDialog.setView(view);
        personInfoDialog.setTitle("注册");
        final TextView nextBtn = (TextView) view.findViewById(R.id.next_step);
        setButtonUnClickable(nextBtn);
        // 限制输入小于30个字符，并且只能输入字母数字和中文
        registerUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same weighting as the social username dialog: CJK characters count 2 and others
                // 1, so 15 CJK characters score exactly 30 and pass, while 16 score 32 and are
                // flagged.
                int CHINESE = 2;
                int SINGLE = 1;
                int size = 0;
                for (int i = 0; i < s.length(); i++) {
                    String temp = s.charAt(i) + "";
                    if (Pattern.matches("^[\u4e00-\u9fa5]{0,}$", temp)) {
                        size += CHINESE;
                    } else {
                        size += SINGLE;
                    }
                    String tString = registerUsername.getText().toString();
                    if (!Pattern.matches("([0-9a-zA-Z\\u4e00-\\u9fa5_-]+)", tString)) {
                        registerUsername.setError("用户名包含特殊字符，请修改");
                    }
                }
                if (size > 30) {
                    registerUsername.setError(getString(R.string.username_long));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        registerPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Six characters is the password minimum; shorter text makes the next button
                // unclickable.
                if (s.length() < 6) {    // 限制密码长度
                    setButtonUnClickable(nextBtn);
                } else {
                    setButtonClickable(nextBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserName = registerUsername.getText().toString();
                mPassword = registerPassword.getText().toString();    // 密码
                // The length is checked again on click, so a short password only produces a toast
                // and no request.
                if (mPassword.length() < 6) {
                    Toast.makeText(LoginActivity.this, getString(R.string.psd_to_short), Toast.LENGTH_SHORT).show();
                } else {
                    checkUsernameUnique(registerUsername.getText().toString());
                }
            }
        });
        personInfoDialog.show();
    }

    /**
     * 检查用户名是否唯一
     */
    private void checkUsernameUnique(String userName) {
        // The reply arrives under CHECK_USERNAME_UNIQUE, where socialParams decides which
        // registration path follows.
        Map<String, String> map = new HashMap<>();
        map.put("nickName", userName);
        LoginRegisterRequest.getInstance().checkUsernameUnique(map, mHandler, CHECK_USERNAME_UNIQUE);
    }

    // ********************************************* 注册第三步 填资料 ******************************************/
    private TextInputEditText mResidenceTextview;    // 居住地
    private CircleImageView mAvatar;
    private TextView mDetailBtn;
    private ProgressBar mDetailProgress;
    private AlertDialog mDetailDialog;
    private TextInputEditText mAge;    // 年龄

    /**
     * Third registration step: sex from a spinner, birthday from a date picker, residence from a
     * city picker, and an optional avatar. If avatarPath is set, submitting uploads the avatar
     * first and calls upLoadDetail from the upload callback, so the request carries the stored
     * key, or an empty picture after a failed upload.
     */
    private void fillDetail() {
        final View view = getLayoutInflater().inflate(R.layout.dialog_filldetail, null);
        final TextInputEditText text = (TextInputEditText) view.findViewById(R.id.detail_sex);
        mAge = (TextInputEditText) view.findViewById(R.id.detail_age);
        mResidenceTextview = (TextInputEditText) view.findViewById(R.id.detail_residence);
        mAvatar = (CircleImageView) view.findViewById(R.id.register_avatar);
        mDetailBtn = (TextView) view.findViewById(R.id.fill_detail_login_btn);
        mDetailProgress = (ProgressBar) view.findViewById(R.id.fill_detail_login_progress);
        // 选择年龄弹出时间选择框
        mAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    showTimePickerDialog();
                }
            }
        });

        mAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimePickerDialog();
            }
        });

        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // API levels above 22 need a runtime permission check before the chooser opens.
                if (Build.VERSION.SDK_INT > 22) {
                    verifyStoragePermissions(LoginActivity.this);
                } else {
                    showSelectAvatarDialog();
                }
            }
        });

        AppCompatSpinner spinner = (AppCompatSpinner) view.findViewById(R.id.sex_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String[] sexs = getResources().getStringArray(R.array.sex);    // 拿到选择的性别
                mSex = sexs[pos];
                // Any choice other than the placeholder 选择性别 shows the warnning_sex toast; the
                // submit button refuses to continue while the placeholder is selected.
                if (!mSex.equals("选择性别")) {
                    Toast.makeText(LoginActivity.this, getString(R.string.warnning_sex), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mDetailDialog = new AlertDialog.Builder(LoginActivity.this).create();
        mDetailDialog.setCanceledOnTouchOutside(false);
        mDetailDialog.setView(view);
        mDetailDialog.setTitle("注册");
        mDetailDialog.show();

        mDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSex.equals("选择性别")) {
                    ToastUtils.show(mActivity, "请选择性别");
                    return;
                }
                mResidence = mResidenceTextview.getText().toString();
                // 注册头像上传
                mDetailBtn.setVisibility(View.INVISIBLE);
                mDetailProgress.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(avatarPath)) {
                    Random random = new Random();
                    // Same key scheme as upLoadSocialAvatar. mAvatarUrl is set before the upload
                    // and cleared in the callback if it fails.
                    String str = "" + System.currentTimeMillis() + (100000 + random.nextInt(899999));
                    String key = str + ".jpg";
                    mAvatarUrl = key;    // 上传的文件名
                    QiNiuUtils.upLoadToQiNiu(avatarPath, "1", key, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (!responseInfo.isOK())
                                mAvatarUrl = "";    // 上传失败则不带头像注册
                            isUploadSuccess = true;
                            upLoadDetail();
                        }
                    });
                } else {
                    upLoadDetail();
                }
            }
        });

        mResidenceTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCity();
            }
        });
        mResidenceTextview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectCity();
                }
            }
        });
        // TYPE_NULL keeps the soft keyboard from opening, so these two fields are filled only by
        // their pickers.
        mResidenceTextview.setInputType(InputType.TYPE_NULL);
        mAge.setInputType(InputType.TYPE_NULL);
    }

    /**
     * City picker dialog. OK copies getCity_string into both mResidence and the field, and Cancel
     * changes nothing. After show(), the width is set to 320 dp converted by Util.dip2px.
     */
    private void selectCity() {
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.citypicker_dialog, null);
        final CityPicker cityPicker = (CityPicker) view.findViewById(R.id.citypicker);
        AlertDialog dialog = new AlertDialog.Builder(LoginActivity.this).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mResidence = cityPicker.getCity_string();
                mResidenceTextview.setText(cityPicker.getCity_string());
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getText(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setTitle("居住地");
        dialog.setView(view);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = Util.dip2px(this, 320);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * Builds the registration request: nickName; email or phone by account format; sex as "1" only
     * for 男; the password's MD5 as plainPassword; the picture key; birthday (empty unless picked);
     * and city. loginingBean starts at "0" so UPLOAD_REGISTER_DETAIL can mark and save it.
     */
    private void upLoadDetail() {
        loginingBean = new LoginingBean("2", mRegisterAccount, MD5.GetMD5Code(mPassword), "0", "");
        // 上传用户信息
        Map<String, String> map = new HashMap<>();
        map.put("nickName", mUserName);
        if (TextUtil.isEmail(mRegisterAccount))
            map.put("email", mRegisterAccount);
        else
            map.put("phone", mRegisterAccount);
        map.put("sex", mSex.equals("男") ? "1" : "0");
        map.put("plainPassword", MD5.GetMD5Code(mPassword));
        if (mAvatarUrl != null)
            map.put("picture", mAvatarUrl);
        map.put("birthday", mBirthday);
        map.put("city", mResidence);
        LoginRegisterRequest.getInstance().upLoadRegisterDetail(map, mHandler, UPLOAD_REGISTER_DETAIL);
    }

    // ********************************************* 注册第三步 填资料结束 ******************************************//
    private AlertDialog mChangePsdDialog;
    private TextView mChangePsdBtn;
    private ProgressBar mChangePsdProgress;
    private String mChangePwdToken;

    /**
     * Final reset step. Both entries must match exactly, otherwise a toast appears and the button
     * returns; a match stores mPassword and calls changePassWord.
     */
    private void showChangePassword() {
        View view = getLayoutInflater().inflate(R.layout.dialog_changepsd, null);
        final TextInputEditText newPassword = (TextInputEditText) view.findViewById(R.id.new_password);
        final TextInputEditText confirmPassword = (TextInputEditText) view.findViewById(R.id.confirm_password);
        mChangePsdBtn = (TextView) view.findViewById(R.id.changepsd_login_btn);
        mChangePsdProgress = (ProgressBar) view.findViewById(R.id.changepsd_login_progress);
        mChangePsdDialog = new AlertDialog.Builder(LoginActivity.this).create();
        mChangePsdDialog.setCanceledOnTouchOutside(false);
        mChangePsdDialog.setView(view);
        mChangePsdDialog.setTitle("修改密码");
        mChangePsdDialog.show();
        mChangePsdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangePsdBtn.setVisibility(View.INVISIBLE);
                mChangePsdProgress.setVisibility(View.VISIBLE);
                if (newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
                    mPassword = newPassword.getText().toString();
                    changePassWord();
                } else {
                    mChangePsdBtn.setVisibility(View.VISIBLE);
                    mChangePsdProgress.setVisibility(View.INVISIBLE);
                    Toast.makeText(LoginActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // *********************************************** 方法 ********************************************//

    /**
     * 更改密码后登陆
     */
    private void changePassWord() {
        // Sends the MD5 of the new password with the reset token from the phone code reply. The
        // token is left out when mChangePwdToken was never set, as after an email code request,
        // whose branch stores none.
        Map<String, String> map = new HashMap<>();
        if (mChangePwdToken != null)
            map.put("token", mChangePwdToken);
        map.put("password", MD5.GetMD5Code(mPassword));
        LoginRegisterRequest.getInstance().changePassword(map, mHandler, CHANGE_PASSWORD);
    }

    /**
     * 登录方式列表
     */
    private void selectLoginMode() {
        // Chooser between account login and the social icon dialog. Its width is 700 raw pixels,
        // not dp, and each option dismisses the chooser after opening the next dialog.
        LayoutInflater factory = getLayoutInflater();//获取布局填充器
        View textEntryView = factory.inflate(R.layout.dialog_login_mode, (ViewGroup) findViewById(R.id.mode_dialog));
        TextView login_onehit = (TextView) textEntryView.findViewById(R.id.mode_onehit);    // 一点就通登录
        final AlertDialog builder = new AlertDialog.Builder(LoginActivity.this).create();
        builder.setView(textEntryView);//设置对话框布局
        builder.setCanceledOnTouchOutside(false);
        builder.show();
        WindowManager.LayoutParams p = builder.getWindow().getAttributes();
        p.width = 700;
        builder.getWindow().setAttributes(p);
        login_onehit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOneHitLogin();
                builder.dismiss();
            }
        });
        TextView login_social = (TextView) textEntryView.findViewById(R.id.mode_social);    // 社交账号登陆
        login_social.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSocialLogin();
                builder.dismiss();
            }
        });
    }

    /**
     * The icons use the activity as their listener, so taps land in onClick's iv_wx, iv_qq and
     * iv_sina cases. The dialog is not kept in a field and stays open after a tap.
     */
    private void showSocialLogin() {
        View view = getLayoutInflater().inflate(R.layout.dialog_social_login, null);
        ImageView weixinLoginBtn = (ImageView) view.findViewById(R.id.iv_wx);
        ImageView qqLoginBtn = (ImageView) view.findViewById(R.id.iv_qq);
        ImageView weiboLoginBtn = (ImageView) view.findViewById(R.id.iv_sina);
        weixinLoginBtn.setOnClickListener(this);
        qqLoginBtn.setOnClickListener(this);
        weiboLoginBtn.setOnClickListener(this);
        AlertDialog builder = new AlertDialog.Builder(LoginActivity.this).create();
        builder.setTitle("社交账号登陆");
        builder.setView(view);
        builder.show();
    }

    AlertDialog selectPhotoDlg;

    /**
     * 选择头像方式
     */
    private void showSelectAvatarDialog() {
        // Offers camera or album. Above API 22 the camera path goes through
        // verifyCameraPermissions, which calls takePicture and dismisses this dialog once
        // permission is held. selectPhotoDlg is a field so that method and
        // onRequestPermissionsResult can dismiss it later.
        View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.lay_select_photo, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setView(view);
        selectPhotoDlg = builder.create();
        selectPhotoDlg.setCanceledOnTouchOutside(false);
        TextView tvTakePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > 22) {
                    verifyCameraPermissions(LoginActivity.this);
                } else {
                    takePicture();
                    isUploadSuccess = false;
                    selectPhotoDlg.dismiss();
                }
            }
        });
        TextView tvOpenPhoto = (TextView) view.findViewById(R.id.tv_open_photo);
        tvOpenPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                isUploadSuccess = false;
                selectPhotoDlg.dismiss();
            }
        });
        selectPhotoDlg.show();
        WindowManager.LayoutParams p = selectPhotoDlg.getWindow().getAttributes();
        p.width = 700;
        selectPhotoDlg.getWindow().setAttributes(p);
    }

    /**
     * Path handed to the camera as EXTRA_OUTPUT and read back in onActivityResult; being static,
     * it is shared by all instances in the process.
     */
    private static String picFileFullName = "";

    /**
     * Works only with mounted external storage. It creates the public Pictures folder if needed,
     * names the file by the current millisecond count, and asks the camera app to write there,
     * with the answer under MyContents.REQ_CAMERA.
     */
    public void takePicture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //调用系统相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //设置图片输出地址【随机】
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, MyContents.REQ_CAMERA);    // 得到拍照的照片返回
        } else {
            Toast.makeText(this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Camera results are decoded on a worker thread at reduced size, previewed on the UI thread
     * and saved rotated. Album results come from SelectAvatarActivity as select_img_path. Either
     * way updateHeaderData records avatarPath, which fillDetail uploads on submit. Other request
     * codes go to mShareAPI so the social SDK can finish authorization.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyContents.REQ_CAMERA) {        // 拍照
            if (resultCode == RESULT_OK) {    // 获取图片成功
                Log.e(TAG, "获取图片成功，path=" + picFileFullName);
                Uri uri = Uri.parse(picFileFullName);
                // The rotation angle is read from the captured file on the UI thread before the
                // worker starts.
                final int angle = ImageUtil.getImageAngle(uri);
                new Thread() {
                    @Override
                    public void run() {
                        final Bitmap sendTakeBitmap = compBitmap(picFileFullName);
                        if (sendTakeBitmap != null) {
                            // View updates must run on the UI thread, so the worker posts the
                            // preview with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAvatar.setImageBitmap(ImageUtil.lessenUriImage(picFileFullName));
                                }
                            });
                            saveImageInSDcard(sendTakeBitmap, angle);
                        }
                    }
                }.start();
            } else if (resultCode == RESULT_CANCELED) {
                // 用户取消
            } else {
                Log.e(TAG, "拍照失败");
            }
        } else if (requestCode == MyContents.REQ_MEDIASTORE) {    // 相册选取
            if (resultCode == RESULT_OK) {    // 选择照片
                final String imagePath = data.getStringExtra("select_img_path");
                if (!TextUtils.isEmpty(imagePath)) {    // 图片取得成功
                    // Already on the UI thread here, so runOnUiThread runs the preview right away;
                    // only the path update moves to a worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAvatar.setImageBitmap(ImageUtil.lessenUriImage(imagePath));
                        }
                    });
                    new Thread() {
                        @Override
                        public void run() {
                            updateHeaderData(imagePath);
                        }
                    }.start();
                }
            }
        } else {
            if (mShareAPI != null)
                mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Decodes at a quarter of each dimension in RGB_565 (2 bytes per pixel): a 4000×3000 photo
     * becomes 1000×750, about 1.5 MB instead of 48 MB at full size in ARGB_8888. Returns null for
     * an empty path or a missing file; the stream is closed in finally.
     */
    private Bitmap compBitmap(String path) {
        Bitmap mBitmap = null;
        if (!TextUtils.isEmpty(path)) {
            InputStream is = null;
            try {
                is = new FileInputStream(path);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inTempStorage = new byte[100 * 1024];
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inPurgeable = true;
                opts.inSampleSize = 4;
                opts.inInputShareable = true;
                mBitmap = BitmapFactory.decodeStream(is, null, opts);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mBitmap;
    }

    /**
     * Rotates by angle when it is non-zero (90 turns a 1000×750 bitmap into 750×1000), saves the
     * result with ImageUtil.saveBitmap and records the path through updateHeaderData. The bitmap
     * is recycled in finally, after saving. Returns "" if an exception came before a path was set.
     */
    private String saveImageInSDcard(Bitmap bitmap, int angle) {
        String filePath = "";
        if (bitmap != null) {
            try {
                //旋转angle度
                if (angle != 0) {
                    Matrix m = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    m.setRotate(angle); // 旋转angle度
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
                }
                filePath = ImageUtil.saveBitmap(bitmap);
                updateHeaderData(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return filePath;
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // The picked path comes back in onActivityResult under MyContents.REQ_MEDIASTORE as
        // select_img_path.
        Intent intent = new Intent(LoginActivity.this, SelectAvatarActivity.class);
        startActivityForResult(intent, MyContents.REQ_MEDIASTORE);    // 相册选择
    }

    /**
     * Empty until a photo is chosen; a non-empty value makes fillDetail's submit upload the file.
     * Worker threads write it and the UI thread reads it.
     */
    private String avatarPath = "";

    /**
     * 更新头像
     *
     * @param path
     */
    private void updateHeaderData(final String path) {
        // Records the path in avatarPath and logs it; the image is uploaded later by fillDetail's
        // submit.
        File file = new File(path);
        Log.i(TAG, path);
        avatarPath = path;
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests all of PERMISSIONS_STORAGE, camera included.
     * If it is already granted the chooser opens at once; otherwise onRequestPermissionsResult
     * opens it after a grant.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            showSelectAvatarDialog();
        }
    }

    /**
     * Checks CAMERA and, if it is missing, requests the whole PERMISSIONS_STORAGE array under
     * REQUEST_CAMERA; if it is held, it takes the picture right away.
     */
    public void verifyCameraPermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity, PERMISSIONS_STORAGE, REQUEST_CAMERA);
        } else {
            takePicture();
            isUploadSuccess = false;
            selectPhotoDlg.dismiss();
        }
    }


    /**
     * Each request code looks only at grantResults[0], the result for READ_EXTERNAL_STORAGE, the
     * first entry of PERMISSIONS_STORAGE. An empty result array, as returned for an interrupted
     * request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSelectAvatarDialog();
        }
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
            isUploadSuccess = false;
            selectPhotoDlg.dismiss();
        }
    }

    /**
     * Ties clickability to a text color so the state can be seen; setButtonUnClickable below
     * reverses both.
     */
    private void setButtonClickable(TextView textView) {
        textView.setClickable(true);
        textView.setTextColor(getResources().getColor(R.color.login_onehit_button_textcolor));
    }

    private void setButtonUnClickable(TextView textView) {
        textView.setClickable(false);
        textView.setTextColor(getResources().getColor(R.color.login_onehit_button_enable));
    }

    /**
     * Birthday picker capped at today. It reopens at the last confirmed date, or at year 1990,
     * month index 0, day 1 while selectedDay is still 0, a value no real day can have.
     */
    private void showTimePickerDialog() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");    // 处理年
        // The current year is taken from a yyyy format of now, fixed when the dialog opens, and
        // used for the age.
        final int curYear = Integer.parseInt(formatter.format(date));
        final DatePicker datePicker = new DatePicker(this);
        datePicker.setVisibility(View.VISIBLE);
        long dateM = date.getTime();
        datePicker.setMaxDate(dateM);
        if (selectedDay != 0) {
            datePicker.init(selectedYear, selectedMonth, selectedDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                }
            });
        } else {
            datePicker.init(1990, 0, 1, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                }
            });
        }

        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedYear = datePicker.getYear();
                selectedMonth = datePicker.getMonth();
                selectedDay = datePicker.getDayOfMonth();
                int selectYear = datePicker.getYear();
                String year = "" + datePicker.getYear();
                String month;
                // DatePicker months start at 0, so 1 is added before padding to two digits: month
                // index 2 gives "03" and day 7 gives "07", which makes the birthday string
                // year-03-07.
                if (("" + (datePicker.getMonth() + 1)).length() < 2) {    // 小于两位 补零
                    month = "0" + (datePicker.getMonth() + 1);
                } else {
                    month = "" + (datePicker.getMonth() + 1);
                }
                String day;
                if (("" + datePicker.getDayOfMonth()).length() < 2) {
                    day = "0" + datePicker.getDayOfMonth();
                } else {
                    day = "" + datePicker.getDayOfMonth();
                }
                String date = year + "-" + month + "-" + day;
                mBirthday = date;
                // The age is the plain difference between the two years, so month and day do not
                // change it.
                mAge.setText(String.valueOf(curYear - selectYear) + "岁");
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setView(datePicker);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = Util.dip2px(this, 320);
        dialog.getWindow().setAttributes(p);
    }

    /**
     * 通过一个图片的URL来获取一个byte[]结果。
     *
     * @param path
     * @return
     * @throws Exception
     */
    public byte[] getImage(String path) throws Exception {
        // A GET with a 5000 ms connect timeout. Only a 200 response returns bytes through
        // readStream; other statuses close the stream and return null, and finally disconnects
        // either way. getInputStream can throw for an error status, and the exception passes to
        // the caller.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            InputStream inStream = conn.getInputStream();    // 通过输入流获取图片数据
            if (conn.getResponseCode() == 200)
                return readStream(inStream);    // 得到图片的二进制数据
            inStream.close();
            return null;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 从输入流中获取数据
     *
     * @param inStream
     * @return
     * @throws Exception
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies the stream in 1 KB chunks until read returns -1 (2500 bytes might arrive as 1024
        // + 1024 + 452), then closes both streams and returns the collected bytes.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Last confirmed picker values, used to reopen the picker at the same date; all three stay 0
     * until the first confirmation.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

}
