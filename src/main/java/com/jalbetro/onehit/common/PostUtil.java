/*
 * Keeps two in-memory lists for a feed screen and binds their items into row holders. Selected
 * posts are added with appendDynamicListNew and bound by position into full-width or half-width
 * holders. Topic posts come from setTopicDetail and are bound by setTopicPostView. Nothing here
 * clears either list, so positions passed in must index into what has been added. Each bound card
 * opens the single-picture post detail for its id when tapped.
 */
package com.jalbetro.onehit.common;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DynamicBean;
import com.jalbetro.onehit.bean.SelectedDynamicBean;
import com.jalbetro.onehit.bean.TopicDetail;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Utils;

import java.util.ArrayList;

public class PostUtil {
    private BaseActivity mActivity;
    private Context context;
    /**
     * Feed of selected posts. The positions given to setDynamicViewHolder and
     * setDynamicHalfViewHolder index into this list.
     */
    private ArrayList<SelectedDynamicBean> dynamicList;
    /**
     * Topic posts gathered from each TopicDetail. getTopicList returns this same list, so callers
     * see later additions.
     */
    private ArrayList<DynamicBean> topicList;


    public PostUtil(BaseActivity activity) {
        this.mActivity = activity;
        this.context = activity.context;
        this.dynamicList = new ArrayList<>();
        this.topicList = new ArrayList<>();
    }


    public PostUtil(BaseFragment mFragment) {
        // The host activity is taken from the fragment, so card taps still start activities
        // through mActivity.
        this.mActivity = mFragment.mActivity;
        this.context = mFragment.context;
        this.dynamicList = new ArrayList<>();
        this.topicList = new ArrayList<>();
    }


    public void appendDynamicListNew(ArrayList<SelectedDynamicBean> dynamicList) {
        // Appends and never replaces, so passing the same page twice duplicates its items.
        this.dynamicList.addAll(dynamicList);
        // Logs the size of the page just added, not the running total.
        Log.d("one_hit", "dynamicList.size=" + dynamicList.size());
    }

    public ArrayList<DynamicBean> getTopicList() {
        return topicList;
    }


    public void setTopicDetail(TopicDetail topicDetail) {
        // A detail whose post list is rejected by Utils.isNotListNull adds nothing.
        if (Utils.isNotListNull(topicDetail.dynamicList)){
            topicList.addAll(topicDetail.dynamicList);
        }
    }

    public RecyclerView.ViewHolder getViewHolder(Context context, int viewType) {
        // viewType is ignored. Every call inflates item_post and wraps it in a PostHolder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_post, null);
        PostHolder postHolder = new PostHolder(view);
        return postHolder;
    }

    public void setDynamicViewHolder(DynamicBigPicHolder dynamicBigViewHolder, int position) {
        // The position must be inside dynamicList, or get throws IndexOutOfBoundsException.
        SelectedDynamicBean dynamicBean = dynamicList.get(position);
        setDynamicBigLayoutView(dynamicBigViewHolder, dynamicBean);
    }

    public void setDynamicHalfViewHolder(DynamicLitterPicHolder dynamicLitterPicHolder, int position) {
        SelectedDynamicBean dynamicBean = dynamicList.get(position);
        setDynamicLitterLayoutView(dynamicLitterPicHolder, dynamicBean);
    }


