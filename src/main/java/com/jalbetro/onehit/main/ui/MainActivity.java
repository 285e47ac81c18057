/*
 * Hosts the bottom-bar tabs, each a fragment in R.id.frame_content that is created on first visit
 * and later only hidden and shown. A tab tap reaches changeFragment, which opens
 * fragmentTransaction and calls the presenter. It then hides the old tab in hideFragment, which
 * commits; the switch2 methods only add to that open transaction. The visible fragment's class
 * name is saved in onSaveInstanceState and used in onCreate to reattach restored fragments. The
 * activity also checks for upgrades, fetches a cover URL, hides or shows the bar on broadcasts and
 * copies assets once storage permission is granted.
 */
package com.jalbetro.onehit.main.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.AssetsUtils;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.CoverRequest;
import com.jalbetro.onehit.controller.MainRequest;
import com.jalbetro.onehit.controller.events.MainEvents;
import com.jalbetro.onehit.main.presenter.MainPresenter;
import com.jalbetro.onehit.main.presenter.MainPresenterImpl;
import com.jalbetro.onehit.main.view.MainView;
import com.jalbetro.onehit.my.ui.MyFragment;
import com.jalbetro.onehit.practice.ui.OneHitVideoFragment;
import com.jalbetro.onehit.sect.ui.SectFragment2;
import com.jalbetro.onehit.utils.AppUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.statusbarview.StatusBarUtil;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AbsActivity implements MainView {
    private String              TAG               = getClass().getCanonicalName();
    private OneHitVideoFragment practiceFragment;
    private SectFragment2        sectFragment;
    private MyFragment          myFragment;
    private FragmentManager     fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Simple class name of the visible fragment; stored under "currentFragmentName" and compared
     * in recoverFragment.
     */
    private String              mCurrentFrgt;
    /**
     * Id of the selected tab. It starts at R.id.onehit to match the practice fragment added in
     * onCreate, and hideFragment uses it to know what to hide.
     */
    private int                 mCurrentItem      = R.id.onehit;
    private MainPresenter       mMainPresenter;
    public BottomBar            mBottomBar;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older instance's teardown does not clear a newer one.
     */
    public static MainActivity  mainActivity;

    public boolean              runescapeLightStatus = false;
    /**
     * Read in switch2Practice to pick between fullScreenMode and fullScreenModeLightStatus.
     */
    public boolean              homeLightStatus      = false;
    public static final int     GO_LOGIN_REQUEST_CODE   = 1000;
    public static final int     LOGIN_SUCCESS_RESULT_CODE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The launch time is recorded only while isStartApp is true, then the flag is cleared, so
        // a recreated activity keeps the first timestamp.
        if (CommonConfig.getInstance().isStartApp()) {
            CommonConfig.getInstance().setStartLaunch(System.currentTimeMillis());
            CommonConfig.getInstance().setStartApp(false);
        }
        // With no userBean the light status mode is used, matching the transparent bar chosen in
        // setStatusBar.
        if (userBean == null) {
            fullScreenModeLightStatus();
        } else {
            fullScreenMode();
        }
        //关闭登录activity
        if(LoginActivity.mLoginActivity != null){
            LoginActivity.mLoginActivity.finish();
        }
        mainActivity = this;
        fragmentManager = getSupportFragmentManager();
        // initBottomBar creates mMainPresenter, which changeFragment needs as soon as a tab is
        // tapped.
        initBottomBar(savedInstanceState);
        init();
        // After recreation the fragment manager already holds the old fragments, so they are
        // reattached rather than created again; on a fresh start the practice fragment is added as
        // the first tab.
        if (savedInstanceState != null) {
            Log.i(TAG, "recover state, currentFragmentName = " + savedInstanceState.getString("currentFragmentName"));
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            Log.i(TAG, "fragment size = " + fragmentList.size());
            for (Fragment fragment : fragmentList) {
                mCurrentFrgt = savedInstanceState.getString("currentFragmentName");//必须在recoverFragments前获取当前Fragment的string;
                recoverFragment(fragment);
            }
        } else {
            practiceFragment = new OneHitVideoFragment();
            mCurrentFrgt = practiceFragment.getClass().getSimpleName();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_content, practiceFragment);
            fragmentTransaction.commit();
        }
        // Paired with unregisterReceiver in onDestroy.
        registerBoradcastReceiver();
        checkUpdate();
    }

    /**
     * Uses the same userBean check as onCreate: transparent bar without a user, the light color
     * with one.
     */
    @Override
    protected void setStatusBar() {
        if (userBean == null) {
            StatusBarUtil.setTransparent(this);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.light));
        }
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 1500 ms exit. A press at 0 ms toasts and stores the time, a
            // second at 1000 ms finishes, and one at 2000 ms only toasts again.
            if ((System.currentTimeMillis() - mExitTime) > 1500) {
                Toast.makeText(context, R.string.string_again_out, Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed here, so the base class never handles it.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            // Request code Constants.WRITE_EXTERNAL_STORAGE matches the check in onStart.
            if(requestCode == Constants.WRITE_EXTERNAL_STORAGE){
                // Assets are copied to external storage off the main thread; a failure is only
                // printed.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AssetsUtils.copyAssets(MainActivity.this,"raw" , Environment.getExternalStorageDirectory().getAbsolutePath() + "/onehit/");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }

        @Override
        public void onPermissionFail(int requestCode) {
        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // Shown when storage permission is denied without the system prompt; its sure button
            // opens system settings through onSetPermissionListener.
            if(requestCode == Constants.WRITE_EXTERNAL_STORAGE){
                HintDialog hintDialog = new HintDialog(MainActivity.this, R.string.permission_write_sdcard, onSetPermissionListener,R.string.go_to_set,R.string.i_know);
                hintDialog.showDialog();
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog.OnSureListener() {
        @Override
        public void onSure() {
            PermissionUtils.openSystemSettings(context);
        }
    } ;

    @Override
    protected void onStart() {
        super.onStart();
        // The callback is registered before the check so its result reaches permissionCallBack;
        // the check repeats on every onStart.
        setPermissionCallBack(permissionCallBack);
        //检查权限
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Constants.WRITE_EXTERNAL_STORAGE, permissionCallBack);
    }
    
    /**
     * 检查更新。如果有版本升级就提示用户升级
     */
    private void checkUpdate() {
        // Sends the installed version code as versionCode; the reply arrives as
        // MainEvents.AppUpgradeEvent in checkUpdateEvent.
        int versionCode = AppUtils.getAPPVersionCodeFromAPP(this);
        Map<String,String> params = new HashMap<>();
        params.put("versionCode",String.valueOf(versionCode));
        MainRequest.getInstance().checkAppUpgrade(params);
    }

    /**
     * Runs on the main thread because it builds a dialog. A flag of "1" makes cancel also finish
     * this activity; any other flag only hides the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkUpdateEvent(MainEvents.AppUpgradeEvent event) {
        String content = event.getContent();
        String url = event.getUrl();
        final String flag = event.getFlag();
        final AppUpgradeDialog upgradeDialog = new AppUpgradeDialog(this, content, url);
        upgradeDialog.setCancelListener(new AppUpgradeDialog.OnCancelListener() {
            public void onCancel() {
                if("1".equals(flag)){
                    upgradeDialog.hide();
                    finish();
                }else {
                    upgradeDialog.hide();
                }
            }
        });
        upgradeDialog.show();
    }

    /**
     * Every restored fragment is hidden first and stored in its field. Only the one whose class
     * simple name equals the saved mCurrentFrgt is shown again.
     */
    private void recoverFragment(Fragment fragment) {
        if (fragment != null) {
            // The hide is committed before any show, so a fragment matching mCurrentFrgt ends up
            // visible and mCurrentItem points at its tab for the next changeFragment.
            fragmentManager.beginTransaction().hide(fragment).commit();
            if (fragment instanceof OneHitVideoFragment) {
                practiceFragment = (OneHitVideoFragment) fragment;
                if (mCurrentFrgt.equals(OneHitVideoFragment.class.getSimpleName())) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                    mCurrentItem = R.id.onehit;
                }
            } else if (fragment instanceof SectFragment2) {
                sectFragment = (SectFragment2) fragment;
                if (mCurrentFrgt.equals(SectFragment2.class.getSimpleName())) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                    mCurrentItem = R.id.sect;
                }
            } else if (fragment instanceof MyFragment) {
                myFragment = (MyFragment) fragment;
                if (mCurrentFrgt.equals(MyFragment.class.getSimpleName())) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                    mCurrentItem = R.id.my;
                }
            }
        }
    }

    private void init() {
        // Starts the push SDK with the application context, then requests the cover.
        JPushInterface.init(getApplicationContext());
        getCover();
    }

    private void initBottomBar(Bundle savedInstanceState) {
        mMainPresenter = new MainPresenterImpl(this);
        // savedInstanceState is passed so the bar can read back what it wrote in
        // onSaveInstanceState.
        mBottomBar = BottomBar.attachShy((CoordinatorLayout) findViewById(R.id.myCoordinator), findViewById(R.id.frame_content), savedInstanceState);
        mBottomBar.setMaxFixedTabs(4);
        mBottomBar.setItems(R.menu.bottombar_menu);
        mBottomBar.setOnMenuTabClickListener(new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                changeFragment(menuItemId);
            }

            // Reselecting the current tab is ignored.
            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {
            }
        });
        // Tabs at positions 0, 1 and 2 all get R.color.color_tab.
        mBottomBar.mapColorForTab(0, ContextCompat.getColor(this, R.color.color_tab));
        mBottomBar.mapColorForTab(1, ContextCompat.getColor(this, R.color.color_tab));
        mBottomBar.mapColorForTab(2, ContextCompat.getColor(this, R.color.color_tab));
    }

    public void changeFragment(int position) {
        // Tapping the current tab makes no transaction. Going from R.id.onehit to R.id.sect opens
        // a transaction, calls the presenter, hides the practice fragment and commits in
        // hideFragment.
        if (mCurrentItem != position) {
            fragmentTransaction = fragmentManager.beginTransaction();
            mMainPresenter.switchNavigation(position);
            hideFragment(mCurrentItem);
        }
        // Updated only after hideFragment has used the old value.
        mCurrentItem = position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate before recoverFragment runs; the bar writes its own state into the
        // same bundle before super.
        outState.putString("currentFragmentName", mCurrentFrgt);
        Log.i(TAG, "currentFragmentName = " + outState.getString("currentFragmentName"));
        mBottomBar.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void switch2Practice() {
        Map<String, String> map_ekv = new HashMap<>();
        map_ekv.put("tabName", "一招");
        MobclickAgent.onEvent(this, "modulTotal", map_ekv);
        // The first visit creates and adds the fragment, and later visits only show it, keeping
        // its state. Nothing is committed here: fragmentTransaction must already be open, and
        // hideFragment commits it.
        if (practiceFragment == null) {
            practiceFragment = new OneHitVideoFragment();
            fragmentTransaction.add(R.id.frame_content, practiceFragment);
        } else {
            fragmentTransaction.show(practiceFragment);
        }
        mCurrentFrgt = practiceFragment.getClass().getSimpleName();
        if (homeLightStatus) {
            fullScreenMode();
        } else {
            fullScreenModeLightStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 with RESULT_OK moves the bar to position 1 and runs changeFragment for
        // R.id.sect, which does nothing if sect is already current.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            mBottomBar.selectTabAtPosition(1, true);
            changeFragment(R.id.sect);
        }
    }

    @Override
    public void switch2Martial() {
        Map<String, String> map_ekv = new HashMap<>();
        map_ekv.put("tabName", "门派");
        MobclickAgent.onEvent(this, "modulTotal", map_ekv);
        if (sectFragment == null) {
            sectFragment = new SectFragment2();
            fragmentTransaction.add(R.id.frame_content, sectFragment);
        } else {
            fragmentTransaction.show(sectFragment);
        }
        mCurrentFrgt = sectFragment.getClass().getSimpleName();
        // Unlike switch2Practice, this tab always uses fullScreenMode.
        fullScreenMode();
    }

    @Override
    public void switch2My() {
        Map<String, String> map_ekv = new HashMap<>();
        map_ekv.put("tabName", "我的");
        MobclickAgent.onEvent(this, "modulTotal", map_ekv);
        if (myFragment == null) {
            myFragment = new MyFragment();
            fragmentTransaction.add(R.id.frame_content, myFragment);
        } else {
            fragmentTransaction.show(myFragment);
        }
        mCurrentFrgt = myFragment.getClass().getSimpleName();
        fullScreenMode();
    }

    /**
     * Hides the fragment of the tab being left and commits the transaction opened in
     * changeFragment, so the add or show from a switch2 method takes effect at the same time. The
     * sect and my cases expect their fragment to exist, as it does once that tab has been entered
     * or restored.
     */
    private void hideFragment(int item) {
        switch (item) {
            case R.id.onehit:
                if (practiceFragment != null) {
                    fragmentTransaction.hide(practiceFragment);
                }
                break;
            case R.id.sect:
                fragmentTransaction.hide(sectFragment);
                sectFragment.exitVisit();
                break;
            case R.id.my:
                fragmentTransaction.hide(myFragment);
                break;
            default:
                break;
        }
        // Every branch reaches this commit, so an unknown id still applies the pending add or
        // show.
        fragmentTransaction.commit();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // Only these two actions reach mBroadcastReceiver.
        myIntentFilter.addAction("hide_animation");
        myIntentFilter.addAction("show_animation");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("hide_animation")) {
                hideBottomBar();
            } else if (action.equals("show_animation")) {
                showBottomBar();
            }
        }
    };

    private void hideBottomBar() {
        if (mBottomBar != null) {
            try {
                // Any exception from the bar is caught and dropped, so it does not reach the
                // receiver.
                mBottomBar.hide();
            } catch (Exception e) {
            }
        }
    }

    private void showBottomBar() {
        if (mBottomBar != null) {
            try {
                mBottomBar.show();
            } catch (Exception e) {
            }
        }
    }

    private void getCover() {
        // The cover is requested only when stored user info exists, with an empty parameter map;
        // the reply comes back in getCoverEvent.
        UserBean user = OneHitSharePreferences.getInstance(context).getUserInfo();
        if (user != null) {
            Map<String, String> data = new HashMap<>();
            CoverRequest.getInstance().getCover(data);
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCoverEvent(MainEvents.GetCoverEvent event) {
        // A null or empty cover URL is not stored, so the saved value stays as it was.
        if (!TextUtils.isEmpty(event.getCoverUrl()))
            OneHitSharePreferences.getInstance(context).setCoverInfo(event.getCoverUrl());
    }

    /**
     * Each call returns a new listener. Result, error and cancel each toast the platform name with
     * a fixed message, and start does nothing.
     */
    public UMShareListener getUMShareListener() {
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Log.d("plat","platform"+platform);

                Toast.makeText(MainActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(MainActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(MainActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
    }

}
