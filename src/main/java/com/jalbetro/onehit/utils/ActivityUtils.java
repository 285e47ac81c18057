/*
 * Static helpers that each build an explicit Intent for one app screen, attach extras under string
 * keys, and start it from the given Activity, Context or fragment. The key names and value types
 * written here form the contract with each target screen, which must read the same key with the
 * same type. Fragment variants build the Intent from a fragment field but launch it through the
 * fragment itself. The ForResult helpers return the result to the caller's onActivityResult under
 * the request code passed in.
 */
package com.jalbetro.onehit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.jalbetro.onehit.bean.ArticleTagBean;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.main.ui.AgainLoginActivity;
import com.jalbetro.onehit.main.ui.RegisterActivity;
import com.jalbetro.onehit.my.ui.FansActivity;
import com.jalbetro.onehit.my.ui.FeedbackActivity;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jalbetro.onehit.my.ui.MyCollectVideoActivity;
import com.jalbetro.onehit.my.ui.MyLeveLruleActivity;
import com.jalbetro.onehit.my.ui.MyLevelActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.my.ui.UserAvatarDetailActivity;
import com.jalbetro.onehit.my.ui.UserCenterActivity;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.jalbetro.onehit.practice.ui.PracticeGetherDetailActivity;
import com.jalbetro.onehit.practice.ui.PracticeGetherListActivity;
import com.jalbetro.onehit.practice.ui.SearchVideoActivity;
import com.jalbetro.onehit.practice.ui.TeachLandVideoActivity;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.practice.ui.VideoActivity;
import com.jalbetro.onehit.runescape.ui.ArticleListBytagActivity;
import com.jalbetro.onehit.runescape.ui.ColumnActivity;
import com.jalbetro.onehit.runescape.ui.LeaveMessageActivity;
import com.jalbetro.onehit.runescape.ui.NearbySameActivity;
import com.jalbetro.onehit.runescape.ui.NewsDetailActivity;
import com.jalbetro.onehit.runescape.ui.PoiSearchActivity;
import com.jalbetro.onehit.runescape.ui.PublishDynamicActivity;
import com.jalbetro.onehit.runescape.ui.TaleDetailActivity;
import com.jalbetro.onehit.runescape.ui.TopicActivity;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.widget.browser.BrowserActivity;
import com.jalbetro.onehit.widget.fullphoto.DragPhotoActivity;
import com.jalbetro.onehit.widget.imageselector.ImageSelectActivity;

import java.util.ArrayList;

public class ActivityUtils {
	
	/**
	 * Public request code that callers may pass to startActivityForResult; it is not final, so any
	 * code can change it.
	 */
	public static int SELECT_ADDR_CODE = 12;
	public static void startUploadPhotoDetailActivity(Activity mActivity, String photoPath) {
		Intent intent = new Intent();
		// The target reads the image path under the key photoPath.
		intent.putExtra("photoPath", photoPath);
		intent.setClass(mActivity, UserAvatarDetailActivity.class);
		mActivity.startActivity(intent);
	}
	public static void openTopicActivity(Context context, String activeId) {
		Intent intent = new Intent();
		// Same target as openTopicActivityWithName, but the topic is given by id under activeId;
		// the other helper sends activeName instead, so the screen receives one of the two.
		intent.putExtra("activeId", activeId);
		intent.setClass(context, TopicActivity.class);
		context.startActivity(intent);	
	}
	public static void openTopicActivityWithName(Activity mActivity, String activeName) {
		Intent intent = new Intent();
		intent.putExtra("activeName", activeName);
		intent.setClass(mActivity, TopicActivity.class);
		mActivity.startActivity(intent);
	}
	
	public static void startImageSelectActivityForResult(Activity mActivity, String mSelectedImagePath, int resquestCode){
		Intent intent = new Intent();
		intent.setClass(mActivity, ImageSelectActivity.class);
		// Passes the current image path and names PublishDynamicActivity as the origin whatever
		// the calling activity is; the selection comes back to mActivity's onActivityResult with
		// resquestCode.
		intent.putExtra("SELECTED_IMG_INTRA", mSelectedImagePath);
		intent.putExtra("COME_FROM_INTRA", PublishDynamicActivity.class.getSimpleName());
		mActivity.startActivityForResult(intent, resquestCode);
	}
	
