/*
 * Shows the end-of-training screen. The course background, name and mm:ss duration come from the
 * launching Intent, and a share button opens a share sheet with a snapshot of the background. For
 * a logged-in user the screen also has a post composer with text, one photo and a picked place;
 * the real_* views take input, and a matching set of mirror views is kept in step. A post without
 * a photo is published at once, while a post with a photo first gets an upload token, then uploads
 * the file under a new key, then publishes that key. Network replies and location fixes arrive on
 * mRequestHandler and token replies arrive as an event, while count tracks pending send steps so
 * finishActivity closes the screen when it drops to zero or below.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.fileupload.TokenEvent;
import com.jalbetro.onehit.fileupload.TokenRequest;
import com.jalbetro.onehit.helper.LocationHelper;
import com.jalbetro.onehit.my.request.DynamicRequest;
import com.jalbetro.onehit.my.request.FileRequest;
import com.jalbetro.onehit.runescape.adapter.PublishDynamicAdapter;
import com.jalbetro.onehit.runescape.ui.PoiSearchActivity;
import com.jalbetro.onehit.runescape.ui.PublishDynamicActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.MyLineLayout;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.imageselector.ImageSelectActivity;
import com.jalbetro.onehit.widget.statusbarview.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TrainOverActivity extends AbsActivity implements View.OnTouchListener, View.OnClickListener {

    /**
     * SELECT_IMG_CODE and SELECT_ADDR_CODE are startActivityForResult request codes matched in
     * onActivityResult, and any other request code there goes to UMShareAPI. UPLOAD_PIC_CODE,
     * PUBLISH_DYNAMIC_CODE, UPLOAD_PIC_COMPLETE and GET_UPLOAD_TOKEN are Message.what values
     * handled in mRequestHandler.
     */
    private static final int SELECT_IMG_CODE = 10;
    private static final int PUBLISH_DYNAMIC_CODE = 11;
    private static final int SELECT_ADDR_CODE = 12;
    private static final int REQUEST_LOC_CODE = 13;
    private static final int UPLOAD_PIC_CODE = 14;
    private static final int UPLOAD_PIC_COMPLETE = 15;

    private static final int GET_UPLOAD_TOKEN = 16;

    private PublishDynamicAdapter mAdapter;
    private MyLineLayout root;

    /**
     * mSelectImgMap's values are joined into a comma list in the UPLOAD_PIC_COMPLETE case.
     */
    private ArrayList<String> mSelectedImgs = new ArrayList<>();
    private ArrayList<PoiInfo> mPoiInfos = new ArrayList<>();
    private boolean hasLoced = false;
    private Map<String, String> mSelectImgMap = new HashMap<>();
    /**
     * Empty means no photo is attached; the send icon, the send tap and uploadPicToServer all read
     * this path.
     */
    private String mSelectedImagePath = "";
    /**
     * Raw screen Y of the last touch event, moved forward on each ACTION_MOVE so each step adds
     * only the change since the previous event.
     */
    float beginY = 0;
    /**
     * The ACTION_UP translation moves by realContentLayoutY minus contentLayoutY.
     */
    float contentLayoutY = 0;
    float realContentLayoutY = 0;
    float dy;
    /**
     * State for mOnMeasureListener: whether a measure pass has been seen, and the thread-time
     * stamp of the last one counted.
     */
    private boolean isNotFirstMeasure = false;
    private long lastMeasure = 0L;
    private MyLineLayout.OnMeasureListener mOnMeasureListener;

    /**
     * Used when the Intent has no non-empty LESSON_ID extra; it goes into the share URL and into
     * every publish request.
     */
    private String lessonID = "38";
    private String courseName = "";
    private long courseDuration = 0L;
    /**
     * Flipped on every ACTION_UP in onTouch.
     */
    private boolean isExpand = false;

    private String trainNumber = "";

    private TextView courseNameTx;
    private TextView courseTimeTx;

    private ImageView courseBg;

    private TextView touchText;
    private ImageView touchImg;
    private ImageView back;

    /**
     * Each flag is flipped by a tap on its icon and picks the auth or unauth image for both copies
     * of that icon.
     */
    private boolean selectedWx = false, selectedQQ = false, selectedWb = false;

    private AppCompatButton shareButton;

    /**
     * 分享按钮
     */
    private ImageView shareWx;
    private ImageView shareQQ;
    private ImageView shareWb;

    /**
     * Gray copies of the share icons, always given the same image as the real icon in onClick.
     */
    private ImageView virShareWx;
    private ImageView virShareQQ;
    private ImageView virShareWb;

    /**
     * Mirror views: changeSendBtn copies the real text into virContent, and a picked place is
     * written to both location views.
     */
    private EditText virContent;
    private ImageView virSend;
    private TextView virLocation;

    private static final String TAG = "TrainOverActivity";

    /**
     * When the user info is null, only the not-login dialog is shown, and none of the composer
     * views, listeners or user data are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_train_over);

        /**
         * 获取列表传过来背景图，设置
         */

        courseNameTx = (TextView) findViewById(R.id.course_name);
        courseTimeTx = (TextView) findViewById(R.id.course_duration);

        courseBg = (ImageView) findViewById(R.id.course_bg);
        // The background URL is optional; without it courseBg keeps its layout image, which the
        // share snapshot then uses.
        if(getIntent() != null && getIntent().getStringExtra(COURSE_BG)!=null){
            String url = getIntent().getStringExtra(COURSE_BG);
            ImageLoader.getInstance().displayImage(url, courseBg);
        }

        // Name, train number and duration are read only when a non-empty lesson id is passed, so
        // without one the defaults stay (lessonID "38", empty name, duration 0).
        if(getIntent()!=null && !TextUtils.isEmpty(getIntent().getStringExtra(LESSON_ID))){
            lessonID = getIntent().getStringExtra(LESSON_ID);
            courseName = getIntent().getStringExtra(COURSE_NAME);
            trainNumber = getIntent().getStringExtra(TRAIN_NUMBER);
            courseDuration = getIntent().getLongExtra(COURSE_DURATION, 0);

            if(courseName!=null) courseNameTx.setText(courseName);
            // The duration is split by 60 and padded to two digits, e.g. 125 gives minutes 2 and
            // seconds 5, shown as "02:05".
            long mintues = courseDuration/60;
            long seconds = courseDuration % 60;
            String timeStr = String.format("%02d:%02d",mintues,seconds);
            courseTimeTx.setText(timeStr);

        }

        back = (ImageView) findViewById(R.id.iv_close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        shareButton = (AppCompatButton) findViewById(R.id.share_to_jianghu);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The title, content and URL are built from string resources filled with the
                // course name, train number and lesson id.
                String title = getString(R.string.share_train_title, courseName);
                String content = getString(R.string.share_train_content, trainNumber);
                String shareUrl = getString(R.string.share_course_url, lessonID);
                // The bitmap is taken from the view's drawing cache while the cache is on, and the
                // cache is turned off again after the image is built.
                courseBg.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(courseBg.getDrawingCache());
                UMImage image = new UMImage(TrainOverActivity.this,  bitmap);
                image.setThumb(image);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                courseBg.setDrawingCacheEnabled(false);



                // The share sheet gets the text, the URL, the snapshot image and
                // baseUMShareListener to report the share outcome.
                ShareBottomSheetDialog shareDialog = new ShareBottomSheetDialog(mActivity, title, content, shareUrl, baseUMShareListener, image);
                shareDialog.show();

            }
        });

        if (OneHitSharePreferences.getInstance(this).getUserInfo() == null)
        {
            NotLoginDialog dialog = new NotLoginDialog(mActivity, "");

            dialog.show();
        }else {
            // Only logged-in users reach this branch, so the views, touch handling and user data
            // below exist only for them.
            root = (MyLineLayout) findViewById(R.id.root);
            touchText = (TextView) findViewById(R.id.touch_text);
            touchImg = (ImageView) findViewById(R.id.touch_img);
            root.setOnTouchListener(this);

            avatar = (CircleImageView) findViewById(R.id.iv_avatar);
            mTvLoc = (TextView) findViewById(R.id.tv_location);
            // Tapping tv_location starts location directly, while real_tv_location first goes
            // through PermissionUtils with request code Constants.LOCATION.
            mTvLoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationHelper.getInstance(TrainOverActivity.this, mRequestHandler).startLoc();
                }
            });
            // The listener is stored in a static field of MyLineLayout, so it is shared by every
            // MyLineLayout until onDestroy clears it.
            mOnMeasureListener = new MyLineLayout.OnMeasureListener() {
                @Override
                public void onMeasure(int maxHeight, int oldHeight, int nowHeight) {
                    // currentThreadTimeMillis counts time the calling thread has run, not
                    // wall-clock time. After the first pass isNotFirstMeasure is true, so every
                    // later pass updates lastMeasure.
                    if (isNotFirstMeasure
                            || SystemClock.currentThreadTimeMillis() - lastMeasure > 3000) {
                        lastMeasure = SystemClock.currentThreadTimeMillis();
                    }

                    isNotFirstMeasure = true;
                }
            };
            MyLineLayout.onMeasureListener = mOnMeasureListener;
            /**
             * 仿朋友圈
             */
            // 行布局
            mRlAvatar = (CircleImageView) findViewById(R.id.real_iv_avatar);
            // Each composer view exists twice: a real_* view that takes input and a plain-id copy
            // that only shows the same content.
            mAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
            mRlUsername = (TextView) findViewById(R.id.real_tv_username);
            mUsername = (TextView) findViewById(R.id.tv_username);
            mRlSend = (ImageView) findViewById(R.id.real_iv_send);
            virSend = (ImageView) findViewById(R.id.iv_send);
            mRlSend.setOnClickListener(this);
            mRlContent = (EditText) findViewById(R.id.real_et_content);
            virContent = (EditText) findViewById(R.id.et_content);
            mRlLocation = (TextView) findViewById(R.id.real_tv_location);
            virLocation = (TextView) findViewById(R.id.tv_location);
            mRlLocation.setOnClickListener(this);
            mRlPhoto = (SimpleDraweeView) findViewById(R.id.real_gv_photo);
            mIvDelete = (ImageView) findViewById(R.id.iv_delete);
            mPhoto = (SimpleDraweeView) findViewById(R.id.gv_photo);

            shareWx = (ImageView) findViewById(R.id.share_wx);
            virShareWx = (ImageView) findViewById(R.id.share_gray_wx);
            shareWx.setOnClickListener(this);
            shareWb = (ImageView) findViewById(R.id.share_weibo);
            virShareWb = (ImageView) findViewById(R.id.share_gray_wb);
            shareWb.setOnClickListener(this);
            shareQQ = (ImageView) findViewById(R.id.share_qq);
            virShareQQ = (ImageView) findViewById(R.id.share_gray_qq);
            shareQQ.setOnClickListener(this);

            hasLoced = false;
            // Read again here so initData and the publish maps use the stored user; it is not null
            // in this branch.
            mUserBean = OneHitSharePreferences.getInstance(TrainOverActivity.this).getUserInfo();

            // initPhotoView and initData use the views found above, so these calls must stay after
            // the findViewById calls.
            initPhotoView();
            initData();
            init();
        }
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static listener is cleared only if it is still this instance's, so one set by a
        // newer activity is kept.
        if (MyLineLayout.onMeasureListener == mOnMeasureListener) {
            MyLineLayout.onMeasureListener = null;
        }
    }

    /**
     * Both photo views start with the wall background and the add-picture image, which is the
     * no-photo state.
     */
    private void initPhotoView() {
        mRlPhoto.setBackgroundResource(R.drawable.pager_wall_bg);
        mRlPhoto.setImageResource(R.mipmap.addpic);
        mPhoto.setBackgroundResource(R.drawable.pager_wall_bg);
        mPhoto.setImageResource(R.mipmap.addpic);

        mRlPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The storage check comes first; the image selector opens only from
                // onPermissionSuccess with code Constants.READ_EXTERNAL_STORAGE.
                setPermissionCallBack(permissionCallBack);
                PermissionUtils.checkPermission(TrainOverActivity.this, "android.permission.READ_EXTERNAL_STORAGE", Constants.READ_EXTERNAL_STORAGE, permissionCallBack);
            }
        });
        // Deleting asks for confirmation first, then resets the path to empty, restores the
        // placeholder, hides the delete icon and refreshes the send icon.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HintDialog hintDialog = new HintDialog(TrainOverActivity.this,
                        R.string.delete_pic,
                        new HintDialog.OnSureListener() {
                            @Override
                            public void onSure() {
                                mSelectedImagePath = "";
                                mRlPhoto.setBackgroundResource(R.drawable.pager_wall_bg);
                                mRlPhoto.setImageResource(R.mipmap.addpic);
                                mIvDelete.setVisibility(View.GONE);
                                changeSendBtn();
                            }
                        });
                hintDialog.showDialog();
            }
        });
    }

    /**
     * The avatar URL is the configured "filePath" base plus the user's picture value, loaded into
     * both avatar views.
     */
    private void initData() {
        if (null != mUserBean) {
            ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), mRlAvatar);
            ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), mAvatar);
            mRlUsername.setText(mUserBean.getNickName());
            mUsername.setText(mUserBean.getNickName());
            // The watcher is added only to the real content field, so writing the mirror field in
            // changeSendBtn does not call it again.
            mRlContent.addTextChangedListener(mEtContentWatcher);
        }
    }

    /**
     * The selector gets the current photo path and PublishDynamicActivity's simple name as its
     * origin; its result comes back under SELECT_IMG_CODE.
     */
    private void jumpSelectImage() {
        Intent intent = new Intent();
        intent.setClass(this,ImageSelectActivity.class);

        intent.putExtra("SELECTED_IMG_INTRA",mSelectedImagePath);
        intent.putExtra("COME_FROM_INTRA",PublishDynamicActivity.class.getSimpleName());
        startActivityForResult(intent,SELECT_IMG_CODE);
    }

   /**
    * Counts down one pending step and finishes the activity at zero or below. For example, two
    * send taps give count 2, the first publish reply leaves 1, and the second finishes the screen.
    * With count 0, one call finishes it at once.
    */
   private void finishActivity(){
       count--;
        if(count<=0){
            finish();
        }
   }

    /**
     * The what codes below share one switch with the location result LocationHelper.LOCATION_CODE,
     * so any new code must differ from LOCATION_CODE and from the other constants.
     */
    Handler mRequestHandler = new Handler() {
        @SuppressWarnings("all")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built without a Looper, so it runs on the thread that created the
            // activity, and every case below can touch views.
            switch (msg.what) {
                // Reads the upload reply from the message data; the "imgUrl" value is a JSON
                // string whose "code" and "data" fields are read.
                case UPLOAD_PIC_CODE: {

                    Bundle bundle = msg.getData();
                    String filePath = bundle.getString("filePath");
                    String imgUrl = bundle.getString("imgUrl");  // 返回（filePath,imgUrl）键值对
                    String obj = (String) MyJsonUtils.getJsonValue("code", imgUrl);
                    // Only code "0" counts as success, and its "data" value becomes the picture of
                    // a publish request with the current text, place and lesson id.
                    if (obj.equals("0")) {
                        String obj1 = (String) MyJsonUtils.getJsonValue("data", imgUrl);
                        Map<String, String> map = new HashMap<>();

                        map.put("userId",  mUserBean.getUserId());
                        map.put("content", mRlContent.getText().toString().trim());
                        map.put("publishLocation", mRlLocation.getText().toString());
                        map.put("publicStatus", "");
                        map.put("picture", obj1);
                        map.put("lessonId", lessonID);
                        DynamicRequest.getInstance().publishDynamic(map, mRequestHandler, PUBLISH_DYNAMIC_CODE);
                    }
                }
                break;
                // A publish reply, whatever its content, counts as one finished send step.
                case PUBLISH_DYNAMIC_CODE: {
                   finishActivity();

                }
                break;
                // location result from LocationHelper
                case LocationHelper.LOCATION_CODE: {
                        // msg.obj is the BDLocation from LocationHelper; its coordinates go to
                        // PoiSearchActivity, and the picked place returns under SELECT_ADDR_CODE.
                        BDLocation location = (BDLocation) msg.obj;
                        Intent intent = new Intent();
                        intent.putExtra("LATITUDE_INTRA", location.getLatitude());
                        intent.putExtra("LONGITUDE_INTRA", location.getLongitude());
                        intent.setClass(TrainOverActivity.this, PoiSearchActivity.class);
                        startActivityForResult(intent, SELECT_ADDR_CODE);
                }
                break;
                case UPLOAD_PIC_COMPLETE: {
                    // The map's values are joined with commas: the loop adds every value but the
                    // last with a trailing comma, then the last is added, so "a", "b", "c" give
                    // "a,b,c". At least one value is expected.
                    ArrayList<String> imagePaths = new ArrayList<String>(mSelectImgMap.values());
                    StringBuffer imageSb = new StringBuffer();
                    for (int i = 0; i < imagePaths.size() - 1; i++) {
                        imageSb.append(imagePaths.get(i)).append(",");
                    }
                    imageSb.append(imagePaths.get(imagePaths.size() - 1));
                    Map<String, String> map = new HashMap<>();
                    map.put("userId", mUserBean.getUserId());
                    map.put("content", mRlContent.getText().toString().trim());
                    map.put("publishLocation", mRlLocation.getText().toString());
                    map.put("publicStatus", "");
                    map.put("picture", imageSb.toString());
                    DynamicRequest.getInstance().publishDynamic(map, mRequestHandler, PUBLISH_DYNAMIC_CODE);

                }
                break;

                case GET_UPLOAD_TOKEN: {
                    // The reply text is JSON; only code "0" stores its "data" as the token and
                    // starts the upload.
                    String code = (String) MyJsonUtils.getJsonValue("code", msg.obj.toString());
                    if(code.equals("0")) {
                        token =(String) MyJsonUtils.getJsonValue("data", msg.obj.toString());
                        Log.d(TAG, "upload token received");
                        uploadPicToServer();
                    }
                }
                break;
            }
        }
    };

    /**
     * Both onTextChanged and afterTextChanged refresh the send icon, so it runs twice per edit;
     * the result is the same each time.
     */
    TextWatcher mEtContentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            changeSendBtn();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            changeSendBtn();
        }
    };
    /**
     * The storage and location checks share this callback, and the request code tells which action
     * follows.
     */
    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            // Constants.READ_EXTERNAL_STORAGE and Constants.LOCATION must match the request codes
            // passed to checkPermission for storage and location.
            if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
                jumpSelectImage();
            }
            if (requestCode == Constants.LOCATION) {
                LocationHelper.getInstance(getApplicationContext(), mRequestHandler).startLoc();
            }
        }

        @Override
        public void onPermissionFail(int requestCode) {
        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // When the user denied a permission and the system will not ask again, a hint offers
            // to open the app settings instead.
            if (requestCode == Constants.READ_EXTERNAL_STORAGE) {
                HintDialog hintDialog = new HintDialog(TrainOverActivity.this,
                        R.string.permission_picture,
                        onSetPermissionListener,
                        R.string.go_to_set,
                        R.string.i_know);
                hintDialog.showDialog();
            }
            if (requestCode == Constants.LOCATION) {
                HintDialog hintDialog = new HintDialog(TrainOverActivity.this,
                        R.string.permission_location,
                        onSetPermissionListener,
                        R.string.go_to_set,
                        R.string.i_know);
                hintDialog.showDialog();
            }
        }
    };
    /**
     * Runs when the user picks the go-to-settings button of either permission hint.
     */
    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);
        }
    };

    /**
     * The icon is "send" only when there is no photo and the trimmed text is empty; any photo or
     * non-blank text gives "sendh", e.g. text "  " with no photo stays "send".
     */
    private void changeSendBtn() {
        if (TextUtils.isEmpty(mSelectedImagePath)
                && TextUtils.isEmpty(mRlContent.getText().toString().trim())) {
            mRlSend.setImageResource(R.mipmap.send);
            virSend.setImageResource(R.mipmap.send);
            // Both branches copy the untrimmed real text into the mirror field, so the mirror
            // always matches the input.
            virContent.setText(mRlContent.getText().toString());
        } else {
            mRlSend.setImageResource(R.mipmap.sendh);
            virSend.setImageResource(R.mipmap.sendh);
            virContent.setText(mRlContent.getText().toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        hasLoced = false;
    }

    /**
     * Sends the single selected path with UPLOAD_PIC_CODE, whose reply is handled in
     * mRequestHandler; nothing is sent when no photo is picked.
     */
    private void uploadImgs() {
        if (!TextUtils.isEmpty(mSelectedImagePath)) {
            FileRequest.uploadPic(mSelectedImagePath, mRequestHandler, UPLOAD_PIC_CODE);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop whenever the screen is hidden; a tap on a location view starts
        // them again.
        LocationHelper.getInstance(this, mRequestHandler).stopLoc();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ADDR_CODE:
                // The picked PoiInfo's name is written to both location views, and the send paths
                // later compare that text with the placeholder string.
                if (resultCode == RESULT_OK && data != null) {
                    PoiInfo poiInfo = (PoiInfo) data.getParcelableExtra("SELECT_POI_EXTRA");
                    mRlLocation.setText(poiInfo.name);
                    virLocation.setText(poiInfo.name);
                }
                break;
            case SELECT_IMG_CODE:
                // The send icon is refreshed on every OK result, even when no data came back and
                // the path is unchanged.
                if (resultCode == RESULT_OK) {
                    if(data != null){
                        String imagePath = data.getStringExtra("WATER_MARK_EXTRA");
                        mSelectedImagePath = imagePath;
                        mRlPhoto.setImageURI(Uri.parse("file://" + imagePath));
                        mIvDelete.setVisibility(View.VISIBLE);
                    }
                    changeSendBtn();
                }
                break;
                 // Any other request code is passed to UMShareAPI so the share SDK can finish its
                 // own activity results.
                 default:
                     UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                     break;

        }
    }

    private TextView mTvLoc;
    private CircleImageView avatar;
    /**
     * Set in init from the screen size: 40dp from the top, and 100dp above the bottom.
     */
    private int topY = 0; // 40dp
    private int bottomY = 0; //WindowManager-100dp
    /**
     * startY keeps the ACTION_DOWN position, and deltaY adds up the moves of the current gesture.
     */
    private float startY = 0f;
    private float deltaY = 0f;
    /**
     * Returning true for every event keeps the whole gesture on root, since a view that rejects
     * ACTION_DOWN gets no later MOVE or UP events.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                beginY = motionEvent.getRawY();
                startY = motionEvent.getRawY();
                Log.i(TAG, "beginY = " + beginY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (!isExpand) {
                    isExpand = true;
                    // The translation has duration 300 ms and an offset of realContentLayoutY
                    // minus contentLayoutY, and deltaY is reset for the next gesture.
                    TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -contentLayoutY + realContentLayoutY);
                    deltaY = 0;
                    translate.setDuration(300);
                    translate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // The second ACTION_UP of a pair just clears isExpand and deltaY, so the state
                    // alternates with each lifted finger.
                    isExpand = false;
                    deltaY = 0;
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!isExpand) {
                    float currentY = motionEvent.getRawY();
                    Log.i(TAG, "notExpand, currentY = " + currentY);
                    // Each move adds only the step since the last event, e.g. beginY 500 then 520
                    // adds 20, then 510 adds -10, so deltaY is 10.
                    dy = currentY - beginY;
                    deltaY += dy;
                    beginY = motionEvent.getRawY();

                } else {
                    float currentY = motionEvent.getRawY();
                    Log.i(TAG, "currentY = " + currentY);
                    dy = currentY - beginY;
                    deltaY += dy;
                    beginY = motionEvent.getRawY();
                }

                break;
            }
            default: {
                break;
            }
        }
        return true;
    }

    SimpleDraweeView mIvPhoto;
    private ImageView mIvDelete;
    private CircleImageView mRlAvatar;
    private TextView mRlUsername;
    private EditText mRlContent;
    private TextView mRlLocation;
    private SimpleDraweeView mRlPhoto;
    private ImageView mRlSend;
    private SimpleDraweeView mPhoto;
    private CircleImageView mAvatar;
    private TextView mUsername;
    private UserBean mUserBean;
    /**
     * token is filled by the GET_UPLOAD_TOKEN reply or by onTokenEvent, and keyPath holds the key
     * of the last upload, which is also sent as the picture value.
     */
    String token = "";
    String keyPath = "";

    /**
     * If 100dp is 300px on a 1920px-high display, bottomY is 1620; topY is 40dp in pixels.
     */
    private void init() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int windowHeight = wm.getDefaultDisplay().getHeight();
        topY = DisplayUtil.dip2px(this, 40f);
        bottomY = windowHeight - DisplayUtil.dip2px(this, 100f);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Each share toggle updates the real icon and its gray copy together so the two
            // layouts match.
            case R.id.share_wx:
                selectedWx = !selectedWx;
                shareWx.setImageResource(selectedWx ? R.mipmap.share_wechat_auth : R.mipmap.share_wechat_unauth);
                virShareWx.setImageResource(selectedWx ? R.mipmap.share_wechat_auth : R.mipmap.share_wechat_unauth);
                break;
            case R.id.share_weibo:
                selectedWb = !selectedWb;
                shareWb.setImageResource(selectedWb ? R.mipmap.share_weibo_auth : R.mipmap.share_weibo_unauth);
                virShareWb.setImageResource(selectedWb ? R.mipmap.share_weibo_auth : R.mipmap.share_weibo_unauth);
                break;
            case R.id.share_qq:
                selectedQQ = !selectedQQ;
                shareQQ.setImageResource(selectedQQ ? R.mipmap.share_qq_auth : R.mipmap.share_qq_unauth);
                virShareQQ.setImageResource(selectedQQ ? R.mipmap.share_qq_auth : R.mipmap.share_qq_unauth);
                break;
            case R.id.real_iv_send: {
                // count goes up once per tap, and later a publish reply or a failed upload brings
                // it back down.
                count++;
                if (TextUtils.isEmpty(mSelectedImagePath)) {
                    Map<String, String> map = new HashMap<>();
                    if (null != mUserBean) {
                        map.put("userId", mUserBean.getUserId());
                        map.put("content", mRlContent.getText().toString().trim());
                        // The placeholder string means no place was picked, so an empty location
                        // is sent instead of that text.
                        if(mRlLocation.getText().toString().equals(getResources().getString(R.string.dialog_publish_dynamic_location))){
                            map.put("publishLocation", "");
                        }else{
                            map.put("publishLocation", mRlLocation.getText().toString());
                        }
                        map.put("publicStatus", "");
                        map.put("picture", "");
                        map.put("lessonId", lessonID);

                        DynamicRequest.getInstance().publishDynamic(map, mRequestHandler, PUBLISH_DYNAMIC_CODE);
                    }
                } else {
                   // With a photo the post is sent in three steps: get a token (TokenEvent),
                   // upload the file under a new key, then publish with that key.
                   getUpTokenByKey();

                }
            }
            break;

            // Unlike tv_location, this view asks for fine location permission first, and the
            // location starts only in onPermissionSuccess.
            case R.id.real_tv_location:
                setPermissionCallBack(permissionCallBack);
                PermissionUtils.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION", Constants.LOCATION, permissionCallBack);
                break;
            default:
                break;
        }
    }

    /**
     * The request carries an empty parameter map.
     */
    private void getUpTokenByKey() {
     Map<String,String> map = new HashMap<>();
       TokenRequest.getInstance().getUploadToken(map);
    }

    /**
     * The upload token asked for by getUpTokenByKey: the photo is uploaded with it, then posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenEvent(TokenEvent event) {
        // The event is delivered on the main thread, so the upload starts there and later reads
        // the views.
        token = event.getToken();
        uploadPicToServer();
    }

    private void uploadPicToServer() {

        // A new UploadManager is created for each upload, and each call also makes a new key.
        UploadManager uploadManager = new UploadManager();

        File file = new File(mSelectedImagePath);

        Random random=new Random();
        // The key is one random digit, the current millisecond clock, then one more random digit,
        // e.g. 7, 123456789 and 2 give "71234567892".
        keyPath = ""+random.nextInt(10)  +System.currentTimeMillis()   +random.nextInt(10) ;
        // The final null means no extra upload options are passed.
        uploadManager.put(file, keyPath, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);

                        // A null or not-OK ResponseInfo counts as failure; the method returns
                        // before anything is published.
                        if (info == null || !info.isOK()) {
                            Log.d(TAG, "upload failed");
                            // Nothing is published for this tap, so it no longer waits for a reply.
                            count--;
                            return;
                        }
                        Log.d(TAG,"upload successful");
                        Map<String, String> map = new HashMap<>();
                        map.put("userId",  mUserBean.getUserId());
                        map.put("content", mRlContent.getText().toString().trim());
                        // Same place rule as the no-photo path: the placeholder text is sent as an
                        // empty location.
                        if(mRlLocation.getText().toString().equals(getResources().getString(R.string.dialog_publish_dynamic_location))){
                            map.put("publishLocation", "");
                        }else{
                            map.put("publishLocation", mRlLocation.getText().toString());
                        }
                        map.put("publicStatus", "");
                        // The upload key, not a URL, is sent as the picture value.
                        map.put("picture", keyPath);
                        map.put("lessonId", lessonID);
                        DynamicRequest.getInstance().publishDynamic(map, mRequestHandler, PUBLISH_DYNAMIC_CODE);


                    }
                }, null);
    }
/**
 * The three listeners below behave alike: every success, error or cancel calls finishActivity and
 * then shows a toast naming the platform, so with count 0 any outcome closes the screen.
 */
@SuppressWarnings("all")
    private UMShareListener umShareListenerWx = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same behavior as umShareListenerWx, except that onResult calls finishActivity before
     * logging.
     */
    private UMShareListener umShareListenerWb = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            finishActivity();
            Log.d("plat", "platform" + platform);
            Toast.makeText(TrainOverActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Same behavior as umShareListenerWb.
     */
    private UMShareListener umShareListenerQQ = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            finishActivity();
            Log.d("plat", "platform" + platform);
            Toast.makeText(TrainOverActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            finishActivity();
            Toast.makeText(TrainOverActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Intent extra keys read in onCreate; the activity that starts this one must put its values
     * under these exact names.
     */
    public static final String COURSE_BG = "course_bg";
    public static final String LESSON_ID = "lessonId";
    public static final String COURSE_NAME = "coursename";
    public static final String COURSE_DURATION = "courseduration";

    public static final String TRAIN_NUMBER = "trainNumber";

    /**
     * Pending send steps; finishActivity and the failed-upload callback count it down.
     */
    private int count;
}
