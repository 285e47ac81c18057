/*
 * Shows the add-friend screen: a header of entry points (phone contacts, SHARE_MEDIA.WEIXIN,
 * SHARE_MEDIA.SINA, SHARE_MEDIA.QQ), a search button, and below them a list of active users
 * fetched every time the screen resumes. The contacts entry checks read-contacts permission and
 * opens AddContactActivity once it is granted. The WEIXIN and QQ entries share an invitation
 * through the share library. The SINA entry opens AddWeiboFriendActivity only when that client is
 * installed. Active users come back through mHanler under GET_ACTIVE_USER and replace the
 * adapter's contents.
 */
package com.jalbetro.onehit.runescape.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.runescape.adapter.ActiveUserAdapter;
import com.jalbetro.onehit.runescape.request.RunescapeRequest;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.permission.PermissionCallBack;
import com.jalbetro.onehit.utils.permission.PermissionUtils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendActivity extends AbsActivity {
    private static final String TAG = "AddFriendActivity";

    private ImageButton mBackBtn;
    private RelativeLayout mSearchContactBtn;
    private RelativeLayout mSearchWechatBtn;
    private RelativeLayout mSearchWeiboBtn;
    private RelativeLayout mSearchQQbtn;
    private ImageButton mSearchBtn;
    private EasyRecyclerView recyclerView;
    private ActiveUserAdapter adapter;
    /**
     * The message id passed with the active-user request and matched against msg.what in mHanler.
     */
    private static final int GET_ACTIVE_USER = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        mBackBtn = (ImageButton) findViewById(R.id.add_friend_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSearchBtn = (ImageButton) findViewById(R.id.add_friend_search);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFriendActivity.this, SearchFriendActivity.class);
                startActivity(intent);
            }
        });

        adapter = new ActiveUserAdapter(this);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        // The adapter is attached with progress before any data arrives, and getActive fills it in
        // later.
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The header view is built inside onCreateView, and initHeadView wires its buttons on the
        // view it has just inflated. onBindView needs no work because the header holds no data.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(AddFriendActivity.this, R.layout.head_add_friend, null);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                initHeadView(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including a return from search or the contacts
        // screen. Each successful reply clears the adapter before adding rows, so the rows do not
        // pile up.
        getActive();
    }

    PermissionCallBack permissionCallBack = new PermissionCallBack() {
        @Override
        public void onPermissionSuccess(int requestCode) {
            // Request code Constants.READ_CONTACTS must match the one passed in the contact entry's
            // checkPermission call.
            if (requestCode == Constants.READ_CONTACTS) {
                Intent intent = new Intent(AddFriendActivity.this, AddContactActivity.class);
                startActivity(intent);
            }
        }

        // A plain refusal does nothing: no screen opens and no message is shown.
        @Override
        public void onPermissionFail(int requestCode) {

        }

        @Override
        public void onDenyPermissionNoTip(int requestCode) {
            // When the system will no longer prompt, a dialog explains why contacts are needed and
            // offers to open the settings screen.
            if (requestCode == Constants.READ_CONTACTS) {
                HintDialog hintDialog = new HintDialog(AddFriendActivity.this,
                        R.string
                                .permission_contacts,
                        onSetPermissionListener, R.string.go_to_set,
                        R.string
                                .i_know);
                hintDialog.showDialog();
            }
        }
    };

    HintDialog.OnSureListener onSetPermissionListener = new HintDialog
            .OnSureListener() {
        @Override
        public void onSure() {
            // Opens the system settings so the user can grant the contacts permission there.
            PermissionUtils.openSystemSettings(context);
        }
    };

    /**
     * Binds the four header entries. Only the content text is passed to the share calls.
     */
    private void initHeadView(View view) {
        final String title = getString(R.string.share_app_to_friend_title);
        final String content = getString(R.string.share_app_to_friend_content);
        final String href = getString(R.string.share_app_to_friend_home_url);
        //通讯录
        mSearchContactBtn = (RelativeLayout) view.findViewById(R.id.search_contact);
        mSearchContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is registered at click time, just before the check, so the
                // permission result is reported to this activity's callback.
                setPermissionCallBack(permissionCallBack);
                PermissionUtils.checkPermission(AddFriendActivity.this, Manifest.permission
                        .READ_CONTACTS, Constants.READ_CONTACTS, permissionCallBack);
            }
        });
        //微信
        mSearchWechatBtn = (RelativeLayout) view.findViewById(R.id.search_wechat);
        mSearchWechatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the content text and the app logo, decoded from resources on each click.
                // Outcomes are reported through umShareListener.
                new ShareAction(AddFriendActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withMedia(new UMImage(AddFriendActivity.this, BitmapFactory.decodeResource(getResources(), R
                                .mipmap.ic_app_logo)))
                        .share();
            }
        });
        //新浪微博
        mSearchWeiboBtn = (RelativeLayout) view.findViewById(R.id.search_weibo);
        mSearchWeiboBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMShareAPI mShareAPI = UMShareAPI.get(AddFriendActivity.this);
                // If the client is missing, a toast asks the user to install it and nothing else
                // happens.
                if (!mShareAPI.isInstall(AddFriendActivity.this, SHARE_MEDIA.SINA)) {
                    Toast.makeText(AddFriendActivity.this, "请安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(AddFriendActivity.this, AddWeiboFriendActivity.class));
                }
            }
        });
        //QQ
        mSearchQQbtn = (RelativeLayout) view.findViewById(R.id.search_qq);
        mSearchQQbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(AddFriendActivity.this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(content)
                        .withMedia(new UMImage(AddFriendActivity.this, BitmapFactory.decodeResource(getResources(), R
                                .mipmap.ic_app_logo)))
                        .share();
            }
        });

    }

    private void getActive() {

        Map<String, String> params = new HashMap<>();
        // The token is the only parameter; the reply is sent to mHanler tagged GET_ACTIVE_USER.
        TokenUtil.setParamToken(this, params);
        RunescapeRequest.getInstance().getActiviteUser(params, mHanler, GET_ACTIVE_USER);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is set
     * up while the activity is constructed, which is on the UI thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The response is read from msg.obj before the switch, so every message must carry an
            // object.
            String response = msg.obj.toString();
            switch (msg.what) {
                case GET_ACTIVE_USER:
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    // On code "1", refreshing stops, the old rows are cleared and the new users
                    // are added.
                    if (code.equals("1")) {
                        recyclerView.setRefreshing(false);
                        adapter.clear();
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<UserBean> pJson = new PaserJson<UserBean>();
                        // activeUserslist sits inside the data value and is parsed into UserBean
                        // objects.
                        List<UserBean> userList = pJson.getBeanList((String) MyJsonUtils.getJsonValue
                                ("activeUserslist", data), UserBean.class);
                        adapter.addAll(userList);
                    } else if (code.equals("1")) {

                    }
                    break;
            }
        }
    };

    /**
     * Each outcome shows a toast that names the platform. The start event is ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(AddFriendActivity.this, platform + " 分享成功啦", Toast
                    .LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(AddFriendActivity.this, platform + " 分享失败啦", Toast
                    .LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(AddFriendActivity.this, platform + " 分享取消了", Toast
                    .LENGTH_SHORT).show();

        }
    };

}
