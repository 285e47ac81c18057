/*
 * A list adapter that renders each timeline post in a ListView row and handles the row's taps:
 * open a profile or the post's detail screen, share the post, and like or unlike it. getView
 * reuses or inflates a row, and setContent rebinds every part of it from the post at that
 * position. A like tap marks the post's dynamicId in isSendLike and sends a request through the
 * fragment. The outcome comes back as an EventBus event on the main thread, so the adapter has to
 * be registered through setRegister. On success the post in mDatas is updated in place and its row
 * redrawn; on failure the pending marks are cleared.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DynamicPicBean;
import com.jalbetro.onehit.bean.LaudUser;
import com.jalbetro.onehit.bean.TimeLineCommentBean;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.FocusViewHolder;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.controller.events.HttpErrorEvent;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.http.SendFocusLikeEvent;
import com.jalbetro.onehit.main.ui.MainActivity;
import com.jalbetro.onehit.runescape.TopicUtil;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FocusAdapter extends BaseAdapter {
    /**
     * The caller's own list. The like handlers replace its entries with the updated beans, so the
     * caller sees the new like state without reloading.
     */
    private List<TimeLineDynamicBean> mDatas;
    private BaseFragment mFragment;
    private LayoutInflater mInflater = null;
    private OneHitViewUtil oneHitViewUtil;
    private TopicUtil topicUtil;
    private Context context;
    /**
     * Read through getIsSendLike, where a missing key counts as not pending.
     */
    private HashMap<String, Boolean> isSendLike;

    /**
     * 设置eventBus取消注册
     * @param isUnRegister
     */
    public void setUnRegister(boolean isUnRegister) {
        // Only call this after setRegister(true). Once the adapter is unregistered, like results
        // and errors stop arriving, so posts tapped afterwards stay marked as pending.
        if (isUnRegister) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置eventBus注册
     * @param isRegister
     */
    public void setRegister(boolean isRegister) {
        // The three @Subscribe handlers only run while the adapter is registered. EventBus throws
        // if the same subscriber is registered twice, so pair each true here with one
        // setUnRegister(true).
        if (isRegister) {
            EventBus.getDefault().register(this);
        }
    }

    public FocusAdapter(BaseFragment fragment, List<TimeLineDynamicBean> mDatas) {
        this.context = fragment.context;
        this.mDatas = mDatas;
        this.mInflater = LayoutInflater.from(context);
        this.topicUtil = new TopicUtil(context, fragment);
        this.mFragment = fragment;
        this.oneHitViewUtil=new OneHitViewUtil(fragment);
        // Keyed by dynamicId. True means a like or unlike request for that post has been sent and
        // neither its result event nor a failure has arrived yet.
        isSendLike = new HashMap<>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a post when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FocusViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. They are cached in the holder, which is stored as the view's
        // tag.
        if (convertView == null) {
            holder = new FocusViewHolder();
            // With a null parent the root's layout params from the XML are not applied; the
            // ListView gives the row default params.
            convertView = mInflater.inflate(R.layout.item_dynamic, null);

            //item_dynamic_top
            holder.ivAvatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_header);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);

            //item_dynamic_content
            holder.ivCover = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
            // item_dynamic_bottom
            holder.ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tvLaudCount = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.ivReply = (ImageView) convertView.findViewById(R.id.iv_reply);
            holder.tvDynamicContent = (TextView) convertView.findViewById(R.id.tv_content);

            holder.layContent = (LinearLayout) convertView.findViewById(R.id.lay_content);
            holder.layContentItem1 = (LinearLayout) convertView.findViewById(R.id.lay_content_item1);
            holder.layContentItem2 = (LinearLayout) convertView.findViewById(R.id.lay_content_item2);

            holder.ivDriver = (ImageView) convertView.findViewById(R.id.item_driver);
            holder.layShowMore = (LinearLayout) convertView.findViewById(R.id.lay_showmore);
            holder.tvShowMore = (TextView) convertView.findViewById(R.id.tv_show_more);
            holder.layAvatarStack = (LinearLayout) convertView.findViewById(R.id.lay_avatar_stack);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.location_icon);
            holder.location = (TextView) convertView.findViewById(R.id.location);

            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous post. setContent must overwrite every field
            // and every visibility it touches.
            holder = (FocusViewHolder) convertView.getTag();
        }
        // The bean is fetched again on each bind, so the click listeners always capture the post
        // now shown in this row.
        setContent(holder, position);
        return convertView;
    }

    private void setContent(FocusViewHolder holder, final int position) {
        // Final so the anonymous listeners below can capture it. Each bind attaches new listeners
        // that replace those of the row's earlier post.
        final TimeLineDynamicBean bean = mDatas.get(position);
        //driver的显示
        setDriver(holder, position);
        // 用户名
        setUserName(holder, bean);
        // set用户头像
        setUserAvatar(holder, bean);
        // 动态内容
        setDynamicContent(holder, bean);
        // 动态创建时间
        holder.tvCreateTime.setText(bean.getPublicDatetime());

        //位置信息
        setLocation(holder,bean);

        //设置回复信息
        setComment(holder, bean);
        //分享
        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = bean.getUserName() + "在一招「江湖」发布了动态，一起来围观吧！" ;
                String content = bean.getContent();//内容
                String thumb="一招 - 带你体验新武道健身";
                // The share link is the H5 base URL from resources with the post id appended. For
                // example, a base ending in "id=" and dynamicId "42" give a link ending in
                // "id=42".
                String targetUrl = mFragment.getActivity().getString(R.string.dynamic_h5_url)+bean.getDynamicId();
                SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                        SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.QZONE
                };
                // The post goes out as a web card: its link, title and content, with the logo as
                // thumbnail.
                UMWeb web = new UMWeb(targetUrl);
                web.setTitle(title);
                web.setDescription(content);
                web.setThumb(new UMImage(mFragment.getActivity(), BitmapFactory.decodeResource(
                        mFragment.getActivity().getResources(), R.mipmap.ic_app_logo)));
                // Cast to MainActivity for the share callback, so this adapter must be hosted in a
                // fragment whose activity is MainActivity, or the tap throws ClassCastException.
                new ShareAction(mFragment.getActivity()).setDisplayList(displaylist)
                        .withText(thumb)
                        .withMedia(web)
                        .setCallback(((MainActivity)(mFragment.getActivity())).getUMShareListener())
                        .open();
            }
        });
        // 封面图片
        setCover(holder, bean);
        // 点赞
        setLike(holder, bean);
        //评论按钮
        holder.ivReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply button passes an extra true flag to the detail screen. The text, cover
                // and show-more taps open it without that flag.
                ActivityUtils.startSinglePicDynamicDetailActivity(mFragment, bean.getDynamicId(),true);
            }
        });
        holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startSinglePicDynamicDetailActivity(mFragment,bean.getDynamicId());
            }
        });
    }

    private void setDriver(FocusViewHolder holder, int position) {
        // The divider is hidden only under the last item in the list.
        if (position == mDatas.size() - 1) {
            holder.ivDriver.setVisibility(View.GONE);
        }else {
            holder.ivDriver.setVisibility(View.VISIBLE);
        }
    }

    private void setUserName(FocusViewHolder holder, final TimeLineDynamicBean bean) {
        if (bean.getUserName() != null) {
            holder.tvUserName.setText(bean.getUserName());
        }
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startFriendInfoActivity(mFragment,bean.getUserId());
            }
        });
    }

    private void setUserAvatar(FocusViewHolder holder, final TimeLineDynamicBean bean) {
        // A null or empty image URL shows the bundled default avatar instead of an image request.
        if (TextUtils.isEmpty(bean.getUserImage())) {
            holder.ivAvatar.setImageResource(R.mipmap.default_avatar);
        } else {
            // A non-empty URL is loaded by the SimpleDraweeView through Fresco.
            Uri url = Uri.parse(bean.getUserImage());
            holder.ivAvatar.setImageURI(url);
        }
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startFriendInfoActivity(mFragment,bean.getUserId());
            }
        });
    }

    private void setDynamicContent(FocusViewHolder holder, final TimeLineDynamicBean bean) {
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tvDynamicContent.setVisibility(View.VISIBLE);
            // setHighLight returns the TextView to use, and it is stored back into the holder so
            // later binds of this row use that same view.
            holder.tvDynamicContent = topicUtil.setHighLight(holder.tvDynamicContent, bean.getContent(), bean.getDynamicId());
            holder.tvDynamicContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtils.startSinglePicDynamicDetailActivity(mFragment,bean.getDynamicId());
                }
            });
        } else {
            holder.tvDynamicContent.setVisibility(View.GONE);
        }
    }

    private void setComment(FocusViewHolder holder, final TimeLineDynamicBean bean) {
        // Both comment rows reuse the same child ids, so each lookup is scoped to its own row
        // layout to get two separate views.
        TextView tvReplyUsername1 = (TextView) holder.layContentItem1.findViewById(R.id.tv_reply_username);
        TextView tvReplyContent1 = (TextView) holder.layContentItem1.findViewById(R.id.tv_reply_content);
        TextView tvReplyUsername2=(TextView)holder.layContentItem2.findViewById(R.id.tv_reply_username);
        TextView tvReplyContent2=(TextView)holder.layContentItem2.findViewById(R.id.tv_reply_content);
        int commentCount=0;
        // A null or empty count counts as zero. A non-numeric count makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(bean.getCommentCount())){
            commentCount=Integer.parseInt(bean.getCommentCount());
        }
        // The comment block appears only when preview comments exist and the total count is not
        // zero. Otherwise every part of it is hidden in the else branch.
        if (bean.getComment() != null && commentCount != 0) {
            holder.layContent.setVisibility(View.VISIBLE);
            // With one preview comment, only the first row is shown and there is no show-more
            // link.
            if (bean.getComment().size() == 1) {
                holder.layShowMore.setVisibility(View.GONE);
                holder.layContentItem1.setVisibility(View.VISIBLE);
                holder.layContentItem2.setVisibility(View.GONE);
                holder.tvShowMore.setVisibility(View.GONE);

                tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
                tvReplyContent1.setText(bean.getComment().get(0).getContent());
            } else if (bean.getComment().size() == 2) {
                holder.layContentItem1.setVisibility(View.VISIBLE);
                holder.layContentItem2.setVisibility(View.VISIBLE);
                holder.tvShowMore.setVisibility(View.GONE);
                holder.layShowMore.setVisibility(View.GONE);

                tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
                tvReplyContent1.setText(bean.getComment().get(0).getContent());
                tvReplyUsername2.setText(bean.getComment().get(1).getFromUserName());
                tvReplyContent2.setText(bean.getComment().get(1).getContent());
                // The bean holds at most two previews, so the total count decides whether more
                // exist. For example, two previews and a count of 5 show both rows plus a link
                // formatted from show_more with 5.
                if (commentCount >= 3) {
                    holder.layShowMore.setVisibility(View.VISIBLE);
                    holder.layContentItem1.setVisibility(View.VISIBLE);
                    holder.layContentItem2.setVisibility(View.VISIBLE);
                    String showMoreStrFormat=context.getResources().getString(R.string.show_more);
                    // The show_more resource must have a placeholder for an int, such as %d, or
                    // format throws.
                    String showMoreStr=String.format(showMoreStrFormat,commentCount);
                    holder.tvShowMore.setText(showMoreStr);
                    holder.tvShowMore.setVisibility(View.VISIBLE);

                    tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
                    tvReplyContent1.setText(bean.getComment().get(0).getContent());
                    tvReplyUsername2.setText(bean.getComment().get(1).getFromUserName());
                    tvReplyContent2.setText(bean.getComment().get(1).getContent());
                }
            }
        } else {
            holder.layShowMore.setVisibility(View.GONE);
            holder.layContent.setVisibility(View.GONE);
            holder.layContentItem1.setVisibility(View.GONE);
            holder.layContentItem2.setVisibility(View.GONE);
            holder.tvShowMore.setVisibility(View.GONE);
        }
    }

    private void setCover(FocusViewHolder holder, final TimeLineDynamicBean bean) {
        // 封面图片
        if (Utils.isNotListNull(bean.getDynamicPicture())) {
            holder.ivCover.setVisibility(View.VISIBLE);
            // getDimension gives pixels, which are cast to int. The same value is used for width
            // and height, so the decode is bounded to a square of that size.
            int resizeWidth=(int)context.getResources().getDimension(R.dimen.dynamic_cover_width_hight);

            // Only the first picture of the post is used as its cover.
            Uri url = Uri.parse(bean.getDynamicPicture().get(0).getPicture());
            // The resize option decodes a smaller bitmap to save memory. FULL_FETCH as the lowest
            // level lets the image come from the network, not only from caches. Progressive
            // rendering is off, so the image appears only once it is fully loaded.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(url)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(resizeWidth, resizeWidth))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            // Setting a new controller replaces the recycled row's earlier request, so the old
            // cover is not shown for this post.
            holder.ivCover.setController(controller);
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityUtils.startSinglePicDynamicDetailActivity(mFragment,bean.getDynamicId());
                }
            });
        } else {
            holder.ivCover.setVisibility(View.GONE);
        }
    }

    private void setLocation(FocusViewHolder holder, TimeLineDynamicBean bean) {
        // The icon and text are shown or hidden together, based only on whether a location string
        // is present.
        if(!TextUtils.isEmpty(bean.getPublishLocation())){
            holder.locationIcon.setVisibility(View.VISIBLE);
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(bean.getPublishLocation());
        }else {
            holder.locationIcon.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
        }
    }

    /**
     * Called both while binding and after a like result, to redraw the count, icon and avatar
     * stack from the updated bean.
     */
    private void setLike(final FocusViewHolder holder, final TimeLineDynamicBean bean) {
        // 点赞
        oneHitViewUtil.setLaudCount(bean.getLaudCount(), holder.tvLaudCount);

        //点赞状态
        if (bean.getLaudStatus() == 0) {
            holder.ivGood.setImageResource(R.mipmap.ic_like_p);
        } else {
            holder.ivGood.setImageResource(R.mipmap.like);
        }
        //点赞Avatar
        oneHitViewUtil.setLikeAvatarLayout(bean.getLaudUser(), holder.layAvatarStack, bean.getDynamicId());
        holder.ivGood.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a request for this post is still pending, further taps only show a toast,
                // so no second request is sent.
                if (getIsSendLike(bean.getDynamicId())){
                    Toast.makeText(context,"您已经点击过了",Toast.LENGTH_SHORT).show();
                    return;
                }
                //0代表点赞，1代表取消赞
                boolean like=bean.getLaudStatus()==0?true:false;
                // Set before the request and cleared in handleEvent when the result for this
                // dynamicId arrives, or in the error handlers when a request fails.
                isSendLike.put(bean.getDynamicId(),true);
                holder.isLike=like;
                addLaud(holder,bean);
            }
        });
    }

    /**
     * A post never tapped has no entry and returns false. After a result, its entry stays but is
     * set back to false.
     */
    private boolean getIsSendLike(String post_id) {
        if (isSendLike.containsKey(post_id)){
            return isSendLike.get(post_id);
        }else {
            return false;
        }

    }

    /**
     * 赞或取消赞某个动态
     *
     * @param dynamicBean 动态
     */
    private void addLaud(final FocusViewHolder holder,final TimeLineDynamicBean dynamicBean) {
        // isLike true sends delLaudDynamic and false sends likeDynamic. The tag FOCUS_SEND_LIKE
        // must match the one checked in handleEvent.
        if (holder.isLike) {
            // Both branches send the same token and dynamicId; only the request method differs.
            // The holder and bean are passed along so the result event can hand them back to
            // handleEvent.
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mFragment.getToken());
            params.put("dynamicId", dynamicBean.getDynamicId());
            mFragment.oneHitRequest.delLaudDynamic(params,holder,dynamicBean,Constants.FOCUS_SEND_LIKE);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", mFragment.getToken());
            params.put("dynamicId", dynamicBean.getDynamicId());
            mFragment.oneHitRequest.likeDynamic(params,holder,dynamicBean,Constants.FOCUS_SEND_LIKE);
        }

    }
    /**
     * 操作失败,使用EventBus
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleErrorEvent(ReqErrorEvent event) {
        // A failed like or unlike carries no dynamicId, so every post can be tapped again.
        if (event.getRequestTag() == Constants.FOCUS_SEND_LIKE) {
            isSendLike.clear();
        }
        // The toast is shown for every ReqErrorEvent, whatever its tag, as long as the adapter is
        // registered.
        Toast.makeText(context, "操作失败啦", Toast.LENGTH_LONG).show();
    }

    /**
     * A request that got no answer carries no tag either, so it frees every post the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHttpErrorEvent(HttpErrorEvent event) {
        isSendLike.clear();
    }

    /**
     * 接收EventBus消息
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(SendFocusLikeEvent event) {
        // Other senders of SendFocusLikeEvent use other tags, so only FOCUS_SEND_LIKE results
        // change this adapter.
        if(event.requestTag == Constants.FOCUS_SEND_LIKE){
            FocusViewHolder holder =event.holder;
            TimeLineDynamicBean dynamicBean=event.dynamicBean;
            // The post's pending mark is cleared before the list is updated, so the next tap on it
            // is accepted.
            isSendLike.put(dynamicBean.getDynamicId(),false);
            if(event.isLike){
                //点赞成功
                doLikeAction(holder,dynamicBean);
            }else {
                //取消点赞成功
                doDelLikeAction(holder,dynamicBean);
            }
        }
    }

    /**
     * newLaudUser changes the bean in place and returns it. Each entry in mDatas with the same
     * dynamicId is replaced with it, and the holder from the event is redrawn through setLike.
     */
    private void doLikeAction(FocusViewHolder holder,TimeLineDynamicBean dynamicBean){
        TimeLineDynamicBean temp=newLaudUser(dynamicBean);
        for (int i = 0; i < mDatas.size(); i++) {
            if (temp.getDynamicId().equals(
                    mDatas.get(i).getDynamicId())) {
                mDatas.set(i, temp);
            }
        }
        setLike(holder, temp);
    }

    private void doDelLikeAction(FocusViewHolder holder,TimeLineDynamicBean dynamicBean){
        // The current user comes from shared preferences. Their entries are removed from the
        // post's liker list by matching user ids.
        UserBean me = OneHitSharePreferences.getInstance(context).getUserInfo();
        List<LaudUser> laudUserList = dynamicBean.getLaudUser();
        for (int i = 0; i < laudUserList.size(); i++) {
            if (laudUserList.get(i).getUserId().equals(me.getUserId())) {
                laudUserList.remove(i);
            }
        }
        // 点赞数-1
        int laudCount = Integer.valueOf(dynamicBean.getLaudCount());
        laudCount--;
        Log.d("one_hit", "oldLaudCount=" + laudCount);
        dynamicBean.setLaudCount(laudCount+"");
        Log.d("one_hit", "getLaudCount=" + dynamicBean.getLaudCount());
        // A status of 1 is the not-liked state that setLike draws with the plain icon.
        dynamicBean.setLaudStatus(1);
        dynamicBean.setLaudUser(laudUserList);
        // Each entry in mDatas with this dynamicId is replaced so the list matches the bean before
        // setLike redraws the row.
        for (int i = 0; i < mDatas.size(); i++) {
            if (dynamicBean.getDynamicId().equals(
                    mDatas.get(i).getDynamicId())) {
                mDatas.set(i, dynamicBean);
            }
        }
        setLike(holder, dynamicBean);
    }

    /**
     * Adds one like to the bean itself and returns that same object. An empty count becomes "1",
     * and "4" becomes "5". It then sets status 0 and appends a LaudUser carrying the current
     * user's id and picture from shared preferences.
     */
    private TimeLineDynamicBean newLaudUser(TimeLineDynamicBean temp) {
        if (TextUtils.isEmpty(temp.getLaudCount())) {
            temp.setLaudCount("1");
        } else {
            temp.setLaudCount((Integer.valueOf(temp.getLaudCount()) + 1)
                    + "");
        }
        temp.setLaudStatus(0);

        // Likes-头像
        List<LaudUser> laudUserList;
        // A null or empty liker list is replaced with a new list, so the current user can be
        // added.
        if (Utils.isListNull(temp.getLaudUser())) {
            laudUserList = new ArrayList<LaudUser>();
        } else {
            laudUserList = temp.getLaudUser();
        }

        LaudUser laudUser = new LaudUser();
        UserBean me = OneHitSharePreferences.getInstance(context).getUserInfo();
        laudUser.setUserId(me.getUserId());
        laudUser.setUserImage(me.getPicture());
        laudUserList.add(laudUser);
        // 下面这个语句不加应该也没事，但是加上稳一点
        temp.setLaudUser(laudUserList);
        return  temp;
    }
}
