/*
 * Binds one nearby user into an item_nearby_user row: avatar, name, up to three dynamic thumbnails
 * and a follow button. setData resets the recycled views, loads the pictures and attaches
 * listeners that open the user's profile or a dynamic's detail screen. The follow button posts to
 * the attentionPeople or cancelAttention endpoint. When the response code is "1", the bean's
 * status changes, and the button is redrawn only if the holder is still bound to that bean. Status
 * "1" or empty means not followed; "2" or "0" means followed.
 */
package com.jalbetro.onehit.runescape.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NearbySameBean;
import com.jalbetro.onehit.imageloader.MzImageLoader;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 附近的人
 */
public class NearbySameHolder extends BaseViewHolder<NearbySameBean> {
    private String TAG = "NearbySameHolder";
    private SimpleDraweeView avatar;
    private TextView nickname;
    private Button focus;
    private SimpleDraweeView dynamicPic1;
    private SimpleDraweeView dynamicPic2;
    private SimpleDraweeView dynamicPic3;
    /**
     * Bean from the latest setData call; network callbacks compare against it to tell whether the
     * row was rebound to another user while the request ran.
     */
    private NearbySameBean boundData;
    /**
     * Zero means not yet computed; it is filled on the first bind and kept for the holder's
     * lifetime.
     */
    private int imageViewSize = 0;

    public NearbySameHolder(ViewGroup parent) {
        super(parent, R.layout.item_nearby_user);
        avatar = (SimpleDraweeView) $(R.id.my_fans_avatar);
        nickname = (TextView) $(R.id.item_fans_focus_name);
        focus = (Button) $(R.id.item_fans_focus_button);
        dynamicPic1 = (SimpleDraweeView) $(R.id.nearby_dynamic_pic1);
        dynamicPic2 = (SimpleDraweeView) $(R.id.nearby_dynamic_pic2);
        dynamicPic3 = (SimpleDraweeView) $(R.id.nearby_dynamic_pic3);
    }

