/*
 * Shows private-letter conversations in a RecyclerView, one row per Letter, with the other party's
 * avatar, name, time and a content line. The current user's UserBean is read from
 * OneHitSharePreferences once in the constructor. Every bind compares the letter's sender id
 * against it to decide which side of the letter to display.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LetterGroupAdapter extends RecyclerArrayAdapter<Letter> {

    private Context mContext;
    private UserBean mUserBean;

    public LetterGroupAdapter(Context context) {
        super(context);
        mContext = context;

        // Loaded once here; setData reads its user id on every bind, so it has to be non-null by
        // then.
        mUserBean = OneHitSharePreferences.getInstance(mContext).getUserInfo();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LetterViewHolder(parent);
    }

    private class LetterViewHolder extends BaseViewHolder<Letter> {

        private CircleImageView avatar;
        private TextView nickname;
        private TextView time;
        private TextView content;

        public LetterViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_notification_center);
            avatar = $(R.id.noti_center_item_avatar);
            nickname = $(R.id.noti_center_item_nickname);
            time = $(R.id.noti_center_item_time);
            content = $(R.id.noti_center_item_content);
        }

        @Override
        public void setData(Letter letter) {

            String image;
            String name;
            // When someone else sent the letter the sender is shown; otherwise the current user
            // sent it and the recipient is shown. For example, a letter from A to the current user
            // B shows A.
            if (!letter.getLetter_from_user_id().equals(mUserBean.getUserId())) {
                image = letter.getLetter_from_user_image();
                name = letter.getLetter_from_user_name();
            } else {
                image = letter.getLetter_to_user_image();
                name = letter.getLetter_to_user_name();
            }

            ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + image, avatar);
            nickname.setText(name);
            time.setText(TimeUtils.transTime2Str(letter.getNotice_time()));
            // Type "2" replaces the letter text with the other party's name followed by the
            // send_pic_to_you string.
            if (!TextUtils.isEmpty(letter.getLetter_type()) && letter.getLetter_type().equals("2")) {
                content.setText(name + getContext().getResources().getString(R.string.send_pic_to_you));
            } else {
                content.setText(letter.getLetter_content());
            }

            // Unread letters draw the content in fake bold; a null read flag leaves the paint's
            // bold setting unchanged.
            if (letter.getHas_read() != null) {
                content.getPaint().setFakeBoldText(!letter.getHas_read());
            }
        }
    }
}
