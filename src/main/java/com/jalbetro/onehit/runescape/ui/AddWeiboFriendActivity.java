/*
 * Opening the screen asks the Umeng share SDK to authorize Sina Weibo. On success, the Weibo uid
 * and access token go to findWeiboFriend along with the app token, and mHandler replaces the list
 * with the friends in data.list. Cancelling authorization closes the screen; an error only shows a
 * toast and leaves the list empty. inviteWeiboFriend works on its own: it posts a Weibo mentioning
 * a user and toasts the outcome.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.WeiboFriendBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.runescape.holder.WeiboHolder;
import com.jalbetro.onehit.runescape.request.RunescapeRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 微博好友: 授权微博后列出微博好友, 已注册的可关注, 未注册的可邀请
 */
public class AddWeiboFriendActivity extends AbsActivity {
    private static final int FIND_WEIBO_FRIEND = 0;
    private EasyRecyclerView recyclerView;
    /**
     * Every row uses WeiboHolder, whatever its view type.
     */
    private RecyclerArrayAdapter<WeiboFriendBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weibo_friend);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new RecyclerArrayAdapter<WeiboFriendBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WeiboHolder(parent);
            }
        };
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapterWithProgress(adapter);
        // Started last, after the adapter is attached, because a successful authorization ends in
        // mHandler clearing and filling that adapter.
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Map<String, String> params = new HashMap<>();
            TokenUtil.setParamToken(AddWeiboFriendActivity.this, params);
            // The SDK's "uid" and "access_token" values are sent under the server's names "uid"
            // and "accessToken".
            params.put("uid", data.get("uid"));
            params.put("accessToken", data.get("access_token"));
            RunescapeRequest.getInstance().findWeiboFriend(params, mHandler, FIND_WEIBO_FRIEND);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The screen stays open with an empty list, and authorization is not retried.
            toastShort("微博授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling authorization leaves nothing to show, so the screen closes.
            finish();
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            // Only a FIND_WEIBO_FRIEND reply with code "1" is used. Any other reply is ignored,
            // and the list stays as it was.
            if (msg.what == FIND_WEIBO_FRIEND && "1".equals(MyJsonUtils.getJsonValue("code", response))) {
                String data = (String) MyJsonUtils.getJsonValue("data", response);
                List<WeiboFriendBean> friends = new PaserJson<WeiboFriendBean>().getBeanList(
                        (String) MyJsonUtils.getJsonValue("list", data), WeiboFriendBean.class);
                // Clear, then addAll: the reply replaces the rows instead of adding to them.
                adapter.clear();
                adapter.addAll(friends);
            }
        }
    };

    /**
     * 邀请未注册的微博好友: 发一条 @ 他的微博
     */
    public void inviteWeiboFriend(String username) {
        // Example: for username "abc" the text is "@abc " followed by the app's
        // share_app_to_friend_content string.
        new ShareAction(this).setPlatform(SHARE_MEDIA.SINA)
                .withText("@" + username + " " + getString(R.string.share_app_to_friend_content))
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // A sent invite and a failed one each show a toast; a cancel shows
                        // nothing.
                        Toast.makeText(AddWeiboFriendActivity.this, "邀请已发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(AddWeiboFriendActivity.this, "邀请失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }
                })
                .share();
    }
}
