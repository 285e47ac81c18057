/*
 * Lists users from LaudUserDetail records, each row with a Fresco avatar, a nickname and a follow
 * button. The view holder hides the button on the current user's own row and the divider on the
 * last row. Only when OneHitApplication.TYPE equals LAUD (12) does it style and wire the button
 * from the user's status. A click on an unfollowed user posts attentionPeople at once, while a
 * click on a followed user first asks for confirmation in a HintDialog. Each successful response
 * writes the new status back into the same LaudUserDetail, so the next click takes the opposite
 * branch.
 */
package com.jalbetro.onehit.my.adapter;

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
import com.jalbetro.onehit.bean.LaudUserDetail;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.net.okhttp.callback.StringCallback;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class LaudUserListAdapter extends RecyclerArrayAdapter<LaudUserDetail> {

	private String TAG = "LaudUserListAdapter";

	public LaudUserListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new NotificationViewHolder(parent);
	}

	private class NotificationViewHolder extends BaseViewHolder<LaudUserDetail> {

		private SimpleDraweeView avatar;
		private TextView nickname;
		private AppCompatButton btn;
		private boolean mIsFocus;
		private TextView mDivider;
		/**
		 * setData compares OneHitApplication.TYPE against this value; any other TYPE leaves the
		 * button's text, style and listener as they were.
		 */
		public static final int LAUD = 12;

		public NotificationViewHolder(ViewGroup parent) {

			super(parent, R.layout.item_my_fans);
			avatar = $(R.id.my_fans_avatar);
			nickname = $(R.id.item_fans_focus_name);
			btn = $(R.id.item_fans_focus_button);
			mDivider = $(R.id.item_divider);
		}

		@Override
		public void setData(final LaudUserDetail user) {

			// The user image is handed to Fresco as a full URI, with no filePath base prefixed.
			Uri uri = Uri.parse(user.getUserImage());
			avatar.setImageURI(uri);

			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getContext(),
							FriendInfoActivity.class);
					intent.putExtra("userId", user.getUserId());
					getContext().startActivity(intent);
				}
			});
			nickname.setText(user.getNickName());
			// INVISIBLE rather than GONE keeps the button's space, so the current user's own row
			// lines up with the others.
			if (user.getUserId().equals(ProfileUtils.getUserId(getContext()))) {
				btn.setVisibility(View.INVISIBLE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}

			// getAdapterPosition is zero-based, so with 5 items only position 4 satisfies 5 == 4 +
			// 1 and hides its divider.
			if (getCount() == getAdapterPosition() + 1) {
				mDivider.setVisibility(View.INVISIBLE);
			} else {
				mDivider.setVisibility(View.VISIBLE);
			}

			if (OneHitApplication.TYPE == LAUD) {
				// Empty or "1" means not followed, "2" or "0" means followed; any other status
				// leaves the button text and style unchanged.
				if(TextUtils.isEmpty(user.getStatus()) || user.getStatus().equals("1")){
					btn.setText("关注");
					btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
					btn.setTextColor(getContext().getResources().getColor(
							R.color.light));
					mIsFocus = false;
				}else if (user.getStatus().equals("2") || user.getStatus().equals("0")) {
					btn.setText("关注中");
					btn.setBackgroundResource(R.drawable.btn_focus_bg);
					btn.setTextColor(getContext().getResources().getColor(
							R.color.item_fans_button_bg));

					mIsFocus = true;
				}
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The status is read again at click time rather than captured at bind
						// time, so a successful request earlier on this row switches which branch
						// runs.
						if(TextUtils.isEmpty(user.getStatus()) || user.getStatus().equals("1")){
							attentionPeople(getContext(), user, btn);
						}else if (user.getStatus().equals("2") || user.getStatus().equals("0")) {
							// Unfollowing needs confirmation: cancelAttention runs only from the
							// dialog's onSure.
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
		 * 关注
		 */
		private void attentionPeople(final Context context,
									 final LaudUserDetail fansDetail, final AppCompatButton btn) {

			// Posts the token fields added by TokenUtil plus toUserID; the button changes only
			// when the response's code field reads "1", and any other code leaves everything as it
			// was.
			String url = AppConfig.getUrlByName("attentionPeople");

			Map<String, String> params = new HashMap<>();
			TokenUtil.setParamToken(context, params);
			params.put("toUserID", fansDetail.getUserId());
			Log.d("cancelAttention", "URL:" + url);
			OkHttpUtils.post().url(url).params(params).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// A network failure only shows a toast; the status and the button stay
							// unchanged.
							Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(String response) {
							Object code = MyJsonUtils.getJsonValue("code",
									response);
							if (code.toString().equals("1")) {
								Log.i(TAG, "attention success");

								// The status becomes "2", so the click listener's next run takes
								// the unfollow branch.
								fansDetail.setStatus("2");
								btn.setText("关注中");
								btn.setBackgroundResource(R.drawable.btn_focus_bg);
								btn.setTextColor(getContext().getResources()
										.getColor(R.color.item_fans_button_bg));
							}
						}
					});
		}

		/**
		 * 取消关注
		 */
		private void cancelAttention(final Context context,
									 final LaudUserDetail fansDetail, final AppCompatButton btn) {

			// Mirrors attentionPeople against the cancelAttention endpoint; success sets status
			// "1" and restores the unfollowed button style, so the next click follows again.
			String url = AppConfig.getUrlByName("cancelAttention");

			Map<String, String> params = new HashMap<>();
			TokenUtil.setParamToken(context, params);
			params.put("toUserID", fansDetail.getUserId());
			Log.d("cancelAttention", "URL:" + url);
			OkHttpUtils.post().url(url).params(params).build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onResponse(String response) {
							Object code = MyJsonUtils.getJsonValue("code",
									response);
							if (code.toString().equals("1")) {
								Log.i(TAG, "cancel attention success");

								fansDetail.setStatus("1");

								btn.setText("关注");
								btn.setBackgroundResource(R.drawable.btn_unfocus_bg);
								btn.setTextColor(getContext().getResources()
										.getColor(R.color.light));
							}
						}
					});
		}
	}
}
