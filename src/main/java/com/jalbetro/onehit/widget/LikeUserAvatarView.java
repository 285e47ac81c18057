/*
 * Shows up to four user avatars side by side, plus a fifth slot that appears only when there are
 * more than four users. Each constructor inflates the layout and caches the slot containers and
 * image views. setUserList then stores the list and calls setContent. setContent fills the slots
 * in list order through setAvatar, which makes a slot visible and loads its image URI. Nothing in
 * this class hides a slot again.
 */
package com.jalbetro.onehit.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LaudUser;

import java.util.ArrayList;
import java.util.List;

public class LikeUserAvatarView extends RelativeLayout{
    /**
     * layout_1 to layout_4 wrap avatar_1 to avatar_4. layout_5 has no image view and is only made
     * visible when there is overflow.
     */
    private FrameLayout layout_1;
    private FrameLayout layout_2;
    private FrameLayout layout_3;
    private FrameLayout layout_4;
    private FrameLayout layout_5;

    private SimpleDraweeView avatar_1;
    private SimpleDraweeView avatar_2;
    private SimpleDraweeView avatar_3;
    private SimpleDraweeView avatar_4;

    /**
     * Starts empty, so calling setContent before setUserList matches no branch and changes
     * nothing.
     */
    private List<LaudUser> userList = new ArrayList<>();
    public LikeUserAvatarView(Context context) {
        super(context);
        initView();
    }

    public LikeUserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    public LikeUserAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The list is kept by reference, not copied. A null list makes setContent throw when it calls
     * size().
     */
    public void setUserList(List<LaudUser> userList) {
        this.userList = userList;
        setContent();
    }

    /**
     * All lookups rely on these ids existing in like_user_avatar. A missing id leaves the field
     * null, and the first setAvatar on that slot then fails.
     */
    private void initView() {
        inflate(getContext(), R.layout.like_user_avatar, this);
        layout_1 = (FrameLayout)findViewById(R.id.layout_1);
        layout_2 = (FrameLayout)findViewById(R.id.layout_2);
        layout_3 = (FrameLayout)findViewById(R.id.layout_3);
        layout_4 = (FrameLayout)findViewById(R.id.layout_4);
        layout_5 = (FrameLayout)findViewById(R.id.layout_5);

        avatar_1 = (SimpleDraweeView)findViewById(R.id.avatar_1);
        avatar_2 = (SimpleDraweeView)findViewById(R.id.avatar_2);
        avatar_3 = (SimpleDraweeView)findViewById(R.id.avatar_3);
        avatar_4 = (SimpleDraweeView)findViewById(R.id.avatar_4);
    }

    /**
     * Example: with 6 users, users 0 to 3 fill slots 1 to 4, layout_5 is shown, and users 4 and 5
     * are not displayed. With an empty list no branch runs.
     */
    public void setContent() {
        if (userList.size() == 1) {
            setAvatar(layout_1, avatar_1, userList.get(0).getUserImage());
        } else if (userList.size() == 2){
            setAvatar(layout_1, avatar_1, userList.get(0).getUserImage());
            setAvatar(layout_2, avatar_2, userList.get(1).getUserImage());
        } else if (userList.size() == 3) {
            setAvatar(layout_1, avatar_1, userList.get(0).getUserImage());
            setAvatar(layout_2, avatar_2, userList.get(1).getUserImage());
            setAvatar(layout_3, avatar_3, userList.get(2).getUserImage());
        } else if (userList.size() == 4) {
            setAvatar(layout_1, avatar_1, userList.get(0).getUserImage());
            setAvatar(layout_2, avatar_2, userList.get(1).getUserImage());
            setAvatar(layout_3, avatar_3, userList.get(2).getUserImage());
            setAvatar(layout_4, avatar_4, userList.get(3).getUserImage());
        } else if (userList.size() > 4) {
            setAvatar(layout_1, avatar_1, userList.get(0).getUserImage());
            setAvatar(layout_2, avatar_2, userList.get(1).getUserImage());
            setAvatar(layout_3, avatar_3, userList.get(2).getUserImage());
            setAvatar(layout_4, avatar_4, userList.get(3).getUserImage());
            layout_5.setVisibility(View.VISIBLE);
        }
    }

    /**
     * path comes straight from getUserImage and is parsed as-is.
     */
    private void setAvatar(FrameLayout layout, SimpleDraweeView avatar, String path) {
        layout.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(path);
        avatar.setImageURI(uri);
    }
}
