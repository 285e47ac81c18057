/*
 * Builds the end-of-playback dialog for the video activity: a replay button, a close button, four
 * share buttons and a horizontal list of recommended videos. Replay dismisses the dialog and posts
 * a RestartVideoEvent on the default EventBus. Close may first update CommonConfig flags in
 * onBackEvent, then dismisses the dialog and finishes the activity. Share buttons record the
 * target platform in mSharePlatform and then call shareToPlatform, which sends a text share to
 * Sina and a web-link share to the others. show() keeps the navigation bar hidden while the dialog
 * is up.
 */
package com.jalbetro.onehit.dialog;

import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.event.RestartVideoEvent;
import com.jalbetro.onehit.practice.adapter.RecommendAdapter;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoEndShareDialog implements View.OnClickListener{

    private AlertDialog mAlertDialog;
    private RecyclerView mRecyclerView;
    private RecommendAdapter recommendAdapter;
    private ImageView ivFinish;
    private ImageView mWxBtn;
    private ImageView mPyqBtn;
    private ImageView mQQBtn;
    private ImageView mWbBtn;
    private ImageView restartVideo;
    /**
     * Set by onClick right before shareToPlatform; null until a share button is pressed.
     */
    private SHARE_MEDIA mSharePlatform;
    private OneHitVideoVideoActivity mActivity;
    private String mTitle;
    private String mContent;
    private String mShareUrl;
    private UMShareListener mUMShareListener;
    private UMImage mShareUMImage;
    /**
     * A non-empty value makes the close button run onBackEvent first.
     */
    private String type;
    private SimpleDraweeView simpleReplay;
    private TextView videoName;
    private List<VideoListBean> mRecommendData;
    private String strPicture = "";
    private long saveTime = 0;
    private long currentTimeComment = 0;

    /**
     * Stores every argument and builds the dialog immediately; picturePath is parsed as a Uri for
     * the replay preview, and recommendData goes to the adapter.
     */
    public VideoEndShareDialog(OneHitVideoVideoActivity context,String title, String content, String url, UMShareListener UMShareListener,
                               UMImage shareUMImage, String shareType, List<VideoListBean> recommendData, String picturePath){
        mActivity = context;
        mTitle = title;
        mContent = content;
        mShareUrl = url;
        mUMShareListener = UMShareListener;
        mShareUMImage = shareUMImage;
        type = shareType;
        mRecommendData = recommendData;
        strPicture = picturePath;
        initDialog();
    }

    private void initDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog_qian);

        View view = View.inflate(mActivity, R.layout.end_playvideo_view, null);
        // Stretches the activity's window, not the dialog's, to full width and height.
        mActivity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setView(view);
        // Views are bound on the inflated layout before create(), since the builder holds that
        // same view.
        initView(view);
        mAlertDialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        mAlertDialog.setCanceledOnTouchOutside(false);

    }

    private void initView(View view){
        mRecyclerView = view.findViewById(R.id.recycler_view);
        simpleReplay = view.findViewById(R.id.sd_view);
        restartVideo = view.findViewById(R.id.iv_replay);
        restartVideo.setOnClickListener(this);
        videoName = view.findViewById(R.id.tv_video_name);
        videoName.setText(mTitle);
        mWxBtn = view.findViewById(R.id.iv_share_wexin);
        mWxBtn.setOnClickListener(this);
        mPyqBtn = view.findViewById(R.id.iv_share_pyq);
        mPyqBtn.setOnClickListener(this);
        mQQBtn = view.findViewById(R.id.iv_share_qq);
        mQQBtn.setOnClickListener(this);
        mWbBtn = view.findViewById(R.id.iv_share_sina);
        mWbBtn.setOnClickListener(this);
        ivFinish = view.findViewById(R.id.iv_endview_close);
        ivFinish.setOnClickListener(this);
        simpleReplay.setImageURI(Uri.parse(strPicture));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Horizontal, so the recommendations scroll sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if(linearLayoutManager != null && mRecyclerView!=null){
            mRecyclerView.setLayoutManager(linearLayoutManager);
            recommendAdapter = new RecommendAdapter(mActivity,mRecommendData);
            mRecyclerView.setAdapter(recommendAdapter);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_replay:
                //重新播放
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                EventBus.getDefault().post(new RestartVideoEvent());
                break;
            case R.id.iv_endview_close:
                //返回
                if(!TextUtils.isEmpty(type))
                    onBackEvent();
                if (mAlertDialog.isShowing()){
                    mAlertDialog.dismiss();
                }
                mActivity.finish();
                break;
            case R.id.iv_share_wexin:
                mSharePlatform = SHARE_MEDIA.WEIXIN;
                shareToPlatform();
                break;
            case R.id.iv_share_sina:
                mSharePlatform = SHARE_MEDIA.SINA;
                shareToPlatform();
                break;
            case R.id.iv_share_pyq:
                mSharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareToPlatform();
                break;
            case R.id.iv_share_qq:
                mSharePlatform = SHARE_MEDIA.QQ;
                shareToPlatform();
                break;
            default:break;
        }
    }

    private void onBackEvent(){
        // Both times are formatted by DateFormatUtils.getStandardDateH and parsed as integers, so
        // a non-numeric result makes Integer.valueOf throw NumberFormatException.
        currentTimeComment = Integer.valueOf(DateFormatUtils.getStandardDateH(System.currentTimeMillis()));
        saveTime = Integer.valueOf(DateFormatUtils.getStandardDateH(CommonConfig.getInstance().getStartLaunch()));
        // Nothing happens when the saved value is 0 or the current value is not greater than it.
        if((saveTime != 0) && (currentTimeComment > saveTime)){
            if(CommonConfig.getInstance().isGoAgoraComment() ){
                // Each mark fires at most once, because its flag is cleared when it is set.
                // Example: saved 10 and current 11 give a difference of 1, which sets str1 to
                // "one"; current 18 gives 8, over 7, which sets str2 to "two"; current 12 to 17
                // changes nothing.
                if((currentTimeComment - saveTime == 1) && (CommonConfig.getInstance().isTwoDay())){
                    CommonConfig.getInstance().setTwoDay(false);
                    CommonConfig.getInstance().setStr1("one");
                }
                if((currentTimeComment - saveTime > 7) && (CommonConfig.getInstance().isSevenDay())){
                    CommonConfig.getInstance().setSevenDay(false);
                    CommonConfig.getInstance().setStr2("two");
                }

            }
        }
    }

    public void show(){
        // Hides navigation before showing. The listener below reapplies the full-screen flags
        // whenever system UI visibility changes, so bars brought back by a touch are hidden again.
        mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        mAlertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;

                // Devices below KitKat get the low-profile flag instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= 0x00001000;
                } else {
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        mAlertDialog.show();
    }

    public boolean isShow(){
        return mAlertDialog.isShowing();
    }

    public void hide(){
        mAlertDialog.dismiss();
    }

    /**
     * mSharePlatform must be set first; results go to the listener given to the constructor.
     */
    private void shareToPlatform() {
        // Sina gets the image plus one text built from the title, the video_h5_title string and
        // the link. The other platforms get a web card with that link, the combined title,
        // mContent as description and the image as thumbnail.
        if (mSharePlatform.equals(SHARE_MEDIA.SINA)) {
            String str = mTitle + mActivity.getResources().getString(R.string.video_h5_title) + mShareUrl;
            new ShareAction(mActivity).withMedia(mShareUMImage).withText(str).setPlatform(mSharePlatform)
                    .setCallback(mUMShareListener).share();
        } else {
            UMWeb web = new UMWeb(mShareUrl);
            web.setTitle(mTitle + mActivity.getResources().getString(R.string.video_h5_title));
            web.setDescription(mContent);
            web.setThumb(mShareUMImage);
            new ShareAction(mActivity).withMedia(web).setPlatform(mSharePlatform)
                    .setCallback(mUMShareListener).share();
        }
    }


}
