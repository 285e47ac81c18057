/*
 * Shows and edits the signed-in user's preferences: profile fields, links to WeChat, QQ and Sina
 * accounts, push and training-reminder switches, the avatar, the phone number, the cache and
 * logout. onCreate loads the stored UserBean and the ProfileBean passed in the intent, initView
 * wires the views, and onResume fills them through initData. Edits to city, birthday, sex and
 * remind time collect in mUserInfoParams and go out in one updateUserInfo request when the user
 * leaves, while switch toggles send their own requests at once. Server replies come back as
 * Messages to the shared handler, keyed by the request codes declared at the top. The isCancel
 * flag lets code reset a link switch without its listener starting a new request.
 */
package com.jalbetro.onehit.my.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.clock.AlarmManagerUtil;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.MyContents;
import com.jalbetro.onehit.common.NoDoubleClickListener;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.my.listener.BindPhoneListener;
import com.jalbetro.onehit.my.request.SettingRequest;
import com.jalbetro.onehit.utils.BitmapUtils;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.FileUtils;
import com.jalbetro.onehit.utils.ImageUtil;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.OneHitExecutor;
import com.jalbetro.onehit.utils.QiNiuUtils;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.citypicker.CityPicker;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jalbetro.onehit.widget.imageselector.SelectAvatarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * @category 偏好设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loaded from OneHitSharePreferences in onCreate. Edits made here are written into it, and it
     * is saved back to preferences on leaving and in several handler cases. When it is null,
     * neither initView nor initData runs, so the screen keeps its layout defaults.
     */
    public static UserBean mUserBean;
    public static final String PROFILE = "profile";
    /**
     * Codes from 9001 up are the Message.what values passed to SettingRequest along with the
     * handler. The handler's switch uses them to tell each reply apart, so each code must stay
     * distinct from the others the handler handles.
     */
    public static final int UPDATE_USER_INFO_CODE = 9001;
    public static final int UPDATE_PUSH_COMMENT = 9002;
    public static final int UPDATE_PUSH_LETTER = 9003;
    public static final int UPDATE_PUSH_TRAIN = 9004;
    public static final int GET_VERIFY_CODE = 9005;
    public static final int USER_LOGOUT_CODE = 9006;
    private static final int BIND_WX_CODE = 9007;
    private static final int BIND_SINA_CODE = 9008;
    private static final int BIND_QQ_CODE = 9009;
    public static final int MODIFY_USER_AVATAR = 9010;
    public static final int MODIFY_USER_SEX = 9011;
    private static final int UNBIND_WX_CODE = 9017;
    private static final int UNBIND_SINA_CODE = 9018;
    private static final int UNBIND_QQ_CODE = 9019;
    /**
     * Request codes given to ActivityCompat.requestPermissions. Both permission checks ask for the
     * full PERMISSIONS_STORAGE set.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    /**
     * Message.what values that saveImageInSDcard posts to the handler once a picture is shown.
     * Only SEND_HEADER_BITMAP also triggers the upload.
     */
    public static final int SEND_TAKE_BITMAP = 1002;
    public static final int SEND_ALBUM_BITMAP = 1003;
    public static final int SEND_HEADER_BITMAP = 1004;
    public static final int REFRESH_UI = 414;
    private TextView mTvAddr;
    private TextView mTvSex;
    private SwitchCompat mSbWechat;
    private SwitchCompat mSbQQ;
    private SwitchCompat mSbSina;
    private SwitchCompat mSbpush;
    private SwitchCompat mSbComment;
    private SwitchCompat mScGame;
    private TextView mTvUserName;
    private TextView mTvTrainTime;
    private SwitchCompat mSbTrain;
    private TextView mTvPwd;
    private TextView mTvAge;
    private CircleImageView mIvAvatar;
    private TextView mTvPhone;
    private AppCompatButton mBtnExit;
    /**
     * Profile passed in the intent under PROFILE. It is the source of every value initData and
     * initSwitches show. When it is absent, those methods leave the views untouched.
     */
    private ProfileBean mProfileBean;
    private UMShareAPI mShareAPI = null;
    /**
     * Pending profile edits (city, birthday, sex, trainingRemindTime) keyed by request field name.
     * A non-empty map makes leaving the screen send one update request instead of finishing at
     * once. Entries are not removed after a send.
     */
    private Map<String, String> mUserInfoParams = new HashMap<>();
    private boolean isBindWx = false;
    /**
     * Set to true just before code calls setChecked on a link switch. The switch listener reads
     * it, skips its own request and resets it.
     */
    private boolean isCancel = false;
    private AddPhoneDialog mDialog;
    private static final String TAG = "SettingActivity";
    ProgressDialog mProgressDialog;
    File cacheFile;
    /**
     * Path of the avatar last saved by saveImageInSDcard. Once it is non-empty, onResume stops
     * calling initData, so the profile's older picture URL does not replace the new local image.
     */
    private String localPath = "";
    private TextView clearCache;
    private AlertDialog mDetailDialog;
    /**
     * mSex holds the spinner's current label. strSex holds the label once the user confirms it,
     * and from then on a further tap on the sex field only shows a warning.
     */
    private String mSex = "";
    private String strSex = "";
    private AlertDialog selectPhotoDlg;
    private static String picFileFullName;//拍照得到的图片的绝对路径名
    private RelativeLayout clearCacheAll;
    private TextView mTvTrainTimeLabel;

    /**
     * Requested together by both verifyStoragePermissions and verifyCameraPermissions, so one
     * grant covers the album and camera paths.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Receives the result of doOauthVerify, which is started when a link switch is turned on. A
     * usable id leads to a bindAccount request. Any missing id, null data, error or cancel
     * unchecks the switch with isCancel set, so the switch's listener does not treat that reset as
     * a user action.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.d("TAG", String.valueOf(data != null ? data.keySet() : null));
            if (data != null) {
                // QQ binds with the "openid" field and type "4". The token is copied from the
                // stored UserBean only when both the bean and its token are non-null.
                if (platform == SHARE_MEDIA.QQ) {
                    String openid = data.get("openid");
                    if (!TextUtils.isEmpty(openid)) {
                        Map<String, String> params = new HashMap<>();
                        UserBean userBean = OneHitSharePreferences.getInstance(SettingActivity.this).getUserInfo();
                        if (userBean != null) {
                            if (userBean.getToken() != null) {
                                params.put("token", userBean.getToken());
                            }
                        }
                        params.put("openId", data.get("openid"));
                        params.put("type", "4");
                        SettingRequest.getInstance().bindAccount(params, handler, BIND_QQ_CODE);
                    } else {
                        // An empty id counts as a failed login. The switch is turned back off
                        // without a new request.
                        isCancel = true;
                        mSbQQ.setChecked(false);
                    }
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    // WeChat binds with "unionid", not "openid", sent as openId with type "3". The
                    // types 3, 4 and 5 match the keys initSwitches reads from the profile's
                    // connect list.
                    String openid = data.get("unionid");
                    if (!TextUtils.isEmpty(openid)) {
                        Map<String, String> params = new HashMap<>();
                        UserBean userBean = OneHitSharePreferences.getInstance(SettingActivity.this).getUserInfo();
                        if (userBean != null) {
                            if (userBean.getToken() != null) {
                                params.put("token", userBean.getToken());
                            }
                        }
                        params.put("openId", openid);
                        params.put("type", "3");
                        SettingRequest.getInstance().bindAccount(params, handler, BIND_WX_CODE);
                    } else {
                        isCancel = true;
                        mSbWechat.setChecked(false);
                    }
                } else if (platform == SHARE_MEDIA.SINA) {
                    // Sina binds with "uid" and type "5", and takes its token through
                    // TokenUtil.setParamToken instead of reading the UserBean directly.
                    String openid = data.get("uid");
                    if (!TextUtils.isEmpty(openid)) {
                        Map<String, String> params = new HashMap<>();
                        TokenUtil.setParamToken(SettingActivity.this, params);
                        params.put("openId", openid);
                        params.put("type", "5");
                        SettingRequest.getInstance().bindAccount(params, handler, BIND_SINA_CODE);
                    } else {
                        isCancel = true;
                        mSbSina.setChecked(false);
                    }
                }
            } else {
                // No data at all is handled like a cancel: isCancel is set and the platform's
                // switch is unchecked.
                if (platform == SHARE_MEDIA.QQ) {
                    isCancel = true;
                    mSbQQ.setChecked(false);
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    isCancel = true;
                    mSbWechat.setChecked(false);
                } else if (platform == SHARE_MEDIA.SINA) {
                    isCancel = true;
                    mSbSina.setChecked(false);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For an error and for a cancel alike, the platform's switch is reset without a
            // request. This puts it back in step with the unbound account.
            if (platform == SHARE_MEDIA.QQ) {
                isCancel = true;
                mSbQQ.setChecked(false);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                isCancel = true;
                mSbWechat.setChecked(false);
            } else if (platform == SHARE_MEDIA.SINA) {
                isCancel = true;
                mSbSina.setChecked(false);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (platform == SHARE_MEDIA.QQ) {
                isCancel = true;
                mSbQQ.setChecked(false);
            } else if (platform == SHARE_MEDIA.SINA) {
                isCancel = true;
                mSbSina.setChecked(false);
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                isCancel = true;
                mSbWechat.setChecked(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // fullScreenMode comes from BaseActivity and runs after setContentView, once the content
        // view exists.
        fullScreenMode();
        initToolbar();
        // Kept in mShareAPI for install checks, OAuth calls and the forwarding done in
        // onActivityResult. It is released in onDestroy.
        mShareAPI = UMShareAPI.get(context);
        mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        if (null != mUserBean) {
            // The profile extra is optional. Without it, initData and initSwitches do nothing and
            // the switches keep their layout states.
            if (getIntent() != null && getIntent().getParcelableExtra(PROFILE) != null) {
                mProfileBean = getIntent().getParcelableExtra(PROFILE);
            }
            try {
                // initView is declared to throw ParseException. The exception is only printed, so
                // the activity stays open even if part of the view setup is skipped.
                initView();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void selectCity() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.citypicker_dialog, null);
        final CityPicker cityPicker = (CityPicker) rootView.findViewById(R.id.citypicker);
        // The selection callback is empty. The chosen city is read from the picker only when OK is
        // pressed.
        cityPicker.setOnSelectingListener(new CityPicker.OnSelectingListener() {
            @Override
            public void selected(boolean selected) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("居住地");
        builder.setPositiveButton(getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A change is queued in mUserInfoParams and copied into mUserBean only when it
                // differs from the stored city. The label is updated either way. This needs
                // mUserBean.getCity() to be non-null.
                if (!(mUserBean.getCity().equals(cityPicker.getCity_string()))) {
                    mUserInfoParams.put("city", cityPicker.getCity_string());
                    mUserBean.setCity(cityPicker.getCity_string());
                }
                mTvAddr.setText(cityPicker.getCity_string());
            }
        }).setCancelable(false).setNegativeButton(getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(rootView);
        builder.show();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("偏好设置");
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        setSupportActionBar(toolbar);
        // Turning on the up arrow makes the toolbar report android.R.id.home, which
        // onOptionsItemSelected treats like the back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With pending edits, updateUserInfo shows progress and the handler finishes the
                // activity once the reply comes back. Without pending edits, the local UserBean is
                // saved and the screen closes at once.
                if (mUserInfoParams.size() > 0) {
                    updateUserInfo();
                } else {
                    OneHitSharePreferences.getInstance(context).setUserInfo(mUserBean);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Uses the same save-or-finish choice as the toolbar's up button, and then still passes
        // the key on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mUserInfoParams.size() > 0) {
                updateUserInfo();
            } else {
                OneHitSharePreferences.getInstance(context).setUserInfo(mUserBean);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showUpdatePwdDialog() {
        UpdatePwdDialog dialog = new UpdatePwdDialog(this);
        dialog.show();
    }

    /**
     * Binds every view and attaches the listeners that do not depend on profile data. The
     * listeners for the comment, game and train switches are attached later in initData, after
     * their first states are set.
     */
    private void initView() throws ParseException {
        mTvPwd = (TextView) findViewById(R.id.tv_value_pwd);
        //修改密码
        mTvPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A HintDialog asks for confirmation first. The password dialog opens only from
                // its onSure callback.
                HintDialog hintDialog = new HintDialog(mActivity, R.string.hint_update_pwd, new HintDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        showUpdatePwdDialog();
                    }
                });
                hintDialog.showDialog();
            }
        });

        // 用户名
        mTvUserName = (TextView) findViewById(R.id.et_username);
        mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateUserNameDialog dialog = new UpdateUserNameDialog(
                        SettingActivity.this, new UpdateUserNameDialog.OnOkListener() {
                    @Override
                    public void updated(String userName) {
                        mTvUserName.setText(userName);
                        // The new nickname is set on the UserBean returned by getUserInfo, not on
                        // mUserBean.
                        OneHitSharePreferences.getInstance(SettingActivity.this).getUserInfo().setNickName(userName);
                    }
                });
                dialog.show();
            }
        });
        mSbWechat = (SwitchCompat) findViewById(R.id.switchbtn_wechat);
        mSbQQ = (SwitchCompat) findViewById(R.id.switchbtn_qq);
        mSbSina = (SwitchCompat) findViewById(R.id.switchbtn_sina);
        mSbpush = (SwitchCompat) findViewById(R.id.switchbtn_push);
        // The stored push preference is applied before the listener is attached, so restoring the
        // state does not call stopPush.
        if (!OneHitSharePreferences.getInstance(this).getIsOneHitPush()) {
            mSbpush.setChecked(false);
        }
        mSbpush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning push on or off both toggles JPush for the whole application and stores
                // the choice, so the next visit shows the same state.
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                    OneHitSharePreferences.getInstance(SettingActivity.this).setIsOneHitPush(true);
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                    OneHitSharePreferences.getInstance(SettingActivity.this).setIsOneHitPush(false);
                }
            }
        });
        // Restores the link switches from the profile before their listeners exist. Setting them
        // checked here therefore starts no OAuth flow.
        initSwitches();
        mSbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isCancel marks a change made by code rather than by the user. The switch keeps
                // the state that code set, with no toast and no request, and the flag is cleared. The flag is
                // cleared only in these listeners, and a listener runs only when the checked state
                // really changes.
                if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN) || isCancel) {
                    if (!isCancel) {
                        Toast.makeText(context, "请安装微信客户端", Toast.LENGTH_SHORT).show();
                        mSbWechat.setChecked(false);
                    }
                    isCancel = false;
                } else {
                    // Turning on starts WeChat OAuth, whose result reaches umAuthListener. Turning
                    // off sends an unbind request with type "3", and the handler reverts the
                    // switch if the request fails.
                    if (isChecked) {
                        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.WEIXIN, umAuthListener);
                    } else {
                        Map<String, String> params1 = new HashMap<>();
                        TokenUtil.setParamToken(SettingActivity.this, params1);
                        params1.put("type", "3");
                        SettingRequest.getInstance().unbundling(params1, handler, UNBIND_WX_CODE);
                    }
                }
            }
        });
        // Same flow as the WeChat switch, using the QQ client check and type "4".
        mSbQQ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ) || isCancel) {
                    if (!isCancel) {
                        Toast.makeText(context, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
                        mSbQQ.setChecked(false);
                    }
                    isCancel = false;
                } else {
                    if (isChecked) {
                        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.QQ, umAuthListener);
                    } else {
                        Map<String, String> params1 = new HashMap<>();
                        TokenUtil.setParamToken(SettingActivity.this, params1);
                        params1.put("type", "4");
                        SettingRequest.getInstance().unbundling(params1, handler, UNBIND_QQ_CODE);
                    }
                }
            }
        });
        // Same flow as the WeChat switch, using the Sina client check and type "5". It also logs
        // the install state and the flag before deciding.
        mSbSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA) || isCancel) {
                    Log.i(TAG, !mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA) + " wb " + isCancel);
                    if (!isCancel) {
                        Toast.makeText(context, "请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                        mSbSina.setChecked(false);
                    }
                    isCancel = false;
                } else {
                    if (isChecked) {
                        mShareAPI.doOauthVerify(mActivity, SHARE_MEDIA.SINA, umAuthListener);
                    } else {
                        Map<String, String> params1 = new HashMap<>();
                        TokenUtil.setParamToken(SettingActivity.this, params1);
                        params1.put("type", "5");
                        SettingRequest.getInstance().unbundling(params1, handler, UNBIND_SINA_CODE);
                    }
                }
            }
        });
        //是否显示游戏积分
        mScGame = (SwitchCompat) findViewById(R.id.switchbtn_game);
        // The click reaches onClick, but its switch has no case for this id. The setting is
        // changed by the checked-change listener that initData attaches.
        mScGame.setOnClickListener(this);
        //是否需要推送点赞信息
        mSbComment = (SwitchCompat) findViewById(R.id.switchbtn_comment);
        mSbComment.setOnClickListener(this);
        //训练时间
        mTvTrainTimeLabel = (TextView) findViewById(R.id.tv_label_exercise_time);
        mTvTrainTime = (TextView) findViewById(R.id.tv_value_train_time);
        mTvTrainTime.setOnClickListener(this);
        //是否通知训练时间
        mSbTrain = (SwitchCompat) findViewById(R.id.switchbtn_train);
        //设置年龄
        mTvAge = (TextView) findViewById(R.id.tv_value_age);
        mTvAge.setOnClickListener(this);
        //修改头像
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mIvAvatar.setOnClickListener(this);
        //修改手机号
        mTvPhone = (TextView) findViewById(R.id.tv_value_phone);
        mTvPhone.setOnClickListener(this);
        //退出登录
        mBtnExit = (AppCompatButton) findViewById(R.id.btn_exit);
        mBtnExit.setOnClickListener(this);
        mTvAddr = (TextView) findViewById(R.id.tv_value_addr);
        // NoDoubleClickListener filters repeated taps, so quick taps on the address do not open
        // the city picker more than once.
        mTvAddr.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                selectCity();
            }
        });
        mTvSex = (TextView) findViewById(R.id.tv_value_sex);
        mTvSex.setOnClickListener(this);
        clearCache = (TextView) findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(this);
        clearCacheAll = (RelativeLayout) findViewById(R.id.rl_clear_chache);
        clearCacheAll.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    /**
     * Copies ProfileBean values into the views and then attaches the listeners for the comment,
     * game and train switches. It runs on every onResume until an avatar is saved locally. On
     * later runs the listeners already exist, but setChecked fires them only if the state actually
     * changes.
     */
    private void initData() {
        if (mProfileBean != null) {
            mTvUserName.setText(mProfileBean.getNickName());
            if (!TextUtils.isEmpty(mProfileBean.getPicture())) {
                String url = mProfileBean.getPicture();
                ImageLoader.getInstance().displayImage(url, mIvAvatar);
            }
            // A city that is empty or only whitespace shows the "not filled" text.
            if (!TextUtils.isEmpty(mProfileBean.getCity()) && !TextUtils.isEmpty(mProfileBean.getCity().trim())) {
                mTvAddr.setText(mProfileBean.getCity());
            } else {
                mTvAddr.setText("未填写");
            }
            // "1" shows male. Any other non-empty value shows female, and an empty value leaves
            // the label as it was.
            if (!TextUtils.isEmpty(mProfileBean.getSex())) {
                if (mProfileBean.getSex().equals("1")) {
                    mTvSex.setText(R.string.male);
                } else  {
                    mTvSex.setText(R.string.female);
                }
            }
            // Age is the difference of Date.getYear values, which are both offset from 1900 so the
            // offset cancels. It ignores month and day: someone whose birthday is late this year
            // is still counted as a full year older. A birthday that does not parse leaves the age
            // label unchanged.
            if (!TextUtils.isEmpty(mProfileBean.getBirthday())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date birthday = sdf.parse(mProfileBean.getBirthday());
                    Date curday = new Date();
                    mTvAge.setText(String.valueOf(curday.getYear() - birthday.getYear()) + "岁");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            // An empty phone shows the unbind hint. onClick decides between binding and changing
            // from mUserBean's phone, not from this label.
            if (!TextUtils.isEmpty(mProfileBean.getPhone())) {
                mTvPhone.setText(mProfileBean.getPhone());
            } else {
                mTvPhone.setText(R.string.unbind_hint);
            }
            if (!TextUtils.isEmpty(mProfileBean.getLaudFlg())) {
                if (mProfileBean.getLaudFlg().equals("1")) {
                    mSbComment.setChecked(true);
                } else {
                    mSbComment.setChecked(false);
                }
            }
            // Each toggle updates the in-memory profile and sends laudFlg right away as "1" or
            // "0". It uses UPDATE_USER_INFO_CODE, but the handler finishes the activity only while
            // the progress dialog is showing, which is not the case here.
            mSbComment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mProfileBean.setLaudFlg(String.valueOf(isChecked ? 1 : 0));
                    Map<String, String> params = new HashMap<>();
                    TokenUtil.setParamToken(SettingActivity.this, params);
                    params.put("laudFlg", String.valueOf((isChecked) ? 1 : 0));
                    SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
                }
            });
            if (!TextUtils.isEmpty(mProfileBean.getGameFlag())) {
                if (mProfileBean.getGameFlag().equals("1")) {
                    mScGame.setChecked(true);
                } else {
                    mScGame.setChecked(false);
                }
            }
            // Same immediate-send pattern as the comment switch, for gameFlag.
            mScGame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mProfileBean.setGameFlag(String.valueOf(isChecked ? 1 : 0));
                    Map<String, String> params = new HashMap<>();
                    TokenUtil.setParamToken(SettingActivity.this, params);
                    params.put("gameFlag", String.valueOf((isChecked) ? 1 : 0));
                    SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
                }
            });
            if (!TextUtils.isEmpty(mProfileBean.getTrainingRemindFlg())) {
                if (mProfileBean.getTrainingRemindFlg().equals("1")) {
                    mSbTrain.setChecked(true);
                } else {
                    mSbTrain.setChecked(false);
                }
            }
            // Turning this on also queues the shown remind time for the save on leaving, while
            // the flag itself is sent right away.
            mSbTrain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is written first so that the check just below reads the new value.
                    mProfileBean.setTrainingRemindFlg(String.valueOf(isChecked ? 1 : 0));
                    if (mProfileBean.getTrainingRemindFlg().equals("1")) {
                        mUserInfoParams.put("trainingRemindTime", mTvTrainTime.getText().toString());
                    }
                    Map<String, String> params = new HashMap<>();
                    TokenUtil.setParamToken(SettingActivity.this, params);
                    params.put("trainingRemindFlg", String.valueOf((isChecked) ? 1 : 0));
                    // Turning the reminder on makes the time row clickable, fully opaque, and arms
                    // the daily alarm for the shown time. Turning it off dims the row to 0.54
                    // alpha and cancels the alarm registered under the same action and id 0.
                    if (mSbTrain.isChecked()) {
                        mTvTrainTime.setClickable(true);
                        mTvTrainTimeLabel.setAlpha(1.0f);
                        mTvTrainTime.setAlpha(1.0f);
                        setClock(mTvTrainTime.getText().toString(), 0);
                    } else {
                        mTvTrainTime.setClickable(false);
                        mTvTrainTimeLabel.setAlpha(0.54f);
                        mTvTrainTime.setAlpha(0.54f);
                        AlarmManagerUtil.cancelAlarm(context, "com.jalbetro.alarm.clock", 0);
                    }
                    SettingRequest.getInstance().updateUserInfo(params, handler, UPDATE_USER_INFO_CODE);
                }
            });
            // With no stored remind time, "20:00" is shown. That default is also what setClock and
            // the switch listener use.
            if (!TextUtils.isEmpty(mProfileBean.getTrainingRemindTime())) {
                mTvTrainTime.setText(mProfileBean.getTrainingRemindTime());
            } else {
                mTvTrainTime.setText("20:00");
            }
            // Brings the time row in line with the restored switch state. It re-arms the alarm on
            // each initData run while the reminder is on.
            if (mSbTrain.isChecked()) {
                mTvTrainTime.setClickable(true);
                mTvTrainTimeLabel.setAlpha(1.0f);
                mTvTrainTime.setAlpha(1.0f);
                setClock(mTvTrainTime.getText().toString(), 0);
            } else {
                mTvTrainTime.setClickable(false);
                mTvTrainTimeLabel.setAlpha(0.54f);
                mTvTrainTime.setAlpha(0.54f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // From API 23, where permissions are granted at run time, the storage permission
                // is checked first. If it is missing, it is only requested and the avatar dialog
                // does not open in this tap.
                if (Build.VERSION.SDK_INT > 22) {
                    verifyStoragePermissions(this);
                } else {
                    showSelectAvatarDialog();
                }
                break;
            case R.id.tv_value_sex:
                // Sex can be set only once. After a confirmed choice here, or when the profile
                // already has a sex, the field only shows a warning. It also shows the warning
                // when mProfileBean is null.
                if (!TextUtils.isEmpty(strSex)) {
                    Toast.makeText(this, R.string.warnning_sex, Toast.LENGTH_SHORT).show();
                } else {
                    if (mProfileBean != null && TextUtils.isEmpty(mProfileBean.getSex())) {
                        fillDetail();
                    } else {
                        Toast.makeText(this, R.string.warnning_sex, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_value_age:
                selectBirthday();
                break;
            case R.id.tv_value_phone:
                // With no phone on the UserBean the add-phone dialog opens. Otherwise the user
                // chooses between changing it with the old number or with the password.
                if (TextUtils.isEmpty(mUserBean.getPhone())) {
                    //绑定新手机
                    showAddPhoneDialog();
                } else {
                    shoChangePhoneNumDialog();
                }

                break;
            case R.id.tv_value_train_time:
                setTrainTime();
                break;
            // Both the row and its label clear the same cache.
            case R.id.rl_clear_chache:
                clearCache();
                break;
            case R.id.clear_cache:
                clearCache();
                break;
            case R.id.btn_exit:
                showExitDialog();
                break;
        }
    }

    /**
     * Shows a spinner of labels from R.array.sex. The confirm button applies the choice only if it
     * is not the placeholder "选择性别", and the dialog closes either way.
     */
    private void fillDetail() {
        View view = getLayoutInflater().inflate(R.layout.dialog_select_sex, null);
        final AppCompatSpinner spinner = (AppCompatSpinner) view.findViewById(R.id.sex_spinner);
        final TextView updatSex = (TextView) view.findViewById(R.id.fill_detail_login_btn);
        mDetailDialog = new AlertDialog.Builder(this).create();
        mDetailDialog.setCanceledOnTouchOutside(false);
        mDetailDialog.setView(view);
        mDetailDialog.show();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The label at the selected position is kept in mSex. Later code compares against
                // the literal labels, so the array order and wording must match those strings.
                String[] sex = getResources().getStringArray(R.array.sex);
                mSex = sex[pos];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        updatSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mSex.equals("选择性别")) {
                    selectSex();
                }
                mDetailDialog.dismiss();
            }
        });
    }

    private void selectSex() {
        HintDialog hintDialog = new HintDialog(mActivity, R.string.select_warnning_sex, new HintDialog.OnSureListener() {
            @Override
            public void onSure() {
                if (!mSex.equals("选择性别")) {
                    strSex = mSex;
                    // "男" is sent as "1" and every other label as "0", which matches the mapping
                    // initData uses for display. The field is queued and then sent at once through
                    // updateSex.
                    mUserInfoParams.put("sex", mSex.equals("男") ? "1" : "0");
                    updateSex();
                    mTvSex.setText(mSex);
                }
            }
        });
        hintDialog.showDialog();
    }

    /**
     * Requests the whole permission set when the camera permission is missing, and takes no
     * picture in that case. Otherwise it starts the camera and closes the choice dialog, so
     * selectPhotoDlg must already exist.
     */
    public void verifyCameraPermissions(Activity activity) {
        // Check if we have camera permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_CAMERA
            );
        } else {
            takePicture();//调用开启相机
            // Closed only after takePicture has started, so the dialog stays up if the permission
            // request path is taken instead.
            selectPhotoDlg.dismiss();
        }
    }

    /**
     * Builds a dialog with a camera option and an album option and stores it in selectPhotoDlg,
     * which the permission helper also dismisses.
     */
    private void showSelectAvatarDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.lay_select_photo, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        selectPhotoDlg = builder.create();
        selectPhotoDlg.setCanceledOnTouchOutside(false);

        TextView tv_takePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
        tv_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT > 22) {
                    verifyCameraPermissions(SettingActivity.this);
                } else {
                    takePicture();//调用开启相机
                    selectPhotoDlg.dismiss();
                }
            }
        });
        TextView tv_openPhoto = (TextView) view.findViewById(R.id.tv_open_photo);
        tv_openPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                selectPhotoDlg.dismiss();
            }
        });
        selectPhotoDlg.show();
        WindowManager.LayoutParams params = selectPhotoDlg.getWindow()
                .getAttributes();
        // The width is a fixed 700 pixels, not dp, applied to the window after show() has created
        // it.
        params.width = 700;
        selectPhotoDlg.getWindow().setAttributes(params);
    }

    /**
     * Checks only the write permission. Granting it leads to the avatar dialog on the next tap,
     * because the request itself does not open it.
     */
    public void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            showSelectAvatarDialog();
        }
    }

    /**
     * Deletes the movies directory inside the app's private data path on OneHitExecutor, so file
     * I/O runs off the main thread.
     */
    private void clearCache() {
        String cachesPath = "/data/data/com.jalbetro.onehit/movies/";
        new DeleteCachesTask().executeOnExecutor(OneHitExecutor.getExecutor(), cachesPath);
    }

    /**
     * Runs FileUtils.deleteFile on its first argument in the background and shows a success or
     * failure toast from its boolean result on the main thread.
     */
    class DeleteCachesTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... cachesPath) {
            boolean result = FileUtils.deleteFile(cachesPath[0]);
            return result;
        }

        @Override
        protected void onPostExecute(Boolean isDeleteSuccess) {
            super.onPostExecute(isDeleteSuccess);
            if (isDeleteSuccess) {
                toastShort("清除缓存成功");
            } else {
                toastShort("清除缓存失败");
            }
        }
    }

    private void showExitDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                showProgress();
                // The logout request carries an empty parameter map. Its reply clears local state
                // in the handler, which then opens the main screen.
                SettingRequest.getInstance().logout(params, handler, USER_LOGOUT_CODE);
            }
        }).setCancelable(false).setNegativeButton(getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    private void requestVerifyCode() {
        Map<String, String> params = new HashMap<>();
        // The verification code goes to the phone number on the UserBean, with type "105".
        params.put("phoneNumber", mUserBean.getPhone());
        params.put("type", "105");
        SettingRequest.getInstance().getVerifyCodeByPhone(params, handler, GET_VERIFY_CODE);
    }

    private void requestVerifyCodeByEmail() {
        Map<String, String> params = new HashMap<>();
        params.put("emailAddress", mUserBean.getEmail());
        // Same request for the e-mail address, using type "104" and the same reply code.
        params.put("type", "104");
        SettingRequest.getInstance().getVerifyCodeByMail(params, handler, GET_VERIFY_CODE);
    }

    /**
     * Offers two ways to change the phone number. Each choice opens its own dialog and closes this
     * one.
     */
    private void shoChangePhoneNumDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_select_phone, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        AppCompatTextView tv_hasOldPhone = (AppCompatTextView) view.findViewById(R.id.tv_has_old_phone);
        tv_hasOldPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //有旧手机号
                showChangePhoneNumDialog(true);
                // With an old phone, the code is requested right after its dialog opens, so the
                // code is already on its way while the user fills the form in.
                requestVerifyCode();
                alertDialog.dismiss();
            }
        });
        final AppCompatTextView tv_noOldPhone = (AppCompatTextView) view.findViewById(R.id.tv_no_old_phone);
        tv_noOldPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //无旧手机号
                showChangePhoneNumDialog(false);
                alertDialog.dismiss();
            }
        });
        final TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectableItemBackground attribute to a resource id, so both
        // options get the theme's touch feedback.
        this.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        tv_hasOldPhone.setBackgroundResource(typedValue.resourceId);
        tv_noOldPhone.setBackgroundResource(typedValue.resourceId);
        alertDialog.show();
        WindowManager.LayoutParams params = alertDialog.getWindow()
                .getAttributes();
        // Dialog width is 280 dp converted to pixels, set after show().
        params.width = Util.dip2px(context, 280);
        alertDialog.getWindow().setAttributes(params);
    }

    private void initSwitches() {
        if (mProfileBean != null) {
            // Keys "3", "4" and "5" in the connect list turn on the WeChat, QQ and Sina switches.
            // Other keys are ignored, and a null or empty list turns all three off.
            if (Utils.isNotListNull(mProfileBean.getConnectList())) {
                for (String key : mProfileBean.getConnectList()) {
                    if ("3".equals(key)) {
                        mSbWechat.setChecked(true);
                    } else if ("4".equals(key)) {
                        mSbQQ.setChecked(true);
                    } else if ("5".equals(key)) {
                        mSbSina.setChecked(true);
                    }
                }
            } else {
                mSbWechat.setChecked(false);
                mSbQQ.setChecked(false);
                mSbSina.setChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SettingActivity");
        MobclickAgent.onResume(this);
        if (mUserBean != null) {
            // Profile data is reloaded only while no avatar has been saved locally. Returning from
            // the camera or album runs onActivityResult first, so localPath is already set and
            // initData is skipped.
            if (TextUtils.isEmpty(localPath)) {
                initData();
            }
        }
    }

    /**
     * true opens the dialog that works with the old phone number, false the one that works with
     * the password. Both update the phone label only when their listener reports a change.
     */
    private void showChangePhoneNumDialog(boolean hasOldPhoneNum) {
        if (hasOldPhoneNum) {
            //有旧手机号
            UpdatePhoneByPhoneNumDialog dialog = new UpdatePhoneByPhoneNumDialog(SettingActivity.this);
            dialog.setBindPhoneListener(new BindPhoneListener() {
                @Override
                public void onBindPhoneListener(boolean changed, String phone) {
                    if (changed) {
                        mTvPhone.setText(phone);
                    }
                }
            });
            dialog.show();

        } else {
            //无旧手机号
            UpdatePhoneByPwdDialog dialog = new UpdatePhoneByPwdDialog(SettingActivity.this);
            dialog.setBindPhoneListener(new BindPhoneListener() {
                @Override
                public void onBindPhoneListener(boolean changed, String phone) {
                    if (changed) {
                        mTvPhone.setText(phone);
                    }
                }
            });
            dialog.show();

        }

    }

    /**
     * Creates the dialog lazily because onPause drops it. It is shown only if it is not already
     * visible, so repeated calls show one dialog.
     */
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
        MobclickAgent.onPause(this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
        // Dropping the reference after a pause means a later update reply finds no showing dialog
        // and does not finish the activity.
        mProgressDialog = null;
    }

    private void selectBirthday() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        // The current year is taken once, when the dialog opens, and later used for the age shown
        // after OK.
        final int curYear = Integer.parseInt(formatter.format(date));
        final DatePicker datePicker = new DatePicker(this);
        datePicker.setVisibility(View.VISIBLE);
        datePicker.setSpinnersShown(true);
        datePicker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        long currentTime = System.currentTimeMillis();
        // The latest allowed date is now, so a future birthday cannot be picked.
        datePicker.setMaxDate(currentTime);
        datePicker.setCalendarViewShown(true);
        // The picker starts at the stored birthday, split into parts by TimeUtils. DatePicker.init
        // expects a 0-based month, so TimeUtils must return one.
        int year = TimeUtils.getYearFromStr(mUserBean.getBirthday());
        int month = TimeUtils.getMonthFromStr(mUserBean.getBirthday());
        int dayOfMonth = TimeUtils.getDayOfMonthFromStr(mUserBean.getBirthday());
        datePicker.init(year, month, dayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton(getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                // Each field is zero-padded by replacing spaces. For example, month 5 becomes " 5"
                // and then "05". The picker's month is 0-based, the stored one 1-based.
                sb.append(String.format("%4d", datePicker.getYear()).replace(" ", "0")).append("-")
                        .append(String.format("%2d", datePicker.getMonth() + 1).replace(" ", "0")).append("-")
                        .append(String.format("%2d", datePicker.getDayOfMonth()).replace(" ", "0"));
                // A birthday is queued only when it differs from the stored string. The age label
                // is recomputed on every OK.
                if (!(sb.toString().equals(mUserBean.getBirthday()))) {
                    mUserInfoParams.put("birthday", sb.toString());
                    mUserBean.setBirthday(sb.toString());
                }

                int selectYear = datePicker.getYear();

                // Age is a plain year difference, so a birth year 25 years before the current year
                // shows "25岁" whatever the month and day.
                mTvAge.setText(String.valueOf(curYear - selectYear) + "岁");
            }
        }).setCancelable(false).setNegativeButton(getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(datePicker);
        AlertDialog dialog = builder.create();

        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = Util.dip2px(context, 320);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Kept in mDialog. A successful binding writes the new number to the label.
     */
    private void showAddPhoneDialog() {
        mDialog = new AddPhoneDialog(SettingActivity.this);
        mDialog.setBindPhoneListener(new BindPhoneListener() {
            @Override
            public void onBindPhoneListener(boolean changed, String phone) {
                if (changed) {
                    mTvPhone.setText(phone);
                }
            }
        });
        mDialog.show();
    }

    /**
     * 开启相机拍照
     */
    public void takePicture() {
        // The camera needs mounted external storage for its output file. Otherwise only a toast is
        // shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            //判断是否存在目录
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The file is named after the current time in milliseconds, such as "<millis>.jpg", in
            // the public Pictures directory, which is created if missing.
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            //获取图片的绝对路径名,在onActivityResult()中用到
            picFileFullName = outFile.getAbsolutePath();
            //传递路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
            //0:压缩，1：原画
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // HEADER_REQ_CAMERA: camera capture request
            startActivityForResult(intent, MyContents.HEADER_REQ_CAMERA);
        } else {
            Toast.makeText(context, getResources().getText(R.string.insert_SDCard_hint), Toast.LENGTH_LONG).show();
        }
    }

    public void openAlbum() {
        // SelectAvatarActivity sends the chosen path back under "select_img_path", which
        // onActivityResult reads.
        Intent intent = new Intent(SettingActivity.this, SelectAvatarActivity.class);
        // HEADER_REQ_MEDIASTORE: album selection request
        startActivityForResult(intent, MyContents.HEADER_REQ_MEDIASTORE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        // This is forwarded first so third-party login results reach umAuthListener. The request
        // codes HEADER_REQ_CAMERA to HEADER_REQ_CROP below belong to this screen.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
        // The rotation stays 0 for album and crop results. Only the camera path reads an angle
        // from the file.
        int headerAngle = 0;
        Bitmap bm;
        if (requestCode == MyContents.HEADER_REQ_CAMERA) {
            Bitmap bt;
            if (resultCode == RESULT_OK) {
                // The camera writes to the file set in EXTRA_OUTPUT and returns no bitmap, so the
                // image is reloaded from picFileFullName.
                Uri uri = Uri.parse("file://" + picFileFullName);//picFileFullName是在调用照相机的时候保存照片的所在路径
                headerAngle = ImageUtil.getImageAngle(uri);
                File file = new File(picFileFullName);

                // The picture is sampled down toward 59×59 dp, the avatar size, before it is
                // rotated, saved and uploaded.
                bt = BitmapUtils.samplePictureIfNeeded(context, file,
                        DisplayUtil.dip2px(context, 59), DisplayUtil.dip2px(context, 59));

                saveImageInSDcard(bt, headerAngle, SEND_HEADER_BITMAP);
            } else if (resultCode == RESULT_CANCELED) {

            } else {
                Log.e(TAG, "拍照失败");
            }
        } else if (requestCode == MyContents.HEADER_REQ_MEDIASTORE) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK reply is handled, and it must carry the selected path extra.
                String imagePath = data.getStringExtra("select_img_path");
                bm = BitmapUtils.samplePictureIfNeeded(context,
                        new File(imagePath), DisplayUtil.dip2px(context, 59),
                        DisplayUtil.dip2px(context, 59));
                saveImageInSDcard(bm, headerAngle, SEND_HEADER_BITMAP);
            }
        } else if (requestCode == MyContents.HEADER_REQ_CROP) {
            // HEADER_REQ_CROP: cropped image result
            if (data != null) {
                // A crop result carries its bitmap under "data" in the extras. A null intent or
                // null extras is ignored.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap bm1 = extras.getParcelable("data");
                    saveImageInSDcard(bm1, headerAngle, SEND_HEADER_BITMAP);
                }
            }
        }
    }

    /**
     * Rotates the bitmap by angle when it is non-zero, saves it with ImageUtil.saveBitmap, shows
     * it in the avatar view, posts type to the handler and, for SEND_HEADER_BITMAP, uploads the
     * file. A null bitmap does nothing. Any exception is printed and ends the work at that step.
     */
    private void saveImageInSDcard(Bitmap photo, int angle, int type) {
        if (photo != null) {
            boolean shown = false;
            try {
                // Bitmap.createBitmap with the rotation matrix and filtering returns a new bitmap.
                // For 90 degrees, width and height trade places.
                if (angle != 0) {
                    Matrix m = new Matrix();
                    int width = photo.getWidth();
                    int height = photo.getHeight();
                    m.setRotate(angle); // 旋转angle度
                    photo = Bitmap.createBitmap(photo, 0, 0, width, height, m, true);// 从新生成图片
                }

                String path = ImageUtil.saveBitmap(photo);

                // Setting localPath here is what makes later onResume calls skip initData.
                localPath = path;

                mIvAvatar.setImageBitmap(photo);
                // Once the view holds the bitmap it must not be recycled, so this flag guards the
                // finally block.
                shown = true;

                Message picMessage = new Message();
                picMessage.what = type;
                handler.sendMessage(picMessage);

                if (type == SEND_HEADER_BITMAP) {
                    //图片上传到七牛
                    Random random = new Random();
                    // The key is the current milliseconds followed by a number from 100000 to
                    // 999998, which is always six digits, plus ".jpg". For example
                    // "<millis>123456.jpg". The random part keeps two uploads in the same
                    // millisecond apart.
                    final String key = "" + System.currentTimeMillis() + (100000 + random.nextInt(899999)) + ".jpg";
                    QiNiuUtils.upLoadToQiNiu(path, "1", key, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            Log.i(TAG, responseInfo.isOK() + responseInfo.error);
                            // A failed upload stops here, so the server keeps its old avatar while
                            // the screen already shows the new one. On success, the key is sent as
                            // the profile picture.
                            if (!responseInfo.isOK()) {
                                return;
                            }
                            Log.i(TAG, "Avatar upload success");
                            Map<String, String> params = new HashMap<>();
                            TokenUtil.setParamToken(SettingActivity.this, params);
                            params.put("picture", key);
                            SettingRequest.getInstance().modifyUserAvatar(params, handler, MODIFY_USER_AVATAR);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycles only a bitmap that never reached the view, for instance when saving
                // threw an exception.
                if (!shown && photo != null && !photo.isRecycled()) {
                    photo.recycle();
                }
            }
        }
    }

    /**
     * Expects "HH:mm". A string without a colon throws on hourMinute[1]. The cycle argument is not
     * read.
     */
    private void setClock(String time, int cycle) {
        if (time != null && time.length() > 0) {
            // Arms the daily reminder for the next HH:mm to come; LoongggAlarmReceiver re-arms it
            // a day later.
            String[] hourMinute = time.split(":");
            Calendar calendar = Calendar.getInstance();
            // Today's date is kept and only the time of day is replaced, with seconds and
            // milliseconds cleared.
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time that is already past or exactly now moves to tomorrow. At 21:30, "20:00" is
            // set for tomorrow; at 19:00 it is set for today.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // The broadcast is limited to this package and carries a one-day interval. cancelAlarm
            // uses the same action string to remove it.
            Intent intent = new Intent("com.jalbetro.alarm.clock");
            intent.setPackage(getPackageName());
            intent.putExtra("intervalMillis", AlarmManager.INTERVAL_DAY);
            AlarmManagerUtil.setAlarmTime(context, calendar.getTimeInMillis(), intent);
        }
    }

    /**
     * Shows a 24-hour TimePicker. OK pads hour and minute to two digits, so 7 and 5 become
     * "07:05". The value is then shown, queued, stored on mUserBean and armed through setClock.
     */
    private void setTrainTime() {
        final TimePicker timePicker = new TimePicker(this);
        timePicker.setVisibility(View.VISIBLE);
        timePicker.setIs24HourView(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(getResources().getText(R.string.btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%2d", timePicker.getCurrentHour()).replace(" ", "0")).append(":")
                        .append(String.format("%2d", timePicker.getCurrentMinute()).replace(" ", "0"));
                mTvTrainTime.setText(sb.toString());
                mUserInfoParams.put("trainingRemindTime", sb.toString());
                mUserBean.setTrainingRemindTime(sb.toString());
                setClock(sb.toString(), 0);
            }
        }).setCancelable(false).setNegativeButton(getResources().getText(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setView(timePicker);
        builder.show();
    }

    /**
     * Adds the token into the shared pending map and sends every queued edit together. The reply
     * comes back as UPDATE_USER_INFO_CODE, and the handler then saves and finishes while progress
     * is showing.
     */
    private void updateUserInfo() {
        showProgress();
        TokenUtil.setParamToken(this, mUserInfoParams);
        SettingRequest.getInstance().updateUserInfo(mUserInfoParams, handler, UPDATE_USER_INFO_CODE);
    }
    /**
     * Sends the same pending map, so any other queued edits go out with the sex, but under
     * MODIFY_USER_SEX, whose reply does not close the screen.
     */
    private void updateSex() {
        showProgress();
        TokenUtil.setParamToken(this, mUserInfoParams);
        SettingRequest.getInstance().updateUserInfo(mUserInfoParams, handler, MODIFY_USER_SEX);
    }


    /**
     * Created on the thread that builds the activity, so every SettingRequest reply is handled on
     * the main thread where views can be changed. Link replies that fail set isCancel before
     * setChecked, so the reset does not re-enter the OAuth or unbind flow.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Saves mUserBean whatever the reply says. The activity is finished only while the
                // progress dialog is showing, which distinguishes a save on leaving from an
                // immediate switch update.
                case UPDATE_USER_INFO_CODE:
                    String response = (String) msg.obj;
                    OneHitSharePreferences.getInstance(context).setUserInfo(mUserBean);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        finish();
                    }
                    break;
                // Clears the stored preferences, dismisses progress, opens MainOneHitActivity and
                // closes this screen.
                case USER_LOGOUT_CODE:
                    OneHitSharePreferences.getInstance(SettingActivity.this.context).setFirstShowOrganiz(true);
                    OneHitSharePreferences.getInstance(SettingActivity.this.context).clear();
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, MainOneHitActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                // The reply only drives logging. A code of "1" is logged as success and nothing
                // else changes.
                case GET_VERIFY_CODE:
                    String res = (String) msg.obj;
                    Log.d(TAG, "get Varify code res = " + res);
                    String codeStr = (String) MyJsonUtils.getJsonValue("code", res);
                    if ("1".equals(codeStr)) {
                        Log.i(TAG, "Phone is using, get varify code success");
                    }
                    break;
                // On success, setChecked(true) on the already checked switch fires no listener. On
                // failure, a toast says the account is already bound elsewhere, and the switch is
                // reset quietly through isCancel.
                case BIND_WX_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                        Log.i(TAG, "WX status changed");
                        isBindWx = true;
                        mSbWechat.setChecked(true);
                    } else {
                        Log.i(TAG, "WX status unchanged");
                        String weixin_message = (String) MyJsonUtils.getJsonValue("message", (String) msg.obj);
                        mLog("weixin_message=" + weixin_message);
                        toastLong("该第三方已经绑定其他账号");
                        isCancel = true;
                        mSbWechat.setChecked(false);
                    }
                    break;
                // On success the switch is already on, so only a log line is written. A failure
                // resets it the same way as WeChat.
                case BIND_SINA_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                        Log.i(TAG, "SINA status changed");
                    } else {
                        Log.i(TAG, "SINA status unchanged");
                        String xinlang_message = (String) MyJsonUtils.getJsonValue("message", (String) msg.obj);
                        mLog("xinlang_message=" + xinlang_message);
                        toastLong("该第三方已经绑定其他账号");
                        isCancel = true;
                        mSbSina.setChecked(false);
                    }
                    break;
                // Same handling as Sina, without the success log.
                case BIND_QQ_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                    } else {
                        String qq_message = (String) MyJsonUtils.getJsonValue("message", (String) msg.obj);
                        mLog("qq_message=" + qq_message);
                        toastLong("该第三方已经绑定其他账号");
                        isCancel = true;
                        mSbQQ.setChecked(false);
                    }
                    break;
                case MODIFY_USER_AVATAR:
                    // the response's "data" object carries the new "avatarUrl"
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                        Log.i(TAG, "Modify avatar success.");
                        String dataStr = (String) MyJsonUtils.getJsonValue("data", msg.obj.toString());
                        String avatarUrl = (String) MyJsonUtils.getJsonValue("avatarUrl", dataStr);
                        mUserBean.setPicture(avatarUrl);
                        OneHitSharePreferences.getInstance(SettingActivity.this).setUserInfo(mUserBean);
                    }
                    break;
                // Saves mUserBean and hides progress but keeps the screen open, unlike
                // UPDATE_USER_INFO_CODE.
                case MODIFY_USER_SEX:
                    String response_sex = (String) msg.obj;
                    OneHitSharePreferences.getInstance(SettingActivity.this.context).setUserInfo(mUserBean);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                // A failed unbind turns the switch back on with isCancel set, so the listener does
                // not start OAuth again.
                case UNBIND_WX_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                        Log.i(TAG, "WX status changed");
                        mSbWechat.setChecked(false);
                    } else {
                        Log.i(TAG, "WX status unchanged");
                        isCancel = true;
                        mSbWechat.setChecked(true);
                    }
                    break;
                // On success the switch is already off. A failure restores it the same way as
                // WeChat.
                case UNBIND_SINA_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                        Log.i(TAG, "SINA status changed");
                    } else {
                        Log.i(TAG, "SINA status unchanged");
                        isCancel = true;
                        mSbSina.setChecked(true);
                    }
                    break;
                case UNBIND_QQ_CODE:
                    if ("1".equals(MyJsonUtils.getJsonValue("code", (String) msg.obj))) {
                    } else {
                        isCancel = true;
                        mSbQQ.setChecked(true);
                    }
                    break;
                // These replies are read into locals and nothing more is done with them.
                case UPDATE_PUSH_COMMENT:
                    String pushRes = (String) msg.obj;
                    break;
                case UPDATE_PUSH_LETTER:
                    String letterRes = (String) msg.obj;
                    break;
                case UPDATE_PUSH_TRAIN:
                    String trainRes = (String) msg.obj;
                    String trainCode = (String) MyJsonUtils.getJsonValue("code", trainRes);
                    // Here a code of "0" is the success value. The time row and the alarm then
                    // follow the switch's current state.
                    if (!TextUtils.isEmpty(trainCode) && trainCode.equals("0")) {
                        mTvTrainTime.setClickable(mSbTrain.isChecked());
                        if (mSbTrain.isChecked()) {
                            mSbTrain.setChecked(true);
                            mTvTrainTime.setClickable(true);
                            mTvTrainTime.setAlpha(1.0f);
                            mTvTrainTimeLabel.setAlpha(1.0f);
                            setClock(mTvTrainTime.getText().toString(), 0);
                        } else {
                            mSbTrain.setChecked(false);
                            mTvTrainTime.setClickable(false);
                            mTvTrainTime.setAlpha(0.54f);
                            mTvTrainTimeLabel.setAlpha(0.54f);
                            AlarmManagerUtil.cancelAlarm(context, "com.jalbetro.alarm.clock", 0);
                        }
                    } else {
                        // Any other code flips the switch to the opposite of its current state and
                        // changes the row's enabled state and alpha to match.
                        if (!mSbTrain.isChecked()) {
                            mSbTrain.setChecked(true);
                            mTvTrainTime.setEnabled(true);
                            mTvTrainTime.setAlpha(1.0f);
                            mTvTrainTimeLabel.setAlpha(1.0f);
                        } else {
                            mSbTrain.setChecked(false);
                            mTvTrainTime.setEnabled(false);
                            mTvTrainTime.setAlpha(0.54f);
                            mTvTrainTimeLabel.setAlpha(0.54f);
                        }
                    }
                    break;

            }
        }
    };
}
