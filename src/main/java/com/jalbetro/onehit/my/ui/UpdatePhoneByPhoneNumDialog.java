/*
 * Runs a three-step phone-number change inside an AlertDialog. Step 1 checks a code sent to the
 * stored phone, step 2 asks for a code for a new number, and step 3 submits that number with its
 * code. Each button hides itself behind a progress bar and starts a SettingRequest call that
 * replies to the shared handler with a request code. The handler restores buttons, advances
 * mCurStep through changeView, and on success saves the new phone, notifies the listener and
 * dismisses. setBindPhoneListener must be called before a change can succeed, because the success
 * branches call mListener without a null check.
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
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePhoneByPhoneNumDialog {

    /**
     * Each request passes one of these as the message's what so the handler can tell replies
     * apart, so the values must stay distinct.
     */
    private static final int UPDATE_USER_INFO_CODE = 10;
    private static final int CHECK_VERIFY_CODE = 11;
    private static final int GET_VERIFY_CODE = 12;
    private static final int CHECK_PHONE_EXIST_CODE = 13;
    private static final int CHANGE_PHONE_NUMBER = 14;
    private Context mContext;
    private AlertDialog mAlertDialog;
    BindPhoneListener mListener;
    LayoutInflater mInflater;
    /**
     * Loaded from preferences at construction; its phone is the number checked in step 1, and it
     * is overwritten and saved back once the change succeeds.
     */
    private UserBean mUserBean;
    /**
     * Only one of the three step panels is visible at a time, switched by changeView.
     */
    private LinearLayout mFirstView;
    private LinearLayout mSecondView;
    private LinearLayout mThirdView;
    private AppCompatEditText mEtFirstCode;
    private AppCompatEditText mEtSecondPhone;
    private AppCompatEditText mEtThirdPhone;
    private AppCompatEditText mEtThirdCode;
    private TextView mTvFirstGetCode;
    private TextView mTvSecondGetCode;
    private TextView mTvThirdGetCode;
    private TextView mTvFirstNext;
    private TextView mTvDown;
    private ProgressBar mPbFirstNext;
    private ProgressBar mPbFirstGetCode;
    private ProgressBar mPbSecondGetCode;
    private ProgressBar mPbThirdGetCode;
    private ProgressBar mPbDown;
    /**
     * Current step, from 1 to 3; it starts at 1 and only moves forward through the pre-increments
     * in the handler, and the handler uses it to decide which step's widgets a reply belongs to.
     */
    private int mCurStep=1;
    /**
     * initDialog must run before changeView, because changeView sets the title on mAlertDialog,
     * which initDialog creates.
     */
    public UpdatePhoneByPhoneNumDialog(Context context){
        this.mContext=context;
        mUserBean= OneHitSharePreferences.getInstance(context).getUserInfo();
        initDialog();
        changeView(mCurStep);
    }

    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the dialog supplies the container through setView.
        View addMailView = mInflater.inflate(R.layout.dialog_update_phone_by_phone, null);
        mFirstView=(LinearLayout)addMailView.findViewById(R.id.lay_update_phone1);
        mSecondView=(LinearLayout)addMailView.findViewById(R.id.lay_update_phone2);
        mThirdView=(LinearLayout)addMailView.findViewById(R.id.lay_update_phone3);
        mFirstView.setVisibility(View.VISIBLE);
        mSecondView.setVisibility(View.GONE);
        mThirdView.setVisibility(View.GONE);
        initFirstView();
        initSecondView();
        initThirdView();
        // Starting title for step 1; changeView sets it again for each step.
        builder.setTitle(R.string.title_dialog_check_old_phone);
        builder.setView(addMailView);
        mAlertDialog = builder.create();
    }

    private void initFirstView(){
        mEtFirstCode=(AppCompatEditText) mFirstView.findViewById(R.id.et_code_1);
        mTvFirstGetCode=(TextView)mFirstView.findViewById(R.id.tv_get_code_1);
        mTvFirstNext=(TextView)mFirstView.findViewById(R.id.tv_next_1);
        mPbFirstGetCode=(ProgressBar) mFirstView.findViewById(R.id.pb_get_code_1);
        mPbFirstNext=(ProgressBar)mFirstView.findViewById(R.id.pb_next_1);
        // Swapping the button for a progress bar keeps it from being tapped again while the check
        // is pending; the CHECK_VERIFY_CODE reply brings it back on failure.
        mTvFirstNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbFirstNext.setVisibility(View.VISIBLE);
                mTvFirstNext.setVisibility(View.GONE);
                // Verifies the typed code against the phone already on the account, not a typed
                // number.
                checkVerifyCode(mUserBean.getPhone(),mEtFirstCode.getText().toString());
            }
        });
        mTvFirstGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvFirstGetCode.setVisibility(View.GONE);
                mPbFirstGetCode.setVisibility(View.VISIBLE);
                getVerifyCode(mUserBean.getPhone());
            }
        });
    }

    private void initSecondView(){
        mEtSecondPhone=(AppCompatEditText) mSecondView.findViewById(R.id.et_phone_2);
        mTvSecondGetCode=(TextView)mSecondView.findViewById(R.id.tv_get_code_2);
        mPbSecondGetCode=(ProgressBar) mSecondView.findViewById(R.id.pb_get_code_2);
        mTvSecondGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvSecondGetCode.setVisibility(View.GONE);
                mPbSecondGetCode.setVisibility(View.VISIBLE);
                // Requests a code for the typed new number; a successful reply moves the dialog to
                // step 3.
                getVerifyCode(mEtSecondPhone.getText().toString());
            }
        });
    }

    private void initThirdView(){
        mEtThirdPhone=(AppCompatEditText) mThirdView.findViewById(R.id.et_phone_3);
        mEtThirdCode=(AppCompatEditText) mThirdView.findViewById(R.id.et_code_3);
        mTvThirdGetCode=(TextView)mThirdView.findViewById(R.id.tv_get_code_3);
        mTvDown=(TextView) mThirdView.findViewById(R.id.tv_down);
        mPbThirdGetCode=(ProgressBar) mThirdView.findViewById(R.id.pb_get_code_3);
        mPbDown=(ProgressBar) mThirdView.findViewById(R.id.pb_down);

        mTvThirdGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbThirdGetCode.setVisibility(View.VISIBLE);
                mTvThirdGetCode.setVisibility(View.GONE);
                // Resends to the number copied from step 2, which changeView has locked.
                getVerifyCode(mEtThirdPhone.getText().toString());
            }
        });
        mTvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPbDown.setVisibility(View.VISIBLE);
                mTvDown.setVisibility(View.GONE);
                // Final submit: the locked new number plus the code typed in step 3.
                changePhone(mEtThirdPhone.getText().toString(),mEtThirdCode.getText().toString());
            }
        });

    }

    public void setBindPhoneListener(BindPhoneListener listener){
        this.mListener=listener;
    }
    /**
     * 改变弹窗的显示结果
     * @param step
     */
    private void changeView(int step){
        // Separate checks, so any value other than 1, 2 or 3 leaves the panels and title
        // unchanged.
        if (step==1){
            mFirstView.setVisibility(View.VISIBLE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_check_old_phone));
        }
        if (step==2){
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.VISIBLE);
            mThirdView.setVisibility(View.GONE);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_phone));
        }
        if (step==3){
            mFirstView.setVisibility(View.GONE);
            mSecondView.setVisibility(View.GONE);
            mThirdView.setVisibility(View.VISIBLE);
            // The number is copied from step 2 and the field disabled, so the code sent to that
            // number is submitted together with that same number.
            mEtThirdPhone.setText(mEtSecondPhone.getText().toString());
            mEtThirdPhone.setEnabled(false);
            mAlertDialog.setTitle(mContext.getResources().getString(R.string.title_dialog_add_new_phone));
        }
    }
    public void show(){
        // The isShowing guards make repeated show or hide calls do nothing.
        if (!mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }
    public void hide(){
        if (mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
    }

    /**
     * The reply is handled under CHECK_PHONE_EXIST_CODE: "0" goes on to request a code for the
     * step-2 number, any other code restores the step-2 button and shows a toast.
     */
    public void checkHasPhone(String phone){
        Map<String,String> params=new HashMap<>();
        params.put("phone",phone);
        SettingRequest.getInstance().checkPhoneExist(params,handler,CHECK_PHONE_EXIST_CODE);
    }

    private void changePhone(String phone,String code){
        Map<String,String> params=new HashMap<>();
        params.put("newPhone",phone);
        params.put("captcha",code);
        // The token is added to the params before sending the change request.
        TokenUtil.setParamToken(mContext,params);
        SettingRequest.getInstance().changePhone(params,handler,CHANGE_PHONE_NUMBER);
    }

    private void getVerifyCode(String phoneNumber){
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phoneNumber);
        // The type value is sent unchanged with every code request.
        params.put("type", "106");
        SettingRequest.getInstance().getVerifyCodeByPhone(params, handler, GET_VERIFY_CODE);
    }

    /**
     * 使用手机验证码 检测是否能够绑定手机号码
     */
    private void checkVerifyCode(String phone,String code) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNumber", phone);
        params.put("captcha", code);
        SettingRequest.getInstance().checkVerifyCodeWithPhone(params, handler, CHECK_VERIFY_CODE);
    }

    /**
     * Alternative update through updateUserInfo with the user id; its reply counts "0" as success,
     * unlike CHANGE_PHONE_NUMBER, which counts "1".
     */
    private void bindPhone(){
        Map<String, String> params = new HashMap<>();
        params.put("userId", mUserBean.getUserId());
        params.put("phone", mEtThirdPhone.getText().toString());
        SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
    }

    /**
     * Created with no Looper argument, so it binds to the thread that builds the dialog, and the
     * replies update views on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply is a JSON string, and its "code" field is read once here for all cases.
            String obj=(String)msg.obj;
            String code=(String)MyJsonUtils.getJsonValue("code",obj);
            switch (msg.what){
                case CHECK_VERIFY_CODE:
                    obj=(String)msg.obj;
                    code=(String)MyJsonUtils.getJsonValue("code",obj);
                    // On success at step 1 the dialog advances to step 2; at any later step a
                    // success calls bindPhone instead.
                    if (code.equals("1")){//验证通过
                        if (mCurStep==1){
                            changeView(++mCurStep);
                        }else {
                            bindPhone();
                        }
                    }else {//验证不通过
                        if (mCurStep==3){
                            mPbDown.setVisibility(View.GONE);
                            mTvDown.setVisibility(View.VISIBLE);
                        }
                    }
                    // On success mCurStep has already become 2, so this block is skipped. For
                    // example, step 1 with code "1" sets mCurStep to 2 and the hidden step-1
                    // button stays as it is. The button is restored only after a failed check.
                    if (mCurStep==1){
                        mPbFirstNext.setVisibility(View.GONE);
                        mTvFirstNext.setVisibility(View.VISIBLE);
                    }
                    break;
                case CHECK_PHONE_EXIST_CODE:
                    // "0" means the number is free, so a code request follows; the step-2 progress
                    // bar stays up until that reply arrives.
                    if (code.equals("0")){
                        getVerifyCode(mEtSecondPhone.getText().toString());
                    }else {
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        mPbSecondGetCode.setVisibility(View.GONE);
                        Toast.makeText(mContext,R.string.hint_phone_exist,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_VERIFY_CODE:
                    obj=(String)msg.obj;
                    code=(String)MyJsonUtils.getJsonValue("code",obj);
                    // Advancing here happens before the per-step blocks below. For example, a
                    // success at step 2 sets mCurStep to 3, so the step-2 block is skipped and the
                    // step-3 block restores the step-3 button and starts its timer.
                    if (code.equals("1")){//获取验证码成功
                        if (mCurStep==2){
                            changeView(++mCurStep);
                        }
                    }
                    if (mCurStep==1){
                        mTvFirstGetCode.setVisibility(View.VISIBLE);
                        mPbFirstGetCode.setVisibility(View.GONE);
                        if (code.equals("1")){
                            // The timer is only started after a successful send and is given the
                            // button of the current step.
                            CodeTimeChanger codeTimeChanger=new CodeTimeChanger(mContext,mTvFirstGetCode);
                            codeTimeChanger.start();
                        }
                    }
                    if (mCurStep==2){
                        mTvSecondGetCode.setVisibility(View.VISIBLE);
                        mPbSecondGetCode.setVisibility(View.GONE);
                        if (code.equals("1")){
                            CodeTimeChanger codeTimeChanger=new CodeTimeChanger(mContext,mTvSecondGetCode);
                            codeTimeChanger.start();
                        }
                    }
                    if (mCurStep==3){
                        mTvThirdGetCode.setVisibility(View.VISIBLE);
                        mPbThirdGetCode.setVisibility(View.GONE);
                        if (code.equals("1")){
                            CodeTimeChanger codeTimeChanger=new CodeTimeChanger(mContext,mTvThirdGetCode);
                            codeTimeChanger.start();
                        }
                    }
                    break;
                case CHANGE_PHONE_NUMBER:
                    // The literal is compared first, so a reply with no code takes the failure
                    // branch instead of throwing.
                    if ("1".equals(code)) {//绑定手机成功
                        mUserBean.setPhone(mEtThirdPhone.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        mListener.onBindPhoneListener(true,mUserBean.getPhone());
                        hide();
                    } else {
                        // Only code "0" shows the server's message; any other failure just brings
                        // the submit button back.
                        if ("0".equals(code)) {
                            Toast.makeText(mContext, MyJsonUtils.getJsonValue("message", obj).toString(), Toast.LENGTH_SHORT).show();
                        }
                        // change failed: give the submit button back
                        mPbDown.setVisibility(View.GONE);
                        mTvDown.setVisibility(View.VISIBLE);
                    }
                    break;
                case UPDATE_USER_INFO_CODE:
                    obj=(String)msg.obj;
                    code=(String)MyJsonUtils.getJsonValue("code",obj);
                    // Same success steps as CHANGE_PHONE_NUMBER: store the phone, save the user,
                    // notify the listener and dismiss.
                    if (code.equals("0")){
                        mUserBean.setPhone(mEtThirdPhone.getText().toString());
                        OneHitSharePreferences.getInstance(mContext).setUserInfo(mUserBean);
                        mListener.onBindPhoneListener(true,mUserBean.getPhone());
                        hide();
                    }else {
                        mPbDown.setVisibility(View.GONE);
                        mTvDown.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


}
