/*
 * Shows a list of users as rows with an avatar, a nickname and a follow button, and opens the
 * friend info screen when a row is tapped. The button's look comes from the bean's status string:
 * null or "1" means not followed, and "2" or "0" means followed. A tap on the button posts to the
 * follow or cancel-follow endpoint. Cancelling asks for confirmation in a dialog first. A response
 * whose code is "1" updates the bean's status, and the button is restyled only if it still carries
 * that bean as its tag.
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
import android.widget.RelativeLayout;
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

public class ActiveUserAdapter extends RecyclerArrayAdapter<UserBean> {


    private static final String TAG = "FansAdapter";

    public ActiveUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the adapter has a single row layout.
        return new NotificationViewHolder(parent);
    }

    /**
     * Sends a follow request carrying the token and toUserID. Only on success are the bean's
     * status and the button switched to the followed state. A network error shows a toast and
     * the button stays as it was.
     */
    private void attentionPeople(Context context, final UserBean userBean, final AppCompatButton btn) {
        String url = AppConfig.getUrlByName("attentionPeople");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", userBean.getUserId());
        Log.d("cancelAttention", "URL:" + url + "\n params:" + params.toString());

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
                        Object codeObj = MyJsonUtils.getJsonValue("code", response);
                        if (codeObj.toString().equals("1")) {
                            Log.i(TAG, "attention success");
                            userBean.setStatus("2");
                            // The button may have been rebound to another user while the request
                            // was in flight. This identity check on the tag restyles it only if it
                            // still shows this bean, while the bean's status is updated either
                            // way.
                            if (btn.getTag() == userBean) {
                                btn.setText("关注中");
                                btn.setBackgroundResource(R.drawable.btn_focus_bg);
                                btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors attentionPeople. A success code of "1" sets the status to "1" (not followed) and
     * restyles the button if it is still tagged with this bean. An error only shows a toast and
     * leaves the bean and button unchanged.
     */
    private void cancelAttention(Context context, final UserBean userBean, final AppCompatButton btn) {
        String url = AppConfig.getUrlByName("cancelAttention");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", userBean.getUserId());
        Log.d("cancelAttention", "URL:" + url + "\n params:" + params.toString());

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
                        Object codeObj = MyJsonUtils.getJsonValue("code", response);
                        if (codeObj.toString().equals("1")) {
                            Log.i(TAG, "cancel attention success");
                            userBean.setStatus("1");
                            if (btn.getTag() == userBean) {
                                btn.setText("关注");
                                btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                                btn.setTextColor(getContext().getResources().getColor(R.color.light));
                            }
                        }
                    }
                });
    }

    /**
     * Row holder for the item_my_fans layout. Its button tag links the view to the bean it
     * currently shows.
     */
    private class NotificationViewHolder extends BaseViewHolder<UserBean> {

        private SimpleDraweeView avatar;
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
        }

        @Override
        public void setData(final UserBean userBean) {
            // An empty or null picture falls back to the default avatar. Otherwise the picture
            // string is parsed as a full URI with no prefix added.
            if (TextUtils.isEmpty(userBean.getPicture())) {
                avatar.setImageResource(R.mipmap.default_avatar);
            } else {
                Uri uri = Uri.parse(userBean.getPicture());
                avatar.setImageURI(uri);

            }
            // The listener is replaced on every bind so the row always opens the user it currently
            // shows, passing that user's id as "userId".
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                    intent.putExtra("userId", userBean.getUserId());
                    getContext().startActivity(intent);
                }
            });

            nickname.setText(userBean.getNickName());
            // The tag must be set before any request starts, because the async callbacks compare
            // against it to decide whether to restyle.
            btn.setTag(userBean);
            // A status other than null, "1", "2" or "0" matches neither branch and leaves the
            // button as a recycled view last styled it.
            if (userBean.getStatus() == null || userBean.getStatus().equals("1")) {
                btn.setText("关注");
                btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                btn.setTextColor(getContext().getResources().getColor(R.color.light));
            } else if (userBean.getStatus().equals("2") || userBean.getStatus().equals("0")) {
                btn.setText("关注中");
                btn.setBackgroundResource(R.drawable.btn_focus_bg);
                btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
            }
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Null or "1" follows at once, and "2" or "0" asks for confirmation before
                    // cancelling. Any other status makes the tap do nothing.
                    if (userBean.getStatus() != null) {
                        if (userBean.getStatus().equals("1")) {
                            attentionPeople(getContext(), userBean, btn);
                        } else if (userBean.getStatus().equals("2") || userBean.getStatus().equals("0")) {
                            HintDialog hintDialog = new HintDialog(getContext(), R.string.cancel_attention, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    cancelAttention(getContext(), userBean, btn);
                                }
                            });
                            hintDialog.showDialog();
                        }
                    } else {
                        attentionPeople(getContext(), userBean, btn);
                    }
                }
            });
            // The divider is hidden only when the holder's adapter position equals getCount().
            // Both branches set visibility so a recycled row never keeps a stale state.
            if (getCount() == getAdapterPosition()) {
                mDivider.setVisibility(View.INVISIBLE);
            } else {
                mDivider.setVisibility(View.VISIBLE);
            }
        }
    }
}
