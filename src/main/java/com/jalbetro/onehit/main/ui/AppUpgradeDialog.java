/*
 * Shows an upgrade prompt in a dialog that back press and outside touches cannot close, so the
 * user leaves it only through its buttons. Every button goes to the one onClick. Cancel hands
 * control to an optional OnCancelListener, which decides whether to hide the dialog. The store and
 * download buttons launch a VIEW intent and leave the dialog open.
 */
package com.jalbetro.onehit.main.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.R;

public class AppUpgradeDialog implements View.OnClickListener {

    private AlertDialog mAlertDialog;

    LayoutInflater mInflater;
    
    private Context mContext;
    
    private String mApkUrl = "";

    OnCancelListener mCancelListener ;
    
    /**
     * The dialog is built here, so its text and URL stay fixed for this instance; show and hide
     * only toggle that one dialog.
     */
    public AppUpgradeDialog(Context context, String content, String apkUrl) {
        this.mContext = context;
        this.mApkUrl = apkUrl;
        initDialog(content);
    }

    private void initDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mInflater = LayoutInflater.from(mContext);
        View dialogView = mInflater.inflate(R.layout.dialog_app_upgrade, null);
        TextView tvUpgradeContent = (TextView) dialogView.findViewById(R.id.tv_upgrade_content);
        tvUpgradeContent.setText(content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvDownload = (TextView) dialogView.findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(this);
        TextView tvMarket = (TextView) dialogView.findViewById(R.id.tv_market);
        tvMarket.setOnClickListener(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        mAlertDialog = builder.create();
    }
    
    /**
     * Checking isShowing means repeated show calls do not reshow the dialog, and hide mirrors this
     * for a dialog already gone.
     */
    public void show(){
        if(!mAlertDialog.isShowing()){
            mAlertDialog.show();
        }
    }
    
    public void hide(){
        if(mAlertDialog.isShowing()){
            mAlertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // With no listener set, cancel does nothing, and since the dialog is not
                // cancelable it stays on screen.
                if(mCancelListener != null){
                    mCancelListener.onCancel();
                }
                break;
            case R.id.tv_market:
                String str = "market://details?id=" + mContext.getPackageName();
                Intent localIntent = new Intent("android.intent.action.VIEW");
                localIntent.setData(Uri.parse(str));
                try {
                    mContext.startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                    // No app handles store links; the dialog stays open.
                }
                break;
            // A null or empty mApkUrl makes this button do nothing; otherwise the URL goes to
            // whatever app handles ACTION_VIEW for it.
            case R.id.tv_download:
                //go下载地址
                if(!TextUtils.isEmpty(mApkUrl)){
                    Uri uri = Uri.parse(mApkUrl);
                    Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    public void setCancelListener(OnCancelListener listener){
        this.mCancelListener = listener;
    }

    /**
     * Only the cancel button reports back; the other two buttons have no callback.
     */
    public interface OnCancelListener{
        void onCancel();
    }
}
