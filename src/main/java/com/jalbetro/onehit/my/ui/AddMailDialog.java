/*
 * Runs a two-step dialog that adds an email address to the stored user. The first view requests a
 * verification code for the typed address. On a success reply the dialog switches once to the
 * second view, which shows that address locked, can request the code again and submits the entered
 * code for checking. An accepted code leads to bindPhone, which sends the user id and address as a
 * profile update. Every request answers through the shared handler, and mCurView tells it which
 * view is showing.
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

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.request.SettingRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AddMailDialog {

    /**
     * Message what codes that route each request's reply to its own branch in handler; they only
     * need to differ from one another within this dialog.
     */
    private static final int UPDATE_USER_INFO_CODE = 0x9010;
    private static final int CHECK_VERIFY_CODE = 0x9011;
    private static final int GET_VERIFY_CODE = 0x9012;

    private Context mContext;
    LayoutInflater mInflater;
    private LinearLayout mFirstView;
    private LinearLayout mSecondView;
    private AlertDialog mAlertDialog;
    private AppCompatEditText mEtFirstMail;
    private TextView mTvFirstGetCode;
    private ProgressBar mPbFirstGetCode;
    private AppCompatEditText mEtSecondMail;
    private AppCompatEditText mEtSecondCode;
    private TextView mTvSecondGetCode;
    private ProgressBar mPbSecondGetCode;
    private TextView mTvSecondDown;
    private ProgressBar mPbDown;
    AddMailListener mAddMailListener;

    /**
     * Loaded once in the constructor from shared preferences. Its user id goes into the update
     * request, and its email is overwritten only after the server accepts that update.
     */
    private UserBean mUserBean;

    /**
     * 1 while the first view shows and 2 after changeView. Nothing lowers it again, so once the
     * views switch, every later code reply lands in the second-view branch.
     */
    private int mCurView = 1;

    public AddMailDialog(Context context) {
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
        View addMailView = mInflater.inflate(R.layout.dialog_add_mail, null);
        mFirstView = (LinearLayout) addMailView.findViewById(R.id.lay_add_mail1);
        mSecondView = (LinearLayout) addMailView.findViewById(R.id.lay_add_mail2);
        // The second view starts hidden, and changeView is the only place that reveals it.
        mFirstView.setVisibility(View.VISIBLE);
        mSecondView.setVisibility(View.GONE);
        initFirstView();
        initSecondView();
        builder.setTitle(R.string.title_add_mail);
        builder.setView(addMailView);
        mAlertDialog = builder.create();
    }

    /**
     * 初始化第一个界面
     */
    private void initFirstView() {
        mEtFirstMail = (AppCompatEditText) mFirstView.findViewById(R.id.et_mail);
        mTvFirstGetCode = (TextView) mFirstView.findViewById(R.id.tv_get_check_code);
        mPbFirstGetCode = (ProgressBar) mFirstView.findViewById(R.id.pb_get_code_1);
        mTvFirstGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is swapped for a spinner until the reply arrives, so it cannot be
                // tapped again from this view while the request is pending.
                mPbFirstGetCode.setVisibility(View.VISIBLE);
                mTvFirstGetCode.setVisibility(View.GONE);
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", mEtFirstMail.getText().toString());
                // Both views send the same type value and the same reply code, so their replies
                // share one handler branch and mCurView tells them apart.
                params.put("type", "104");
                SettingRequest.getInstance().getVerifyCodeByMail(params, handler, GET_VERIFY_CODE);
            }
        });
    }

    private void initSecondView() {
        mEtSecondMail = (AppCompatEditText) mSecondView.findViewById(R.id.et_mail_again);
        mEtSecondCode = (AppCompatEditText) mSecondView.findViewById(R.id.et_ckeck_code);
        mTvSecondGetCode = (TextView) mSecondView.findViewById(R.id.tv_get_check_code_again);
        mPbSecondGetCode = (ProgressBar) mSecondView.findViewById(R.id.pb_get_code_2);
        mTvSecondDown = (TextView) mSecondView.findViewById(R.id.tv_down);
        mPbDown = (ProgressBar) mSecondView.findViewById(R.id.pb_down);

        mTvSecondGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSecondGetCode.setVisibility(View.GONE);
                mPbSecondGetCode.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", mEtSecondMail.getText().toString());
                params.put("type", "104");
                SettingRequest.getInstance().getVerifyCodeByMail(params, handler, GET_VERIFY_CODE);
            }
        });

        mTvSecondDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the entered code before the check is even sent, so it is told
                // whatever the server later answers.
                mAddMailListener.onBindMail(mEtSecondCode.getText().toString());
                mPbDown.setVisibility(View.VISIBLE);
                mTvSecondDown.setVisibility(View.GONE);

                Map<String, String> params = new HashMap<>();
                params.put("emailAddress", mEtSecondMail.getText().toString());
                // The address comes from the locked copy that changeView filled in, so it matches
                // the address the code was sent to.
                params.put("captcha", mEtSecondCode.getText().toString());
                SettingRequest.getInstance().checkVerifyCodeWithMail(params, handler, CHECK_VERIFY_CODE);
            }
        });
    }

    public void setAddMailListener(AddMailListener listener) {
        this.mAddMailListener = listener;
    }

    /**
     * Runs only on a successful code reply while mCurView is 1, so it happens at most once.
     * Copying the first address and disabling the field keeps the checked and saved address equal
     * to the one the code went to.
     */
    private void changeView() {
        mCurView++;
        mEtSecondMail.setText(mEtFirstMail.getText().toString());
        mEtSecondMail.setEnabled(false);
        mFirstView.setVisibility(View.GONE);
        mSecondView.setVisibility(View.VISIBLE);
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
     * Sends the final profile update with the user id and the locked address. It is called only
     * from the CHECK_VERIFY_CODE branch, after the code is accepted.
     */
    private void bindPhone() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUserBean.getUserId());
        params.put("email", mEtSecondMail.getText().toString());
        SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
    }

    /**
     * Created with the dialog on that thread, so replies posted to it run there and can touch the
     * views. msg.obj is the raw JSON reply, and in every branch a "code" of "0" counts as success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_VERIFY_CODE: {
                    String responseJson = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", responseJson);
                    if (code.equals("0")) {
                        // Example: a success reply while mCurView is 1 switches views here, so
                        // mCurView is already 2 below. The first-view block is then skipped, and
                        // the second-view block restores its button and starts the countdown on
                        // it.
                        if (mCurView == 1) {
                            changeView();
                        }
                    }

                    // On failure the first view stays. Its button is restored and the countdown
                    // starts only on success.
                    if (mCurView == 1) {
                        mPbFirstGetCode.setVisibility(View.GONE);
                        mTvFirstGetCode.setVisibility(View.VISIBLE);
                        if (code.equals("0")) {
                            CodeTimeChanger codeTimeChanger = new CodeTimeChanger(mContext, mTvFirstGetCode);
                            codeTimeChanger.start();
                        }
                    }

                    if (mCurView == 2) {
                        mPbSecondGetCode.setVisibility(View.GONE);
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        if (code.equals("0")) {
                            CodeTimeChanger codeTimeChanger = new CodeTimeChanger(mContext, mTvSecondGetCode);
                            codeTimeChanger.start();
                        }
                    }
                    break;
                }
                // Reached only after an accepted code. The done button is restored in every case,
                // so after a failure the user can retry; after a success the dialog has already
                // been dismissed.
                case UPDATE_USER_INFO_CODE: {
                    String responseJson = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", responseJson);
                    if (code.equals("0")) {
                        mUserBean.setEmail(mEtSecondMail.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        hide();
                    }
                    mTvSecondDown.setVisibility(View.VISIBLE);
                    mPbDown.setVisibility(View.GONE);
                    break;
                }
                case CHECK_VERIFY_CODE: {
                    String responseJson = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", responseJson);
                    // Only an accepted code moves on to the update. On success the spinner stays
                    // until the update reply restores the button.
                    if (code.equals("0")) {
                        bindPhone();
                    } else {
                        mTvSecondDown.setVisibility(View.VISIBLE);
                        mPbDown.setVisibility(View.GONE);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Callback for the host. The dialog's own code calls only onBindMail, passing the code text as
     * typed.
     */
    public interface AddMailListener {
        void onGetCode();

        void onBindMail(String code);
    }

}
