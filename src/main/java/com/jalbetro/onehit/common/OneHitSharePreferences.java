/*
 * Wraps the private "onehit" preferences file. It stores the current user as Gson JSON, a
 * cover-image JSON string, and boolean flags that, except TEACH_VIDEO_HAS_VOICE, read as true
 * until written false. getInstance builds the singleton once with double-checked locking and binds
 * the static preferences handle from the first Context only. The user is cached in a static field
 * shared by setUserInfo, getUserInfo, getUserId, getPhone and clear. Each setter commits
 * synchronously and returns the commit result.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.utils.PaserJson;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class OneHitSharePreferences {

	/**
	 * These key strings are persisted on the device, so renaming one makes existing installs lose
	 * the value stored under the old name.
	 */
	private static final String PREFERENCE = "onehit";
	private static final String USER_KEY = "onehit_user";
	private static final String COVER_KEY = "onehit_cover";
	private static final String FIRST_OPEN_KEY = "onehit_first_open";
	private static final String TAG = "OneHitSharePreferences";
	/**
	 * The stored names differ from the constant names: this constant writes
	 * "launch_two_close_app", and the next one writes "launch_one_close_app".
	 */
	private static final String USER_FIRST_TWO_CLOSE_APP = "launch_two_close_app";
	private static final String USER_FIRST_CLOSE_APP = "launch_one_close_app";
	private static final String USER_FIRST_PUSH = "onehit_push";
	/**
	 * This key is read and written by needShowCompt and setNeedShowCompt.
	 */
	private static final String FIRST_INTO_TEACHVIDEO = "FIRST_INTO_TEACHVIDEO";
	private static final String TEACH_VIDEO_HAS_VOICE = "TEACH_VIDEO_HAS_VOICE";
	//是否是第一次进主页
	private static final String FIRST_INTO_HOME = "FIRST_INTO_HOME";
	// 是否是第一次进训练详情页面
	private static final String FIRST_INTO_TRAIN_DETAIL = "FIRST_INTO_TRAIN_DETAIL";
	// 在训练页面是否显示过游戏
	private static final String FIRST_SHOW_GAME = "FIRST_SHOW_GAME";
	// 是否是第一次进训练页面
	private static final String FIRST_INTO_TRAIN_VIDEO = "FIRST_INTO_TRAIN_VIDEO";
	// 是否是第一次进明细页面
	private static final String FIRST_INTO_DETAIL_VIDEO = "FIRST_INTO_DETAIL_VIDEO";

	// 是否是第一次显示组织
	private static final String FIRST_SHOW_ORGANIZ = "FIRST_SHOW_ORGANIZ";

	// 是否是第一次显示登录框
	private static final String FIRST_SHOW_LOGIN = "FIRST_SHOW_LOGIN";



	/**
	 * volatile is needed for the double-checked locking in getInstance, so other threads never see
	 * a partly constructed instance.
	 */
	static volatile OneHitSharePreferences instance;
	/**
	 * Null until the first getInstance call; before then every method except clear throws
	 * NullPointerException.
	 */
	private static SharedPreferences mPreferences;
	/**
	 * Static, so every caller shares one cached user; it is not reloaded if the file changes
	 * through another path.
	 */
	private static UserBean userBean;

	public static OneHitSharePreferences getInstance(final Context context) {
		if (instance == null) {
			synchronized (OneHitSharePreferences.class) {
				if (instance == null) {
					// The context must be non-null on the first call; later calls never touch it,
					// so any context, or null, is ignored after that.
					mPreferences = context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
					instance = new OneHitSharePreferences();
				}
			}
		}
		return instance;
	}

	public boolean setUserInfo(UserBean bean) {
		boolean ret = false;
		// The cache is updated before the commit, so the new user is returned even if the commit
		// fails.
		userBean = bean;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			Gson gson = new Gson();
			String userJson = gson.toJson(bean);
			editor.putString(USER_KEY, userJson);
			ret = editor.commit();
		}
		return ret;
	}

	public UserBean getUserInfo() {
		if (userBean == null) {

			// With no stored user this passes "" to PaserJson.getBean, and the result depends on
			// that method; a null result keeps the cache empty and triggers a reread next time.
			String userJson = mPreferences.getString(USER_KEY, "");
			PaserJson<UserBean> pJson = new PaserJson<UserBean>();
			userBean = pJson.getBean(userJson, UserBean.class);
		}
		return userBean;
	}

	public String getUserId() {
		if(userBean == null){
			String userJson = mPreferences.getString(USER_KEY, "");

			PaserJson<UserBean> pJson = new PaserJson<UserBean>();
			userBean = pJson.getBean(userJson,UserBean.class);
		}
		// A user must be stored or cached: if parsing yields null, this call throws
		// NullPointerException, and the same holds in getPhone.
		return userBean.getUserId();
	}

	public String getPhone() {
		if(userBean == null){
			String userJson = mPreferences.getString(USER_KEY, "");

			PaserJson<UserBean> pJson = new PaserJson<UserBean>();
			userBean = pJson.getBean(userJson,UserBean.class);
		}
		return userBean.getPhone();
	}


	public boolean clear() {
		boolean ret = false;
		if (mPreferences == null) {
			return false;
		}
		SharedPreferences.Editor editor = mPreferences.edit();
		// Only the user key and its cache are cleared; the cover and every flag remain.
		editor.remove(USER_KEY);
		userBean = null;
		ret = editor.commit();
		return ret;
	}


	public boolean setCoverInfo(String url) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			// The value is stored raw; getCoverInfo expects it to be a JSON object with an
			// imageUrl field.
			editor.putString(COVER_KEY, url);
			ret = editor.commit();
		}
		return ret;
	}

	public String getCoverInfo() {
		String url = mPreferences.getString(COVER_KEY, "");
		String imgUrl = null;
		try {
			// Empty or non-JSON text, or a missing imageUrl field, throws JSONException, which is
			// logged, and the method then returns "".
			imgUrl = new JSONObject(url).getString("imageUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(imgUrl == null){
			return "";
		}

		// Removes any backslashes left after JSON decoding; for example, a decoded value a\b
		// becomes ab.
		return imgUrl.replace("\\","");
	}

	public boolean checkFirstOpen() {
		boolean ret = false;
		// Defaults to true, so a fresh install reports a first open until setNoFirstOpen stores
		// false.
		ret = mPreferences.getBoolean(FIRST_OPEN_KEY, true);
		return ret;
	}

	public boolean setNoFirstOpen() {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_OPEN_KEY, false);
			ret = editor.commit();
		}
		return ret;
	}

	public boolean setNeedShowCompt(boolean need) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_INTO_TEACHVIDEO, need);
			ret = editor.commit();
		}
		return ret;
	}

	public boolean needShowCompt() {
		boolean ret = false;
		ret = mPreferences.getBoolean(FIRST_INTO_TEACHVIDEO, true);
		return ret;
	}

	public boolean getNeedVoiceInTeach() {
		boolean ret = false;
		// This is the only flag here that defaults to false: teach-video voice is off until it is
		// set.
		ret = mPreferences.getBoolean(TEACH_VIDEO_HAS_VOICE, false);
		return ret;
	}

	public boolean setNeedVoiceInTeach(boolean needVoice) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(TEACH_VIDEO_HAS_VOICE, needVoice);
			ret = editor.commit();
		}
		return ret;
	}

	/**
	 * 是否是第一次进主页面
	 * @return
	 */
	public boolean getIsFirstIntoHome(){
		// Each flag getter below defaults to true, and its setter stores whatever value it is
		// given, so writing true puts the flag back in its first-time state.
		return mPreferences.getBoolean(FIRST_INTO_HOME, true);
	}

	/**
	 *
	 * @param isFirstIntoHome 是否第一次进主页面
	 * @return
	 */
	public boolean setIsFirstIntoHome(boolean isFirstIntoHome){
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_INTO_HOME, isFirstIntoHome);
			ret = editor.commit();
		}
		return ret;
	}

	/**
	 * 第一次进训练详情页
	 * @return
	 */
	public boolean getIsFirstIntoTrainDetail() {
		return mPreferences.getBoolean(FIRST_INTO_TRAIN_DETAIL, true);
	}

	/**
	 *
	 * @param isFirstIntoTrainDetail 是否是第一次进训练详情页面
	 * @return
	 */
	public boolean setIsFirstIntoTrainDetail(boolean isFirstIntoTrainDetail) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_INTO_TRAIN_DETAIL, isFirstIntoTrainDetail);
			ret = editor.commit();
		}
		return ret;

	}

	/**
	 * 是否是第一次显示组织
	 * @return
	 */
	public boolean getFirstShowOrganiz() {
		return mPreferences.getBoolean(FIRST_SHOW_ORGANIZ, true);
	}

	/**
	 *
	 * @param firstShowOrganiz 是否是第一次显示组织
	 * @return
	 */
	public boolean setFirstShowOrganiz(boolean firstShowOrganiz) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_SHOW_ORGANIZ, firstShowOrganiz);
			ret = editor.commit();
		}
		return ret;

	}


	/**
	 * 是否是第一次显示登录框
	 * @return
	 */
	public boolean getFirstShowLogin() {
		return mPreferences.getBoolean(FIRST_SHOW_LOGIN, true);
	}

	/**
	 * @param firstShowLogin 是否是第一次显示登录框
	 * @return
	 */
	public boolean setFirstShowLogin(boolean firstShowLogin) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_SHOW_LOGIN, firstShowLogin);
			ret = editor.commit();
		}
		return ret;

	}


	/**
	 * 是否是第一次显示游戏图片
	 * @return
	 */
	public boolean getIsFirstShowGame() {
		return mPreferences.getBoolean(FIRST_SHOW_GAME, true);
	}

	/**
	 *
	 * @param isFirstIntoTrainDetail 是否是第一次显示游戏图片
	 * @return
	 */
	public boolean setIsFirstShowGame(boolean isFirstIntoTrainDetail) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_SHOW_GAME, isFirstIntoTrainDetail);
			ret = editor.commit();
		}
		return ret;

	}

	/**
	 * 第一次进入训练页面
	 * @return
	 */
	public boolean getIsFirstIntoTrainVideo() {
		return mPreferences.getBoolean(FIRST_INTO_TRAIN_VIDEO, true);
	}

	/**
	 *
	 * @param isFirstIntoTrainVideo 是否是第一次进训练页面
	 * @return
	 */
	public boolean setIsFirstIntoTrainVideo(boolean isFirstIntoTrainVideo) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_INTO_TRAIN_VIDEO, isFirstIntoTrainVideo);
			ret = editor.commit();
		}
		return ret;

	}

	/**
	 * 第一次进课程详情页
	 * @return
	 */
	public boolean getIsFirstIntoDetailVideo() {
		return mPreferences.getBoolean(FIRST_INTO_DETAIL_VIDEO, true);
	}

	/**
	 *
	 * @param isFirstIntoDetailVideo 是否是第一次进课程详情页
	 * @return
	 */
	public boolean setIsFirstIntoDetailVideo(boolean isFirstIntoDetailVideo) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(FIRST_INTO_DETAIL_VIDEO, isFirstIntoDetailVideo);
			ret = editor.commit();
		}
		return ret;

	}

	/**
	 * 进入第二次之后那次不评论
	 * @return
	 */
	public boolean getIsCloseTwoComment() {
		// The getter and setter names differ from each other and from the stored key
		// "launch_two_close_app".
		return mPreferences.getBoolean(USER_FIRST_TWO_CLOSE_APP, true);
	}

	/**
	 * @param closeTwoComment 进入第二次之后那次不评论
	 * @return
     */
	public boolean setCloseTwoComment(boolean closeTwoComment) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(USER_FIRST_TWO_CLOSE_APP, closeTwoComment);
			ret = editor.commit();
		}
		return ret;
	}

	/**
	 * 除了第一次进入将不评论
	 * @return
	 */
	public boolean getIsCloseOneComment() {
		return mPreferences.getBoolean(USER_FIRST_CLOSE_APP, true);
	}

	/**
	 * @param closeTwoComment 除了第一次进入将不评论
	 * @return
	 */
	public boolean setCloseOneComment(boolean closeTwoComment) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(USER_FIRST_CLOSE_APP, closeTwoComment);
			ret = editor.commit();
		}
		return ret;
	}

	/**
	 * 是否是onehit推送
	 * @return
	 */
	public boolean getIsOneHitPush() {
		// Defaults to true until setIsOneHitPush stores false.
		return mPreferences.getBoolean(USER_FIRST_PUSH, true);
	}

	/**
	 * 是否是onehit推送
	 * @param isPush 是否onehit推送
	 * @return
	 */
	public boolean setIsOneHitPush(boolean isPush) {
		boolean ret = false;
		SharedPreferences.Editor editor = mPreferences.edit();
		if (editor != null) {
			editor.putBoolean(USER_FIRST_PUSH, isPush);
			ret = editor.commit();
		}
		return ret;
	}
}