    /**
     * A topic post is shown as a full-width card in the holder's big layout; a tap opens its
     * detail.
     */
    public void setTopicPostView(PostHolder postHolder, int position) {
        final DynamicBean dynamicBean = topicList.get(position);
        // A new DynamicBigPicHolder is built over the row's bigLayout on every bind, so its views
        // are looked up again each time.
        DynamicBigPicHolder holder = new DynamicBigPicHolder(postHolder.bigLayout);
        if (Utils.isNotListNull(dynamicBean.getDynamicPicture())) {
            holder.photo.setVisibility(View.VISIBLE);
            // Only the first picture is shown, loaded from its plain URL with no thumbnail sizing.
            holder.photo.setImageURI(Uri.parse(dynamicBean.getDynamicPicture().get(0).getPicture()));
        }
        if (!TextUtils.isEmpty(dynamicBean.getContent())) {
            holder.descrpion.setVisibility(View.VISIBLE);
            holder.diveder.setVisibility(View.VISIBLE);
            holder.descrpion.setText(Utils.getTextNoLineBreak(dynamicBean.getContent()));
        }
        if (TextUtils.isEmpty(dynamicBean.getUserImage())) {
            holder.userAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            holder.userAvatar.setImageURI(Uri.parse(dynamicBean.getUserImage()));
        }
        holder.userName.setText(dynamicBean.getUserName());
        // The empty-string prefix makes setText receive text, whatever type the count has.
        holder.likeNum.setText("" + dynamicBean.getLaudCount());
        holder.commentNum.setText("" + dynamicBean.getCommentCount());
        holder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mActivity, dynamicBean.getDynamicId());
            }
        });
    }


    public void setDynamicBigLayoutView(DynamicBigPicHolder dynamicBigPicHolder,
                                        final SelectedDynamicBean selectedDynamicBean
    ) {

        if (!TextUtils.isEmpty(selectedDynamicBean.getPicture())) {
            dynamicBigPicHolder.photo.setVisibility(View.VISIBLE);
            // The width is the screen less 8dp on each side. On a 1080px screen at density 3 this
            // is 1080 - 24 * 2 = 1032, requested as a 1032 by 1032 thumbnail.
            int bigPhotoSize = Utils.getScreenWidth(context) - Utils.dp2px(context, 8) * 2;
            String url = Utils.getThumbnailUrl(context, selectedDynamicBean.getPicture(), bigPhotoSize, bigPhotoSize);
            Uri photoUri = Uri.parse(url);
            dynamicBigPicHolder.photo.setImageURI(photoUri);
        } else {
            // Hidden explicitly so a reused holder does not keep the previous post's photo.
            dynamicBigPicHolder.photo.setVisibility(View.GONE);
        }
        // Empty content hides the description and divider on this holder.
        if (!TextUtils.isEmpty(selectedDynamicBean.getContent())) {
            dynamicBigPicHolder.descrpion.setVisibility(View.VISIBLE);
            dynamicBigPicHolder.diveder.setVisibility(View.VISIBLE);
            dynamicBigPicHolder.descrpion.setText(Utils.getTextNoLineBreak(selectedDynamicBean.getContent()));
        } else {
            dynamicBigPicHolder.descrpion.setVisibility(View.GONE);
            dynamicBigPicHolder.diveder.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(selectedDynamicBean.getUserImage())) {
            // An empty avatar URL falls back to the bundled default avatar.
            dynamicBigPicHolder.userAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            Uri userAvatarUri = Uri.parse(selectedDynamicBean.getUserImage());
            dynamicBigPicHolder.userAvatar.setImageURI(userAvatarUri);
        }

        dynamicBigPicHolder.userName.setText(selectedDynamicBean.getUserName());

        dynamicBigPicHolder.likeNum.setText("" + selectedDynamicBean.getLaudCount());
        dynamicBigPicHolder.commentNum.setText("" + selectedDynamicBean.getCommentCount());

        // The listener captures this bean, so each rebind replaces it with one for the new post.
        dynamicBigPicHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mActivity, selectedDynamicBean.getDynamicId());
            }
        });


    }

    public void setDynamicLitterLayoutView(DynamicLitterPicHolder dynamicLitterPicHolder, final SelectedDynamicBean selectedDynamicBean
    ) {
        int dyWidth = Utils.getScreenWidth(context);
        // Two cards share the screen width. Their margins add up to 24dp: 8 outer plus 4 inner on
        // each card. At density 3 on a 1080px screen, (1080 - 72) / 2 = 504px per card.
        int dyPhotoWidth = (dyWidth - Utils.dp2px(context, 24)) / 2;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dyPhotoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dynamicLitterPicHolder.photo.setLayoutParams(rl);

        LinearLayout.LayoutParams all_lp = new LinearLayout.LayoutParams(dyPhotoWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // isLeft picks the margin sides so each column has an 8dp outer edge and the two columns
        // leave an 8dp gap between them.
        if (selectedDynamicBean.isLeft()) {
            all_lp.rightMargin = Utils.dp2px(context, 4);
            all_lp.leftMargin = Utils.dp2px(context, 8);
        } else {
            all_lp.rightMargin = Utils.dp2px(context, 8);
            all_lp.leftMargin = Utils.dp2px(context, 4);
        }
        dynamicLitterPicHolder.allLayout.setLayoutParams(all_lp);

        if (!TextUtils.isEmpty(selectedDynamicBean.getPicture())) {
            dynamicLitterPicHolder.photo.setVisibility(View.VISIBLE);
            // The thumbnail size uses (screen - 3 * 8dp) / 2, which equals dyPhotoWidth. For
            // example, (1080 - 72) / 2 = 504.
            int bigPhotoSize = (Utils.getScreenWidth(context) - Utils.dp2px(context, 8) * 3) / 2;
            String url = Utils.getThumbnailUrl(context, selectedDynamicBean.getPicture(), bigPhotoSize, bigPhotoSize);
            Uri photoUri = Uri.parse(url);
            dynamicLitterPicHolder.photo.setImageURI(photoUri);
        } else {
            dynamicLitterPicHolder.photo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(selectedDynamicBean.getContent())) {
            dynamicLitterPicHolder.descrpion.setVisibility(View.VISIBLE);
            dynamicLitterPicHolder.diveder.setVisibility(View.VISIBLE);
            dynamicLitterPicHolder.descrpion.setText(Utils.getTextNoLineBreak(selectedDynamicBean.getContent()));
        } else {
            dynamicLitterPicHolder.descrpion.setVisibility(View.GONE);
            dynamicLitterPicHolder.diveder.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(selectedDynamicBean.getUserImage())) {
            dynamicLitterPicHolder.userAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            Uri userAvatarUri = Uri.parse(selectedDynamicBean.getUserImage());
            dynamicLitterPicHolder.userAvatar.setImageURI(userAvatarUri);
        }

        dynamicLitterPicHolder.userName.setText(selectedDynamicBean.getUserName());

        dynamicLitterPicHolder.likeNum.setText("" + selectedDynamicBean.getLaudCount());
        dynamicLitterPicHolder.commentNum.setText("" + selectedDynamicBean.getCommentCount());

        dynamicLitterPicHolder.allLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mActivity, selectedDynamicBean.getDynamicId());
            }
        });


    }
}
