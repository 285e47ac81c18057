/*
 * Presents a bottom sheet of share targets and sends the given title, text, link and image to the
 * one tapped. Four buttons set mSharePlatform and call shareToPlatform, which builds a ShareAction
 * from the stored fields and reports through the caller's UMShareListener. The fifth button hands
 * only the text to SysShareUtil. The sheet closes after any of them, and since the content is
 * fixed at construction, an instance always shares the same data.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.utils.SysShareUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareBottomSheetDialog implements View.OnClickListener {

    private Activity mActivity;

    private String mTitle;
    private String mContent;
    private String mShareUrl;

    private LinearLayout mWxBtn;
    private LinearLayout mQQBtn;
    private LinearLayout mWxcBtn;
    private LinearLayout mWbBtn;
    private LinearLayout mMoreBtn;
    private UMImage mShareUMImage;
    private UMShareListener mUMShareListener;

    BottomSheetDialog dialog;
    /**
     * Set by onClick immediately before shareToPlatform. shareToPlatform reads it without a null
     * check, so it must be assigned before that call.
     */
    private SHARE_MEDIA mSharePlatform;

    public ShareBottomSheetDialog(Activity activity, String title, String content,
                                  String url, UMShareListener umShareListener, UMImage shareUMImage) {
        mActivity = activity;
        mTitle = title;
        mContent = content;
        mShareUrl = url;
        mUMShareListener = umShareListener;
        mShareUMImage = shareUMImage;

        initDialog();
    }

    private void initDialog() {

        dialog = new BottomSheetDialog(mActivity);
        View view = mActivity.getLayoutInflater().inflate(R.layout.dialog_share_bottom_sheet, null);
        dialog.setContentView(view);
        initView(view);
    }

    private void initView(View view) {

        mWxBtn = ((LinearLayout) view.findViewById(R.id.share_wx));
        mWxBtn.setOnClickListener(this);
        mWxcBtn = ((LinearLayout) view.findViewById(R.id.share_wxc));
        mWxcBtn.setOnClickListener(this);
        mQQBtn = ((LinearLayout) view.findViewById(R.id.share_qq));
        mQQBtn.setOnClickListener(this);
        mWbBtn = ((LinearLayout) view.findViewById(R.id.share_wb));
        mWbBtn.setOnClickListener(this);
        mMoreBtn = ((LinearLayout) view.findViewById(R.id.more_share));
        mMoreBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.share_wx:
                mSharePlatform = SHARE_MEDIA.WEIXIN;
                shareToPlatform();
                break;
            case R.id.share_qq:
                mSharePlatform = SHARE_MEDIA.QQ;
                shareToPlatform();
                break;
            case R.id.share_wxc:
                mSharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareToPlatform();
                break;
            case R.id.share_wb:
                mSharePlatform = SHARE_MEDIA.SINA;
                shareToPlatform();
                break;
            case R.id.more_share:
                // Only mContent reaches the system share; the title, URL and image are not used on
                // this path.
                SysShareUtil.share(mActivity, mContent);
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Unlike the other dialogs, this does not check whether the sheet is already showing.
     */
    public void show() {

        dialog.show();
    }

    private void shareToPlatform() {

        // SHARE_MEDIA.SINA gets plain text plus the image, while every other platform gets a
        // web-link card.
        if (mSharePlatform.equals(SHARE_MEDIA.SINA)) {

            // Title and URL are joined with no separator, so title "A" and url "B" give "AB". A
            // null part becomes the text "null".
            String sinaText = mTitle + mShareUrl;
            new ShareAction(mActivity)
                    .withMedia(mShareUMImage)
                    .withText(sinaText)
                    .setPlatform(mSharePlatform)
                    .setCallback(mUMShareListener)
                    .share();
        } else {

            // The link card carries the title, thumbnail and description, so mContent is sent here
            // but not in the SINA branch.
            UMWeb web = new UMWeb(mShareUrl);
            web.setTitle(mTitle);//标题
            web.setThumb(mShareUMImage);  //缩略图
            web.setDescription(mContent);//描述

            new ShareAction(mActivity)
                    .withMedia(web)
                    .setPlatform(mSharePlatform)
                    .setCallback(mUMShareListener)
                    .share();
        }

        // The sheet closes after share() is called, on both branches. Any result is reported only
        // through mUMShareListener.
        dialog.dismiss();
    }
}
