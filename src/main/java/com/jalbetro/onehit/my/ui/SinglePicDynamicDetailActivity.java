/*
 * Loads one dynamic by id and draws it: author, time, text, location, first picture, like state,
 * likers and comments. Each action (like, unlike, comment, reply, delete comment, delete dynamic)
 * goes out through oneHitRequest and returns as a DefaultRequestEvent to handleEvent. There it
 * either refetches and redraws the detail or, after a delete, posts delete events and closes.
 * dynamicBean holds the last loaded detail and replyComment the comment being answered; the click
 * handlers read both.
 */
package com.jalbetro.onehit.my.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.Dynamic;
import com.jalbetro.onehit.bean.DynamicBean;
import com.jalbetro.onehit.bean.TimeLineCommentBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.controller.events.DynamicEvents;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.event.DeleteDynamicEvent;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.imagepager.ShowImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态详情: 图片, 内容, 位置, 点赞和点赞的人, 评论和回复; 自己的动态可以删除, 自己的评论长按删除.
 * extras: dynamicId, showSoftware(打开时弹出键盘去评论)
 */
public class SinglePicDynamicDetailActivity extends AbsActivity {
    /**
     * Request tags for the detail load and for sending a comment; handleEvent tells those replies
     * apart by them, while the other actions come back under Constants tags.
     */
    private static final int DETAIL_CODE = 20;
    private static final int REPLY_CODE = 21;

    private String dynamicId;
    /**
     * Null until the first detail reply; like returns early while it is null.
     */
    private DynamicBean dynamicBean;
    private OneHitViewUtil oneHitViewUtil;
    /**
     * 回复的评论, 为空时评论动态本身
     */
    private TimeLineCommentBean replyComment;