	/**
	 * Three overloads start a screen with no extras; when the argument's static type is an
	 * Activity, the compiler picks this one over the Context overload.
	 */
	public static void startActivity(Activity mActivity, Class cls) {
		Intent intent = new Intent(mActivity, cls);
		mActivity.startActivity(intent);	
	}
	public static void startActivity(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);	
	}
	
	public static void startActivity(BaseFragment mFragment, Class cls) {
		// The Intent is built from the fragment's context field but launched by the fragment's own
		// startActivity.
		Intent intent = new Intent(mFragment.context, cls);
		mFragment.startActivity(intent);
	}
	public static void startFriendInfoActivity(Activity mActivity, String userId) {
		Intent intent = new Intent(mActivity, FriendInfoActivity.class);
		intent.putExtra("userId", userId);
		mActivity.startActivity(intent);	
	}
	
	public static void startFriendInfoActivity(BaseFragment mFragment, String userId) {
		// Builds from mActivity rather than context, unlike the fragment startActivity overload;
		// both are BaseFragment fields.
		Intent intent = new Intent(mFragment.mActivity, FriendInfoActivity.class);
		intent.putExtra("userId", userId);
		mFragment.startActivity(intent);	
	}
	public static void startFansActivity(Activity mActivity, int type, String dynamicId) {
		Intent intent = new Intent(mActivity, FansActivity.class);
		// type goes as an int and dynamicId as a String, always together.
		intent.putExtra("type", type);
		intent.putExtra("dynamicId", dynamicId);
		mActivity.startActivity(intent);	
	}
	public static void startPublishDynamicActivity(Activity mActivity,String activityId, String activeName) {
		Intent intent = new Intent(mActivity, PublishDynamicActivity.class);
		// The activityId parameter is sent under the key activeId, the same key openTopicActivity
		// uses.
		intent.putExtra("activeId", activityId);
		intent.putExtra("activeName", activeName);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 开始单张图片的界面
	 *
	 * @param mActivity
	 * @param dynamicId 动态的ID
	 */
	public static void startSinglePicDynamicDetailActivity(BaseActivity mActivity, String dynamicId) {
		Intent intent = new Intent();
		intent.setClass(mActivity, SinglePicDynamicDetailActivity.class);
		// No showSoftware extra is set here; only the three-argument overloads add it.
		intent.putExtra("dynamicId", dynamicId);
		mActivity.startActivity(intent);
	}
	
	/**
	 * 开始单张图片的界面
	 *
	 * @param mFragment
	 * @param dynamicId 动态的ID
	 */
	public static void startSinglePicDynamicDetailActivity(BaseFragment mFragment, String dynamicId) {
		Intent intent = new Intent();
		intent.setClass(mFragment.mActivity, SinglePicDynamicDetailActivity.class);
		intent.putExtra("dynamicId", dynamicId);
		mFragment.startActivity(intent);
	}
	
	/**
     * 开始单张图片的界面
     *
     * @param mActivity
     * @param dynamicId 动态的ID
     * @param showSoftware 是否显示 键盘
     */
    public static void startSinglePicDynamicDetailActivity(BaseActivity mActivity, String dynamicId, boolean showSoftware) {
        Intent intent = new Intent();
        intent.setClass(mActivity, SinglePicDynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        // showSoftware travels as a boolean, so the target must read it with a boolean getter.
        intent.putExtra("showSoftware", showSoftware);
        mActivity.startActivity(intent);
    }
    /**
     * 开始单张图片的界面
     *
     * @param mFragment
     * @param dynamicId 动态的ID
     * @param showSoftware 是否显示 键盘
     */
    public static void startSinglePicDynamicDetailActivity(BaseFragment mFragment, String dynamicId, boolean showSoftware) {
        Intent intent = new Intent();
        intent.setClass(mFragment.mActivity, SinglePicDynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("showSoftware", showSoftware);
        mFragment.startActivity(intent);
    }
	
	public static void startNearbySameActivity(BaseFragment mFragment, int type) {
		Intent intent = new Intent();
		// The Intent is built from the fragment's context; type is an int extra.
		intent.setClass(mFragment.context, NearbySameActivity.class);
		intent.putExtra("type", type);
		mFragment.startActivity(intent);
	}
	
	
	/**
	 * poi 搜索界面
	 * @param mActivity
	 * @param location
	 */
	public static void startPoiSearchActivityForResult(BaseActivity mActivity, BDLocation location, int reqCode) {
		Intent intent = new Intent();
		intent.setClass(mActivity, PoiSearchActivity.class);
		// location must be non-null; its latitude and longitude go as doubles, and the chosen
		// place returns to mActivity's onActivityResult under reqCode.
		intent.putExtra("LATITUDE_INTRA", location.getLatitude());
		intent.putExtra("LONGITUDE_INTRA", location.getLongitude());
		mActivity.startActivityForResult(intent, reqCode);
	}
	
	public static void jumpTeachActivity(BaseActivity mActivity,HitAction bean) {
		Intent intent = new Intent();
		intent.setClass(mActivity, TeachLandVideoActivity.class);
        // With a null bean nothing is launched and no error is raised.
        if(bean!=null){
        	 intent.putExtra("INTRA_ACTION", bean);
        	 // Voice is always sent as off here; the background URL comes from the bean.
        	 intent.putExtra("INTRA_VOICE", false);
        	 intent.putExtra("INTRA_BG", bean.getBgUrl());
        	 mActivity.startActivity(intent);
        }
        
	}
	 public static void jumpPracticeGetherDetailActivity(BaseActivity activity,String LessonId){
		 Intent intent = new Intent();
		 intent.setClass(activity, PracticeGetherDetailActivity.class);
		 // INTRA_ACTION carries a String lesson id here, while jumpTeachActivity puts a HitAction
		 // under the same key for a different screen.
		 intent.putExtra("INTRA_ACTION", LessonId);
		 activity.startActivity(intent);
	 }
	 
	 /**
	  * 实战训练战术合集
	  * @param mActivity
	  */
	 public static void goPracticeGetherListActivity(BaseActivity mActivity) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, PracticeGetherListActivity.class);
		 mActivity.startActivity(intent);
	 }
	 /**
	  * 训练详情
	  * @param mActivity
	  * @param mData
	  */
	 public static void goTrainDetailActivity(BaseActivity mActivity, HitAction mData) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, TrainDetailActivity.class);
		 // The target must read the HitAction back under exactly this key.
		 intent.putExtra("", mData);
		 mActivity.startActivity(intent);
	 }
	 /**
	  * 留言板
	  * @param mActivity
	  */
	 public static void goLeaveMessageActivity(BaseActivity mActivity) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, LeaveMessageActivity.class);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 武器战力
	  * @param mActivity
	  */
	 public static void goMyLevelActivity(BaseActivity mActivity, ProfileBean profileBean) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, MyLevelActivity.class);
		 // The whole bean goes under profile, through whichever of putExtra's Serializable or
		 // Parcelable overloads matches ProfileBean.
		 intent.putExtra("profile", profileBean);
		 mActivity.startActivity(intent);
	 }
	 /**
	  * 头条新闻
	  * @param mActivity
	  */
	 public static void goNewsDetailActivity(Context mActivity, String newsId, String fromText) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, NewsDetailActivity.class);
		 intent.putExtra("newsId", newsId);
		 // Takes a Context rather than an Activity; the fromText parameter is stored under
		 // fromType.
		 intent.putExtra("fromType", fromText);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 根据tag找 列表
	  * @param mActivity
	  * @param mData
	  */
	 public static void goArticleListBytagActivity(BaseActivity mActivity, ArticleTagBean mData) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, ArticleListBytagActivity.class);
		 // The whole ArticleTagBean goes under tagData.
		 intent.putExtra("tagData", mData);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 武器战力规则
	  * @param mActivity
	  */
	 public static void goMyLeveLruleActivity(BaseActivity mActivity) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, MyLeveLruleActivity.class);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 武侠，词条详情
	  * @param mActivity
	  * @param newsBean
	  */
	 public static void goTaleActivity(BaseActivity mActivity, NewsBean newsBean, String position) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, TaleDetailActivity.class);
		 // The position parameter is a String and goes under fromType, the same key
		 // goNewsDetailActivity uses.
		 intent.putExtra("dataBean", newsBean);
		 intent.putExtra("fromType", position);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 顿悟,专栏详情
	  * @param mActivity
	  * @param index
	  */

	 public static void goColumnCollectionActivity(BaseActivity mActivity, String index) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, ColumnActivity.class);
		 // index is a String here and is sent under sectIndex.
		 intent.putExtra("sectIndex", index);
		 mActivity.startActivity(intent);
	 }
	 
	 /**
	  * 全屏查看图片，传入点击视图在屏幕上的位置和大小
	  * @param context
	  * @param view
	  * @param imageUrl
	  */
	 public static void startDargPhotoActivity(Context context, View view, ArrayList<String> imageUrl) {
		 Intent intent = new Intent(context, DragPhotoActivity.class);
		 int[] location = new int[2];
		 // Fills location with the view's x at [0] and y at [1] in screen pixels; together with
		 // the size below, this gives the rectangle the viewer opens from. Example: a 200 by 150
		 // view at (40, 300) sends left 40, top 300, width 200 and height 150.
		 view.getLocationOnScreen(location);
		 intent.putExtra("left",location[0]);
		 intent.putExtra("top",location[1]);
		 // getWidth and getHeight return 0 until the view has been laid out, so this must be
		 // called after layout.
		 intent.putExtra("height",view.getHeight());
		 intent.putExtra("width",view.getWidth());
		 // The image URL list is sent under url.
		 intent.putStringArrayListExtra("url",imageUrl);
		 context.startActivity(intent);
	 }
	 /**
	  * 天龙文章 专栏详情
	  * @param mActivity
	  * @param fromNews
	  * @param mData
	  */
	 
	 public static void goBrowserActivity(BaseActivity mActivity, String fromNews, NewsBean mData) {
		 Intent intent = new Intent();
		 intent.setClass(mActivity, BrowserActivity.class);
		 intent.putExtra("FROM_NEWS", fromNews);
		 // fromNews goes under FROM_NEWS and the NewsBean under INTRE_PARAMS; the browser screen
		 // must read both keys exactly as spelled.
		 intent.putExtra("INTRE_PARAMS", mData);
		 mActivity.startActivity(intent);
	 }
	 /**
	   * @Title: goOneHitVideoActivity
	   * @param mActivity
	   */
	 public static void goOneHitVideoActivity(BaseActivity mActivity,VideoListBean mData, String tag) {
		 android.content.Intent intent = new android.content.Intent();
		 intent.setClass(mActivity, OneHitVideoVideoActivity.class);
		 // The VideoListBean is sent under from_type and the tag under from_tag.
		 intent.putExtra("from_type", mData);
		 intent.putExtra("from_tag", tag);
		 mActivity.startActivity(intent);
	 }
	 public static void goOneVideoActivity(BaseActivity mActivity,String url) {
		 android.content.Intent intent = new android.content.Intent();
		 intent.setClass(mActivity, VideoActivity.class);
		 // Here the same key from_type carries a plain URL String, for VideoActivity.
		 intent.putExtra("from_type", url);
		 mActivity.startActivity(intent);
	 }
	   /**
	    * @Title: goAgainLoginActivity
	    * @param mActivity
	    */
	 public static void goAgainLoginActivity(Activity mActivity,String phone) {
		 android.content.Intent intent = new android.content.Intent();
		 intent.setClass(mActivity, AgainLoginActivity.class);
		 // The phone number goes under number, the key goRegisterActivity also uses.
		 intent.putExtra("number", phone);
		 mActivity.startActivity(intent);
	 }
	 
		   /**
		    * @Title: goRegisterActivity
		    * @param mActivity
		    * @param phone
		    */
	public static void goRegisterActivity(Activity mActivity, String phone,
			String type) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(mActivity, RegisterActivity.class);
		intent.putExtra("number", phone);
		// type is a String extra sent alongside number.
		intent.putExtra("type", type);
		mActivity.startActivity(intent);
	}
	 
	  /**
	    * @Title: goFeedbackActivity
	    * @param mActivity
	    */
	public static void goFeedbackActivity(Activity mActivity) {
		// From here on, each helper opens its screen with no extras.
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(mActivity, FeedbackActivity.class);
		mActivity.startActivity(intent);
	}
	 /**
	   * @Title: goUserCenterActivity
	   * @param mActivity
	   */
	public static void goUserCenterActivity(Activity mActivity) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(mActivity, UserCenterActivity.class);
		mActivity.startActivity(intent);
	}
	
	/** 
	   * @Title: goSearchVideoActivity
	   * @param mActivity
	   */
	public static void goSearchVideoActivity(Activity mActivity) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(mActivity, SearchVideoActivity.class);
		mActivity.startActivity(intent);
	}
	/** 
	 * @Title: goCollectVideoActivity
	   * @param mActivity
	   */
	public static void goCollectVideoActivity(Activity mActivity) {
		android.content.Intent intent = new android.content.Intent();
		intent.setClass(mActivity, MyCollectVideoActivity.class);
		mActivity.startActivity(intent);
	}
}
