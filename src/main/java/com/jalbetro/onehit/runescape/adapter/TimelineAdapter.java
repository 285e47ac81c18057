/*
 * Binds a list of timeline posts to item_dynamic rows. A tap on the like icon sends a like or
 * unlike request tagged TIMELINE_SEND_LIKE. The result comes back as a SendTimelineLikeEvent, and
 * handleEvent updates that post's count, status and liker list in place, then redraws. Events only
 * arrive between setRegister(true) and setUnRegister(true). setDatas swaps in the caller's list by
 * reference.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LaudUser;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.common.TimelineViewHolder;
import com.jalbetro.onehit.http.SendTimelineLikeEvent;
import com.jalbetro.onehit.runescape.TopicUtil;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 时间轴列表: 头像, 用户名, 时间, 内容(话题高亮), 封面, 位置, 点赞和前两条评论.
 * 点赞的结果通过 SendTimelineLikeEvent 回来, 所以宿主要调用 setRegister / setUnRegister.
 */
public class TimelineAdapter extends android.support.v7.widget.RecyclerView.Adapter<TimelineViewHolder> {
    /**
     * Replaced as a whole by setDatas and may become null that way; getItemCount and handleEvent
     * both allow for null.
     */
    private List<TimeLineDynamicBean> mDatas = new ArrayList<>();
    private BaseFragment mFragment;
    private Context context;
    /**
     * Helpers built from the fragment: oneHitViewUtil draws the like count and liker avatars, and
     * topicUtil highlights topics.
     */
    private OneHitViewUtil oneHitViewUtil;
    private TopicUtil topicUtil;

    /**
     * fragment.context is read once here, so it must already be set when the adapter is built.
     */
    public TimelineAdapter(BaseFragment fragment) {
        this.mFragment = fragment;
        this.context = fragment.context;
        this.oneHitViewUtil = new OneHitViewUtil(fragment);
        this.topicUtil = new TopicUtil(context, fragment);
    }