    private SimpleDraweeView ivHeader;
    private TextView tvUserName;
    private TextView tvCreateTime;
    private TextView tvContent;
    private SimpleDraweeView ivCover;
    private TextView tvLocation;
    private ImageView ivGood;
    private TextView tvLikeCount;
    private FrameLayout layAvatarStack;
    private TextView tvCommentCount;
    private LinearLayout layComments;
    private TextView tvDelete;
    private EditText etComment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pic_dynamic_detail);
        // Helper that setView uses to format the like count and fill the liker avatars.
        oneHitViewUtil = new OneHitViewUtil(mActivity);
        dynamicId = getIntent().getStringExtra("dynamicId");

        ivHeader = (SimpleDraweeView) findViewById(R.id.iv_header);
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivCover = (SimpleDraweeView) findViewById(R.id.iv_cover);
        tvLocation = (TextView) findViewById(R.id.location);
        ivGood = (ImageView) findViewById(R.id.iv_good);
        tvLikeCount = (TextView) findViewById(R.id.tv_like_count);
        layAvatarStack = (FrameLayout) findViewById(R.id.lay_avatar_stack);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        layComments = (LinearLayout) findViewById(R.id.lay_comments);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        etComment = (EditText) findViewById(R.id.et_comment);
        Button btnSend = (Button) findViewById(R.id.btn_send);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting asks for confirmation first; the request goes out only from the
                // positive button, and cancel just closes the dialog.
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.posts_delete_dynamic_hint)
                        .setNegativeButton(R.string.posts_cancel, null)
                        .setPositiveButton(R.string.posts_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map<String, String> params = new HashMap<>();
                                params.put("token", getToken());
                                params.put("dynamicId", dynamicId);
                                oneHitRequest.deleteDynamic(params);
                            }
                        }).show();
            }
        });
        // With showSoftware set, the comment box gets focus and the keyboard opens before the
        // detail has loaded.
        if (getIntent().getBooleanExtra("showSoftware", false)) {
            etComment.requestFocus();
            showKeyboard();
        }
        // The first load; every later refresh also goes through getDetail.
        getDetail();
    }

    private void getDetail() {
        Map<String, String> params = new HashMap<>();
        // The token is optional here, so the detail also loads when no user is logged in.
        if (getToken() != null) {
            params.put("token", getToken());
        }
        params.put("dynamicId", dynamicId);
        oneHitRequest.getDynamicDetail(params, DETAIL_CODE);
    }

    /**
     * Runs on the main thread so it can update views; requestTag routes each reply to the matching
     * step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case DETAIL_CODE:
                // The response is parsed into Dynamic, and only its dynamic field is kept for
                // drawing.
                Dynamic dynamic = new PaserJson<Dynamic>().getBean(event.response, Dynamic.class);
                dynamicBean = dynamic.dynamic;
                setView();
                break;
            // Two different delete event types are posted so listeners of either type hear of it,
            // then the screen closes because its dynamic is gone.
            case Constants.DELETE_DYNAMIC:
                // 删除动态成功
                EventBus.getDefault().post(new DynamicEvents.DelDynamicEvent());
                EventBus.getDefault().post(new DeleteDynamicEvent());
                finish();
                break;
            // Like, unlike and comment deletion are not patched locally; the whole detail is
            // fetched again and redrawn.
            case Constants.DEL_LAUD:
            case Constants.LIKE:
            case Constants.DEL_DYNAMIC_COMMENT:
                getDetail();
                break;
            // After a comment is sent, the box is cleared, the reply target dropped and the hint
            // restored, so the next comment goes to the dynamic itself unless another comment is
            // tapped.
            case REPLY_CODE:
                etComment.setText("");
                replyComment = null;
                etComment.setHint(R.string.posts_comment_hint);
                hideKeyboard(etComment);
                getDetail();
                break;
        }
    }

    private void setView() {
        // With no avatar address, the bundled default avatar is shown.
        if (TextUtils.isEmpty(dynamicBean.getUserImage())) {
            ivHeader.setImageResource(R.mipmap.default_avatar);
        } else {
            ivHeader.setImageURI(Uri.parse(dynamicBean.getUserImage()));
        }
        tvUserName.setText(dynamicBean.getUserName());
        tvCreateTime.setText(dynamicBean.getPublicDatetime());
        tvContent.setText(dynamicBean.getContent());
        tvContent.setVisibility(TextUtils.isEmpty(dynamicBean.getContent()) ? View.GONE : View.VISIBLE);
        tvLocation.setText(dynamicBean.getPublishLocation());
        tvLocation.setVisibility(TextUtils.isEmpty(dynamicBean.getPublishLocation()) ? View.GONE : View.VISIBLE);
        // Only the first picture is shown even if the list holds more; tapping it opens the image
        // viewer at index 0 with that single address.
        if (Utils.isNotListNull(dynamicBean.getDynamicPicture())) {
            ivCover.setVisibility(View.VISIBLE);
            final String picture = dynamicBean.getDynamicPicture().get(0).getPicture();
            ivCover.setImageURI(Uri.parse(picture));
            ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(picture);
                    Intent intent = new Intent(mActivity, ShowImageActivity.class);
                    intent.putExtra("image_index", 0);
                    intent.putStringArrayListExtra("image_urls", urls);
                    startActivity(intent);
                }
            });
        } else {
            ivCover.setVisibility(View.GONE);
        }
        // A laudStatus of 0 draws the liked icon; like() uses the same test to choose between
        // unliking and liking.
        ivGood.setImageResource(dynamicBean.getLaudStatus() == 0 ? R.mipmap.ic_like_p : R.mipmap.like);
        oneHitViewUtil.setLaudCount(dynamicBean.getLaudCount(), tvLikeCount);
        if (Utils.isNotListNull(dynamicBean.getLaudUser())) {
            layAvatarStack.setVisibility(View.VISIBLE);
            oneHitViewUtil.initAvatarStack(layAvatarStack, dynamicBean.getLaudUser(), dynamicId);
        } else {
            layAvatarStack.setVisibility(View.GONE);
        }
        // Delete is offered only when a user is logged in and the dynamic's userId equals theirs,
        // so a guest never sees it.
        boolean isMine = userBean != null && userBean.getUserId().equals(dynamicBean.getUserId());
        tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // The count comes from the server's comment count, not from the size of the comment list.
        tvCommentCount.setText(getString(R.string.posts_comment_count, dynamicBean.getCommentCount()));
        setComments();
    }

    private void setComments() {
        // Old rows are removed first, so each refresh redraws the list instead of appending to it.
        layComments.removeAllViews();
        if (Utils.isListNull(dynamicBean.getComment())) {
            return;
        }
        LayoutInflater inflater = getLayoutInflater();
        for (final TimeLineCommentBean comment : dynamicBean.getComment()) {
            View item = inflater.inflate(R.layout.item_dynamic_comment, layComments, false);
            TextView name = (TextView) item.findViewById(R.id.tv_reply_username);
            TextView content = (TextView) item.findViewById(R.id.tv_reply_content);
            // A comment with no target user is shown as "name:", and a reply as "name 回复 target:".
            if (TextUtils.isEmpty(comment.getToUserName())) {
                name.setText(comment.getFromUserName() + ":");
            } else {
                name.setText(comment.getFromUserName() + " 回复 " + comment.getToUserName() + ":");
            }
            content.setText(comment.getContent());
            // Worked out once per row; it decides whether a tap means reply and whether a long
            // press offers delete.
            final boolean isMine = userBean != null && userBean.getUserId().equals(comment.getFromUserId());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping one's own comment does nothing, so users cannot reply to themselves.
                    if (isMine) {
                        return;
                    }
                    // Makes this comment the reply target; sendComment then sends its author as
                    // toUserId, and the target stays set until a comment is sent.
                    replyComment = comment;
                    etComment.setHint("回复 " + comment.getFromUserName() + ":");
                    etComment.requestFocus();
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isMine) {
                        // Returning false leaves the long press unconsumed on other users'
                        // comments.
                        return false;
                    }
                    new AlertDialog.Builder(mActivity)
                            .setMessage(R.string.posts_delete_comment_hint)
                            .setNegativeButton(R.string.posts_cancel, null)
                            .setPositiveButton(R.string.posts_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("token", getToken());
                                    params.put("commentId", comment.getCommentId());
                                    oneHitRequest.delDynamicComment(params);
                                }
                            }).show();
                    // Consuming the long press keeps it from also firing the row's tap.
                    return true;
                }
            });
            layComments.addView(item);
        }
    }

    /**
     * Does nothing until the detail has loaded, and shows a guest the login dialog instead of
     * sending a request.
     */
    private void like() {
        if (dynamicBean == null) {
            return;
        }
        if (!checkLogined()) {
            new NotLoginDialog(mActivity, "").show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("dynamicId", dynamicId);
        // Status 0 is treated as already liked, so the tap unlikes; any other value sends a like.
        if (dynamicBean.getLaudStatus() == 0) {
            oneHitRequest.delLaud(params);
        } else {
            oneHitRequest.likeDynamic(params);
        }
    }

    /**
     * Needs a logged-in user and non-blank text; the reply comes back under REPLY_CODE.
     */
    private void sendComment() {
        if (!checkLogined()) {
            new NotLoginDialog(mActivity, "").show();
            return;
        }
        String content = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toastShort("评论内容不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("dynamicId", dynamicId);
        params.put("content", content);
        // A reply carries only the target author's id as toUserId and no comment id; with no reply
        // target, the comment goes to the dynamic itself.
        if (replyComment != null) {
            params.put("toUserId", replyComment.getFromUserId());
        }
        oneHitRequest.replyDynamic(params, REPLY_CODE);
    }
}
