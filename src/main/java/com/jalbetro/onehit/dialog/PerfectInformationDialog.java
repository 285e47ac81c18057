/*
 * Reuses the start-game layout as a prompt to complete the user's profile, replacing its cover
 * image, title and button text. The go button opens SettingActivity with the ProfileBean passed in
 * as the "profile" extra. The close image only hides the dialog. Cancelling is disabled, so those
 * two buttons are the only way to close it.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.my.ui.SettingActivity;

public class PerfectInformationDialog implements View.OnClickListener {

    private Activity mActivity;
    private AlertDialog mAlertDialog;
    private ProfileBean mData;

    public PerfectInformationDialog(Activity activity, ProfileBean data) {

        this.mData = data;
        this.mActivity = activity;
        initDialog();
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog_Fullscreen_Trans);

        View view = View.inflate(mActivity, R.layout.dialog_start_game, null);
        builder.setView(view);
        initView(view);
        mAlertDialog = builder.create();
        // With cancel disabled, the back key does nothing, so no cancel listener is needed.
        mAlertDialog.setCancelable(false);
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    private void initView(View view) {

        ImageView btnClose = (ImageView) view.findViewById(R.id.close_game_dlg);
        btnClose.setOnClickListener(this);

        ImageView perfectCover = (ImageView) view.findViewById(R.id.game_cover);
        // The shared layout's cover is overwritten here, so it differs from the start-game dialog
        // even though the ids match.
        perfectCover.setImageResource(R.mipmap.ic_perfect_information);

        Button btnStartGame = (Button) view.findViewById(R.id.start_game);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("完善资料");
        btnStartGame.setText("前往");
        btnStartGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // There is no default branch, so clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.close_game_dlg:
                hide();
                break;
            case R.id.start_game:
                Intent intent = new Intent();
                intent.setClass(mActivity, SettingActivity.class);
                // mData is attached exactly as given to the constructor; putExtra accepts it only
                // because ProfileBean is Serializable or Parcelable.
                intent.putExtra("profile", mData);
                mActivity.startActivity(intent);
                hide();
                break;
        }
    }

    public void show() {

        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    public void hide() {

        if (mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }
}
