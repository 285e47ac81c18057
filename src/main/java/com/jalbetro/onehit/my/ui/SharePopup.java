/*
 * Shows a bottom sheet with four share targets and shares through the UMeng ShareAction API. The
 * constructor builds the dialog once, and showDialog and dismissDialog toggle it. Each tap closes
 * the sheet and then shares the fixed text and app-logo image to the chosen platform. The result
 * is reported through umShareListener as a toast.
 */
package com.jalbetro.onehit.my.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopup implements View.OnClickListener {
    /**
     * Built from the app logo in initShareDialog and reused for every share.
     */
    UMImage                     image;
    private Dialog              mShareDialog;
    private Activity            mContext;
    String                      url          = "http://share.example/app/";
    private String              shareContent = "加入一招，体验全新的武道世界，你也一起来吧。「一招，打开自己的另一面。」";
    /**
     * Shows a toast with the platform name followed by a success or failure message. A cancelled
     * share does nothing.
     */
    private UMShareListener     umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
    public SharePopup(Activity activity) {
        mContext = activity;
        initShareDialog(activity);
    }

    /**
     * Inflates the sheet, wires all four entries to onClick, and sizes the window to full width
     * (-1, MATCH_PARENT) and content height (-2, WRAP_CONTENT), anchored at the bottom of the
     * screen.
     */
    public void initShareDialog(Activity activity) {
        image = new UMImage(mContext, R.mipmap.ic_app_logo);
        View view  = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        LinearLayout layQQ        = (LinearLayout) view.findViewById(R.id.lay_QQ);
        LinearLayout layWx        = (LinearLayout) view.findViewById(R.id.lay_wx);
        LinearLayout laySina      = (LinearLayout) view.findViewById(R.id.lay_sina);
        layQQ.setOnClickListener(this);
        layWx.setOnClickListener(this);
        laySina.setOnClickListener(this);
        LinearLayout layWxCircle  = (LinearLayout) view.findViewById(R.id.lay_wx_circle);
        layWxCircle.setOnClickListener(this);
        mShareDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        mShareDialog.setContentView(view);
        mShareDialog.setCancelable(true);
        mShareDialog.getWindow().setLayout(-1, -2);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Every branch dismisses the sheet before the share starts. The WeChat Moments branch sends no
     * target URL, and only QQ gets a title. A view id that matches no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_wx_circle:
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withMedia(image)
                        .share();
                break;
            case R.id.lay_wx:
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .share();
                break;
            case R.id.lay_QQ:
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTargetUrl(url)
                        .withTitle("一招")
                        .withMedia(image)
                        .share();

                break;
            case R.id.lay_sina:
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(shareContent)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .share();
                break;
        }
    }

    /**
     * The checks here and in showDialog turn a repeated dismiss or show call into a no-op.
     */
    private void dismissDialog() {
        if (mShareDialog.isShowing()) {
            mShareDialog.dismiss();
        }
    }

    public void showDialog() {
        if(!mShareDialog.isShowing()){
            mShareDialog.show();
        }
    }


}
