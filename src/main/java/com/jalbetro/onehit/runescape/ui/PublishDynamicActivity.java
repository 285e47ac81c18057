/*
 * Lets the stored user compose and publish a post made of text, optional #topic# markup, an
 * optional picture and an optional picked place. When the screen is opened after a finished
 * training, it can also share the new post's page to chosen social apps. Sending either posts the
 * form directly, or first uploads the picture under a generated key and posts from the upload
 * callback. Both paths use tag Constants.SEND_POST, and the reply comes back through handleEvent
 * or handleErrorEvent on the main thread. Location runs through the permission callback,
 * LocationHelper, mRequestHandler, the POI search and onActivityResult, in that order.
 */
package com.jalbetro.onehit.runescape.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.Topic;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.event.SendPostSuccessEvent;
import com.jalbetro.onehit.helper.LocationHelper;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.runescape.TopicUtil;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.QiNiuUtils;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表新动态，有话题/位置/分享
 */

public class PublishDynamicActivity extends AbsActivity {
	private String TAG = "PublishDynamicActivity";
	/**
	 * Request codes for started activities. SELECT_IMG_CODE and SELECT_ADDR_CODE are matched in
	 * onActivityResult, and any other code falls through to the share SDK there.
	 */
	private final static int SELECT_IMG_CODE = 10;
	private final static int SELECT_ADDR_CODE = 12;
	/**
	 * This is a handler message code, not an activity code: mRequestHandler routes it to
	 * sendPost2.
	 */
	private final static int UPLOAD_PIC_CODE = 14;

	/**
	 * Per-platform toggles flipped by the share icons in onCreate. shareToSocialPlatform checks
	 * them again before sharing.
	 */
	private boolean selectedWx = false;
	private boolean selectedQQ = false;
	private boolean selectedWb = false;
	/**
	 * Values stored in mShareSet; shareToSocialPlatform switches on them to pick the platform.
	 */
	private final static int WX = 3;
	private final static int QQ = 5;
	private final static int WB = 4;
	/**
	 * Number of shares still waiting for a share callback. sendPostSuccess raises it by the set
	 * size, and finishActivity lowers it and closes the screen at zero or below.
	 */
	private int count = 0;
	private String courseName = "";
	private String mSelectedImagePath = "";
	/**
	 * Non-empty only when the screen is opened with IS_TRAIN_OVER. In that case lessonId is added
	 * to every publish request, and sharing is allowed after success.
	 */
	private String mLessonId = "";
	/**
	 * Filled from the SEND_POST reply and appended to the share page URL.
	 */
	private String mDynamicId = "";

	private UMShareAPI mShareAPI = null;
	/**
	 * Chosen share platforms. shareToSocialPlatform removes them one element at a time.
	 */
	private HashSet<Integer> mShareSet = new HashSet<>();

	@Bind(R.id.iv_avatar) CircleImageView mIvAvatar;//用户头像
	@Bind(R.id.tv_username) TextView mTvUsername;//用户名
	@Bind(R.id.et_content) EditText mEtContent;//内容
	@Bind(R.id.iv_location) ImageView mIvLocation;//添加位置
	@Bind(R.id.tv_location) TextView mTvLocation;//添加位置
	@Bind(R.id.iv_delete) ImageView mIvDelete;//删除图片
	@Bind(R.id.iv_photo) SimpleDraweeView mIvPhoto;//发布图片
	@Bind(R.id.iv_close) ImageView mIvClose;//关闭界面
	@Bind(R.id.tag_icon) ImageView tagIcon;
	@Bind(R.id.location_icon) ImageView locationIcon;
	@Bind(R.id.lay_location) RelativeLayout layLocation;
	@Bind(R.id.social_layout) LinearLayout mSocialLayout;
	private ImageView shareWx;
	private ImageView shareWb;
	private ImageView shareQQ;