    /**
     * 设置eventBus注册
     */
    public void setRegister(boolean isRegister) {
        // Call this once per adapter: EventBus throws if the same subscriber registers twice.
        if (isRegister) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 设置eventBus取消注册
     */
    public void setUnRegister(boolean isUnRegister) {
        if (isUnRegister) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setDatas(List<TimeLineDynamicBean> datas) {
        // The caller's list is kept, not copied, and every row is redrawn.
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false);
        return new TimelineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(TimelineViewHolder holder, int position) {
        final TimeLineDynamicBean bean = mDatas.get(position);
        // The divider is hidden only under the last row.
        holder.ivDriver.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        holder.tvUserName.setText(bean.getUserName());
        if (TextUtils.isEmpty(bean.getUserImage())) {
            holder.ivAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            holder.ivAvatar.setImageURI(Uri.parse(bean.getUserImage()));
        }
        holder.tvCreateTime.setText(bean.getPublicDatetime());
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tvDynamicContent.setVisibility(View.VISIBLE);
            topicUtil.setHighLight(holder.tvDynamicContent, bean.getContent(), bean.getDynamicId());
        } else {
            holder.tvDynamicContent.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getPublishLocation())) {
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(bean.getPublishLocation());
        } else {
            holder.locationIcon.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
        }
        // Only the first picture is shown, as the cover.
        if (Utils.isNotListNull(bean.getDynamicPicture())) {
            holder.ivCover.setVisibility(View.VISIBLE);
            holder.ivCover.setImageURI(Uri.parse(bean.getDynamicPicture().get(0).getPicture()));
        } else {
            holder.ivCover.setVisibility(View.GONE);
        }
        setComment(holder, bean);
        setLike(holder, bean);

        // One listener is shared by the body, the cover and the show-more line. The reply icon
        // opens the same detail with an extra true argument.
        View.OnClickListener openDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mFragment, bean.getDynamicId());
            }
        };
        holder.itemContent.setOnClickListener(openDetail);
        holder.ivCover.setOnClickListener(openDetail);
        holder.tvShowMore.setOnClickListener(openDetail);
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mFragment, bean.getDynamicId(), true);
            }
        });
    }

    private void setComment(TimelineViewHolder holder, TimeLineDynamicBean bean) {
        // The count arrives as a string. Null or empty counts as 0, and text that is not a number
        // throws NumberFormatException.
        int commentCount = 0;
        if (!TextUtils.isEmpty(bean.getCommentCount())) {
            commentCount = Integer.parseInt(bean.getCommentCount());
        }
        // Holders are recycled, so all comment views are hidden first and only the ones this post
        // needs are shown again.
        holder.layContentItem1.setVisibility(View.GONE);
        holder.layContentItem2.setVisibility(View.GONE);
        holder.layShowMore.setVisibility(View.GONE);
        // Either a missing comment list or a count of 0 hides the whole comment block.
        if (Utils.isListNull(bean.getComment()) || commentCount == 0) {
            holder.layContent.setVisibility(View.GONE);
            return;
        }
        holder.layContent.setVisibility(View.VISIBLE);
        setCommentItem(holder.layContentItem1, bean, 0);
        // The second row is filled only when the list has at least two comments. For example, a
        // count of 5 with two listed comments shows both rows plus show-more reading 5.
        if (bean.getComment().size() > 1) {
            setCommentItem(holder.layContentItem2, bean, 1);
        }
        // Show-more appears at 3 or more comments. With 1 or 2, the comments shown are all there
        // are.
        if (commentCount >= 3) {
            holder.layShowMore.setVisibility(View.VISIBLE);
            holder.tvShowMore.setText(String.format(context.getResources().getString(R.string.show_more), commentCount));
        }
    }

    private void setCommentItem(View item, TimeLineDynamicBean bean, int index) {
        item.setVisibility(View.VISIBLE);
        ((TextView) item.findViewById(R.id.tv_reply_username)).setText(bean.getComment().get(index).getFromUserName());
        ((TextView) item.findViewById(R.id.tv_reply_content)).setText(bean.getComment().get(index).getContent());
    }

    private void setLike(final TimelineViewHolder holder, final TimeLineDynamicBean bean) {
        oneHitViewUtil.setLaudCount(bean.getLaudCount(), holder.tvLaudCount);
        //0代表已赞
        if (bean.getLaudStatus() == 0) {
            holder.ivGood.setImageResource(R.mipmap.ic_like_p);
        } else {
            holder.ivGood.setImageResource(R.mipmap.like);
        }
        oneHitViewUtil.setLikeAvatarLayout(bean.getLaudUser(), holder.layAvatarStack, bean.getDynamicId());
        holder.ivGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("token", mFragment.getToken());
                params.put("dynamicId", bean.getDynamicId());
                // The direction is chosen from the bean's status at tap time. Status 0 (liked)
                // sends delLaudDynamic, anything else sends likeDynamic, and holder.isLike records
                // which one was sent.
                holder.isLike = bean.getLaudStatus() == 0;
                if (holder.isLike) {
                    mFragment.oneHitRequest.delLaudDynamic(params, holder, bean, Constants.TIMELINE_SEND_LIKE);
                } else {
                    mFragment.oneHitRequest.likeDynamic(params, holder, bean, Constants.TIMELINE_SEND_LIKE);
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the list can be changed and redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SendTimelineLikeEvent event) {
        // every open timeline hears the event; only the one holding the post updates it
        if (event.requestTag != Constants.TIMELINE_SEND_LIKE || mDatas == null || !mDatas.contains(event.dynamicBean)) {
            return;
        }
        // Changes are made to the event's bean, the one that contains() found in mDatas.
        TimeLineDynamicBean bean = event.dynamicBean;
        // The stored user supplies the id and picture for a new liker entry.
        UserBean me = OneHitSharePreferences.getInstance(context).getUserInfo();
        int laudCount = TextUtils.isEmpty(bean.getLaudCount()) ? 0 : Integer.parseInt(bean.getLaudCount());
        // A null liker list is replaced by a new one, which is set back on the bean below.
        List<LaudUser> laudUsers = bean.getLaudUser() == null ? new ArrayList<LaudUser>() : bean.getLaudUser();
        if (event.isLike) {
            // Example: a count of "4" becomes "5" on a like with status 0. On an unlike it becomes
            // "3" with status 1, and a count of "0" stays "0".
            bean.setLaudCount((laudCount + 1) + "");
            bean.setLaudStatus(0);
            LaudUser laudUser = new LaudUser();
            laudUser.setUserId(me.getUserId());
            laudUser.setUserImage(me.getPicture());
            laudUsers.add(laudUser);
        } else {
            bean.setLaudCount(Math.max(laudCount - 1, 0) + "");
            bean.setLaudStatus(1);
            // Walks backward so that removing index i does not skip the next entry. Every entry
            // with the user's id is removed.
            for (int i = laudUsers.size() - 1; i >= 0; i--) {
                if (me.getUserId().equals(laudUsers.get(i).getUserId())) {
                    laudUsers.remove(i);
                }
            }
        }
        bean.setLaudUser(laudUsers);
        // All rows are redrawn because the post's position is not tracked.
        notifyDataSetChanged();
    }
}
