/*
 * Shows a full-screen rating prompt whose four buttons either open the app-store page, open
 * feedback, or just close. Each button logs a "feedback" analytics event with a ClickEvent label.
 * The constructor builds the dialog once, and show and hide only toggle it. The close, feedback
 * and later buttons, plus a back-key cancel, run restartTime, which sets CommonConfig's start-app
 * flag when day is 7.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EvaluateDialog implements View.OnClickListener
{
    private Activity mActivity;
    private AlertDialog mAlertDialog;
    /**
     * Read only in restartTime, where 7 is the only value that changes any state.
     */
    private int day;

    public EvaluateDialog(Activity activity, int day)
    {
        this.mActivity = activity;
        this.day = day;
        initDialog();
    }

    private void initDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog_Fullscreen_Trans);
        View view = View.inflate(mActivity, R.layout.evaluate_dialog, null);
        builder.setView(view);
        initView(view);
        mAlertDialog = builder.create();
        // Outside touches are ignored, but the back key still cancels. hide dismisses without
        // reaching the cancel listener, so the button cases call restartTime themselves.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                restartTime();
            }
        });

    }

    private void initView(View view)
    {
        ImageView mCloseBtn = (ImageView) view.findViewById(R.id.btn_colose);
        mCloseBtn.setOnClickListener(this);

        Button mLoginBtn = (Button) view.findViewById(R.id.btn_go_feebback);
        mLoginBtn.setOnClickListener(this);

        Button mRegisterBtn = (Button) view.findViewById(R.id.btn_go_evaluate);
        mRegisterBtn.setOnClickListener(this);

        Button btnNext=(Button)view.findViewById(R.id.btn_go_next);
        btnNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_colose:
                // Every button case builds a fresh map with the single key ClickEvent and logs it
                // under the same event id, "feedback"; only the label differs.
                Map<String, String> map_ekv1 = new HashMap<>();
                map_ekv1.put("ClickEvent", "关闭弹框");
                MobclickAgent.onEvent(mActivity, "feedback", map_ekv1);
                restartTime();
                hide();
                break;
            case R.id.btn_go_evaluate:
                // 跳转到应用市场
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market URI points at the store listing for this app's own package name. When
                // no installed app handles it, startActivity throws ActivityNotFoundException; it
                // is caught, so the event is still logged and the dialog still closes.
                intent.setData(Uri.parse("market://details?id=" + mActivity.getPackageName()));
                try
                {
                    mActivity.startActivity(intent);
                }
                catch(ActivityNotFoundException e)
                {
                    e.printStackTrace();
                }
                Map<String, String> map_ekv3 = new HashMap<>();
                map_ekv3.put("ClickEvent", "跳转到市场");
                MobclickAgent.onEvent(mActivity, "feedback", map_ekv3);
                // Only this path clears the comment flag, and it does not call restartTime.
                CommonConfig.getInstance().setGoAgoraComment(false);
                hide();
                break;
            case R.id.btn_go_feebback:
                Map<String, String> map_ekv2 = new HashMap<>();
                map_ekv2.put("ClickEvent", "意见反馈");
                MobclickAgent.onEvent(mActivity, "feedback", map_ekv2);
                // The feedback screen is started before the flag update and dismissal, all within
                // the same click.
                ActivityUtils.goFeedbackActivity(mActivity);
                restartTime();
                hide();
                break;
            case R.id.btn_go_next:
                Map<String, String> map_ekv4 = new HashMap<>();
                map_ekv4.put("ClickEvent", "下次再说");
                MobclickAgent.onEvent(mActivity, "feedback", map_ekv4);
                restartTime();
                hide();
                break;
            default:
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
        if(mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

    /**
     * 重新计时
     */
    private void restartTime(){
        // For example, day 7 with the flag false sets it to true. Day 7 with the flag already
        // true, or any other day such as 3, changes nothing.
        if (day == 7) {
            if (!CommonConfig.getInstance().isStartApp()) {
                CommonConfig.getInstance().setStartApp(true);
            }
        }
    }
}