	/**
	 * mEtContentWatcher recomputes hasTopic from the text on every edit, and the topic prefill and
	 * insertTopic force it to true. It decides whether titles is sent.
	 */
	private boolean hasTopic;
	private boolean hasTopicDescription;
	private boolean hasLocation;
	/**
	 * Holds topicUtil.getResultContent for the text at the moment send is tapped. An empty result
	 * while hasTopic is set blocks the publish.
	 */
	private StringBuilder topicStr;
	private TopicUtil topicUtil;
	/**
	 * Sent as the token request parameter. It starts as the stored user's token and is replaced by
	 * the uptoken from a tag-13 reply.
	 */
	private String token;
	private String topicId;
	private String activeName;
	private ProgressDialog mProgressDialog;
	private UserBean mUserBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_dynamic);

		mShareAPI = UMShareAPI.get(this);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// Binding must happen before initData and initPhotoView, because both write to the bound
		// avatar, name, text and photo views.
		ButterKnife.bind(this);

		initData();
		initPhotoView();

		// The screen was opened from an activity entry, so the text is prefilled with the activity
		// name as a topic.
		if (!TextUtils.isEmpty(topicId) || !TextUtils.isEmpty(activeName)) {
			hasTopic = true;
			initTopicInEditText(activeName);
		}
		setBottomTopicIcon();
		initToolbar();

		shareWx = (ImageView) findViewById(R.id.share_wx);
		// Each share icon is hidden when its app is not installed. A tap toggles the icon's flag,
		// swaps in the highlighted image and adds or removes the matching code in mShareSet.
		if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
			shareWx.setVisibility(View.GONE);
		}
		shareWx.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				selectedWx = !selectedWx;
				shareWx.setImageResource(selectedWx ? R.mipmap.share_wechat_auth : R.mipmap.share_wechat_unauth);
				if (selectedWx) {
					mShareSet.add(WX);
				} else {
					mShareSet.remove(WX);
				}
			}
		});
		shareWb = (ImageView) findViewById(R.id.share_weibo);
		if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
			shareWb.setVisibility(View.GONE);
		}
		shareWb.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				selectedWb = !selectedWb;
				shareWb.setImageResource(selectedWb ? R.mipmap.share_weibo_auth : R.mipmap.share_weibo_unauth);
				if (selectedWb) {
					mShareSet.add(WB);
				} else {
					mShareSet.remove(WB);
				}
			}
		});
		shareQQ = (ImageView) findViewById(R.id.share_qq);
		if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
			shareQQ.setVisibility(View.GONE);
		}
		shareQQ.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				selectedQQ = !selectedQQ;
				shareQQ.setImageResource(selectedQQ ? R.mipmap.share_qq_auth : R.mipmap.share_qq_unauth);
				if (selectedQQ) {
					mShareSet.add(QQ);
				} else {
					mShareSet.remove(QQ);
				}
			}
		});
		if (getIntent() != null) {
			// 判断是否是结训后分享, 只有是结训后分享,才分享动态到第三方平台, 其他情况动态正常发送.
			if (getIntent().getBooleanExtra("IS_TRAIN_OVER", false)) {
				mSocialLayout.setVisibility(View.VISIBLE);

				// mLessonId and courseName are set only here; courseName later fills the share
				// title.
				mLessonId = getIntent().getStringExtra("LESSON_ID");
				courseName = getIntent().getStringExtra("LESSON_NAME");
			}
		}
		// A long press on the shown place offers to clear it through onSureListener.
		layLocation.setOnLongClickListener(new View.OnLongClickListener() {
			@Override public boolean onLongClick(View v) {
				mLog("OnLongClickListener");
				HintDialog hintDialog = new HintDialog(PublishDynamicActivity.this,
														  R.string.is_delete_location, onSureListener);
				hintDialog.showDialog();
				return true;
			}
		});
	}

	/**
	 * The close icon finishes at once when there is no picked image and no non-blank text;
	 * otherwise it asks for confirmation. onKeyDown applies the same rule to Back.
	 */
	private void initToolbar() {
		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				//选图片，写内容都没的情况下直接关闭界面
				if (TextUtils.isEmpty(mSelectedImagePath)
						&& TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
					finish();
				} else {
					HintDialog hintDialog = new HintDialog(PublishDynamicActivity.this,
																  R.string.hint_exit_publish,
																  new HintDialog.OnSureListener() {
																	  @Override public void onSure() {
																		  finish();
																	  }
																  });
					hintDialog.showDialog();
				}
			}
		});

	}

	/**
	 * Resets the topic and location flags and loads the stored user. With no stored user, token
	 * stays null, the header stays empty and no text watcher is attached, so typing never updates
	 * hasTopic.
	 */
	private void initData() {
		hasTopic = false;
		hasTopicDescription = false;
		hasLocation = false;
		topicStr = new StringBuilder();

		mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();

		topicUtil = new TopicUtil(context, mActivity);

		token = mUserBean != null ? mUserBean.getToken() : null;
		topicId = getIntent().getStringExtra("activeId");
		activeName = getIntent().getStringExtra("activeName");

		mLog("topicId=" + topicId);
		mLog("activeName=" + activeName);

		if (mUserBean != null) {
			ImageLoader.getInstance()
					.displayImage(AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), mIvAvatar);
			mTvUsername.setText(mUserBean.getNickName());
			mEtContent.addTextChangedListener(mEtContentWatcher);
		}
	}

	/**
	 * Replaces the text with #name#, tints it and moves the cursor to the end.
	 */
	private void initTopicInEditText(String activeName) {
		mEtContent.setText("#" + activeName + "#");
		mEtContent.setTextColor(getResources().getColor(R.color.toolbar_green_color));
		mEtContent.setSelection(mEtContent.getText().toString().length());
		// setText above has already run mEtContentWatcher, which may have reset hasTopic from the
		// parsed text, so the flag is forced true afterwards.
		hasTopic = true;
	}

	private void deleteLatestPhoto(String url) {
		// Set up the projection (the ID and the date taken)
		String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN };
		// Query all images, newest first
		Cursor c = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
									   MediaStore.Images.Media.DATE_TAKEN + " DESC");
		if (c != null) {
			c.moveToFirst();
			ContentResolver cr = getContentResolver();
			cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=" + c.getString(0), null);
		}
	}

	private void checkImageInMediaStore(String imagePath) {
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = context.getContentResolver();

		// Find all images ordered by date modified
		Cursor mCursor = mContentResolver.query(mImageUri, null,
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpg", "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		Log.e("TAG", mCursor.getCount() + "");
		while (mCursor.moveToNext()) {
			String path = mCursor.getString(mCursor
					.getColumnIndex(MediaStore.Images.Media.DATA));
			if (path.equals(imagePath)) {
			}
		}
		mCursor.close();
	}

	/**
	 * Starts with the add-picture placeholder and no delete button. Once onActivityResult shows
	 * the delete button, a tap asks for confirmation, then clears mSelectedImagePath and restores
	 * this starting state.
	 */
	private void initPhotoView() {
		mIvPhoto.setBackgroundResource(R.drawable.pager_wall_bg);
		mIvPhoto.setImageResource(R.mipmap.addpic);
		mIvDelete.setVisibility(View.GONE);

		mIvDelete.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				HintDialog hintDialog = new HintDialog(PublishDynamicActivity.this,
						R.string.delete_pic,
						new HintDialog.OnSureListener() {
							@Override public void onSure() {
								mSelectedImagePath = "";
								mIvPhoto.setBackgroundResource(R.drawable.pager_wall_bg);
								mIvPhoto.setImageResource(R.mipmap.addpic);
								mIvDelete.setVisibility(View.GONE);
							}
						});
				hintDialog.showDialog();
			}
		});

		mIvPhoto.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Permission request code Constants.READ_EXTERNAL_STORAGE is routed to the image picker
				// in permissionCallBack.
				setPermissionCallBack(permissionCallBack);
				PermissionUtils.checkPermission(PublishDynamicActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE, Constants.READ_EXTERNAL_STORAGE,
						permissionCallBack);
			}
		});
	}

	@OnClick({ R.id.iv_avatar, R.id.tv_username, R.id.et_content, R.id.tag_icon, R.id.location_icon,
			R.id.iv_send }) public void onClick(View view) {
		switch (view.getId()) {
			//发送
			case R.id.iv_send:
				// topicStr is recomputed from the trimmed text at send time, so edits made after
				// insertTopic are included.
				topicStr = topicUtil.getResultContent(mEtContent.getText().toString().trim());
				hasTopicDescription = isHasTopicDescription();
				// Publishing is blocked only when the text has a topic but getResultContent found
				// nothing for it. For example, topic text with an empty topicStr shows the
				// no-description toast.
				if (!hasTopic || hasTopicDescription) {
					if (TextUtils.isEmpty(mSelectedImagePath)) {
						if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
							// The break leaves the switch before showProgress, so no dialog
							// appears for an empty post.
							toastShort("不能发布没有内容的动态");
							break;
						} else {
							sendPost();
						}
					} else {
						Random random = new Random();
						String filePath = mSelectedImagePath; // 上传文件的路径
						// The key is the current milliseconds followed by a six-digit number from
						// 100000 to 999998 (100000 + nextInt(899999)), then .jpg. For example, a
						// draw of 23456 gives 123456, so the name ends in 123456.jpg.
						String key = "" + System.currentTimeMillis() + (100000 + random.nextInt(899999)) + ".jpg";//六位数随机

						// The post is sent only from the upload callback, with the storage key as
						// "picture", so it goes out only after the upload succeeds.
						QiNiuUtils.upLoadToQiNiu(filePath, "2", key, new UpCompletionHandler() {
							@Override
							public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
								// On a missing or failed response, the dialog is dismissed and
								// nothing is posted.
								if (responseInfo == null || !responseInfo.isOK()) {
									hideProgress();
									toastShort("图片上传失败");
									return;
								}
								Map<String, String> params = new HashMap<>();
								params.put("content", mEtContent.getText().toString().trim());
								params.put("publishLocation", mTvLocation.getText().toString());
								params.put("publicStatus", "");
								if (!TextUtils.isEmpty(mLessonId)) {
									params.put("lessonId", mLessonId);
								}
								params.put("picture", key);
								params.put("token", token);
								if (hasTopic) {
									params.put("titles", topicStr.toString().trim());
								}

								// Tag SEND_POST is matched in handleEvent, which reads dynamicId and
								// continues to sharing or finish.
								oneHitRequest.sendPost(params, Constants.SEND_POST);
							}
						});
					}
					// Shown for both paths and hidden in sendPostSuccess or when sending fails.
					showProgress();
				} else {
					toastShort("话题没有描述，不能发布");
				}
				break;
			// Inserts a placeholder topic and opens the keyboard on the text field.
			case R.id.tag_icon:
				insertTopic();
				Utils.showSoftKeyword(mActivity, mEtContent);
				break;
			case R.id.lay_location:
			case R.id.location_icon:
				// When a location is set, tapping offers removal; otherwise fine-location
				// permission is requested with code Constants.LOCATION, which starts a location fix.
				if (hasLocation) {
					HintDialog hintDialog = new HintDialog(this, R.string.is_delete_location,
																  onSureListener);
					hintDialog.showDialog();
				} else {
					setPermissionCallBack(permissionCallBack);
					PermissionUtils.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION,
							Constants.LOCATION, permissionCallBack);
				}
				break;
		}
	}

	/**
	 * Shared by the long press and the location icon. It hides the place row and clears its text,
	 * so sendPost then sends an empty publishLocation.
	 */
	HintDialog.OnSureListener onSureListener = new HintDialog.OnSureListener() {
		@Override public void onSure() {
			//清除位置
			layLocation.setVisibility(View.GONE);
			mIvLocation.setImageResource(R.mipmap.ic_location);
			mTvLocation.setText("");
			hasLocation = false;
			setBottomLocationIcon();
		}
	};

	/**
	 * Codes Constants.READ_EXTERNAL_STORAGE and Constants.LOCATION match the requests made for the
	 * image picker and for location.
	 */
	PermissionCallBack permissionCallBack = new PermissionCallBack() {
		@Override
		public void onPermissionSuccess(int requestCode) {
			// A storage grant opens the image picker with the current path. A location grant
			// starts a fix whose result arrives in mRequestHandler.
			if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
				ActivityUtils.startImageSelectActivityForResult(mActivity, mSelectedImagePath, SELECT_IMG_CODE);
			}
			if (requestCode == Constants.LOCATION) {
				LocationHelper.getInstance(getApplicationContext(), mRequestHandler).startLoc();
			}
		}

		// A plain denial does nothing; tapping again asks again.
		@Override public void onPermissionFail(int requestCode) {

		}

		// When the system will no longer prompt, a dialog offers to open the app's settings
		// through onSetPermissionListener.
		@Override public void onDenyPermissionNoTip(int requestCode) {
			if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
				HintDialog hintDialog = new HintDialog(PublishDynamicActivity.this,
																  R.string.permission_picture,
																  onSetPermissionListener,
																  R.string.go_to_set, R.string.i_know);
				hintDialog.showDialog();
			}
			if (requestCode == Constants.LOCATION) {
				HintDialog hintDialog = new HintDialog(PublishDynamicActivity.this,
																  R.string.permission_location,
																  onSetPermissionListener,
																  R.string.go_to_set, R.string.i_know);
				hintDialog.showDialog();
			}
		}
	};

	HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
		@Override public void onSure() {
			PermissionUtils.openSystemSettings(context);
		}
	};

	TextWatcher mEtContentWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			mLog("content=" + s.toString());

			// Reparses topics on every edit. hasTopic follows whether any were found, and the
			// topic icon is refreshed.
			topics = topicUtil.getTopicList(s.toString());
			hasTopic = isHasTopic();
			setBottomTopicIcon();
		}
	};
	/**
	 * 处理事件
	 * 运行在UI线程
	 */

	@Subscribe(threadMode = ThreadMode.MAIN) public void handleEvent(DefaultRequestEvent event) {
		switch (event.requestTag) {
			// The reply must contain dynamicId. Without it the publish counts as failed and the
			// screen stays open for another try.
			case Constants.SEND_POST:
				Log.i("devuser", event.response);
				try {
					JSONObject jsonObject = new JSONObject(event.response);
					mDynamicId = jsonObject.getString("dynamicId");
				} catch (JSONException e) {
					e.printStackTrace();
					hideProgress();
					toastShort("发布失败");
					break;
				}
				sendPostSuccess();
				break;

			// Tag 13 replies with code 1 carry a JSON data string whose uptoken replaces token.
			case 13:
				if (((String) MyJsonUtils.getJsonValue("code", event.response)).equals("1")) {
					String data = (String) MyJsonUtils.getJsonValue("data", event.response);
					token = (String) MyJsonUtils.getJsonValue("uptoken", data);
					Log.d(TAG, "uptoken received");
				}
				break;
		}
	}

	/**
	 * A publish the server refuses comes back here instead; the screen stays open to send again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN) public void handleErrorEvent(ReqErrorEvent event) {
		if (event.getRequestTag() == Constants.SEND_POST) {
			hideProgress();
			toastShort("发布失败");
		}
	}

	/**
	 * Announces the new post on EventBus first, then either starts sharing or closes the screen.
	 * Sharing needs both a lesson id and at least one chosen platform. For example, a train-over
	 * post with WeChat and QQ selected sets count to 2.
	 */
	private void sendPostSuccess() {
		hideProgress();
		EventBus.getDefault().post(new SendPostSuccessEvent());
		if (!TextUtils.isEmpty(mLessonId) && mShareSet.iterator().hasNext()) {
			count += mShareSet.size();
			shareToSocialPlatform();
		} else {
			finish();
		}
	}

	/**
	 * Publishes without a picture, so picture is empty. publishLocation is also empty when the
	 * place text still equals the location placeholder string.
	 */
	private void sendPost() {
		Map<String, String> params = new HashMap<>();
		params.put("token", token);
		params.put("content", mEtContent.getText().toString().trim());
		if (hasTopic) {
			params.put("titles", topicStr.toString().trim());
		}
		if (mTvLocation.getText().toString().trim()
					.equals(getResources().getString(R.string.dialog_publish_dynamic_location))) {
			params.put("publishLocation", "");
		} else {
			params.put("publishLocation", mTvLocation.getText().toString());
		}
		if (!TextUtils.isEmpty(mLessonId)) {
			params.put("lessonId", mLessonId);
		}
		params.put("publicStatus", "");
		params.put("picture", "");

		oneHitRequest.sendPost(params, Constants.SEND_POST);

	}

	public void showProgress() {
		// The dialog is created once and reused; calling this while it is showing does nothing.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("发送中...");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void hideProgress() {
		// Does nothing if the dialog was never created or is not showing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECT_IMG_CODE:
				if (resultCode == RESULT_OK && null != data) {
					// The picker returns the path under WATER_MARK_EXTRA. It becomes
					// mSelectedImagePath, which the send and close logic test for emptiness.
					String imagePath = data.getStringExtra("WATER_MARK_EXTRA");
					data.getStringExtra("ImageUrl");
					mSelectedImagePath = imagePath;
					mIvPhoto.setImageURI(Uri.parse("file://" + imagePath));
					mIvDelete.setVisibility(View.VISIBLE);
				}
				break;
			case SELECT_ADDR_CODE:
				// A picked POI sets hasLocation and addressName. onResume, which runs after this
				// callback, reapplies addressName through setLocation.
				if (resultCode == RESULT_OK) {
					if (null != data) {
						PoiInfo poiInfo = data.getParcelableExtra("SELECT_POI_EXTRA");
						hasLocation = true;
						addressName = poiInfo.name;
						setLocation(poiInfo.name);
					}
					setBottomLocationIcon();
				} else {
					setLocation(null);
				}
				break;
			default:
				// Other request codes are handed to the share SDK.
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	String addressName;

	/**
	 * Shows the place row with the name and the highlighted icon when hasLocation is set, and
	 * hides it otherwise. addressName is ignored in the hidden case.
	 */
	private void setLocation(String addressName) {
		if (hasLocation) {
			layLocation.setVisibility(View.VISIBLE);
			mTvLocation.setText(addressName);
			mIvLocation.setImageResource(R.mipmap.ic_location_p);
		} else {
			layLocation.setVisibility(View.GONE);
			mIvLocation.setImageResource(R.mipmap.ic_location);
		}
	}

	//监听手机键盘事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed (the method returns true) and follows the same rule as the close icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (TextUtils.isEmpty(mSelectedImagePath)
						&& TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
				finish();
			} else {
				HintDialog hintDialog = new HintDialog(this,
																  R.string.hint_exit_publish,
																  new HintDialog.OnSureListener() {
																	  @Override public void onSure() {
																		  finish();
																	  }
																  });
				hintDialog.showDialog();
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 插入话题
	 */
	private void insertTopic() {
		Editable editable = mEtContent.getText();
		int curPosition = mEtContent.getSelectionStart();

		// In empty text, #添加话题# is inserted at the cursor and positions curPosition+1 to
		// curPosition+5 are selected, which are the four characters between the hashes. For
		// example, cursor 0 selects 1 to 5. In non-empty text, a leading space shifts both ends by
		// one more.
		if (TextUtils.isEmpty(editable.toString())) {
			editable.insert(curPosition, "#添加话题#");
			// setText runs the watcher again, which is why hasTopic is set to true after it.
			mEtContent.setText(editable);
			mEtContent.setSelection(curPosition + 1, curPosition + 5);
		} else {
			editable.insert(curPosition, " #添加话题#");
			mEtContent.setText(editable);
			mEtContent.setSelection(curPosition + 2, curPosition + 6);
		}
		hasTopic = true;
		setBottomTopicIcon();

	}

	private void setBottomTopicIcon() {
		if (hasTopic) {
			tagIcon.setImageResource(R.drawable.label_s);
		} else {
			tagIcon.setImageResource(R.drawable.label_n);
		}
	}

	private void setBottomLocationIcon() {
		if (hasLocation) {
			locationIcon.setImageResource(R.drawable.addlocationh);
		} else {
			locationIcon.setImageResource(R.drawable.addlocationn_n);
		}
	}

	/**
	 * 是否有话题描述
	 *
	 * @return true or false
	 */
	private boolean isHasTopicDescription() {
		boolean hasTopicDescription = true;
		if (TextUtils.isEmpty(topicStr)) {
			hasTopicDescription = false;
		}
		return hasTopicDescription;
	}

	private boolean isHasTopic() {
		boolean hasTopic = true;
		int topicSize = topics.size();
		if (topicSize > 0) {
			hasTopic = true;
		} else {
			hasTopic = false;
		}
		return hasTopic;
	}

	/**
	 * Topics that mEtContentWatcher parsed from the current text; isHasTopic reads only its size.
	 */
	private LinkedList<Topic> topics = new LinkedList<>();

	@Override protected void onStart() {
		super.onStart();
	}

	/**
	 * Receives results from LocationHelper, started with this handler. A LOCATION_CODE message
	 * carries a BDLocation and opens the POI search.
	 */
	Handler mRequestHandler = new Handler() {
		@Override public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case UPLOAD_PIC_CODE:
					sendPost2(msg);
					break;
				case LocationHelper.LOCATION_CODE:
					BDLocation bdLocation = (BDLocation) msg.obj;
					ActivityUtils.startPoiSearchActivityForResult(mActivity, bdLocation, SELECT_ADDR_CODE);
					break;
			}
		}
	};

	/**
	 * Reads a JSON reply string from the message bundle under imgUrl. Only code 0 leads to a
	 * publish, using the data field as picture; the progress dialog is not touched here.
	 */
	private void sendPost2(Message msg) {
		Bundle bundle = msg.getData();
		String filePath = bundle.getString("filePath");
		String imgJsonUrl = bundle.getString("imgUrl");

		String code = (String) MyJsonUtils.getJsonValue("code", imgJsonUrl);

		if (code.equals("0")) {
			String imgUrl = (String) MyJsonUtils.getJsonValue("data", imgJsonUrl);
			Map<String, String> params = new HashMap<>();
			params.put("content", mEtContent.getText().toString().trim());
			params.put("publishLocation", mTvLocation.getText().toString());
			params.put("publicStatus", "");
			params.put("picture", imgUrl);
			if (!TextUtils.isEmpty(mLessonId)) {
				params.put("lessonId", mLessonId);
			}
			if (hasTopic) {
				params.put("titles", topicStr.toString().trim());
			}
			oneHitRequest.sendPost(params, Constants.SEND_POST);
		}
	}

	@Override protected void onStop() {
		super.onStop();
		// Stops location updates whenever the screen leaves the foreground.
		LocationHelper.getInstance(this, mRequestHandler).stopLoc();
	}

	String mContent;
	String mTitle;
	String mShareUrl;

	/**
	 * Rebuilds the title, the text and the page URL (share base plus mDynamicId), then removes one
	 * platform from mShareSet and shares to it. WX goes to WeChat moments and QQ goes to Qzone.
	 * Once earlier calls have emptied the set, this returns without sharing.
	 */
	private void shareToSocialPlatform() {
		mContent = PublishDynamicActivity.this.getString(R.string.share_train_content);
		mTitle = PublishDynamicActivity.this.getString(R.string.share_train_title, courseName);
		mShareUrl = PublishDynamicActivity.this.getString(R.string.dynamic_h5_url) + mDynamicId;

		if (mShareSet.iterator().hasNext()) {
			int type = mShareSet.iterator().next();
			mShareSet.remove(type);
			switch (type) {
				case WX:
					if (selectedWx && mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)) {
						Bitmap bitmap = BitmapFactory.decodeResource(PublishDynamicActivity.this.getResources(), R.mipmap.ic_app_logo);
						doShare(SHARE_MEDIA.WEIXIN_CIRCLE, mShareUrl, mContent, mTitle, bitmap);
					}
					break;
				case WB:
					if (selectedWb && mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)) {
						Bitmap bitmapWB = BitmapFactory.decodeResource(PublishDynamicActivity.this.getResources(), R.mipmap.wb_share_pic);
						doShare(SHARE_MEDIA.SINA, mShareUrl, mContent, mTitle, bitmapWB);
					}
					break;
				case QQ:
					if (selectedQQ && mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)) {
						Bitmap bitmapWB = BitmapFactory.decodeResource(PublishDynamicActivity.this.getResources(), R.mipmap.ic_app_logo);
						doShare(SHARE_MEDIA.QZONE, mShareUrl, mContent, mTitle, bitmapWB);
					}
					break;
			}
		}
	}

	private void doShare(final SHARE_MEDIA media, final String shareUrl, final String content, final String title, final
	Bitmap
			bitmap) {

		// Opens the share board. Only when a platform is tapped is the web card built with title,
		// text and bitmap thumbnail, then sent to that platform with umShareListener.
		new ShareAction(this).setPlatform(media)
				.setShareboardclickCallback(new ShareBoardlistener() {
					@Override public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
						UMWeb web = new UMWeb(shareUrl);
						web.setTitle(title);//标题
						web.setDescription(content);//描述
						web.setThumb(new UMImage(PublishDynamicActivity.this.mActivity, bitmap));
						new ShareAction(mActivity).withMedia(web)
								.setPlatform(share_media).setCallback(umShareListener).share();
					}
				}).open();
	}

	/**
	 * Every outcome (result, error or cancel) starts the next platform and lowers count, so the
	 * screen closes after all selected shares have reported back. The toast prefix names only QQ,
	 * WeChat and Weibo; any other platform leaves it empty.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			shareToSocialPlatform();
			finishActivity();
			String str = "";
			if (platform == SHARE_MEDIA.QQ) {
				str = "QQ";
			}
			if (platform == SHARE_MEDIA.WEIXIN) {
				str = "微信";
			}
			if (platform == SHARE_MEDIA.SINA) {
				str = "新浪";
			}
			Log.d("plat", "platform" + platform);
			Toast.makeText(PublishDynamicActivity.this, str + " 分享成功", Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			shareToSocialPlatform();
			finishActivity();
			String str = "";
			if (platform == SHARE_MEDIA.QQ) {
				str = "QQ";
			}
			if (platform == SHARE_MEDIA.WEIXIN) {
				str = "微信";
			}
			if (platform == SHARE_MEDIA.SINA) {
				str = "新浪";
			}
			Toast.makeText(PublishDynamicActivity.this, str + " 分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			shareToSocialPlatform();
			finishActivity();
			String str = "";
			if (platform == SHARE_MEDIA.QQ) {
				str = "QQ";
			}
			if (platform == SHARE_MEDIA.WEIXIN) {
				str = "微信";
			}
			if (platform == SHARE_MEDIA.SINA) {
				str = "新浪";
			}
			Toast.makeText(PublishDynamicActivity.this, str + " 分享取消", Toast.LENGTH_SHORT).show();
		}
	};

	@Override protected void onResume() {
		// Refreshes both bottom icons and the place row each time the screen comes back, including
		// after the POI picker.
		super.onResume();
		setBottomTopicIcon();
		setBottomLocationIcon();
		setLocation(addressName);
	}

	private void finishActivity() {
		// For example, with count at 2 the first callback leaves 1 and the screen stays, and the
		// second leaves 0 and the screen finishes.
		count--;
		if (count <= 0) {
			finish();
		}
	}


	@Override protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK instance obtained for this activity.
		UMShareAPI.get(this).release();
	}

}
