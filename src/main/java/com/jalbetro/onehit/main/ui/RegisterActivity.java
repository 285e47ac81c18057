/*
 * Runs a phone-number sign-up screen that can also act as a password reset, chosen by the "type"
 * extra. Each edit copies the trimmed phone, code and password into fields that every request
 * reads. The get-code button asks the server for a code, and the main button either resets the
 * password or checks the code and then uploads the account. All server replies come back through
 * mHandler, keyed by msg.what. On success it stores the profile and a LoginingBean in preferences,
 * then opens MainOneHitActivity. The static loginingBean is shared between the upload request and
 * its reply, so onRegister must run before the upload reply is handled.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LoginingBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.LoginingSharePreferences;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.request.LoginRegisterRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.ButtonUtils;
import com.jalbetro.onehit.utils.MD5;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TextUtil;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.VerifyCompontUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private EditText etRegisterPhone;//手机号
    private EditText etRegisterVerification;//验证码
    private EditText etRegisterPassword;//登记密码
    private LinearLayout goLogin;
    private TextView btnRegister;
    private ImageButton btnColose;
    private TextView registerGetCodeBtn;
    private ProgressBar   registerGetCodeProgress;
    private String phoneNumber = "";
    private String fromType="";
    /**
     * Static, so it is shared by every instance. onRegister creates it with status "0", the upload
     * success branch switches it to "1", and a password reset replaces it with a new bean.
     */
    private static LoginingBean loginingBean;
    private AlertDialog mOnehitDialog; //自定义Dialog

    /**
     * Holds REGISTER (102) or FORGET_PASSWORD (104). It picks the branch for the main button and
     * the error display, and it is also sent as the "type" of the code request.
     */
    private int mCurrentType; //当前是忘记密码还是注册
    private static final String TAG="RegisterActivity";
    /**
     * Each request passes one of these values as msg.what, so mHandler can tell which call a reply
     * belongs to.
     */
    private static final int GET_VARIFY_CODE = 0x1001;
    private static final int CHECK_VARIFY_CODE = 0x1002;
    private static final int REGISTER = 102;
    private static final int FORGET_PASSWORD = 104;
    private static final int CHANGE_PASSWORD=20;   //忘记密码

    private static final int UPLOAD_REGISTER_DETAIL = 0x1003;
    //手机号码参数
    public static final String PHONE_NUMBER="number";
    //type参数
    public static final String FROM_TYPE="type";
    /**
     * Filled only by TextChange.afterTextChanged, already trimmed. All requests read these fields
     * rather than the EditTexts.
     */
    private String mRegisterAccount = "",//注册账号
            mRegisterCode="",
            mPassword = "";//注册密码


    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * its replies update views on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String response = msg.obj.toString();
            Log.e(TAG,"response ="+response);
            // An empty reply only shows a toast here; the switch below still runs on it.
            if(TextUtils.isEmpty(response)){
                Toast.makeText(RegisterActivity.this,R.string.wait_for_moment, Toast.LENGTH_SHORT).show(); //稍等有返回
            }
            switch (msg.what){
                // A reply code of "1" means the reset succeeded. The user is treated as logged in
                // at once, and the profile is saved from data.member.
                case CHANGE_PASSWORD:   //忘记密码
                    String code1 = (String)MyJsonUtils.getJsonValue("code", response);
                    if(code1.equals("1")){
                       UserBean userBean = saveUserInfoToLocal(response);
                        // Status is "1" straight away here, while registration first stores "0" in
                        // onRegister and changes it only after the upload succeeds.
                        loginingBean = new LoginingBean("2",mRegisterAccount, MD5.GetMD5Code(mPassword),"1","");
                        LoginingSharePreferences.getInstance(RegisterActivity.this).saveLoginingMsg(loginingBean);
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, MainOneHitActivity.class);
                        startActivity(intent);
                       finish();
                    }else {
                        String errorMsg = MyJsonUtils.getJsonValue("message", response).toString();
                        ToastUtils.show(mActivity, errorMsg);
                    }
                    break;
                // A reply code of "1" starts the countdown on the get-code button. A code of "0"
                // shows the server message as a toast in reset mode, or as the go-to-login dialog
                // in register mode. Any other code does nothing.
                case GET_VARIFY_CODE:
                    String code = (String)MyJsonUtils.getJsonValue("code", response);
                    if(code.equals("1")){   //获取验证码成功
                        CodeTimeChanger codeTime = new CodeTimeChanger(RegisterActivity.this,registerGetCodeBtn);
                        codeTime.start();
                    }else if(code.equals("0")){    //获取验证码失败
                        String errorMsg = MyJsonUtils.getJsonValue("message", response).toString();
                        if(mCurrentType == FORGET_PASSWORD){
                            ToastUtils.show(mActivity, errorMsg);
                        }else if(mCurrentType == REGISTER) { //注册
                            noRegister(errorMsg);
                        }
                    }
                    break;
                // Registration uploads the account only from here, after the server accepts the
                // code. A failure hides the progress bar and shows the server message.
                case CHECK_VARIFY_CODE:
                    String code2 = (String)MyJsonUtils.getJsonValue("code", response);
                    if(code2.equals("1")){   //验证码校验成功
                            //进入注册流程
                            onRegister();
                    }else if(response!=null){ //验证码校验失败
                        String errorMsg = MyJsonUtils.getJsonValue("message", response).toString();
                        registerGetCodeProgress.setVisibility(View.GONE);
                        Toast.makeText(RegisterActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case UPLOAD_REGISTER_DETAIL:
                    String code3 = (String)MyJsonUtils.getJsonValue("code", response);
                    if(code3.equals("1")){   //提交成功
                        //第一次登陆成功后，保存用户的登陆信息
                        UserBean userBean = saveUserInfoToLocal(response);
                        // This uses the bean that onRegister built just before the upload, so the
                        // status goes from "0" to "1" on the same account and hash.
                        loginingBean.setLoginStatus("1");
                        LoginingSharePreferences.getInstance(RegisterActivity.this).saveLoginingMsg(loginingBean);
                        if (userBean != null) {
                            MobclickAgent.onProfileSignIn(userBean.getUserId());
                        }
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, MainOneHitActivity.class);
                        startActivity(intent);
                        finish();

                    }
                    // These nested checks end in an empty block, so only code "1" changes any
                    // state in this case.
                    if(!TextUtils.isEmpty(code3)){
                        if(!TextUtils.isEmpty(response)){
                            if(!response.equals("error")){
                                if(code3.equals("0")){

                                }
                            }
                        }

                    }
                    break;


            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        fullScreenModeLightStatus();
        // getStringExtra returns null when an extra is missing. Both values are null-checked in
        // initView, and the TextUtils.isEmpty check there also treats null as empty.
        if(getIntent()!=null) {
            phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
            fromType = getIntent().getStringExtra(FROM_TYPE);
        }
        // Must run after the extras are read, because the mode and the prefilled phone both depend
        // on them.
        initView();
    }

    private void initView() {
        etRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        etRegisterVerification = (EditText) findViewById(R.id.et_register_verification);
        registerGetCodeBtn = (TextView) findViewById(R.id.register_get_code_btn);
        registerGetCodeProgress = (ProgressBar) findViewById(R.id.register_get_code_progress);
        etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
        goLogin = (LinearLayout) findViewById(R.id.ll_login);
        btnRegister = (TextView) findViewById(R.id.btn_register);
        btnColose = (ImageButton) findViewById(R.id.ib_click_close);
        btnColose.setOnClickListener(this);
        goLogin.setOnClickListener(this);
        registerGetCodeBtn.setOnClickListener(this);


        // The watchers are attached before setText at the end of this method. That way a prefilled
        // phone number fires afterTextChanged and reaches mRegisterAccount; in the other order the
        // field would stay "".
        initOneHitRegiester();
        // Reset mode only changes the password hint and the button label, and hides the link to
        // login.
        if(fromType!=null&&fromType.equals("forgetpassword") ) {
            etRegisterPassword.setHint(R.string.info_new_password);
            btnRegister.setText(R.string.label_down);
            mCurrentType=FORGET_PASSWORD;
            goLogin.setVisibility(View.GONE);

        }else {
            mCurrentType=REGISTER;
        }
        if(!TextUtils.isEmpty(phoneNumber)){
            etRegisterPhone.setText(phoneNumber);

        }

    }

    //注册后，提交用户注册的手机号码、密码等信息
    private void onRegister() {
        // The bean keeps the MD5 hash of the password with status "0". The "plainPassword"
        // parameter also carries the MD5 hash, not the typed text.
        loginingBean = new LoginingBean("2",mRegisterAccount, MD5.GetMD5Code(mPassword),"0","");
        Map<String, String> params=new HashMap<>();
        //phone,plainPassword
        params.put("phone",mRegisterAccount);
        params.put("plainPassword", MD5.GetMD5Code(mPassword));
        // The reply arrives in mHandler as UPLOAD_REGISTER_DETAIL, which finishes the sign-in.
        LoginRegisterRequest.getInstance().upLoadRegisterDetail(params,mHandler,UPLOAD_REGISTER_DETAIL);
    }

    /**
     * Sends the code, phone and hashed new password in one request. Unlike registration, there is
     * no separate code check first, so the server validates the code as part of the change.
     */
    private void forgetPassWord(){
        Map<String, String> params=new HashMap<>();
        params.put("captcha",  mRegisterCode);
        params.put("phoneNumber", mRegisterAccount);
        params.put("password", MD5.GetMD5Code(mPassword));
        LoginRegisterRequest.getInstance().changePassword(params,mHandler,CHANGE_PASSWORD);
    }

    /**
     * Shown when a code request fails in register mode. The login button passes the typed account
     * to the login screen and closes this one; cancel only dismisses the dialog.
     */
    private void noRegister(String errorMsg) {
        LayoutInflater layoutInflater = getLayoutInflater();  //获取LayoutInflater实例
        //加载对话框布局
        View view = layoutInflater.inflate(R.layout.dialog_noregister, (ViewGroup)findViewById(R.id.rl_onehit_login));
        TextView tvErrorMsg = (TextView) view.findViewById(R.id.tv_errorMsg);
        TextView tvRegister = (TextView) view.findViewById(R.id.register_button);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel_button);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.error_phone_register);
        alertDialogBuilder.setView(view);
        mOnehitDialog = alertDialogBuilder.create();
        // Touching outside does not close the dialog, so the user must pick one of the two
        // buttons.
        mOnehitDialog.setCanceledOnTouchOutside(false);
        mOnehitDialog.show();
        tvErrorMsg.setText(errorMsg);
        tvRegister.setText(R.string.login);
        tvRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnehitDialog.isShowing()){
                        mOnehitDialog.dismiss();
                    }
                    ActivityUtils.goAgainLoginActivity(mActivity,mRegisterAccount);
                    finish();
                }
            });
        tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnehitDialog.isShowing()){
                        mOnehitDialog.dismiss();
                    }

                }
            });

    }

    private void initOneHitRegiester() {
        // One watcher serves all three fields, so any edit re-reads all three values and
        // re-evaluates the button.
        TextChange textChange = new TextChange();
        etRegisterPhone.addTextChangedListener(textChange);//输入框侦听
        etRegisterVerification.addTextChangedListener(textChange);//输入框侦听
        etRegisterPassword.addTextChangedListener(textChange);//输入框侦听

        btnRegister.setOnClickListener(new View.OnClickListener() {
            //注册按钮
            @Override
            public void onClick(View v) {
                // The checks run in order (phone, then code not empty, then password) and stop at
                // the first that returns false. No request is sent unless all three pass.
                if (VerifyCompontUtils.etCheckPhone(mActivity, mRegisterAccount, "") && VerifyCompontUtils.checkIsEmpty(mActivity, mRegisterCode) &&
                        VerifyCompontUtils.checkPassword(mActivity, mPassword)) {
                    if (mCurrentType ==FORGET_PASSWORD){
                        forgetPassWord();
                    }else if (mCurrentType==REGISTER){
                        checkVarifyCode(0);
                    }
                }

            }
        });

    }

    /**
     * Only the background changes; the click listener stays attached. The checks in the register
     * listener are what actually block invalid requests.
     */
    private void setButtonClickable(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.login_btn_bg_blue));
    }

    private void setButtonUnClickable(TextView textView) {
        textView.setBackground(getResources().getDrawable(R.drawable.login_btn_bg));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_click_close:
                finish();
                break;
            case R.id.register_get_code_btn:     //获取验证码
                if(!ButtonUtils.isFastDoubleClick(R.id.register_get_code_btn)) {
                    // The phone is checked with TextUtil.isMobileNo before any request. The
                    // keyboard is hidden only when a request is sent.
                    if(TextUtil.isMobileNo(mRegisterAccount)){
                        getVarifyCode(mCurrentType);
                        hideKeyboard(etRegisterPhone);
                    }else{
                        ToastUtils.show(mActivity,R.string.error_phone_format_error);
                    }

                }
                break;
            case R.id.ll_login:
                ActivityUtils.goAgainLoginActivity(mActivity,mRegisterAccount);
                finish();
                break;
        }
    }

    //获取验证码
    private void getVarifyCode(int type) {
        Map<String, String> params=new HashMap<>();
        // The mode is sent as a decimal string, for example "102" when registering and "104" when
        // resetting.
        params.put("type", Integer.toString(type));
        params.put("phoneNumber",  mRegisterAccount);
        LoginRegisterRequest.getInstance().getVarifyCode(params,mHandler,GET_VARIFY_CODE);
    }

    //校验验证码
    private void checkVarifyCode(int type) {
        Map<String, String> params=new HashMap<>();
        params.put("captcha",  mRegisterCode);
        params.put("phoneNumber",  mRegisterAccount);
        LoginRegisterRequest.getInstance().checkVarifyCode(params,mHandler,CHECK_VARIFY_CODE);
    }


        /**
         * Only afterTextChanged does any work; the other two callbacks are required by
         * TextWatcher.
         */
        class TextChange implements TextWatcher {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mRegisterAccount = etRegisterPhone.getText().toString().trim();
                mPassword = etRegisterPassword.getText().toString().trim();
                mRegisterCode=etRegisterVerification.getText().toString().trim();
               // Lengths are taken from the untrimmed text, while the stored values are trimmed.
               // For example, an 11-character phone, a 4-character code and a 6-character password
               // turn the button blue, and deleting one code character turns it back.
               if(etRegisterPhone.length()>=11 && etRegisterVerification.length()>=4
                       &&  etRegisterPassword.length()>=6 ){
                   setButtonClickable(btnRegister);

               }else{
                   setButtonUnClickable(btnRegister);

               }
            }
        }

    /**
     * Reads "data", then its "member" object, from the reply JSON, parses it into a UserBean,
     * saves it through OneHitSharePreferences and returns it. Both success branches check the
     * result for null before the analytics sign-in.
     */
    public UserBean saveUserInfoToLocal(String result) {
        String jsonValue = (String) MyJsonUtils.getJsonValue("data", result);
        jsonValue = (String) MyJsonUtils.getJsonValue("member", jsonValue);
        PaserJson<UserBean> paserJson = new PaserJson<>();
        UserBean userBean = paserJson.getBean(jsonValue, UserBean.class);
        //保存个人信息至本地
        OneHitSharePreferences.getInstance(this).setUserInfo(userBean);
        return userBean;
    }
}
