/*
 * Shows a modal dialog for changing the stored user's nickname, sends the new name to the server
 * and reports the result. The constructor builds the dialog once through initDialog, and show and
 * hide only toggle it. Tapping confirm calls updateUserInfo and swaps the button for a spinner.
 * The reply comes back through handler tagged with UPDATE_USER_INFO_CODE. It restores the button
 * and then either notifies the OnOkListener and closes, or shows the server message on the input
 * field.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.request.SettingRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUserNameDialog {

    /**
     * Passed as the message code with the request and matched in handler, so messages with any
     * other code fall through the switch untouched.
     */
    private static final int UPDATE_USER_INFO_CODE = 100;
    private Context mContext;

    private AlertDialog mAlertDialog;

    private AppCompatEditText mEtNewName;
    private TextView mTvCancel, mTvDown;
    LayoutInflater mInflater;
    private ProgressBar mPbDown;

    private UserBean mUserBean;

    private OnOkListener onOkListener;
    /**
     * listener may be null, since handler checks it before calling updated; building the dialog
     * here lets show be called right away.
     */
    public UpdateUserNameDialog(Context context,OnOkListener listener) {
        mContext = context;
        mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        onOkListener = listener;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.dialog_update_username, null);
        mPbDown = (ProgressBar) view.findViewById(R.id.pb_down);
        mEtNewName = (AppCompatEditText) view.findViewById(R.id.et_new_username);
        mEtNewName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field disables confirm so a blank nickname cannot be sent; any
                // non-empty text, even a single space, enables it again.
                if (charSequence.length() == 0) {
                    mTvDown.setEnabled(false);
                    mTvDown.setTextColor(mContext.getResources().getColor(R.color.text_unenable));
                } else {
                    mTvDown.setEnabled(true);
                    mTvDown.setTextColor(mContext.getResources().getColor(R.color.color_dialog_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        mTvDown = (TextView) view.findViewById(R.id.tv_down);
        // Starts disabled to match the empty field, because the watcher only runs on later edits.
        mTvDown.setEnabled(false);
        mTvDown.setTextColor(mContext.getResources().getColor(R.color.text_unenable));
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is asynchronous, so the spinner stays visible until handler receives
                // the reply.
                updateUserInfo();
                mTvDown.setVisibility(View.INVISIBLE);
                mPbDown.setVisibility(View.VISIBLE);
            }
        });

        builder.setTitle(R.string.title_dialog_update_username);
        builder.setView(view);
        mAlertDialog = builder.create();
    }

    public void show() {
        // The guards keep show from opening the dialog twice and hide from dismissing one that is
        // not on screen.
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public void hide() {
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private void updateUserInfo() {
        Map<String, String> params = new HashMap<>();
        // The token goes into the same map as the nickname, so one request carries both.
        TokenUtil.setParamToken(mContext, params);
        params.put("nickName", mEtNewName.getText().toString());
        SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is read as the JSON text and its code field is extracted before the switch.
            String response = (String) msg.obj;
            String code = (String) MyJsonUtils.getJsonValue("code", response);
            switch (msg.what) {
                case UPDATE_USER_INFO_CODE:
                    mPbDown.setVisibility(View.GONE);
                    mTvDown.setVisibility(View.VISIBLE);
                    // Only "1" is treated as success and "0" shows the server message; any other
                    // code just restores the button and leaves the dialog open.
                    if ("1".equals(code)) {
                        Toast.makeText(mContext, R.string.hint_update_username_success, Toast.LENGTH_SHORT).show();
                        if (onOkListener != null) {
                            // The listener gets the text currently in the field, which is the name
                            // that was sent unless the user edited it while the request ran.
                            onOkListener.updated(mEtNewName.getText().toString());
                        }
                        hide();
                    } else if ("0".equals(code)) {
                        mEtNewName.setError(MyJsonUtils.getJsonValue("message", response).toString());
                    }
                    break;
            }
        }
    };
    /**
     * Lets the caller update its own display with the nickname the server accepted.
     */
    public interface OnOkListener{
        void updated(String newName);
    }
}
