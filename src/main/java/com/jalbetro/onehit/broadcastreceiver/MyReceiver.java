/*
 * Turns JPush custom messages into stored letters or notices, and turns opened notifications into
 * screen starts. onReceive saves the context and the stored user in fields, then dispatches on the
 * intent action. A custom message goes through processCustomMessage to handleLetter or
 * handleNotify. Each sends a NotificationRequest carrying mHandler and a request code. mHandler
 * switches on that code, turns the JSON reply into a Letter or Notice, saves it with
 * DataBaseManager and announces it with sendBroadcast. The handler reads mContext and mUserBean,
 * so it relies on onReceive having set them.
 */
package com.jalbetro.onehit.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.bean.LetterBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.my.request.NotificationRequest;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.runescape.ui.NewsDetailActivity;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;
import com.jalbetro.onehit.utils.JSONUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.NotifyUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.browser.BrowserActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Receives JPush events. A tapped notification leads to navigation and a custom message fetches
	 * and stores the letter or notice it names; every other action is only logged.
	 */
	private static final String TAG = "JPush";

	/**
	 * Passed with each request and matched against msg.what in mHandler, so each request code
	 * selects one reply branch.
	 */
	private static final int REQUEST_LETTER_CODE = 1;
	private static final int REQUEST_NOTIFY_CODE = 2;
	/**
	 * Set in onReceive from stored preferences; mHandler reads it for owner ids and for the sender
	 * check on notices.
	 */
	private UserBean mUserBean;
	/**
	 * Context of the latest onReceive call. The handler uses it for the database, broadcasts and
	 * notifications, and customNotification uses it to start activities.
	 */
	private Context mContext;

	/**
	 * Handles request results: msg.obj is the JSON reply string, and its code and data values are
	 * read through MyJsonUtils.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String data;
			switch (msg.what) {
			case REQUEST_LETTER_CODE:
				// A letter reply is used only when code equals "0"; its data value is then parsed
				// into a LetterBean.
				if (((String)MyJsonUtils.getJsonValue("code", (String) msg.obj)).equals("0")) {
					data = (String) MyJsonUtils.getJsonValue("data", (String) msg.obj);
					PaserJson<LetterBean> paserJson = new PaserJson<>();
					LetterBean bean = paserJson.getBean(data, LetterBean.class);
					// Nothing is stored or broadcast when parsing gives null.
					if(bean != null){
						// Copies the LetterBean into a Letter that starts unread and takes the
						// current user's id as owner_id.
						Letter letter = new Letter();
						letter.setHas_read(false);
						letter.setLetter_content(bean.getMsgComment());
						letter.setLetter_from_user_id(bean.getUserIdFrom());
						letter.setLetter_from_user_name(bean.getFromUserName());
						letter.setLetter_id(bean.getMessageId());
						letter.setLetter_to_user_id(bean.getUserIdTo());
						letter.setLetter_to_user_name(bean.getToUserName());
						letter.setNotice_time(bean.getMsgDatetime());
						letter.setLetter_type(bean.getType());
						letter.setOwner_id(mUserBean.getUserId());
						letter.setLetter_from_user_image(bean.getUserPictureFrom());
						letter.setLetter_to_user_image(bean.getUserPictureTo());
						// If addLetter throws, the broadcast is skipped and the exception is
						// logged.
						try {
							DataBaseManager.getInstance(mContext).addLetter(letter);
							// Type "2" in the in-app broadcast marks a letter, with its letter id
							// as content.
							sendBroadcast(mContext, "2", letter.getLetter_id());
						} catch (Exception e) {
							Log.e(TAG, "Failed to store letter", e);
						}
					}
				}
				break;
			case REQUEST_NOTIFY_CODE:
				// Notice replies are used only when code equals "1".
				if (((String)MyJsonUtils.getJsonValue("code", (String) msg.obj)).equals("1")) {
					data = (String) MyJsonUtils.getJsonValue("data", (String) msg.obj);
					PaserJson<Notice> paserJson = new PaserJson<>();
					Notice notice = paserJson.getBean(data,
							Notice.class);
					if(notice!=null){
						// Every stored notice gets type "1", starts unread and is owned by the
						// current user.
						notice.setType("1");
						notice.setHas_read(false);
						notice.setOwner_id(mUserBean.getUserId());
						try {
							// A notice whose sender id equals the current user's id is neither
							// stored nor announced. The equals call sits inside the try, so a null
							// sender id is only logged.
							if (!notice.getFromUserId().equals(mUserBean.getUserId())) {
								DataBaseManager.getInstance(mContext).addNotice(notice);
								sendBroadcast(mContext,"1",notice.getCommentId());//1表示动态
								NotifyUtils.notify(mContext, notice.getFromUserName()+"评论了你的动态！");
							}
						} catch (Exception e) {
							Log.e(TAG, "Failed to store notice", e);
						}
					}
				}
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Both shared fields are refreshed on every broadcast, before any request whose result
		// reaches mHandler.
		mUserBean =  OneHitSharePreferences.getInstance(context).getUserInfo();
		Bundle bundle = intent.getExtras();
		// printBundle walks every extra to build this debug line.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		// Registration id events take no action.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// processCustomMessage parses the message string for type and content.
			processCustomMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			// The keys in the extras JSON decide which screen customNotification opens.
			String extraString = bundle.getString(JPushInterface.EXTRA_EXTRA);
			customNotification(extraString);
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 解析推送过来的信息
	 * 
	 * @param extraString
	 */
	private void customNotification(String extraString) {

		// Null or empty extras start nothing.
		if (!TextUtils.isEmpty(extraString)) {
			// Keys are checked in the order 1 to 6 and the first match wins, so extras holding
			// both "2" and "3" open the sect screen.
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(extraString);
			if (map.containsKey("1")) {//首页
				Intent i = new Intent(mContext, MainOneHitActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver
				// context rather than an activity; CLEAR_TOP drops activities above an existing
				// instance of the target.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(i);
			} else if (map.containsKey("2")) {//门派
				// The value under key "2" becomes the sect id. Each detail screen also gets the
				// "MyReceiver" extra with the value "backtype".
				String sectId = map.get("2").toString();
				Intent intents = new Intent(mContext, SectDetailActivity.class);
				intents.putExtra("sectid", sectId);
				intents.putExtra("MyReceiver", "backtype");
				intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(intents);
			} else if (map.containsKey("3")) {//课时
				// The value under key "3" becomes lesson_id for the training detail screen.
				String lessonId = map.get("3").toString();
				Intent intents = new Intent(mContext, TrainDetailActivity.class);
				intents.putExtra("lesson_id", lessonId);
				intents.putExtra("MyReceiver", "backtype");
				intents.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(intents);
			}else if (map.containsKey("4")) {//链接
				Intent intent = new Intent();
				intent.setClass(mContext, BrowserActivity.class);
				// The subtitle value, when present, becomes the browser title.
				intent.putExtra("INTRE_TITLE",map.get("subtitle"));//主题内容做标题
				// The value under key "4" is the URL to load.
				intent.putExtra("INTRE_URL", map.get("4").toString());
				intent.putExtra("MyReceiver", "backtype");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);  
				mContext.startActivity(intent);
			}else if (map.containsKey("5")) {//通知
				// Key "5" opens the main screen, the same as key "1".
				Intent i = new Intent(mContext, MainOneHitActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(i);
			}else if (map.containsKey("6")) {//资讯
				Intent intent=new Intent();
		        intent.setClass(mContext, NewsDetailActivity.class);
		        // Key "6" carries the news id.
		        intent.putExtra("newsId", map.get("6").toString());
		        intent.putExtra("MyReceiver", "backtype");
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(intent);
			}else {
				Log.i(TAG, "暂无支持类型");
				Intent i = new Intent(mContext, MainOneHitActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);                         
			    mContext.startActivity(i);
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Reads each extra with the getter for its known type: the notification id as int,
		// connection change as boolean, the extras JSON as one line per inner key, and all others
		// as strings. For example, extras {"2":"15"} add a line ending in "value: [2 - 15]".
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string is skipped with an info log instead of being parsed.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));

			}
		}
		return sb.toString();
	}

	/**
	 * 处理自定义消息
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		// Reads the stored user again; without one, the message is dropped and no request is sent.
		UserBean userBean = OneHitSharePreferences.getInstance(context).getUserInfo();
		if (userBean != null) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			// content holds the id to fetch, whether of a letter or a comment.
			String type = (String) MyJsonUtils.getJsonValue("type", message);
			String id = (String) MyJsonUtils.getJsonValue("content", message);
			// Only type "2" fetches a letter. Any other type, including a missing one, fetches a
			// notice, because "2".equals tolerates null.
			if ("2".equals(type)) {// 私信
				handleLetter(id);
			} else {// 动态
				handleNotify(id);
			}
		}
	}

	/**
	 * Announces a stored item to in-app listeners under the MessageReceiverCODE action. Type "1"
	 * marks a notice and "2" a letter, and content carries its id.
	 */
	private void sendBroadcast(Context context, String type, String content) {
		// 发送广播
		Intent msgIntent = new Intent(MessageReceiverCODE.MESSAGE_RECEIVED_ACTION);
		msgIntent.putExtra("type", type);
		msgIntent.putExtra("content", content);
		context.sendBroadcast(msgIntent);
	}

	private void handleLetter(String letterId) {
		// The letter request sends only messageId; its reply reaches mHandler under
		// REQUEST_LETTER_CODE.
		Map<String, String> params = new HashMap<>();
		params.put("messageId", letterId);
		NotificationRequest.getInstance().getLetterById(params, mHandler, REQUEST_LETTER_CODE);
	}

	private void handleNotify(String msgId) {
		Map<String, String> params = new HashMap<>();
		// Token parameters are added before commentId; the reply reaches mHandler under
		// REQUEST_NOTIFY_CODE.
		TokenUtil.setParamToken(mContext, params);
		params.put("commentId", msgId);
		NotificationRequest.getInstance().getNotifyById(params, mHandler, REQUEST_NOTIFY_CODE);
	}


}
