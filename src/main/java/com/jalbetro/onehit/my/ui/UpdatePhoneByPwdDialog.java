/*
 * Walks the user through changing the account phone number in three steps inside one AlertDialog.
 * First the stored phone is confirmed with the login password, then a new number is entered and a
 * verification code requested, then that number is submitted with the code. Each button click
 * hides its label, shows a ProgressBar and fires a SettingRequest call that reports back through
 * the shared handler, tagged with one of the request-code constants in msg.what. The handler reads
 * the reply's "code" field, restores the button, shows the server message on failure and, on
 * success, advances mCurStep and calls changeView so the next section appears. A successful change
 * is saved to OneHitSharePreferences and reported through the BindPhoneListener.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.listener.BindPhoneListener;
import com.jalbetro.onehit.my.request.SettingRequest;
import com.jalbetro.onehit.utils.MD5;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：通过密码修改手机号的Dialog
 */
public class UpdatePhoneByPwdDialog {

    /**
     * Request codes passed to SettingRequest and echoed back as msg.what so the handler can tell
     * replies apart; each must stay distinct from the others.
     */
    private static final int CHECK_PHONE_EXIST_CODE = 14;
    private static final int CHECK_VERIFY_CODE = 36881;
    private static final int GET_VERIFY_CODE = 36882;
    private static final int CHECK_PHONE_PWD_CODE = 36883;
    private static final int CHANGE_PHONE_NUMBER = 36884;
    private static final int UPDATE_USER_INFO_CODE = 36880;

    private Context mContext;
    private AlertDialog mAlertDialog;
    LayoutInflater mInflater;
    private UserBean mUserBean;

    /**
     * The three step sections of one inflated layout; changeView keeps exactly one of them visible
     * for steps 1 to 3.
     */
    private LinearLayout mFirstView, mSecondView, mThirdView;

    private AppCompatEditText mEtFirstPhone, mEtFirstPwd;//输入第一部分密码
    private AppCompatEditText mEtSecondPhone;//输入第二部分手机
    private AppCompatEditText mEtThirdPhone, mEtThirdCode;//输入第三部分手机和验证码

    private TextView mTvFirstNext, mTvSecondGetCode, mTvThirdGetCode, mTvDown;
    private ProgressBar mPbFirstNext, mPbSecondGetCode, mPbThirdGetCode, mPbDown;

    BindPhoneListener mListener;

    /**
     * Step shown, 1 to 3; it only moves forward, incremented by the handler on a successful
     * password check and on the first code sent from step 2, and both changeView and the handler
     * branches depend on it.
     */
    private int mCurStep = 1;//当前页面

    /**
     * 初始化Dialog
     */
    public UpdatePhoneByPwdDialog(Context context) {
        // initDialog must run before changeView because changeView sets the title on mAlertDialog
        // and toggles the sections it creates.
        mContext = context;
        // Cached user info, later updated with the new phone and written back after a successful
        // change.
        mUserBean = OneHitSharePreferences.getInstance(mContext).getUserInfo();
        initDialog();
        changeView(mCurStep);
    }

