/*
 * Shows users in an EasyRecyclerView adapter, with each row holding an avatar, nickname, divider
 * and a follow button whose behaviour depends on the global OneHitApplication.TYPE. In the FANS
 * list the button reflects the user's status and either follows through attentionPeople or, after
 * a confirm dialog, unfollows through cancelAttention. In the FOCUS list it only offers
 * unfollowing, and on success the row's position goes to the FocusCancelListener. Both requests
 * post to URLs from AppConfig and treat a reply "code" of "1" as success. Tapping a row opens
 * FriendInfoActivity with the user id.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.common.OneHitSharePreferences;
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

public class FansAdapter extends RecyclerArrayAdapter<UserBean> {

    private static final String TAG = "FansAdapter";

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    private class NotificationViewHolder extends BaseViewHolder<UserBean> {

        /**
         * These are compared with OneHitApplication.TYPE. LAUD has no branch in setData, so under
         * it the button gets no text, style or listener here.
         */
        public static final int FANS = 10;
        public static final int FOCUS = 11;
        public static final int LAUD = 12;
        // 头像
        private SimpleDraweeView avatar;
        // 用户昵称
        private TextView nickname;
        private AppCompatButton btn;
        private RelativeLayout rootLayout;
        private TextView mDivider;

        public NotificationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_fans);
            avatar = $(R.id.my_fans_avatar);
            nickname = $(R.id.item_fans_focus_name);
            btn = $(R.id.item_fans_focus_button);
            rootLayout = $(R.id.item_root);
            mDivider = $(R.id.item_divider);

            // The theme's selectableItemBackground is resolved so the whole row gives press
            // feedback when tapped.
            TypedValue typedValue = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            rootLayout.setBackgroundResource(typedValue.resourceId);
        }

        @Override
        public void setData(final UserBean user) {
            // A single fixed nickname logs its picture path for debugging.
            if (user.getNickName().equals("示例用户")) {
                Log.d("one_hit", "avatarImage=" + user.getPicture());
            }
            // A null or empty picture falls back to the default avatar; otherwise the string is
            // parsed as a complete URI.
            if (TextUtils.isEmpty(user.getPicture())) {
                avatar.setImageResource(R.mipmap.default_avatar);
            } else {
                Uri uri = Uri.parse(user.getPicture());
                avatar.setImageURI(uri);
            }
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                    intent.putExtra("userId", user.getUserId());
                    getContext().startActivity(intent);
                }
            });
            nickname.setText(user.getNickName());
            // The last row hides its divider: with a count of 4, position 3 hides it. INVISIBLE
            // keeps the divider's space so row heights stay equal.
            if (getCount() == this.getAdapterPosition() + 1) {
                mDivider.setVisibility(View.INVISIBLE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
            if (OneHitApplication.TYPE == FANS) {
                // Status "2" is a mutual follow and shows the followed style, while "0" or "1"
                // show the follow style. Any other status leaves the button as the recycled row
                // had it.
                if (user.getStatus().equals("2")) {
                    // 互相关注, 显示关注中
                    btn.setText("关注中");
                    btn.setBackgroundResource(R.drawable.btn_focus_bg);
                    btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
                } else if (user.getStatus().equals("0") || user.getStatus().equals("1")) {
                    // 对方关注, 显示关注
                    btn.setText("关注");
                    btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                    btn.setTextColor(getContext().getResources().getColor(R.color.light));
                }

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status is read at tap time, so after a successful request updates it,
                        // the next tap chooses the opposite action.
                        if (user.getStatus().equals("2")) {
                            HintDialog hintDialog = new HintDialog(getContext(), R.string.cancel_attention, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    cancelAttention(getContext(), user, btn);
                                }
                            });
                            hintDialog.showDialog();
                        } else if (user.getStatus().equals("0") || user.getStatus().equals("1")) {
                            attentionPeople(getContext(), user, btn);
                        }
                    }
                });
            } else if (OneHitApplication.TYPE == FOCUS) {
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In the FOCUS list the confirm dialog appears only when a listener is
                        // set, since the success path reports to it.
                        if (listener != null) {
                            HintDialog hintDialog = new HintDialog(getContext(), R.string.cancel_attention, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    cancelAttention(getContext(), user, btn);
                                }
                            });
                            hintDialog.showDialog();
                        }
                    }
                });
            }
        }

        /**
         * TokenUtil adds the token to the params. On code "1" the status becomes "2" and the
         * button takes the same look setData gives a mutual follow. On a request error only a
         * toast is shown and the status is left unchanged.
         */
        private void attentionPeople(Context context, final UserBean user, final AppCompatButton btn) {
            String url = AppConfig.getUrlByName("attentionPeople");
            Map<String, String> params = new HashMap<>();
            TokenUtil.setParamToken(context, params);

            params.put("toUserID", user.getUserId());
            Log.d("cancelAttention", "URL:" + url + "\n toUserID:" + user.getUserId());
            OkHttpUtils
                    .post()
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response) {
                            // toString on the extracted value turns whatever type the JSON field
                            // parsed to into the string compared with "1".
                            String code = MyJsonUtils.getJsonValue("code", response).toString();
                            if (code.equals("1")) {
                                Log.i(TAG, "attention success");
                                user.setStatus("2");
                                btn.setText("关注中");
                                btn.setBackgroundResource(R.drawable.btn_focus_bg);
                                btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
                            }
                        }
                    });
        }
    }

    /**
     * Sends the stored user's token, and leaves it out when no user or token is stored. On code
     * "1" the focus list reports the user's row, found when the reply arrives, to the listener. The
     * fans list resets the status to "1" and restores the follow button.
     */
    private void cancelAttention(Context context, final UserBean user, final AppCompatButton btn) {
        String url = AppConfig.getUrlByName("cancelAttention");
        Map<String, String> params = new HashMap<>();
        UserBean userBean = OneHitSharePreferences.getInstance(getContext()).getUserInfo();
        if (userBean != null && userBean.getToken() != null)
            params.put("token", userBean.getToken());
        params.put("toUserID", user.getUserId());
        Log.d("cancelAttention", "URL:" + url + "\n toUserID:" + user.getUserId());
        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        String code = MyJsonUtils.getJsonValue("code", response).toString();
                        if (code.equals("1")) {
                            Log.i(TAG, "cancel attention success");
                            if (OneHitApplication.TYPE == NotificationViewHolder.FOCUS) {
                                // indexOf relies on UserBean equality. A negative index means the
                                // user is no longer in the data, so the listener is not called.
                                int position = getAllData().indexOf(user);
                                if (position >= 0) {
                                    listener.cancelAttention(position);
                                }
                            } else if (OneHitApplication.TYPE == NotificationViewHolder.FANS) {
                                user.setStatus("1");
                                btn.setText("关注");
                                btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                                btn.setTextColor(getContext().getResources().getColor(R.color.light));
                            }
                        }
                    }
                });

    }

    /**
     * This is only used in FOCUS mode, where a null value also suppresses the cancel dialog.
     */
    private FocusCancelListener listener;

    public void setListener(FocusCancelListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter-data position of the user whose unfollow succeeded in the FOCUS list.
     */
    public interface FocusCancelListener {
        void cancelAttention(int position);
    }
}
