/*
 * Shows a single-screen dialog for changing the login password, with old, new and confirmation
 * fields, a cancel button that closes it and a done button that validates and submits. Submission
 * runs the local check first, then a SettingRequest call whose reply arrives on the handler tagged
 * UPDATE_PWD_CODE. That branch restores the button and reports success or failure with a toast,
 * closing the dialog only on success.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
 * 功能：修改登录密码的Dialog
 */
public class UpdatePwdDialog {

    /**
     * Request code echoed back as msg.what so the handler recognises the password-update reply.
     */
    private static final int UPDATE_PWD_CODE = 10;

    private Context mContext;
    private AlertDialog mAlertDialog;
    LayoutInflater mInflater;
    private UserBean mUserBean;

    private AppCompatEditText mEtNewPwd, mEtOldPwd, mEtNewPwdConfirm;
    private ProgressBar mPbDown;
    private TextView mTvDown, mTvCancel;
    BindPhoneListener mListener;

    /**
     * 初始化Dialog
     */
    public UpdatePwdDialog(Context context) {
        mContext = context;
        mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        // The dialog is built but not shown until show() is called.
        initDialog();
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        View addMailView = mInflater.inflate(R.layout.dialog_update_pwd, null);

        mPbDown = (ProgressBar) addMailView.findViewById(R.id.pb_down);
        mEtNewPwd = (AppCompatEditText) addMailView.findViewById(R.id.et_new_pwd);
        mEtOldPwd = (AppCompatEditText) addMailView.findViewById(R.id.et_old_pwd);
        mEtNewPwdConfirm = (AppCompatEditText) addMailView.findViewById(R.id.et_new_pwd_confirm);

        mTvCancel = (TextView) addMailView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        mTvDown = (TextView) addMailView.findViewById(R.id.tv_down);
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the request both happen in bindPhone; nothing is sent if
                // checkNewPwd fails.
                bindPhone();
            }
        });

        builder.setTitle(R.string.title_dialog_update_pwd);
        builder.setView(addMailView);
        mAlertDialog = builder.create();
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * 隐藏该对话框
     */
    public void hide() {
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 检测密码是否正常
     *
     * @return
     */
    private boolean checkNewPwd() {
        // Example: new "abc" and confirm "abd" give the not-same hint and false; an empty new
        // password gives the not-null hint whatever the confirm field holds. The old password is
        // not checked here.
        boolean flag = false;
        String pwd1 = mEtNewPwd.getText().toString();
        String pwd2 = mEtNewPwdConfirm.getText().toString();
        if (TextUtils.isEmpty(pwd1)) {
            Toast.makeText(mContext, R.string.hint_pwd_not_null, Toast.LENGTH_SHORT).show();
        } else {
            if (!pwd1.equals(pwd2)) {
                Toast.makeText(mContext, R.string.hint_new_pwd_not_same, Toast.LENGTH_SHORT).show();
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 修改密码
     */
    private void bindPhone() {
        if (checkNewPwd()) {
            // The button is hidden only after validation passes, so a failed check leaves it
            // tappable.
            mPbDown.setVisibility(View.VISIBLE);
            mTvDown.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            TokenUtil.setParamToken(mContext, params);
            // Both passwords are sent as MD5 hashes together with the session token.
            params.put("oldPwd", MD5.GetMD5Code(mEtOldPwd.getText().toString()));
            params.put("newPwd", MD5.GetMD5Code(mEtNewPwd.getText().toString()));
            SettingRequest.getInstance().updatePwd(params, handler, UPDATE_PWD_CODE);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            String code = (String) MyJsonUtils.getJsonValue("code", response);
            switch (msg.what) {
                case UPDATE_PWD_CODE:
                    // The button is restored before the result is checked, so the user can retry
                    // after any reply; "1" means the server accepted the change.
                    mPbDown.setVisibility(View.GONE);
                    mTvDown.setVisibility(View.VISIBLE);
                    if (code.equals("1")) {
                        Toast.makeText(mContext, R.string.hint_update_pwd_success, Toast.LENGTH_SHORT).show();
                        hide();
                    } else {
                        Toast.makeText(mContext, R.string.hint_update_pwd_error, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
