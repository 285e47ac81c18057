/*
 * Lists users found by a search, each row with an avatar that opens FriendInfoActivity, a nickname
 * and a follow toggle. setData styles the button from the bean's isattention code. A click either
 * posts a follow request or, after a confirming HintDialog, an unfollow request. Each response
 * updates the bean, and it restyles the button only if the button still carries that bean as its
 * tag, so a recycled row keeps showing the user it now holds.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SearchUserAdapter extends RecyclerArrayAdapter<UserBean> {
    /**
     * Log tag for successful follow and unfollow responses.
     */
    private static final String TAG = "SearchUserAdapter";
    public SearchUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    /**
     * The three views are looked up in item_my_fans once per holder and reused for whichever row
     * it is bound to.
     */
    private class NotificationViewHolder extends BaseViewHolder<UserBean> {

        private SimpleDraweeView avatar = (SimpleDraweeView) $(R.id.my_fans_avatar);
        private TextView nickname = (TextView) $(R.id.item_fans_focus_name);
        private AppCompatButton btn = (AppCompatButton) $(R.id.item_fans_focus_button);

        public NotificationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_fans);
        }

        @Override
        public void setData(UserBean user) {
            // An empty picture path shows the bundled default avatar; otherwise the string is
            // parsed as a URI for Fresco to load.
            if (TextUtils.isEmpty(user.getPicture())) {
                avatar.setImageResource(R.mipmap.default_avatar);
            } else {
                Uri uri = Uri.parse(user.getPicture());
                avatar.setImageURI(uri);
            }

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userId comes from the bean captured at bind time; each rebind installs a new
                    // listener for the newly bound user.
                    Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                    intent.putExtra("userId",user.getUserId());
                    getContext().startActivity(intent);
                }
            });

            nickname.setText(user.getNickName());
            // The tag records which bean the button currently shows, and the network callbacks
            // compare it by identity before touching the button.
            btn.setTag(user);
            // Empty or "1" means not followed, giving the follow label, the unfocus background and
            // light text, while "2" or "0" means followed with the focused style; any other value
            // leaves the styling from the previous bind.
            if (TextUtils.isEmpty(user.getIsattention()) || user.getIsattention().equals("1")) {
                btn.setText("关注");
                btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                btn.setTextColor(getContext().getResources().getColor(R.color.light));
            } else if (user.getIsattention().equals("2") || user.getIsattention().equals("0")) {
                btn.setText("关注中");
                btn.setBackgroundResource(R.drawable.btn_focus_bg);
                btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isattention is re-read at tap time, so a value written by an earlier
                    // response decides the action; after a successful follow it is "2" and the
                    // next tap asks to unfollow.
                    if (TextUtils.isEmpty(user.getIsattention()) || "1".equals(user.getIsattention())) {
                        attentionPeople(getContext(),user,btn);
                    } else if ("2".equals(user.getIsattention()) || "0".equals(user.getIsattention())) {
                        // Unfollow goes ahead only after the user confirms in the dialog.
                        HintDialog hintDialog = new HintDialog(getContext(),
                                R.string.cancel_attention,
                                new HintDialog.OnSureListener() {
                                    @Override
                                    public void onSure() {
                                        cancelAttention(getContext(),user,btn);
                                    }
                                });
                        hintDialog.showDialog();
                    }
                }
            });
        }

        /**
         * Posts toUserID together with the token parameters. Only a response code of "1" changes
         * anything: the bean becomes "2" and the button switches if it still shows this user, so a
         * later rebind keeps the state. Errors leave both untouched.
         */
        private void attentionPeople(Context context,UserBean user,AppCompatButton btn){
            String url = AppConfig.getUrlByName("attentionPeople");
            Map<String,String> params = new HashMap<>();
            // Token fields go into the same map that carries toUserID, so both are sent in one
            // POST.
            TokenUtil.setParamToken(context,params);
            params.put("toUserID",user.getUserId());
            Log.d("cancelAttention", "URL:" + url);
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failure only shows a short toast; the bean and button keep their
                            // state so the user can tap again.
                            Toast.makeText(getContext(), "关注失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The code value is converted with toString and compared to "1"; any
                            // other code leaves everything unchanged without a message.
                            if (MyJsonUtils.getJsonValue("code", response).toString().equals("1")) {
                                Log.i(TAG, "attention success");
                                user.setIsattention("2");
                                // If the row was rebound to another user while the request ran,
                                // only the bean is updated and the other user's button is left
                                // alone.
                                if (btn.getTag() == user) {
                                    btn.setText("关注中");
                                    btn.setBackgroundResource(R.drawable.btn_focus_bg);
                                    btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
                                }
                            }
                        }
                    });
        }

        /**
         * Same request shape as attentionPeople, against the "cancelAttention" URL. On code "1"
         * the bean is reset to "1" and the button returns to the unfollowed style if it still shows
         * this user.
         */
        private void cancelAttention(Context context,UserBean user,AppCompatButton btn) {
            // This is reached only through the dialog's onSure, never directly from a click.
            String url = AppConfig.getUrlByName("cancelAttention");
            Map<String,String> params = new HashMap<>();
            TokenUtil.setParamToken(context,params);
            params.put("toUserID",user.getUserId());
            Log.d("cancelAttention", "URL:" + url);
            OkHttpUtils
                    .post()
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
                                Log.i(TAG, "cancel attention success");
                                // Reset to "1", which setData and the click handler both treat as
                                // not followed.
                                user.setIsattention("1");
                                // If the row was rebound in the meantime, that row's button is
                                // left as is, and the bean still carries the change into its next
                                // bind.
                                if (btn.getTag() == user) {
                                    btn.setText("关注");
                                    btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                                    btn.setTextColor(getContext().getResources().getColor(R.color.light));
                                }
                            }
                        }
                    });
        }
    }
}
