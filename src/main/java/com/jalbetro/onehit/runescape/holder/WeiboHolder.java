/*
 * Binds one microblog friend row with an avatar, a name and a button whose role comes from two
 * WeiboFriendBean fields. A status of 0 means not registered and 1 means registered; for
 * registered friends, isattention 0 or 2 means followed and 1 means not followed. The click
 * handler either confirms and then unfollows, follows, or asks the hosting AddWeiboFriendActivity
 * to invite the friend by username. Follow and unfollow post through OkHttpUtils; on reply code 1
 * they update isattention and restyle the button only if bound still holds the same friend.
 */
package com.jalbetro.onehit.runescape.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.WeiboFriendBean;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.runescape.ui.AddWeiboFriendActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 微博项目
 */
public class WeiboHolder extends BaseViewHolder<WeiboFriendBean> {
    private SimpleDraweeView avatar; //头像
    private TextView nickname; //昵称
    private AppCompatButton btn; //关注按钮
    /**
     * The friend bound most recently; network replies check it so a reused row is not restyled for
     * an old item.
     */
    private WeiboFriendBean bound; //当前绑定的用户

    public WeiboHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_fans);
        avatar = (SimpleDraweeView) $(R.id.my_fans_avatar);
        nickname = $(R.id.item_fans_focus_name);
        btn = $(R.id.item_fans_focus_button);

    }

    @Override
    public void setData(WeiboFriendBean user) {
        bound = user;
        if (TextUtils.isEmpty(user.getUserAvatar())) {
            avatar.setImageResource(R.mipmap.default_avatar);
        } else {
            Uri uri = Uri.parse(user.getUserAvatar());
            avatar.setImageURI(uri);
        }
        nickname.setText(user.getUsername());
        // Here status means registration, not following; 0 gets the invite style.
        if (user.getStatus().equals("0")) { //未注册用户
            btn.setText(getContext().getResources().getString(R.string.invite));
            btn.setBackgroundResource(R.drawable.btn_focus_bg);
            btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
        }

        // Follow state is read only for registered friends, from isattention; for example, status
        // 1 with isattention 2 shows 关注中.
        if ("1".equals(user.getStatus()) && ("0".equals(user.getIsattention()) || "2".equals(user.getIsattention()))) { //已关注
            setBtnFocus(btn);
        }
        if ("1".equals(user.getStatus()) && "1".equals(user.getIsattention())) {
            setBtnUnFocus(btn); //未关注
        }

        // The invite branch casts the context to AddWeiboFriendActivity, so this holder has to be
        // created inside that activity.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same conditions as the styling above, so the action matches the label
                // shown; comparing constant-first also tolerates null fields.
                if ("1".equals(user.getStatus()) && ("0".equals(user.getIsattention()) || "2".equals(user.getIsattention()))) { //已注册并已关注，取消关注
                    HintDialog hintDialog = new HintDialog(getContext(),R.string.cancel_attention, new HintDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            cancelAttention(getContext(), user, btn);
                        }
                    });
                    hintDialog.showDialog();
                } else if ("1".equals(user.getStatus()) && "1".equals(user.getIsattention())) { //已注册但未关注，关注
                    attentionPeople(getContext(), user, btn);
                } else if ("0".equals(user.getStatus())) { //未注册用户 => 邀请注册
                    ((AddWeiboFriendActivity)getContext()).inviteWeiboFriend(user.getUsername());
                }
            }
        });
    }

    //关注
    private void attentionPeople(Context context, WeiboFriendBean user, final AppCompatButton btn) {
        // Posts toUserID with the token. On reply code 1, isattention becomes 2, the followed
        // value; a failure only shows a toast.
        String url = AppConfig.getUrlByName("attentionPeople");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", user.getUserId());
        Log.d("cancelAttention", "URL:" + url);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (MyJsonUtils.getJsonValue("code", response).toString().equals("1")) {
                            user.setIsattention("2");
                            // Skips the restyle if the row was rebound to another friend while the
                            // request was pending.
                            if (user == bound) {
                                setBtnFocus(btn);
                            }
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(Context context, WeiboFriendBean user, final AppCompatButton btn) {
        // On reply code 1, isattention goes back to 1, the not-followed value.
        String url = AppConfig.getUrlByName("cancelAttention");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", user.getUserId());
        Log.d("cancelAttention", "URL:" + url);
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(getContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (MyJsonUtils.getJsonValue("code", response).toString().equals("1")) {
                            user.setIsattention("1");
                            if (user == bound) {
                                setBtnUnFocus(btn);
                            }
                        }
                    }
                });
    }

    /**
     * Not-followed style: the label 关注 on the unfocus background.
     */
    private void setBtnUnFocus(AppCompatButton btn) {
        btn.setText("关注");
        btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
        btn.setTextColor(getContext().getResources().getColor(R.color.light));
    }

    /**
     * The followed style uses the same background and text color as the invite style.
     */
    private void setBtnFocus(AppCompatButton btn) {
        btn.setText("关注中");
        btn.setBackgroundResource(R.drawable.btn_focus_bg);
        btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
    }
}
