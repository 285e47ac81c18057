/*
 * Shows a single-view dialog that changes the user's phone number. The user types a number and
 * requests a verification code, then enters the code and a password and confirms. The number is
 * checked locally before a code is requested, and the password length before the change is sent.
 * The change request carries the MD5 hash of the password and a token added by TokenUtil. A
 * success reply stores the new phone in the saved UserBean, tells the BindPhoneListener and closes
 * the dialog.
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
import com.jalbetro.onehit.utils.TextUtil;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class AddPhoneDialog {
    /**
     * Message what codes that pick the handler branch for each reply.
     */
    private final static int CHANGE_PHONE_NUMBER = 1;
    private final static int GET_VERIFY_CODE = 2;

    private Context mContext;
    LayoutInflater mInflater;
    private LinearLayout mFirstView;
    private AlertDialog mAlertDialog;
    private AppCompatEditText mEtFirstPhone;
    private TextView mTvFirstGetCode;
    private ProgressBar mPbFirstGetCode;
    private AppCompatEditText mVarifyCode;
    private AppCompatEditText mPassword;
    private TextView mConfirm;
    private ProgressBar mConfirmProg;

    BindPhoneListener mListener;

    /**
     * Read from shared preferences in the constructor; only its phone is changed, and only after a
     * success reply.
     */
    private UserBean mUserBean;

    public AddPhoneDialog(Context context) {
        this.mContext = context;
        mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        initDialog();
    }

    /**
     * 初始化视图
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        View addMailView = mInflater.inflate(R.layout.dialog_add_phone, null);
        mFirstView = (LinearLayout) addMailView.findViewById(R.id.lay_add_phone1);
        mFirstView.setVisibility(View.VISIBLE);
        initFirstView();
        builder.setTitle(R.string.title_add_phone);
        builder.setView(addMailView);
        mAlertDialog = builder.create();
    }

    /**
     * 初始化第一个界面
     */
    private void initFirstView() {
        mEtFirstPhone = (AppCompatEditText) mFirstView.findViewById(R.id.et_phone_1);
        mTvFirstGetCode = (TextView) mFirstView.findViewById(R.id.tv_get_code_1);
        mPbFirstGetCode = (ProgressBar) mFirstView.findViewById(R.id.pb_get_code_1);
        mVarifyCode = (AppCompatEditText) mFirstView.findViewById(R.id.varify_code);
        mPassword = (AppCompatEditText) mFirstView.findViewById(R.id.password);
        mConfirm = (TextView) mFirstView.findViewById(R.id.confirm);
        mConfirmProg = (ProgressBar) mFirstView.findViewById(R.id.confirm_progress);
        mTvFirstGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is hidden before the check and swapped back in the else branch, so an
                // invalid number does not leave the spinner showing.
                setVisibility(mTvFirstGetCode, mPbFirstGetCode);
                if (TextUtil.isPhone(mEtFirstPhone.getText().toString())) {
                    getVerifyCode(mEtFirstPhone.getText().toString());
                } else {
                    mEtFirstPhone.setError("请输入正确的手机号");
                    setVisibility(mPbFirstGetCode, mTvFirstGetCode);
                }

            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(mConfirm, mConfirmProg);
                // mPassword.length() counts the typed characters. With fewer than 6, the spinner
                // is undone and no request is made. Only the password length is checked here; the
                // phone and code are sent as typed.
                if (mPassword.length() < 6) {
                    setVisibility(mConfirmProg, mConfirm);
                    Toast.makeText(mContext, "请输入不少于6位字符的密码", Toast.LENGTH_SHORT).show();
                } else {
                    changePhone(mEtFirstPhone.getText().toString(), mVarifyCode.getText().toString());
                }

            }
        });
    }

    public void setBindPhoneListener(BindPhoneListener listener) {
        this.mListener = listener;
    }

    public void show() {
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public void hide() {
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber
     */
    private void getVerifyCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        params.put("type", "106");
        SettingRequest.getInstance().getVerifyCodeByPhone(params, handler, GET_VERIFY_CODE);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space in the layout when a button and its
     * spinner trade places.
     */
    private void setVisibility(View invisibleView, View visibleView) {
        invisibleView.setVisibility(View.INVISIBLE);
        visibleView.setVisibility(View.VISIBLE);
    }

    /**
     * 修改手机号
     *
     * @param phone
     * @param code
     */
    private void changePhone(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("newPhone", phone);
        params.put("captcha", code);
        // The password is sent as the MD5.GetMD5Code hash of the typed text, not as the text
        // itself.
        params.put("password", MD5.GetMD5Code(mPassword.getText().toString()));
        // Adds the token into params, so it has to run before the map is handed to the request.
        TokenUtil.setParamToken(mContext, params);
        SettingRequest.getInstance().updatePhoneAndPassword(params, handler, CHANGE_PHONE_NUMBER);
    }

    /**
     * Here "1" means success, and "0" means failure with a "message" field that is shown as a
     * toast; the mail dialog uses "0" for success instead. Only these two codes are handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String responseJson;
            String code;
            switch (msg.what) {
                case CHANGE_PHONE_NUMBER:
                    responseJson = (String) msg.obj;
                    code = (String) MyJsonUtils.getJsonValue("code", responseJson);
                    if ("1".equals(code)) {
                        mUserBean.setPhone(mEtFirstPhone.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        // Called without a null check, so setBindPhoneListener has to have been
                        // called before a success reply arrives.
                        mListener.onBindPhoneListener(true, mUserBean.getPhone());
                        hide();
                    } else if ("0".equals(code)) {
                        Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", responseJson).toString(), Toast.LENGTH_SHORT).show();
                        setVisibility(mConfirmProg, mConfirm);
                    }
                    break;

                case GET_VERIFY_CODE:
                    responseJson = (String) msg.obj;
                    code = (String) MyJsonUtils.getJsonValue("code", responseJson);
                    if (code.equals("1")) {
                        Toast.makeText(mContext, "验证码发送成功", Toast.LENGTH_SHORT).show();
                        CodeTimeChanger codeTimeChanger = new CodeTimeChanger(mContext, mTvFirstGetCode);
                        codeTimeChanger.start();
                    } else if ("0".equals(code)) {
                        Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", responseJson).toString(), Toast.LENGTH_SHORT).show();
                    }
                    // These lines run for every reply, success or not. After a success, the
                    // countdown's first tick is handled once this handler returns, and it then
                    // disables the button and shows the seconds left.
                    mPbFirstGetCode.setVisibility(View.INVISIBLE);
                    mTvFirstGetCode.setVisibility(View.VISIBLE);
                    break;

            }
        }
    };

}
