/*
 * Walks the user through changing the account email in one AlertDialog, with three stacked panels
 * shown one at a time according to mCurStep. In step 1 a code is sent to and checked against the
 * stored email, and a successful check moves to step 2. In step 2 a code is requested for a typed
 * new address, and a successful send moves to step 3. Step 3 shows that address locked, checks its
 * code, then submits it as the user's new email. Every request goes through SettingRequest with
 * the shared handler, which reads the reply, advances the step and restores the buttons that were
 * swapped for spinners.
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

public class UpdateMailDialog {
    private Context mContext;
    LayoutInflater mInflater;
    private LinearLayout mFirstView;
    private LinearLayout mSecondView;
    private LinearLayout mThirdView;

    private AppCompatEditText mEtFirstCode;
    private AppCompatEditText mEtSecondMail;
    private AppCompatEditText mEtThirdMail;

    private AppCompatEditText mEtThirdCode;

    private TextView mTvFirstGetCode;
    private ProgressBar mPbFirstGetCode;
    private TextView mTvSecondGetCode;
    private ProgressBar mPbSecondGetCode;
    private TextView mTvThirdGetCode;
    private ProgressBar mPbThirdGetCode;

    private TextView mTvFirstNext;
    private ProgressBar mPbFirstNext;
    private TextView mTvDown;
    private ProgressBar mPbDown;


    /**
     * Runs 1, 2, 3 and is only incremented, by the handler after a successful reply, so the flow
     * never goes back. The handler also reads it to pick which panel's buttons to restore.
     */
    private int mCurStep = 1;

    private UserBean mUserBean;
    /**
     * Built once in initDialog. changeView, show and hide all use it, so the constructor must call
     * initDialog before changeView.
     */
    private AlertDialog mAlertDialog;

    /**
     * Passed to each SettingRequest call and returned as msg.what, so the single handler can tell
     * which request a reply belongs to.
     */
    private static final int UPDATE_USER_INFO_CODE = 0x9010;
    private static final int CHECK_VERIFY_CODE = 0x9011;
    private static final int GET_VERIFY_CODE = 0x9012;

    public UpdateMailDialog(Context context) {
        mContext = context;
        // The user is read once, at construction. Its email is the address step 1 verifies, and
        // the same object is edited and saved back after a successful bind.
        mUserBean = OneHitSharePreferences.getInstance(mContext).getUserInfo();
        initDialog();
        // Step 1's title replaces the one the builder set, so the builder's title is never seen
        // once the dialog opens.
        changeView(mCurStep);
    }

    private void initFirstView() {
        mEtFirstCode = (AppCompatEditText) mFirstView.findViewById(R.id.et_code_1);
        mTvFirstGetCode = (TextView) mFirstView.findViewById(R.id.tv_get_code_1);
        mPbFirstGetCode = (ProgressBar) mFirstView.findViewById(R.id.pb_get_code_1);
        mTvFirstNext = (TextView) mFirstView.findViewById(R.id.tv_next_1);
        mPbFirstNext = (ProgressBar) mFirstView.findViewById(R.id.pb_next_1);
        // The Next button hides itself behind a spinner, so it cannot be tapped again until the
        // CHECK_VERIFY_CODE reply brings it back.
        mTvFirstNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbFirstNext.setVisibility(View.VISIBLE);
                mTvFirstNext.setVisibility(View.GONE);
                // The old address comes from the stored user, not from a field. The typed code is
                // sent as is, even when empty.
                checkVerifyCode(mUserBean.getEmail(),mEtFirstCode.getText().toString());
            }
        });
        mTvFirstGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbFirstGetCode.setVisibility(View.VISIBLE);
                mTvFirstGetCode.setVisibility(View.GONE);
                getVerifyCode(mUserBean.getEmail());
            }
        });
    }

    private void initSecondView() {
        mEtSecondMail = (AppCompatEditText) mSecondView.findViewById(R.id.et_mail_2);
        mTvSecondGetCode = (TextView) mSecondView.findViewById(R.id.tv_get_code_2);
        mPbSecondGetCode = (ProgressBar) mSecondView.findViewById(R.id.pb_get_code_2);
        mTvSecondGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSecondGetCode.setVisibility(View.GONE);
                mPbSecondGetCode.setVisibility(View.VISIBLE);
                // There is no local check on the typed address. Whatever is typed here is later
                // copied into the locked step-3 field.
                getVerifyCode(mEtSecondMail.getText().toString());
            }
        });
    }

    private void initThirdView() {
        mEtThirdMail = (AppCompatEditText) mThirdView.findViewById(R.id.et_mail_3);
        mEtThirdCode = (AppCompatEditText) mThirdView.findViewById(R.id.et_code_3);
        mTvThirdGetCode = (TextView) mThirdView.findViewById(R.id.tv_get_code_3);
        mPbThirdGetCode = (ProgressBar) mThirdView.findViewById(R.id.pb_get_code_3);
        mTvDown = (TextView) mThirdView.findViewById(R.id.tv_down);
        mPbDown = (ProgressBar) mThirdView.findViewById(R.id.pb_down);
        mTvThirdGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbThirdGetCode.setVisibility(View.VISIBLE);
                mTvThirdGetCode.setVisibility(View.GONE);
                // The step-3 mail field is disabled, so a resend here always targets the address
                // carried over from step 2.
                getVerifyCode(mEtThirdMail.getText().toString());
            }
        });
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbDown.setVisibility(View.VISIBLE);
                mTvDown.setVisibility(View.GONE);
                // The check starts the same as in step 1, but a success at step 3 leads the
                // handler to bindEmail instead of another step.
                checkVerifyCode(mEtThirdMail.getText().toString(),mEtThirdCode.getText().toString());
            }
        });
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so one view holds all three panels and is handed to the builder
        // as the dialog's content.
        View addMailView = mInflater.inflate(R.layout.dialog_update_mail, null);
        mFirstView = (LinearLayout) addMailView.findViewById(R.id.lay_update_mail1);
        mSecondView = (LinearLayout) addMailView.findViewById(R.id.lay_update_mail2);
        mThirdView = (LinearLayout) addMailView.findViewById(R.id.lay_update_mail3);

        mFirstView.setVisibility(View.VISIBLE);
        mSecondView.setVisibility(View.GONE);
        mThirdView.setVisibility(View.GONE);
        initFirstView();
        initSecondView();
        initThirdView();
        builder.setTitle(R.string.title_add_mail);
        builder.setView(addMailView);
        mAlertDialog = builder.create();
    }

    UpdateMailListener mUpdateMailListener;

    public interface UpdateMailListener {
        void onGetCode();

        void onDown(String mail);
    }

    public void setUpdateMailListener(UpdateMailListener listener) {
        mUpdateMailListener = listener;
    }

    /**
     * Only 1, 2 and 3 are handled; any other value leaves the panels and title unchanged.
     */
    private void changeView(int step) {
        if (step == 1) {
            mFirstView.setVisibility(View.VISIBLE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_check_old_mail));
        }
        if (step == 2) {
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.VISIBLE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_mail));
        }
        if (step == 3) {
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.VISIBLE);
            // Copying the step-2 address and locking the field keeps the address whose code is
            // checked the same as the one bindEmail later submits.
            mEtThirdMail.setText(mEtSecondMail.getText().toString());
            mEtThirdMail.setEnabled(false);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_mail));
        }
    }

    /**
     * Guarded so repeated calls neither show twice nor dismiss a dialog that is not showing.
     */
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
     * 处理请求结果
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_USER_INFO_CODE: {//更新用户信息
                    // Each reply is a String body. A "code" value of "0" counts as success; any
                    // other value leaves the dialog as it is.
                    String result = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", result);
                    if (code.equals("0")) {
                        // The new email is taken from the locked step-3 field, matching what
                        // bindEmail sent. The listener receives it before the dialog closes.
                        mUserBean.setEmail(mEtThirdMail.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        if (mUpdateMailListener != null) {
                            mUpdateMailListener.onDown(mUserBean.getEmail());
                        }
                        hide();
                    }
                }
                break;
                case CHECK_VERIFY_CODE: {//校验验证码
                    String result = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", result);
                    if (code.equals("0")) {
                        // Only steps 1 and 3 have a check button. A pass at step 1 moves to step
                        // 2, and a pass at step 3 submits the address.
                        if (mCurStep == 1) {
                            changeView(++mCurStep);
                        } else {
                            bindEmail();
                        }
                    }
                    // Restoring happens after any advance. After a pass at step 1 the step is
                    // already 2, so only a failed step-1 check or a step-3 reply brings its button
                    // back.
                    if(mCurStep == 1) {
                        mPbFirstNext.setVisibility(View.GONE);
                        mTvFirstNext.setVisibility(View.VISIBLE);
                    }
                    if(mCurStep ==3 ) {
                        mPbDown.setVisibility(View.GONE);
                        mTvDown.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case GET_VERIFY_CODE: {
                    String result = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", result);
                    if (code.equals("0")) {
                        // Only a send from step 2 advances. A send from step 1 or step 3 just
                        // brings its button back and starts the countdown.
                        if(mCurStep == 2) {
                            changeView(++mCurStep);
                        }

                    }
                    // The button comes back whether or not the send succeeded; the countdown
                    // starts only on success. Because the step is read after any advance, a
                    // successful send from step 2 restores and counts down the step 3 button.
                    if(mCurStep == 1) {
                        mTvFirstGetCode.setVisibility(View.VISIBLE);
                        mPbFirstGetCode.setVisibility(View.GONE);
                        if (code.equals("0")) {
                            new CodeTimeChanger(mContext, mTvFirstGetCode).start();
                        }
                    }
                    if(mCurStep == 2) {
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        mPbSecondGetCode.setVisibility(View.GONE);
                        if (code.equals("0")) {
                            new CodeTimeChanger(mContext, mTvSecondGetCode).start();
                        }
                    }
                    if(mCurStep ==3 ) {
                        mTvThirdGetCode.setVisibility(View.VISIBLE);
                        mPbThirdGetCode.setVisibility(View.GONE);
                        if (code.equals("0")) {
                            new CodeTimeChanger(mContext, mTvThirdGetCode).start();
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * The argument is an email address, sent under emailAddress, with type fixed at 104 for every
     * send in this dialog.
     */
    private void getVerifyCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", phoneNumber);
        params.put("type", "104");
        SettingRequest.getInstance().getVerifyCodeByMail(params, handler, GET_VERIFY_CODE);
    }

    /**
     * Sends the address and the typed code. The reply arrives as CHECK_VERIFY_CODE and is judged
     * only by its "code" value.
     */
    private void checkVerifyCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", phone);
        params.put("captcha", code);
        SettingRequest.getInstance().checkVerifyCodeWithMail(params, handler, CHECK_VERIFY_CODE);
    }

    /**
     * 绑定邮箱
     */
    private void bindEmail() {
        // The user id comes from the stored user and the email from the locked step-3 field. The
        // reply is handled as UPDATE_USER_INFO_CODE, which saves the change and closes the dialog.
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUserBean.getUserId());
        params.put("email", mEtThirdMail.getText().toString());
        SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
    }
}
