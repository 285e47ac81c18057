/*
 * Offers to start GameActivity from a full-screen dialog with a game cover image, and posts
 * DismissBlackCoverEvent when the dialog goes away. hide posts the event after dismissing, and the
 * cancel listener posts it on a back-key cancel, so each of these close paths posts it once. The
 * start button launches the game before hiding; the close image only hides.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.event.DismissBlackCoverEvent;
import com.jalbetro.onehit.practice.ui.GameActivity;

import org.greenrobot.eventbus.EventBus;

public class StartGameDialog implements View.OnClickListener
{
    private Activity mActivity;
    private AlertDialog mAlertDialog;

    public StartGameDialog(Activity activity)
    {
        this.mActivity = activity;
        initDialog();
    }

    private void initDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog_Fullscreen_Trans);
        View view = View.inflate(mActivity, R.layout.dialog_start_game, null);
        builder.setView(view);
        initView(view);
        mAlertDialog = builder.create();
        // The back key still cancels, and cancel closes the dialog without calling hide, so
        // DismissBlackCoverEvent is posted from the cancel listener on that path.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                EventBus.getDefault().post(new DismissBlackCoverEvent());
            }
        });
        // Outside touches are ignored, leaving the two buttons and the back key as the ways to
        // close.
        mAlertDialog.setCanceledOnTouchOutside(false);
    }

    private void initView(View view)
    {
        ImageView btnClose = (ImageView) view.findViewById(R.id.close_game_dlg);
        btnClose.setOnClickListener(this);

        ImageView gameCover = (ImageView) view.findViewById(R.id.game_cover);
        // The cover image is set in code because the same layout is filled with a different image
        // elsewhere.
        gameCover.setImageResource(R.mipmap.game_dia);

        Button btnStartGame = (Button) view.findViewById(R.id.start_game);
        btnStartGame.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.close_game_dlg:
                hide();
                break;
            case R.id.start_game:
                // The game is launched before hide runs, so DismissBlackCoverEvent is posted after
                // the launch is requested.
                mActivity.startActivity(new Intent(mActivity, GameActivity.class));
                hide();
                break;
        }
    }

    public void show()
    {
        if(!mAlertDialog.isShowing())
            mAlertDialog.show();
    }

    public void hide()
    {
        // Posting only when the dialog was showing means repeated hide calls do not send extra
        // events.
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            EventBus.getDefault().post(new DismissBlackCoverEvent());
        }
    }

}
