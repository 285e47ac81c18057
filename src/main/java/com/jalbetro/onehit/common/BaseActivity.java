/*
 * Base for the app's screens. It keeps a liveness flag, a self reference and the application
 * context, and refreshes them as the lifecycle runs. It reports resume and pause to the analytics
 * agent and logs memory figures on create, stop and destroy. Subclasses call its helpers for
 * status-bar styling after setContentView, image loading and memory-cache lookup, keyboard
 * control, toasts, and reading the stored user and token from preferences. Permission results go
 * to the one callback a screen sets before it asks; with none set, only the superclass sees them.
 */
package com.jalbetro.onehit.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.utils.OneHitLog;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True from onCreate or onResume until onStop or onDestroy, and read through getIsAlive.
     */
    private boolean isAlive = false;
    public Context context;
    public BaseActivity mActivity;
    private String className;
    public UserBean userBean;
    private PermissionCallBack mPermissionCallBack;

    /**
     * Share result handler handed to the share dialogs: a short toast for each outcome.
     */
    public UMShareListener baseUMShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate and not reloaded later, so a login after creation is seen
        // only through getUserBean or getToken.
        userBean = getUserBean();
        super.onCreate(savedInstanceState);
        mActivity = this;
        context = getApplicationContext();
        isAlive = true;
        className = getClass().getSimpleName();
        // Any exception from the memory logging is swallowed, so it can never stop the screen from
        // being created.
        try {
            String logInfo = className + " create : " + Utils.getMemoryInfo();
            mLog("PATH : " + logInfo);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so each visible stretch of the screen is
        // reported as one session.
        MobclickAgent.onResume(this);
        isAlive = true;
        // Both are set again on every resume, not only in onCreate.
        mActivity = this;
        context = getApplicationContext();
    }

    @Override
    protected void onStop() {
        isAlive = false;
        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSize = info.totalMemory();
        long maxSize = info.maxMemory();
        // The cast to double before dividing keeps the fraction. For example, 1,572,864 free bytes
        // logs as 1.5, where long division would give 1.
        double freeMemory = (double) freeSize / (1024L * 1024L);
        double totalMemory = (double) totalSize / (1024L * 1024L);
        double maxMemory = (double) maxSize / (1024L * 1024L);
        OneHitLog.d("zs", "free:" + freeMemory + " total:" + totalMemory + " max:" + maxMemory);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        try {
            String logInfo = className + " destroy : " + Utils.getMemoryInfo();
            mLog("PATH : " + logInfo);
        } catch (Exception r) {

        }

    }

    public boolean getIsAlive() {
        return isAlive;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(mActivity);
    }


    public void mLog(String text) {
        OneHitLog.d(text);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setStatusBar runs after each setContentView(int), so an override already sees the
        // inflated layout. Other setContentView overloads do not call it.
        setStatusBar();
    }

    /**
     * Hook run after setContentView; screens override it to style the status bar.
     */
    protected void setStatusBar() {
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public UserBean getUserBean() {
        return OneHitSharePreferences.getInstance(this).getUserInfo();
    }

    /**
     * Lays the content under a transparent status bar.
     */
    public void fullScreenMode() {
        // Below Lollipop nothing changes and the window keeps its default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets steady when system bars show or hide.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * As fullScreenMode, with dark status bar icons for light pages.
     */
    public void fullScreenModeLightStatus() {
        fullScreenMode();
        // setSystemUiVisibility replaces the earlier flags instead of adding to them, so both
        // layout flags are repeated with LIGHT_STATUS_BAR. From Lollipop up to M only the
        // transparent bar applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void loadPhoto(String url, ImageView imageView) {
        // A null or empty url loads nothing, and the view keeps whatever it already showed.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    /**
     * The picture of url from the image loader's memory cache, or null when it is not cached.
     */
    public Bitmap getBitmapFromCache(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The memory cache can keep one uri at several sizes, so several bitmaps may match. The
        // first one found is returned.
        List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache());
        return bitmaps.isEmpty() ? null : bitmaps.get(0);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so
        // its effect depends on the current state.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // editText must not be null. Its window token picks the window whose keyboard is closed.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The callback that receives the result of the next permission request.
     */
    public void setPermissionCallBack(PermissionCallBack permissionCallBack) {
        mPermissionCallBack = permissionCallBack;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no callback set, only the superclass handling above runs.
        if (mPermissionCallBack == null) {
            return;
        }
        // requestCode goes to the callback in both branches, so one callback can tell several
        // requests apart. The callback also stays set for later requests.
        if (PermissionUtils.verifyPermissions(grantResults)) {
            mPermissionCallBack.onPermissionSuccess(requestCode);
        } else {
            mPermissionCallBack.onPermissionFail(requestCode);
        }
    }

    public void toastShort(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * The stored user's token, or null when nobody is logged in.
     */
    public String getToken() {
        UserBean user = getUserBean();
        // Reads preferences on every call instead of using the userBean field, so a login after
        // onCreate is reflected.
        return user == null ? null : user.getToken();
    }

    /**
     * Static so any activity can use it. With no focused view there is no window token, and
     * nothing happens.
     */
    public static void hideInputMethod(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

}
