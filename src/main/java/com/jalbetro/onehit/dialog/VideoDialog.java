/*
 * Shows a lesson preview dialog that downloads the lesson video, then plays it in a loop over the
 * cover image, and offers collect, open-lesson and share actions. The actions run either from
 * plain clicks or from a press-and-drag gesture. In the drag case the host forwards move and up
 * events, and tapView hit-tests the raw screen position against the three buttons and remembers
 * the one under the finger. hide() then performs that remembered action before dismissing. Collect
 * and uncollect requests post their replies to mHanler, which updates the bean, the icon and the
 * isCollected flag together.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.FindMoreBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.download.FileDownloader;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.practice.ui.HintToast;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDialog {

    /**
     * Message what codes for the request replies; mHanler switches on them to tell a collect reply
     * from an uncollect reply.
     */
    private static final int COLLECT_LESSON = 100;
    private static final int DELETE_COLLECT_LESSON = 101;


    private Activity mContext;
    AlertDialog mDialog;
    HitVideoView glView;
    ImageView ivVideoCover;
    private AlertDialog.Builder builder;
    private FindMoreBean mCourseBean;
    private boolean isCollected;
    HintToast hintToast;
    Vibrator vibrator;
    private ImageView mIvAdd;
    private ImageView mIvPlay;
    private ImageView mIvShare;
    /**
     * The three action buttons in hit-test order (collect, play, share); filled once in initView,
     * and tapView picks the first whose screen bounds contain the pointer.
     */
    private ArrayList<ImageView> mViews=new ArrayList<ImageView>();
    /**
     * Button currently under the finger during a drag, or null; hide() acts on it, so it is
     * cleared when the finger leaves every button.
     */
    private View curTapedView;
    private boolean isDownloading;
    private boolean isMoving = false;


    /**
     * Shared by both share paths; each outcome only shows a toast in the host activity.
     */
    protected UMShareListener baseUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);


            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "已取消分享", Toast.LENGTH_SHORT).show();

        }

    };

    /**
     * Builds the dialog at once, so the bean must be non-null: initView reads its collect flag and
     * picture before anything is shown.
     */
    public VideoDialog(Activity context,FindMoreBean  bean) {
        mContext = context;
        mCourseBean = bean;
        initShareDialog();
    }

    public void initShareDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_video, null);
        // API 21 and above use the platform Material light dialog theme without an action bar;
        // older devices fall back to an app style.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        } else {
            builder = new AlertDialog.Builder(mContext, R.style.AppThemeDialogapp);
        }

        builder.setView(view);
        builder.setCancelable(true);
        mDialog = builder.create();
        initView(view);
    }

    /**
     * Only ACTION_MOVE is handled here; other actions are ignored, so the host can pass every
     * event through.
     */
    public void handleMoveEvent(MotionEvent motionEvent){
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            isMoving = true;
            tapView(motionEvent);
        }
    }

    /**
     * Re-runs the hit test at the release point, so the selection reflects where the finger was
     * lifted, not where it last moved.
     */
    public void handleUpEvent(MotionEvent motionEvent){
        if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            isMoving = false;
            tapView(motionEvent);
        }
    }
    //选中View
    private void tapView(MotionEvent motionEvent){
        // Bounds are taken in screen coordinates because getRawX/getRawY are screen-based.
        // Example: a button at screen (100, 200) sized 50x40 gives a rect spanning 100..150 by
        // 200..240.
        for(int i = 0;i<mViews.size();i++){
            View view = mViews.get(i);
            int l,t,r,b;
            int position[] = new int[2];
            view.getLocationOnScreen(position);
            l = position[0];
            t = position[1];
            r = l + view.getWidth();
            b = t + view.getHeight();
            Rect rect = new Rect(l,t,r,b);
            if(checkTap(rect,motionEvent)){
                // Staying on the already selected button neither vibrates again nor changes the
                // selection; only the hint is hidden.
                if(curTapedView!=null&&curTapedView.getId() == view.getId()){
                    if(hintToast!=null){
                        hintToast.hideHint();
                    }
                    return;
                }
                // Pattern {0, 50} with repeat index -1 vibrates once for 50 ms with no initial
                // delay.
                vibrator.vibrate(new long[] { 0, 50 }, -1);
                curTapedView = view;
                // HintToast is created lazily on the first selection and reused afterwards.
                if(hintToast == null){
                    hintToast = new HintToast(mContext, "");
                }
                hintToast.showHint(curTapedView);
                return;
            }
        }
        // The pointer is over none of the buttons, so the selection is dropped and hide() then
        // performs no action.
        if(hintToast!=null){
            hintToast.hideHint();
        }
        curTapedView = null;
    }

    private boolean checkTap(Rect rect,MotionEvent motionEvent){
        int l = rect.left;
        int t = rect.top;
        int r = rect.right;
        int b = rect.bottom;
        // Strict comparisons exclude the edges: with the 100..150 by 200..240 rect, raw (120, 210)
        // hits, while (100, 210) and (150, 210) miss.
        return motionEvent.getRawX() > l &&motionEvent.getRawX() < r &&motionEvent.getRawY() > t&&motionEvent.getRawY() < b;
    }

    /**
     * Download and playback start only on the change from hidden to showing, so repeated show()
     * calls don't start another download.
     */
    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
            playVideo();
        }
    }

    public void hide() {
        if (mDialog.isShowing()) {
            // The remembered action runs before the dismissal, while the dialog is still showing.
            handleTapViewEvent();
            mDialog.dismiss();
        }
    }

    private void handleTapViewEvent(){
        if(curTapedView==null)
            return;
        String title,content,shareUrl;

        switch (curTapedView.getId()){
            case R.id.iv_share:
                // Same share payload as the share button's click listener: course name in the
                // title, lesson id in the link, and the app logo as image and as its own
                // thumbnail.
                title = mContext.getString(R.string.share_course_title, mCourseBean.getCourse_name());
                content = mContext.getString(R.string.share_app_to_friend_content);
                shareUrl = mContext.getString(R.string.share_course_url, mCourseBean.getLessonId());

                BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_app_logo);
                UMImage umImage = new UMImage(mContext, R.mipmap.ic_app_logo);
                umImage.setThumb(umImage);
                umImage.compressStyle = UMImage.CompressStyle.SCALE;
                ShareBottomSheetDialog shareBottomSheetDialog = new ShareBottomSheetDialog(mContext, title, content, shareUrl, baseUMShareListener, umImage);
                shareBottomSheetDialog.show();
                break;
            case R.id.iv_add:
                // A drag-release on the collect button always sends a collect request, unlike the
                // click listener, which toggles on isCollected.
                Map<String, String> map1 = new HashMap<>();
                map1.put("lessonId", mCourseBean.getLessonId());
                TokenUtil.setParamToken(mContext, map1);
                PracticeHomeResuest.getInstance().collectLesson(map1, mHanler, COLLECT_LESSON);
                break;
            case R.id.iv_play:
                Intent intent = new Intent();
                intent.setClass(mContext, TrainDetailActivity.class);
                intent.putExtra("lesson_id", mCourseBean.getLessonId());
                intent.putExtra("1", "2");
                mContext.startActivity(intent);
                break;
        }
    }

    private void playVideo() {
        //播放视频
        if (mCourseBean != null){
            // With a null bean nothing is downloaded and the cover stays visible.
            final String videoUrl = mCourseBean.getLessionVideo();
            download(videoUrl);
        }
    }

    //异步下载视频
    public void download(final String videoUrl){
        // isDownloading becomes false only in onCompleted.
        isDownloading = true;
        FileDownloader fileDownloader = new FileDownloader(this);
        List<String> urlList = new ArrayList<>();
        urlList.add(videoUrl);
        // The downloader takes a list; here it holds only this one url.
        fileDownloader.setLoadUrl(urlList);
        fileDownloader.setDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onProgress(int index, int total, String url, File file) {

            }

            @Override
            public void onCompleted() {
                isDownloading = false;
                // Playback reads the local file whose name VideoFileUtils.createFlieNmae derives
                // from the url, so the cover is swapped for the video only after the download has
                // completed.
                ivVideoCover.setVisibility(View.GONE);
                glView.setVisibility(View.VISIBLE);
                glView.setVideoPath(VideoFileUtils.createFlieNmae(videoUrl));
                glView.start();

            }

            @Override
            public void onError() {

            }
        });
        fileDownloader.download();
    }

    private void initView(View view) {
        mIvAdd = (ImageView) view.findViewById(R.id.iv_add);
        mIvPlay = (ImageView) view.findViewById(R.id.iv_play);
        mIvShare = (ImageView) view.findViewById(R.id.iv_share);
        //判断是否收藏
        if (mCourseBean.getIsCollect().equals("1")) {
            isCollected = true;
            mIvAdd.setImageResource(R.mipmap.blank_collect_n_black);
        } else {
            isCollected = false;
            mIvAdd.setImageResource(R.mipmap.blank_collect_s_black);
        }
        // The order of these adds sets the hit-test order in tapView.
        mViews.add(mIvAdd);
        mViews.add(mIvPlay);
        mViews.add(mIvShare);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);//震动初始化

        ivVideoCover = (ImageView) view.findViewById(R.id.iv_cover);
        ImageLoader.getInstance().displayImage(
                AppConfig.getUrlByName("filePath") + mCourseBean.getPicture(),
                ivVideoCover);
        glView = (HitVideoView) view.findViewById(R.id.tu_preview);
        // Puts the video surface above the dialog window's own content.
        glView.setZOrderOnTop(true);
        // Looping: on completion the same local file, derived again from the bean's video url, is
        // set and restarted.
        glView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //循环播放
                glView.setVideoPath(VideoFileUtils.createFlieNmae(mCourseBean.getLessionVideo()));
                glView.start();
            }
        });
        onClickEvent();
    }

    public void onClickEvent() {
        //收藏
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click toggles, sending uncollect when already collected; isCollected changes
                // only when mHanler gets a successful reply, so an unsuccessful request leaves the
                // icon as it was.
                if (!isCollected) {
                    Map<String, String> map = new HashMap<>();
                    map.put("lessonId", mCourseBean.getLessonId());
                    TokenUtil.setParamToken(mContext, map);
                    PracticeHomeResuest.getInstance().collectLesson(map, mHanler, COLLECT_LESSON);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("lessonId", mCourseBean.getLessonId());
                    TokenUtil.setParamToken(mContext, map);
                    PracticeHomeResuest.getInstance().delectCollectLesson(map, mHanler, DELETE_COLLECT_LESSON);
                }
            }
        });
