/*
 * Binds one comment record into a list row, showing the author's avatar, name, formatted time,
 * like count and text, and wires two actions. Each setData call installs new listeners that
 * capture the record being bound. A long press opens a delete confirmation only when the stored
 * user's id equals the comment's author id. Confirming first posts a DeleteCommentEvent with the
 * row position and then sends the delete request. A like tap needs a logged-in user, sends the
 * like request, and flips the record's like flag and count locally without waiting for a reply.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsCommentBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.event.DeleteCommentEvent;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CommentHolder extends BaseViewHolder<NewsCommentBean> {


    private SimpleDraweeView mUserAvatar;
    private TextView mUserName;
    private TextView mContentTime;
    private TextView mLikeNum;
    private TextView mCommentContent;
    private ImageView mLikeBtn;
    private View mDivider;
    /**
     * Host activity, used only to show the not-logged-in dialog from the like button.
     */
    private BaseActivity mActivity;
    private RelativeLayout commentLay;


    /**
     * Looks up every child view once per holder, so setData only has to update them when the row
     * is rebound.
     */
    public CommentHolder(ViewGroup parent, BaseActivity mActivity) {
        super(parent, R.layout.item_comment);
        this.mActivity = mActivity;
        commentLay = $(R.id.comment_lay);
        mUserAvatar = $(R.id.comment_user_avatar);
        mUserName = $(R.id.user_name);
        mContentTime = $(R.id.comment_time);
        mLikeNum = $(R.id.like_num);
        mCommentContent = $(R.id.comment_content);
        mLikeBtn = $(R.id.like);
        mDivider=$(R.id.divider);


    }

    @Override
    public void setData(final NewsCommentBean data) {
        super.setData(data);
        // The listener is replaced on each bind so it always acts on the record now shown;
        // returning false reports the long press as not handled.
        commentLay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // only the author of a comment may delete it
                if(OneHitSharePreferences.getInstance(getContext()).getUserInfo() != null
                        && TextUtils.equals(data.getFromUserId(), OneHitSharePreferences.getInstance(getContext()).getUserInfo().getUserId())){

                    HintDialog hintDialog=new HintDialog(getContext(), R.string.confirm_delete_comment, new HintDialog.OnSureListener() {
                        @Override
                        public void onSure() {
                            // The event carries the adapter position so a subscriber can drop the
                            // row; it is posted before the request is sent, and the reply is not
                            // awaited.
                            EventBus.getDefault().post(new DeleteCommentEvent(getPosition()));
                            deleteComement(data);
                        }
                    });

                    hintDialog.showDialog();
                }
                return false;
            }
        });
        // Uri.parse fails on null, so a missing avatar URL clears the view instead.
        if(data.getFromUserImage()!=null){
            mUserAvatar.setImageURI(Uri.parse(data.getFromUserImage()));
        }else {
            mUserAvatar.setImageURI((Uri) null);
        }
        mUserName.setText(data.getFromUserName());
        mContentTime.setText(DateFormatUtils.getStandardDate(data.getCommentDatetime()));
        mLikeNum.setText(data.getLaudCount());
        mCommentContent.setText(data.getContent());
        // Only the exact string "0" shows the grey icon; any other value, null included, shows the
        // liked icon.
        if(TextUtils.equals("0",data.getIsLaud())){
            mLikeBtn.setImageResource(R.mipmap.like_gray);
        }else {
            mLikeBtn.setImageResource(R.mipmap.like_lakeblue);
        }
        // INVISIBLE hides the divider on the first comment but keeps its space, so row heights
        // stay equal.
        if(TextUtils.equals("1",data.getIsFirst())){
            mDivider.setVisibility(View.INVISIBLE);
        }else {
            mDivider.setVisibility(View.VISIBLE);
        }

        mLikeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneHitSharePreferences.getInstance(getContext()).getUserInfo() == null) {
                    NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
                    dialog.show();
                } else {
                    // The same request is sent for both like and unlike, carrying the comment id
                    // and the token added by TokenUtil.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("commentId", data.getCommentId());
                    TokenUtil.setParamToken(getContext(), params);
                    HomeRequest.getInstance().laudComment(params);
                    // The UI and the record are toggled straight away, so a later rebind shows the
                    // new state even though the server reply is not checked.
                    if(TextUtils.equals("0",data.getIsLaud())){
                        mLikeBtn.setImageResource(R.mipmap.like_lakeblue);
                        data.setIsLaud("1");
                        // The count is kept as a string: "4" becomes "5" here, and a non-numeric
                        // count makes Integer.parseInt throw NumberFormatException.
                        data.setLaudCount(String.valueOf(Integer.parseInt(data.getLaudCount())+1));
                        mLikeNum.setText(data.getLaudCount());
                    }else{
                        mLikeBtn.setImageResource(R.mipmap.like_gray);
                        data.setIsLaud("0");
                        data.setLaudCount(String.valueOf(Integer.parseInt(data.getLaudCount())-1));
                        mLikeNum.setText(data.getLaudCount());
                    }
                }
            }
        });
    }

    /**
     * Builds the delete request from the comment id plus the token and sends it; it runs after the
     * delete event has been posted.
     */
    private void deleteComement(NewsCommentBean newsBean) {
        HashMap<String,String> params=new HashMap<>();
        params.put("commentId",newsBean.getCommentId());
        TokenUtil.setParamToken(getContext(),params);
        HomeRequest.getInstance().deleteComment(params);
    }

}
