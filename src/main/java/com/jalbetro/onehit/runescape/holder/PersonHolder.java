/*
 * Binds one person row with an avatar, a name and a follow button whose label and action depend on
 * the PersonBean. An empty user id means the person is not registered, and the button sends an SMS
 * invite. A status of 0 or 2 means followed, while 1 or empty means not followed. Follow and
 * unfollow post to URLs from AppConfig through OkHttpUtils, with the token added by TokenUtil. A
 * reply code of 1 updates the bean's status, and the bound field, set on every bind, decides
 * whether the button is restyled, since the holder may be showing someone else when the reply
 * arrives.
 */
package com.jalbetro.onehit.runescape.holder;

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
import com.jalbetro.onehit.bean.PersonBean;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PersonHolder extends BaseViewHolder<PersonBean> {
    private static final String TAG = "PersonHolder";
    private SimpleDraweeView avatar; //头像
    private TextView nickname; //昵称
    private AppCompatButton btn; //关注按钮
    /**
     * The item passed to setData most recently; network callbacks compare against it before they
     * touch the button.
     */
    private PersonBean bound; //当前绑定的用户

    public PersonHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_fans);
        avatar = (SimpleDraweeView) $(R.id.my_fans_avatar);
        nickname = $(R.id.item_fans_focus_name);
        btn = $(R.id.item_fans_focus_button);

    }

    @Override
    public void setData(PersonBean user) {
        // Stored first, so a callback that finishes after this bind sees the new item.
        bound = user;
        if (TextUtils.isEmpty(user.getPicture())) {
            avatar.setImageResource(R.mipmap.default_avatar);
        } else {
            Uri uri = Uri.parse(user.getPicture());
            avatar.setImageURI(uri);
        }
        nickname.setText(user.getName());
        // Not registered: the invite label is applied, and the status checks below may still
        // restyle it when a status is set.
        if (TextUtils.isEmpty(user.getUserId())) { //未注册用户
            btn.setText(getContext().getResources().getString(R.string.invite));
            btn.setBackgroundResource(R.drawable.btn_focus_bg);
            btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
        }

        boolean isFocus = false;
        // && binds tighter than ||, so this reads as (registered and no status) or status "1". For
        // example, id "7" with an empty status, or any id with status "1", gets the follow style.
        if (!TextUtils.isEmpty(user.getUserId()) && TextUtils.isEmpty(user.getStatus()) ||
                !TextUtils.isEmpty(user.getStatus()) && user.getStatus().equals("1")) {
            isFocus = false;
            setBtnUnFocus();//未关注
        }
        // Status 0 and 2 both count as followed; other non-empty values, such as "3", match
        // neither branch.
        if (!TextUtils.isEmpty(user.getStatus()) && (user.getStatus().equals("0") || user.getStatus().equals("2"))) {
            isFocus = true;
            setBtnFocus();//已关注
        }
        if (!TextUtils.isEmpty(user.getUserId()) && isFocus) {
        }

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(user.getUserId())) {  //未注册用户
                    // People who are not registered get an SMS invite with this fixed message.
                    sendInviteMsg(user, "我正在一招体验新武道健身，快来一起加入吧!\n http://www.app.example/");
                }
                if (!TextUtils.isEmpty(user.getUserId())) {
                    // For registered people, status 0 or 2 asks for confirmation before
                    // unfollowing, an empty status or 1 follows at once, and any other status does
                    // nothing.
                    if (!TextUtils.isEmpty(user.getStatus()) && !user.getStatus().equals("1")) {
                        if (user.getStatus().equals("2") || user.getStatus().equals("0")) { //已关注
                            // The unfollow runs only from the dialog's confirm callback.
                            HintDialog hintDialog = new HintDialog(getContext(),R.string.cancel_attention, new HintDialog.OnSureListener() {
                                @Override
                                public void onSure() {
                                    cancelAttention(getContext(), user, btn);
                                }
                            });
                            hintDialog.showDialog();
                        }
                    } else { //未关注
                        attentionPeople(getContext(), user, btn);
                    }
                }
            }
        });
    }

    //关注
    private void attentionPeople(Context context, PersonBean user, final AppCompatButton btn) {
        // Posts toUserID with the token. On reply code 1 the status becomes 2, so a later bind
        // shows followed; a failed request only shows a toast and leaves the bean unchanged.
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
                            Log.i(TAG, "attention success");
                            user.setStatus("2");
                            // Skips the restyle if the holder was rebound to another person while
                            // the request was in flight; the bean is updated either way.
                            if (user == bound) {
                                setBtnFocus();
                            }
                        }
                    }
                });
    }

    /**
     * 取消关注
     */
    private void cancelAttention(Context context, PersonBean user, final AppCompatButton btn) {
        // Mirrors attentionPeople: on reply code 1 the status goes back to 1, the not-followed
        // value.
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
                            Log.i(TAG, "cancel attention success");
                            user.setStatus("1");
                            if (user == bound) {
                                setBtnUnFocus();
                            }
                        }
                    }
                });
    }

    private void sendInviteMsg(PersonBean user, String msg) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the person's phone,
        // and sms_body fills in the text; the user still chooses whether to send it.
        Uri smsToUri = Uri.parse("smsto:" + user.getPhone());
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mIntent.putExtra("sms_body", msg);
        getContext().startActivity(mIntent);
    }

    /**
     * Not-followed style: the label 关注 on the unfocus background.
     */
    private void setBtnUnFocus() {
        btn.setText("关注");
        btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
        btn.setTextColor(getContext().getResources().getColor(R.color.light));
    }

    /**
     * The followed style uses the same background and text color as the invite style.
     */
    private void setBtnFocus() {
        btn.setText("关注中");
        btn.setBackgroundResource(R.drawable.btn_focus_bg);
        btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
    }

}