    /**
     * 初始化第一部分View
     */
    private void initFirstView() {
        mEtFirstPhone = (AppCompatEditText) mFirstView.findViewById(R.id.et_phone_1);
        // The current phone comes from the stored preferences and is locked, so the password check
        // runs against the number already on the account.
        mEtFirstPhone.setText(OneHitSharePreferences.getInstance(mContext).getPhone());
        mEtFirstPhone.setEnabled(false);
        mEtFirstPwd = (AppCompatEditText) mFirstView.findViewById(R.id.et_pwd_1);
        mTvFirstNext = (TextView) mFirstView.findViewById(R.id.tv_next_1);
        mPbFirstNext = (ProgressBar) mFirstView.findViewById(R.id.pb_next_1);

        mTvFirstNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping the button for the progress bar blocks repeat taps until the handler's
                // CHECK_PHONE_PWD_CODE branch restores it on failure.
                mTvFirstNext.setVisibility(View.GONE);
                mPbFirstNext.setVisibility(View.VISIBLE);
                //校验手机密码输入是否正确
                checkPwd(mEtFirstPhone.getText().toString(), mEtFirstPwd.getText().toString());
            }
        });
    }

    /**
     * 初始化第二部分View
     */
    private void initSecondView() {
        mEtSecondPhone = (AppCompatEditText) mSecondView.findViewById(R.id.et_phone_2);
        mTvSecondGetCode = (TextView) mSecondView.findViewById(R.id.tv_get_code_2);
        mPbSecondGetCode = (ProgressBar) mSecondView.findViewById(R.id.pb_get_code_2);

        mTvSecondGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button comes back in the GET_VERIFY_CODE branch; on success the dialog moves
                // to step 3 instead, so this section is hidden.
                mPbSecondGetCode.setVisibility(View.VISIBLE);
                mTvSecondGetCode.setVisibility(View.GONE);
                //获取新手机号的验证码
                getVerifyCode(mEtSecondPhone.getText().toString());
            }
        });
    }

    /**
     * 初始化第三部分View
     */
    private void initThirdView() {
        mEtThirdPhone = (AppCompatEditText) mThirdView.findViewById(R.id.et_phone_3);
        mEtThirdCode = (AppCompatEditText) mThirdView.findViewById(R.id.et_code_3);
        mTvThirdGetCode = (TextView) mThirdView.findViewById(R.id.tv_get_code_3);
        mTvDown = (TextView) mThirdView.findViewById(R.id.tv_down);
        mPbThirdGetCode = (ProgressBar) mThirdView.findViewById(R.id.pb_get_code_3);
        mPbDown = (ProgressBar) mThirdView.findViewById(R.id.pb_down);

        mTvThirdGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvThirdGetCode.setVisibility(View.GONE);
                mPbThirdGetCode.setVisibility(View.VISIBLE);
                // Resends a code to the number copied in from step 2, which changeView has locked.
                getVerifyCode(mEtThirdPhone.getText().toString());
            }
        });

        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvDown.setVisibility(View.GONE);
                mPbDown.setVisibility(View.VISIBLE);
                // Submits the new number with the typed code in one request; the reply is handled
                // in the CHANGE_PHONE_NUMBER branch.
                changePhone(mEtThirdPhone.getText().toString(), mEtThirdCode.getText().toString());
            }
        });
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        // One layout holds all three sections and they are toggled by visibility, so text typed in
        // step 2 is still there for step 3 to copy.
        View addMailView = mInflater.inflate(R.layout.dialog_update_phone_by_pwd, null);

        mFirstView = (LinearLayout) addMailView.findViewById(R.id.lay_update_phone1);
        mSecondView = (LinearLayout) addMailView.findViewById(R.id.lay_update_phone2);
        mThirdView = (LinearLayout) addMailView.findViewById(R.id.lay_update_phone3);

        mFirstView.setVisibility(View.VISIBLE);
        mSecondView.setVisibility(View.GONE);
        mThirdView.setVisibility(View.GONE);

        initFirstView();
        initSecondView();
        initThirdView();

        builder.setTitle(R.string.title_dialog_check_old_phone);
        builder.setView(addMailView);
        // The dialog is built here but not shown; callers must call show().
        mAlertDialog = builder.create();
    }

    /**
     * 设置修改手机号后的回调
     *
     * @param listener
     */
    public void setBindPhoneListener(BindPhoneListener listener) {
        mListener = listener;
    }

    /**
     * 修改Dialog中View显示
     *
     * @param step
     */
    private void changeView(int step) {
        // A step outside 1 to 3 leaves the views and title unchanged.
        if (step == 1) {
            mFirstView.setVisibility(View.VISIBLE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_check_old_phone));
        }

        if (step == 2) {
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.VISIBLE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_phone));
        }

        if (step == 3) {
            // Step 3 copies the number from step 2 and locks it, so the code request and the final
            // change use the number that was entered.
            mEtThirdPhone.setText(mEtSecondPhone.getText().toString());
            mEtThirdPhone.setEnabled(false);

            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.VISIBLE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_phone));
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        // The isShowing guard makes repeated show calls harmless.
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * 隐藏该对话框
     */
    public void hide() {
        // Same guard as show, so hide can be called whether or not the dialog is open.
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 此处校验输入的手机是否存在：
     */
    public void checkHasPhone(String phone) {
        // Asks the server whether the number is in use; a "0" reply makes the handler request a
        // code for the step-2 number, anything else restores the step-2 button and shows the
        // phone-exists hint.
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        SettingRequest.getInstance().checkPhoneExist(params, handler, CHECK_PHONE_EXIST_CODE);
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(String phoneNumber) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNumber", phoneNumber);
        // The type value is sent as a fixed string with every code request from this dialog.
        params.put("type", "106");
        SettingRequest.getInstance().getVerifyCodeByPhone(params, handler, GET_VERIFY_CODE);
    }

    /**
     * 校验密码是否已输入正确
     *
     * @param phoneNumber
     * @param pwd
     */
    private void checkPwd(String phoneNumber, String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        // The session token is added to the same map before the old phone and password.
        TokenUtil.setParamToken(mContext, params);
        params.put("oldPhone", phoneNumber);
        // Only the MD5 hash of the typed password is sent, as MD5.GetMD5Code returns it.
        params.put("password", MD5.GetMD5Code(pwd));
        SettingRequest.getInstance().checkPwdWithPhone(params, handler, CHECK_PHONE_PWD_CODE);
    }

    /**
     * 校验验证码是否正确
     *
     * @param phone
     * @param code
     */
    private void checkVerifyCode(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("phoneNumber", phone);
        params.put("captcha", code);
        SettingRequest.getInstance().checkVerifyCodeWithPhone(params, handler, CHECK_VERIFY_CODE);
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mUserBean.getUserId());
        params.put("phone", mEtThirdPhone.getText().toString());
        SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
    }

    /**
     * 修改手机号
     */
    private void changePhone(String phone, String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("newPhone", phone);
        params.put("captcha", code);
        // Token added as in checkPwd.
        TokenUtil.setParamToken(mContext, params);
        SettingRequest.getInstance().changePhone(params, handler, CHANGE_PHONE_NUMBER);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the dialog; every SettingRequest reply arrives here with the request code in
     * msg.what and the response string in msg.obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            // Parsed before the switch for every reply, though only the CHECK_PHONE_EXIST_CODE
            // branch reads it.
            String code = (String) MyJsonUtils.getJsonValue("code", response);
            switch (msg.what) {
                case CHECK_VERIFY_CODE:
                    String responseCheckCode = (String) msg.obj;
                    String codeCheck = (String) MyJsonUtils.getJsonValue("code", responseCheckCode);
                    if (codeCheck.equals("0")) {
                        //校验验证码正确，此时可以绑定手机号了
                        bindPhone();
                    } else {
                        mTvDown.setVisibility(View.VISIBLE);
                        mPbDown.setVisibility(View.GONE);
                    }
                    break;

                case GET_VERIFY_CODE:
                    //获取验证码后
                    String responseGetCode = (String) msg.obj;
                    String codeGet = (String) MyJsonUtils.getJsonValue("code", responseGetCode);
                    // Trace from step 2: a "1" reply raises mCurStep to 3 and switches views, so
                    // the step-2 block below is skipped and the step-3 block restores the step-3
                    // button and starts a CodeTimeChanger on it. A resend from step 3 goes
                    // straight to that block. A "0" reply shows the server message; any other code
                    // only restores the button.
                    if (codeGet.equals("1")) {
                        //已发送验证码
                        if (mCurStep == 2) {
                            //跳转
                            mCurStep++;
                            changeView(mCurStep);
                        }
                    } else if ("0".equals(codeGet)) {
                        Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", responseGetCode).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (mCurStep == 2) {
                        mPbSecondGetCode.setVisibility(View.GONE);
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        if (codeGet.equals("1")) {
                            CodeTimeChanger timeChanger = new CodeTimeChanger(mContext, mTvSecondGetCode);
                            timeChanger.start();
                        }
                    }
                    if (mCurStep == 3) {
                        mTvThirdGetCode.setVisibility(View.VISIBLE);
                        mPbThirdGetCode.setVisibility(View.GONE);
                        if (codeGet.equals("1")) {
                            CodeTimeChanger timeChanger = new CodeTimeChanger(mContext, mTvThirdGetCode);
                            timeChanger.start();
                        }
                    }
                    break;

                case CHECK_PHONE_EXIST_CODE:
                    if (code.equals("0")) {
                        //手机号未被使用，获取验证码
                        getVerifyCode(mEtSecondPhone.getText().toString());
                    } else {
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        mPbSecondGetCode.setVisibility(View.GONE);
                        Toast.makeText(mContext, R.string.hint_phone_exist,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CHECK_PHONE_PWD_CODE:
                    String responseCheckPwdCode = (String) msg.obj;
                    String codeCheckPwd = (String) MyJsonUtils.getJsonValue("code", responseCheckPwdCode);
                    // On success mCurStep becomes 2, so the step-1 restore below is skipped and
                    // the button stays hidden along with its section; on failure the server
                    // message is shown and the button returns.
                    if (codeCheckPwd.equals("1")) {
                        //校验手机号密码正确，进入第二步流程
                        mCurStep++;
                        changeView(mCurStep);
                    } else {
                        Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", responseCheckPwdCode).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (mCurStep == 1) {
                        mTvFirstNext.setVisibility(View.VISIBLE);
                        mPbFirstNext.setVisibility(View.GONE);
                    }
                    break;

                case CHANGE_PHONE_NUMBER:
                    //修改手机号后
                    String responseChangePhone = (String) msg.obj;
                    String codeChangePhone = (String) MyJsonUtils.getJsonValue("code", responseChangePhone);
                    if (codeChangePhone.equals("1")) {
                        //修改成功
                        mUserBean.setPhone(mEtThirdPhone.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        hide();
                        // setBindPhoneListener needs to have been called before a successful
                        // change arrives, since the listener is called directly here.
                        mListener.onBindPhoneListener(true, mUserBean.getPhone());
                    } else {
                        // On failure the done button returns so the user can correct the code and
                        // submit again.
                        mTvDown.setVisibility(View.VISIBLE);
                        mPbDown.setVisibility(View.GONE);
                        Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", responseChangePhone).toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