//        播放
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, TrainDetailActivity.class);
                intent.putExtra("lesson_id", mCourseBean.getLessonId());
                intent.putExtra("1", "2");
                mContext.startActivity(intent);
                // Both click paths dismiss directly rather than through hide(), so no
                // drag-selected action runs in addition.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
//        分享
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = mContext.getString(R.string.share_course_title, mCourseBean.getCourse_name());
                String content = mContext.getString(R.string.share_app_to_friend_content);
                String shareUrl = mContext.getString(R.string.share_course_url, mCourseBean.getLessonId());

                UMImage umImage = new UMImage(mContext, R.mipmap.ic_app_logo);
                umImage.setThumb(umImage);
                umImage.compressStyle = UMImage.CompressStyle.SCALE;
                ShareBottomSheetDialog shareBottomSheetDialog = new ShareBottomSheetDialog(mContext, title, content, shareUrl, baseUMShareListener, umImage);
                shareBottomSheetDialog.show();
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds this dialog, and the view updates below run on that thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COLLECT_LESSON:
                    // msg.obj is the raw JSON reply; a "code" field equal to "1" marks success.
                    String strCollect = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", strCollect);
                    // Without stored user info a login prompt is shown whatever the reply says,
                    // and the collect state is left untouched.
                    if (OneHitSharePreferences.getInstance(mContext).getUserInfo() == null) {
                        NotLoginDialog dialog = new NotLoginDialog(mContext, "");
                        dialog.show();
                    } else {
                        if (!TextUtils.isEmpty(code) && code.equals("1")) {
                            // Bean, flag and icon are updated together so that the next click
                            // sends the opposite request.
                            mCourseBean.setIsCollect("1");
                            isCollected = true;
                            mIvAdd.setImageResource(R.mipmap.blank_collect_n_black);
                            Toast.makeText(mContext, R.string.hint_collect_suecced, Toast.LENGTH_SHORT).show();
                            mContext.sendBroadcast(new Intent("train_over"));
                        }
                    }
                    break;
                case DELETE_COLLECT_LESSON:
                    String unCollect = (String) msg.obj;
                    String errorCode = (String) MyJsonUtils.getJsonValue("code", unCollect);
                    if (OneHitSharePreferences.getInstance(mContext).getUserInfo() == null) {
                        NotLoginDialog dialog = new NotLoginDialog(mContext, "");
                        dialog.show();
                    } else {
                        if (!TextUtils.isEmpty(errorCode) && errorCode.equals("1")) {
                            // Mirror of the collect branch: "0" returns the bean to not collected,
                            // matching the check in initView.
                            mCourseBean.setIsCollect("0");
                            isCollected = false;
                            mIvAdd.setImageResource(R.mipmap.blank_collect_s_black);
                            ToastUtils.show(mContext, R.string.cancel_collect_succes);
                            mContext.sendBroadcast(new Intent("train_over"));
                        }
                    }
                    break;
            }
        }
    };
}