    @Override
    public void setData(final NearbySameBean data) {
        super.setData(data);
        boundData = data;
        //加载头像
        Uri uri = Uri.parse(data.getUserImg());
        avatar.setImageURI(uri);

        nickname.setText(data.getUserName());

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), FriendInfoActivity.class);
                intent.putExtra("userId", data.getUserID());
                getContext().startActivity(intent);
            }
        });

        if (imageViewSize == 0) {
            imageViewSize = calcImageViwWidth();
        }
        // The holder is reused for other users, so all three thumbnails are cleared and their
        // listeners removed first; otherwise a user with fewer pictures would show and open the
        // previous user's ones.
        dynamicPic1.setImageURI((Uri) null);
        dynamicPic1.setOnClickListener(null);
        dynamicPic2.setImageURI((Uri) null);
        dynamicPic2.setOnClickListener(null);
        dynamicPic3.setImageURI((Uri) null);
        dynamicPic3.setOnClickListener(null);

        // Only indexes 0 to 2 have a view, so entries past the third are skipped; with a list of
        // two, the third thumbnail stays blank and unclickable after the reset above.
        for (int i = 0; i < data.getDynamicList().size(); i++) {
            if (i == 0) {
                MzImageLoader.getLoader(getContext()).loadImage(
                        dynamicPic1, data.getDynamicList().get(i).getPicture());
                dynamicPic1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookDynamic(data,0);
                    }
                });
            } else if (i == 1) {
                MzImageLoader.getLoader(getContext()).loadImage(
                        dynamicPic2, data.getDynamicList().get(i).getPicture());
                dynamicPic2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookDynamic(data,1);
                    }
                });
            } else if (i == 2) {
                MzImageLoader.getLoader(getContext()).loadImage(
                        dynamicPic3, data.getDynamicList().get(i).getPicture());
                dynamicPic3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookDynamic(data,2);
                    }
                });
            }
        }

        // Empty or "1" draws the unfollowed look, and "2" or "0" the followed one; any other value
        // changes nothing, so the button keeps what the last bind drew.
        if (TextUtils.isEmpty(data.getStatus()) || data.getStatus().equals("1")) {
            focus.setText("关注");
            focus.setBackgroundResource(R.drawable.btn_unfocus_bg);
            focus.setTextColor(getContext().getResources().getColor(R.color.light));
        } else if (data.getStatus().equals("2") || data.getStatus().equals("0")) {
            focus.setText("关注中");
            focus.setBackgroundResource(R.drawable.btn_focus_bg);
            focus.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
        }
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at click time, not bind time, so after a successful follow sets
                // it to "2" the next tap goes to the unfollow branch.
                if (TextUtils.isEmpty(data.getStatus()) || data.getStatus().equals("1")) {
                    attentionPeople(getContext(), data, focus);
                } else if (data.getStatus().equals("2") || data.getStatus().equals("0")) {
                    // Unfollowing asks for confirmation first; the request is sent only from the
                    // dialog's sure callback.
                    HintDialog hintDialog = new HintDialog(getContext(),
                            R.string.cancel_attention, new HintDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            cancelAttention(getContext(), data, focus);
                        }
                    });
                    hintDialog.showDialog();
                }
            }
        });
    }

    /**
     * 关注用户
     * @param context
     * @param user
     * @param btn
     */
    private void attentionPeople(Context context, final NearbySameBean user, final Button btn) {
        // The endpoint comes from AppConfig by name; the form parameters are the token entries
        // TokenUtil adds plus the target user's id.
        String url = AppConfig.getUrlByName("attentionPeople");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", user.getUserID());
        Log.d("cancelAttention", "URL:" + url);
        OkHttpUtils
                .post()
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
                        // Success means the JSON code field reads "1"; any other code leaves the
                        // bean and the button unchanged, with no message.
                        if (MyJsonUtils.getJsonValue("code", response).toString().equals("1")) {
                            Log.i(TAG, "attention success");
                            // The bean is updated even when the row has moved on, so the next bind
                            // of this user shows the followed state.
                            user.setStatus("2");
                            // Identity comparison: if the holder was rebound while the request
                            // ran, btn now belongs to another user's row and is left alone.
                            if (boundData != user) {
                                return;
                            }
                            btn.setText("关注中");
                            btn.setBackgroundResource(R.drawable.btn_focus_bg);
                            btn.setTextColor(getContext().getResources().getColor(R.color.item_fans_button_bg));
                        }
                    }
                });
    }

    /**
     * 取消关注
     * @param context
     * @param user
     * @param btn
     */
    private void cancelAttention(Context context, final NearbySameBean user, final Button btn) {
        String url = AppConfig.getUrlByName("cancelAttention");
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(context, params);
        params.put("toUserID", user.getUserID());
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
                            // "1" is the unfollowed value that setData and the click handler test
                            // for.
                            user.setStatus("1");
                            if (boundData != user) {
                                return;
                            }
                            btn.setText("关注");
                            btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
                            btn.setTextColor(getContext().getResources().getColor(R.color.light));
                        }
                    }
                });
    }

    private int calcImageViwWidth() {
        // Splits the screen width, less 28dp of margins, into three columns; on a 1080px screen
        // where 28dp converts to 84px, each is (1080 - 84) / 3 = 332px, with integer division
        // dropping any remainder.
        int width = (Utils.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 28)) / 3;
        return width;
    }

    /**
     * 查看动态详情
     * @param data
     * @param num
     */
    private void lookDynamic(NearbySameBean data,int num) {
        Intent intent = new Intent(getContext(), SinglePicDynamicDetailActivity.class);
        // num is 0, 1 or 2 from the thumbnail listeners, each set only when the list had that
        // index at bind time.
        intent.putExtra("dynamicId", data.getDynamicList().get(num).getDynamicId());
        getContext().startActivity(intent);
    }
}
