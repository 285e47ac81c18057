/*
 * Prompts a user who is not logged in to log in or register, and reports over EventBus when the
 * prompt is closed without doing either. When fromType is non-empty, both the close button and a
 * cancel post NoLoginEvent; the login and register buttons never post it. show hides the
 * navigation bar and keeps it hidden while the dialog is visible.
 */
package com.jalbetro.onehit.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.event.NoLoginEvent;
import com.jalbetro.onehit.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;

public class NotLoginDialog implements View.OnClickListener
{
    private Activity mActivity;
    private AlertDialog mAlertDialog;
    /**
     * Only tested for emptiness: null or an empty string suppresses NoLoginEvent on every path.
     */
    private String fromType;

    public NotLoginDialog(Activity activity, String fromType)
    {
        this.mActivity = activity;
        this.fromType = fromType;
        initDialog();
    }

    private void initDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Dialog_Fullscreen_Trans);
        View view = View.inflate(mActivity, R.layout.hint_register, null);
        builder.setView(view);
        initView(view);
        mAlertDialog = builder.create();
        // Cancel and dismiss are separate. hide calls dismiss, which does not reach this listener,
        // so the close button posts the event itself and it is never posted twice for one close.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!TextUtils.isEmpty(fromType)) {
                    EventBus.getDefault().post(new NoLoginEvent());
                }
            }
        });
    }

    private void initView(View view)
    {
        ImageView mCloseBtn = (ImageView) view.findViewById(R.id.btn_colose);
        mCloseBtn.setOnClickListener(this);

        Button mLoginBtn = (Button) view.findViewById(R.id.btn_login);
        mLoginBtn.setOnClickListener(this);

        Button mRegisterBtn = (Button) view.findViewById(R.id.btn_register);
        mRegisterBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_login:
                // Login and register just open their screens and hide; no event is posted,
                // whatever fromType holds.
                ActivityUtils.goAgainLoginActivity(mActivity, "");
                hide();
                break;
            case R.id.btn_register:
                ActivityUtils.goRegisterActivity(mActivity, "", "");
                hide();
                break;
            case R.id.btn_colose:
                if (!TextUtils.isEmpty(fromType)) {
                    EventBus.getDefault().post(new NoLoginEvent());
                }
                hide();
                break;
            default:
                break;
        }
    }

    public void show()
    {
        if(!mAlertDialog.isShowing()){
            // Set before show. The listener below then reinstates a wider flag set on every
            // visibility change, so a bar the system reveals is hidden again.
            mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Each call to show while the dialog is hidden replaces the previous listener with a
            // new one.
            mAlertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // The base flags are combined with bitwise OR; only the final flag added below
                    // depends on the API level.
                    int uiOptions = 0x00000400 | 0x00000200 | 0x00000100 | 0x00000004 | 0x00000002;
                    // API 19 and later add 0x00001000; older versions add
                    // SYSTEM_UI_FLAG_LOW_PROFILE instead.
                    if (Build.VERSION.SDK_INT >= 19) {
                        uiOptions |= 0x00001000;
                    } else {
                        uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                    }
                    mAlertDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                }
            });
            mAlertDialog.show();
        }
    }

    public void hide()
    {
        if(mAlertDialog.isShowing())
            mAlertDialog.dismiss();
    }

}
