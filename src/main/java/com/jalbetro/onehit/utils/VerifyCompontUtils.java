/*
 * Validates phone, SMS code, email and password input, returning true when the input passes and
 * otherwise reporting the first rule that fails. The String-based checks and checkEmail report
 * through ToastUtils.show. checkTwicePassword instead sets an error on the offending EditText and
 * moves focus there. Password length limits come from integer resources. Each method stops at its
 * first failed rule, so a call shows at most one message.
 */
package com.jalbetro.onehit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalbetro.onehit.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class VerifyCompontUtils {

	/**
	 * 验证手机号
	 * 
	 * @param mContext
	 * @param etPhone
	 * @param phoneCode
	 * @return
	 */
	public static boolean etCheckPhone(Context mContext, String etPhone,
			String phoneCode) {
		boolean isChecked = false;
		// Emptiness is tested before format, so empty input gets the no-phone message rather than
		// the format message; the format rule itself lives in TextUtil.isMobileNo.
		if (TextUtils.isEmpty(etPhone)) {
			ToastUtils.show(mContext, mContext.getString(R.string.error_phone_no_null));
		} else if (!TextUtil.isMobileNo(etPhone)) {
			ToastUtils.show(mContext, mContext.getString(R.string.error_phone_format_error));
		} else {
			isChecked = true;
		}
		return isChecked;
	}

	/**
	 * 验证码校验
	 * 
	 * @param mContext
	 * @param et
	 * @return
	 */
	public static boolean checkIsEmpty(Context mContext, String et) {
		boolean isChecked = false;
		// Only emptiness is checked; TextUtils.isEmpty treats null and zero-length input alike, so
		// both show the SMS-code message.
		if (TextUtils.isEmpty(et)) {
			ToastUtils.show(mContext, mContext.getString(R.string.error_sms_null));
		}else {
			isChecked = true;
		}
		return isChecked;
	}

	/**
	 * 验证邮箱
	 * 
	 * @param mContext
	 * @param etEmail
	 * @return
	 */
	public static boolean checkEmail(Context mContext, EditText etEmail) {
		boolean isChecked = false;
		// When the context or the field is null, every check is skipped and true is returned. The
		// text is trimmed first, so input made only of spaces counts as empty.
		if (mContext != null && etEmail != null) {
			String Email = etEmail.getText().toString().trim();
			if (TextUtils.isEmpty(Email)) {
				ToastUtils.show(mContext, mContext.getString(R.string.error_email_null));
				return isChecked;
			} else if (!TextUtil.isEmail(Email)) {
				ToastUtils.show(mContext, mContext.getString(R.string.error_email_format_error));
				return isChecked;
			}
		}
		isChecked = true;
		return isChecked;
	}
	
	/**
	 * 验证密码
	 * 
	 * @param mContext
	 * @param etPassword
	 * @return
	 */
	public static boolean checkPassword(Context mContext, String etPassword) {
		boolean isChecked = false;
		// A character class of ASCII and full-width punctuation. find() succeeds if any one such
		// character appears anywhere, and the password is then rejected with the same message as a
		// bad length.
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";  
		Pattern p = Pattern.compile(regEx);    
		Matcher m = p.matcher(etPassword);  
		if (TextUtils.isEmpty(etPassword)) {
			ToastUtils.show(mContext, mContext.getString(R.string.error_password_null));
		} else if (etPassword.length() < mContext.getResources().getInteger(R.integer.password_min_length) || etPassword.length() > mContext.getResources().getInteger(R.integer.password_max_length) || m.find()) {
			ToastUtils.show(mContext, mContext.getString(R.string.error_password_length));
		} else {
			isChecked = true;
		}
		return isChecked;
	}

	/**
	 * 验证两次输入的密码
	 * 
	 * @param mContext
	 * @param etPassword
	 * @param etRePassword
	 * @return
	 */
	public static boolean checkTwicePassword(Context mContext,
			EditText etPassword, EditText etRePassword) {
		boolean isChecked = false;
		// A null context or field skips every check and returns true. Both values are trimmed, so
		// surrounding spaces neither count toward length nor break the equality test.
		if (mContext != null && etPassword != null && etRePassword != null) {
			String Password = etPassword.getText().toString().trim();
			String RePassword = etRePassword.getText().toString().trim();
			// Each field's emptiness and length are checked before the two are compared, so the
			// mismatch message appears only when both entries are valid on their own.
			if (TextUtils.isEmpty(Password)) {
				etPassword.setError(mContext.getString(R.string.error_password_null));
				etPassword.requestFocus();
				return isChecked;
			} else if (TextUtils.isEmpty(RePassword)) {
				etRePassword.setError(mContext.getString(R.string.error_password_null));
				etRePassword.requestFocus();
				return isChecked;
			} else if (Password.length() < mContext.getResources().getInteger(R.integer.password_min_length) || Password.length() > mContext.getResources().getInteger(R.integer.password_max_length)) {
				etPassword.setError(mContext.getString(R.string.error_password_length));
				etPassword.requestFocus();
				return isChecked;
			}else if (RePassword.length()<mContext.getResources().getInteger(R.integer.password_min_length) || RePassword.length() > mContext.getResources().getInteger(R.integer.password_max_length)) {
				etRePassword.setError(mContext.getString(R.string.error_password_length));
				etRePassword.requestFocus();
				return isChecked;
			} else if (!Password.equals(RePassword)) {
				etRePassword.setError(mContext.getString(R.string.error_password_twice));
				etRePassword.requestFocus();
				return isChecked;
			}
		}
		isChecked = true;
		return isChecked;
	}
}
