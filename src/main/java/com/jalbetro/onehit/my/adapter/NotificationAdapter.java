/*
 * Binds notification-centre rows, one per Notice, into the item_notification_center layout. Each
 * bind loads the sender's avatar from the filePath base plus the Notice's image path and sets the
 * sender name. It sets a time string from TimeUtils.transTime2Str, then builds the content line
 * from the sender name and a string resource chosen by the notice type.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotificationAdapter extends RecyclerArrayAdapter<com.jalbetro.onehit.Notice> {

    public NotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationViewHolder(parent);
    }

    private class NotificationViewHolder extends BaseViewHolder<Notice> {

        private CircleImageView avatar;
        private TextView nickname;
        private TextView time;
        private TextView content;
        private TextView number;

        public NotificationViewHolder(ViewGroup parent) {

            super(parent, R.layout.item_notification_center);
            avatar = $(R.id.noti_center_item_avatar);
            nickname =$(R.id.noti_center_item_nickname);
            number = $(R.id.noti_center_item_num);
            time = $(R.id.noti_center_item_time);
            content =$(R.id.noti_center_item_content);
        }

        @Override
        public void setData(Notice notification) {

            // The avatar URL is a plain concatenation, so the image field must hold a path
            // relative to the filePath base.
            ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + notification.getFromUserImage(), avatar);
            nickname.setText(notification.getFromUserName());
            time.setText(TimeUtils.transTime2Str(notification.getCommentDatetime()));
            // Type "0" uses the notice_you text and any other non-empty type the comment_you text.
            // An empty or null type clears the content text.
            if (!TextUtils.isEmpty(notification.getType())) {
                if (notification.getType().equals("0")) {
                    // The sender name is put straight before the resource text with no separator
                    // added here; name X with type "0" gives X followed by the notice_you text.
                    content.setText(notification.getFromUserName() + getContext().getResources().getString(R.string.notice_you));
                } else {
                    content.setText(notification.getFromUserName() + getContext().getResources().getString(R.string.comment_you));
                }
            } else {
                // Clearing matters because holders are recycled; without it a row would keep the
                // previous notice's text.
                content.setText("");
            }
        }
    }
}
