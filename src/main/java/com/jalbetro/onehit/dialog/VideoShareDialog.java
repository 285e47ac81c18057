/*
 * Shows an end-of-video dialog with a replay button, a close button and four share buttons, and
 * shares the video link through the UMeng social SDK. The constructor builds the dialog right away
 * and show() puts it on screen in full-screen mode. A tap on a share button records the platform
 * in mSharePlatform, and shareToPlatform then builds and sends a ShareAction and closes the
 * dialog. The type value decides whether replay is visible and whether close posts a
 * ShareRestartVideoEvent on the default EventBus.
 */
package com.jalbetro.onehit.dialog;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.event.ShareRestartVideoEvent;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;

public class VideoShareDialog implements View.OnClickListener {
    private AlertDialog mAlertDialog;
    private ImageView mWxBtn, mPyqBtn, mQQBtn, mWbBtn, restartVideo, ivFinish;
    private OneHitVideoVideoActivity mActivity;
    private String mTitle, mContent, mShareUrl;
    /**
     * Set by onClick just before shareToPlatform reads it, so it holds the platform of the share
     * button tapped last.
     */
    private SHARE_MEDIA mSharePlatform;
    private UMShareListener mUMShareListener;
    private Bitmap mShareBitmap;
    private UMImage mShareUMImage;
    /**
     * 1 shows the replay button, and 2 hides it and lets the close button dismiss the dialog and
     * post an event; other values leave the layout's own visibility.
     */
    private int type;
    BottomSheetDialog dialog;
    private TextView videoName;

    /**
     * Builds the whole dialog in the constructor, so the views exist before show() is called.
     */
    public VideoShareDialog(OneHitVideoVideoActivity mActivity,
                            String title, String content, String url, UMShareListener uMShareListener,
                            UMImage bitmap, int type) {
        this.mActivity = mActivity;
        this.mTitle = title;
        this.mContent = content;
        this.mShareUrl = url;
        this.mUMShareListener = uMShareListener;
        this.mShareUMImage = bitmap;
        this.type = type;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(mActivity, R.style.Dialog_qian);

        View convertView = View.inflate(mActivity, R.layout.end_video_view, null);


        // Resizes the activity's window, not the dialog's, to fill the screen.
        mActivity.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        builder.setView(convertView);
        // Views are bound on the inflated layout before create(), so their listeners are in place
        // when the dialog first shows.
        initView(convertView);

        mAlertDialog = builder.create();
        // Taps outside the dialog do not close it, so it leaves through its buttons or a cancel
        // such as the back key.
        mAlertDialog.setCanceledOnTouchOutside(false);

    }

    private void initView(View convertView) {


        restartVideo = (ImageView) convertView.findViewById(R.id.iv_replay);
        //判断视频回放还是首次播放
        if (type == 1) {
            restartVideo.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            restartVideo.setVisibility(View.GONE);
        }
        // The listener is set in both cases; once the view is GONE it gets no taps.
        restartVideo.setOnClickListener(this);

        videoName = (TextView) convertView.findViewById(R.id.tv_video_name);
        videoName.setText(mTitle);


        mWxBtn = (ImageView) convertView.findViewById(R.id.iv_share_wexin);
        mWxBtn.setOnClickListener(this);
        mPyqBtn = (ImageView) convertView.findViewById(R.id.iv_share_pyq);
        mPyqBtn.setOnClickListener(this);
        mQQBtn = (ImageView) convertView.findViewById(R.id.iv_share_qq);
        mQQBtn.setOnClickListener(this);
        mWbBtn = (ImageView) convertView.findViewById(R.id.iv_share_sina);
        mWbBtn.setOnClickListener(this);

        ivFinish = (ImageView) convertView.findViewById(R.id.iv_endview_close);
        ivFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replay only closes the dialog and posts nothing.
            case R.id.iv_replay:
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                break;
            case R.id.iv_endview_close:
                // Only type 2 reacts here; for any other type the tap does nothing and the dialog
                // stays open.
                if (type == 2) {
                    if (mAlertDialog.isShowing()) {
                        mAlertDialog.dismiss();
                        EventBus.getDefault().post(new ShareRestartVideoEvent());
                    }
                }
                break;
            // Each share button records its platform and then shares; shareToPlatform closes the
            // dialog afterwards.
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

            default:
                break;
        }
    }


    public void show() {
        // Hides the navigation bar before the dialog first appears.
        mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Whenever the system bars come back, for example after a swipe, the listener applies the
        // full-screen flags again.
        mAlertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                // IMMERSIVE_STICKY exists from API 19; older releases fall back to LOW_PROFILE,
                // which only dims the bars.
                if (Build.VERSION.SDK_INT >= 19) {
                    flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    flag |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(flag);
            }
        });

        mAlertDialog.show();
    }

    private void shareToPlatform() {
        // Sina gets a plain text post made of the title, a string resource and the URL, with the
        // image attached; every other platform gets a web link card.
        if (mSharePlatform.equals(SHARE_MEDIA.SINA)) {
            String sinaText = mTitle + mActivity.getResources().getString(R.string.video_h5_title) + mShareUrl;
            new ShareAction(mActivity)
                    .withMedia(mShareUMImage)
                    .setCallback(mUMShareListener)
                    .withText(sinaText)
                    .setPlatform(mSharePlatform)
                    .share();
        } else {
            UMWeb web = new UMWeb(mShareUrl);
            web.setTitle(mTitle + mActivity.getResources().getString(R.string.video_h5_title));
            web.setDescription(mContent);
            web.setThumb(mShareUMImage);
            new ShareAction(mActivity)
                    .withMedia(web)
                    .setPlatform(mSharePlatform)
                    .setCallback(mUMShareListener)
                    .share();
        }
        // Dismissed as soon as share() is called, without waiting for the outcome, which reaches
        // mUMShareListener instead.
        mAlertDialog.dismiss();
    }


    private void setActivityTheme() {
        // From Lollipop on, the bar colors are also set to 0, which is fully transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            mActivity.getWindow().setNavigationBarColor(0);
            mActivity.getWindow().setStatusBarColor(0);
        } else {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

}
