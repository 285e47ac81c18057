/*
 * Fills shared post widgets for a host screen: a stack of liked-user avatars, a like-avatar strip,
 * a round Fresco avatar, a like-count label and a login prompt dialog, plus two static focus
 * toggles. An instance is built from an activity or a fragment. Both constructors fill context and
 * mActivity, and only the fragment one also keeps mFragment, which the login dialog uses when
 * shown from a fragment. Taps on avatars and on the like strip open the fans screen with the fixed
 * value 12 and the post id passed in.
 */
package com.jalbetro.onehit.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LaudUser;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.LikeUserAvatarView;
import com.jalbetro.onehit.widget.dialog.HintDialog;

import java.util.List;

public class OneHitViewUtil {
    private Context context;
    private BaseActivity mActivity;
    /**
     * Set only by the fragment constructor and left null by the activity one, so noLoginDialog
     * with isFragment true needs a fragment-built instance.
     */
    private BaseFragment mFragment;

    public OneHitViewUtil(BaseActivity activity) {
        this.mActivity = activity;
        this.context = activity.context;
    }

    public OneHitViewUtil(BaseFragment fragment) {
        this.mFragment = fragment;
        this.context = fragment.context;
        this.mActivity = fragment.mActivity;
    }

    /**
     * 加入头像堆叠View
     */
    public void initAvatarStack(FrameLayout mLayAvatarStack, List<LaudUser> laudUsers, String dynamicId) {
        mLayAvatarStack.removeAllViews();
        // The loop stops at index 4, so at most five views are added. With 7 users, indices 0 to 4
        // give four avatars plus the "more" icon at index 4. With 3 users, indices 0 to 2 give
        // three avatars and no "more" icon.
        for (int i = 0; i < laudUsers.size() && i <= 4; i++) {
            CircleImageView ivAvatar = genrateAvatarView(i, laudUsers.get(i), dynamicId);
            int ic_size = (int) mActivity.getResources().getDimension(R.dimen.app_ic_size);
            // These params are passed to addView, so they replace the ones genrateAvatarView set
            // on the view.
            FrameLayout.LayoutParams ivavarLp = new FrameLayout.LayoutParams(ic_size,
                    ic_size);
            int iv_avatar_stack_m_l = (int) mActivity.getResources()
                    .getDimension(R.dimen.iv_avatar_stack_m_l);
            // Each avatar moves right by one step per index, so the avatars overlap into a stack.
            // With step s, index 3 sits at 3s.
            ivavarLp.leftMargin = iv_avatar_stack_m_l * i;
            mLayAvatarStack.addView(ivAvatar,
                    ivavarLp);
        }
    }

    /**
     * 生成头像View
     */
    private CircleImageView genrateAvatarView(int pos, LaudUser mFirstLauduser, String dynamicId) {
        CircleImageView ivAvatar = new CircleImageView(context);
        int ic_size = DisplayUtil.dip2px(context, mActivity.getResources().getDimension(R.dimen.app_ic_size));
        ivAvatar.setLayoutParams(new ViewGroup.LayoutParams(ic_size, ic_size));
        // Position 4 shows the "more" icon and ignores the user's data. Its tag is "tag4" instead
        // of a user id.
        if (pos == 4) {
            ivAvatar.setImageResource(R.mipmap.more_laud);
            ivAvatar.setTag("tag" + pos);
            ivAvatar.setBorderWidth((int) mActivity.getResources().getDimension(R.dimen.iv_avatar_stack_border_size));
            ivAvatar.setBorderColor(Color.WHITE);
        } else {
            ivAvatar.setTag(mFirstLauduser.getUserId());
            ivAvatar.setBorderWidth((int) mActivity.getResources().getDimension(R.dimen.iv_avatar_stack_border_size));
            ivAvatar.setBorderColor(Color.WHITE);
            String avatarUrl = mFirstLauduser.getUserImage();
            mActivity.mLog("avatarUrl=" + avatarUrl);
            // The host activity loads the image into the view and logs the URL first.
            mActivity.loadPhoto(avatarUrl, ivAvatar);
        }
        // Every avatar, the "more" icon included, opens the same fans screen for the post, not a
        // page for the tapped user.
        ivAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityUtils.startFansActivity(mActivity, 12, dynamicId);
            }

        });
        return ivAvatar;
    }

    public void setLikeAvatarLayout(List<LaudUser> mUserList, LinearLayout mLayAvatarStack, String dynamicId) {
        // A list that Utils.isListNull rejects hides the strip. Otherwise the old children are
        // removed before a fresh LikeUserAvatarView is added, so rebinding does not pile up
        // children.
        if (Utils.isListNull(mUserList)) {
            mLayAvatarStack.setVisibility(View.GONE);
        } else {
            mLayAvatarStack.setVisibility(View.VISIBLE);
            mLayAvatarStack.removeAllViews();
            LikeUserAvatarView mLikeUserView = new LikeUserAvatarView(context);
            mLikeUserView.setUserList(mUserList);
            mLayAvatarStack.addView(mLikeUserView);
            // The listener sits on the whole container, so a tap anywhere on the strip opens the
            // fans screen.
            mLayAvatarStack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.startFansActivity(mActivity, 12, dynamicId);
                }

            });

        }
    }

    public void setUserAvatar(SimpleDraweeView userImg, Uri uri) {
        // A new circular hierarchy is built on every call. The old controller is handed to Fresco
        // for reuse, and tap-to-retry lets the user reload a failed image by tapping it.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mActivity.getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        userImg.setHierarchy(hierarchy);
        DraweeController controller1 = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(userImg.getController())
                .setTapToRetryEnabled(true)
                .build();
        userImg.setController(controller1);
    }

    public void noLoginDialog(final Activity activity, int layoutId, final boolean isFragment) {
        // On confirm, the main activity is finished first. Then login starts from the fragment or
        // the given activity, as isFragment says, and last the host activity held here is
        // finished.
        HintDialog hintDialog = new HintDialog(activity, layoutId, new HintDialog.OnSureListener() {
            @Override
            public void onSure() {
                // Depends on the static MainActivity.mainActivity reference being set when the
                // user confirms.
                MainActivity.mainActivity.finish();
                if (isFragment) {
                    ActivityUtils.startActivity(mFragment, LoginActivity.class);
                } else {
                    ActivityUtils.startActivity(activity, LoginActivity.class);
                }
                mActivity.finish();
            }
        });
        hintDialog.showDialog();
    }

    public void setLaudCount(String laudCount, TextView tvLaudCount) {
        // A null, empty or exactly "0" string shows blank. Any other string is shown as it is, for
        // example "12" or even "00".
        if (TextUtils.isEmpty(laudCount) || laudCount.equals("0")) {
            tvLaudCount.setText("");
        } else {
            tvLaudCount.setText(laudCount);
        }

    }

    /**
     * Makes the view focusable, focusable in touch mode and clickable together, or none of these.
     */
    public static void setFocus(View view, boolean focus) {
        view.setFocusable(focus);
        view.setFocusableInTouchMode(focus);
        view.setClickable(focus);
        view.setFocusableInTouchMode(focus);
    }

    /**
     * Only the two focus flags change here. Clickability stays as it was.
     */
    public static void setHomeFocus(View view, boolean focus) {
        view.setFocusable(focus);
        view.setFocusableInTouchMode(focus);
    }
}
