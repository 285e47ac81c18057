/*
 * Builds a cancelable alert dialog with four share targets. Tapping a target closes the dialog and
 * shares the fixed promotional text and the app logo to that platform through the share SDK, with
 * a toast for success or failure. The dialog is built once in the constructor. Callers then use
 * showDialog, which does nothing while the dialog is already visible.
 */
package com.jalbetro.onehit.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareDialog implements View.OnClickListener
{


    private Dialog mShareDialog;
    private Activity mContext;
    /**
     * The same text goes to all four platforms. Only the QQ share also sets a title.
     */
    private String shareContent = "加入一招，体验全新的武道世界，你也一起来吧。「一招，打开自己的另一面。」";
    UMImage image;

    public ShareDialog(Activity context)
    { 
        mContext = context;
        initShareDialog(context);
    }

    public void initShareDialog(Activity context){

    // Built before the views are wired, so the logo is ready before any target can be tapped.
    image    =new UMImage(mContext, R.mipmap.ic_app_logo);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        LinearLayout layQQ = (LinearLayout) view.findViewById(R.id.lay_QQ);
        LinearLayout layWx = (LinearLayout) view.findViewById(R.id.lay_wx);
        LinearLayout laySina = (LinearLayout) view.findViewById(R.id.lay_sina);
        LinearLayout layCircle = (LinearLayout) view.findViewById(R.id.lay_wx_circle);
        layQQ.setOnClickListener(this);
        layWx.setOnClickListener(this);
        laySina.setOnClickListener(this);
        layCircle.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(view);
        mShareDialog = builder.create();
    }

    @Override
    public void onClick(View v)
    { 
        // Ids match the four layouts wired in initShareDialog. Any other id falls to default and
        // does nothing.
        switch (v.getId())
        {

            case R.id.lay_wx_circle: { 
                // Every branch closes the dialog before starting its share.
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText(shareContent).withMedia(image).share();
            }
            break;
            case R.id.lay_wx: { 
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(shareContent).withMedia(image).share();
            }
            break;
            case R.id.lay_QQ: {
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withText(shareContent).withTitle("一招").withMedia(image).share();

            }
            break;
            case R.id.lay_sina: {
                dismissDialog();
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withText(shareContent).withMedia(image).share();
                }
            break;

            default:
            {}

            break;
        }

    }

    /**
     * Unlike BaseActivity's listener, this one puts the platform name before the message and shows
     * nothing when the share is cancelled.
     */
    private UMShareListener umShareListener = new UMShareListener()
    {
        @Override
        public void onResult(SHARE_MEDIA platform)
        { 
            Toast.makeText(mContext, platform + " 分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t)
        { 
            Toast.makeText(mContext, platform +" 分享失败",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform)
        { 
        }
    };

    private void dismissDialog()
    { 
        // The isShowing checks here and in showDialog make repeated dismiss or show calls
        // harmless.
        if (mShareDialog.isShowing())
        {
            mShareDialog.dismiss();
        }
    }

    public void showDialog()
    {
        if (!mShareDialog.isShowing())
        {
            mShareDialog.show();
        }

    }
}
