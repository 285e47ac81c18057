/*
 * Fills each timeline row from a TimeLineDynamicBean: author name and avatar, time, text with
 * highlighted topics, the first picture, up to two comments and a like button. setData swaps in a
 * new list and redraws, and onBindViewHolder wires most taps to open the dynamic's detail screen.
 * A like tap goes through addLaud with a Handler made for that request. That handler points the
 * shared fields mTempBean, mLaudTempView and mLaudIconView at the tapped row and passes the reply
 * on to mHandler, which updates the count and icon when the reply reports success.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DynamicPicBean;
import com.jalbetro.onehit.bean.TimeLineCommentBean;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.request.DynamicRequest;
import com.jalbetro.onehit.runescape.TopicUtil;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeLineRecycleAdapter extends RecyclerView.Adapter<TimeLineViewHolder>{

	private Context mContext;
	private BaseActivity mActivity;
	/**
	 * Rows shown, by position; setData stores the caller's list itself, so the caller's later
	 * changes to it reach the screen only after another notify call.
	 */
	private List<TimeLineDynamicBean> mDatas;
	/**
	 * Logged-in user read from preferences; it may be null at construction, so onBindViewHolder
	 * tries to load it again and stops binding a row while it is still null.
	 */
	private UserBean mUserBean;
	/**
	 * Request codes handed to DynamicRequest and read back as msg.what in mHandler, to tell a like
	 * reply from an unlike reply.
	 */
	private static final int LICK_CODE = 1;
	private static final int DEL_LIKE_CODE = 2;
	private TopicUtil topicUtil;
	/**
	 * Targets of the like reply being handled: the request's own handler writes all three just
	 * before calling mHandler, and mHandler reads them.
	 */
	private ImageView mLaudIconView = null;
	private View mLaudTempView = null;
	private TimeLineDynamicBean mTempBean = null;
	
	public TimeLineRecycleAdapter(BaseActivity activity, Context context) {
		mContext = context;
		mActivity = activity;
		mDatas = new ArrayList<TimeLineDynamicBean>();
		mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
		topicUtil = new TopicUtil(mContext,mActivity);
	}
	
	@Override
	public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic, parent,false);
		TimeLineViewHolder viewHolder = new TimeLineViewHolder(view);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	public void setData(List<TimeLineDynamicBean> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}
	
	public void onBindViewHolder(TimeLineViewHolder holder, final int position) {
		final TimeLineDynamicBean bean = mDatas.get(position);
		// Status 0 means the dynamic is already liked: it gets the ic_like_p icon, and a tap on it
		// then sends an unlike request.
		if(bean.getLaudStatus()==0){
			holder.ivGood.setImageResource(R.mipmap.ic_like_p);
		}else{
			holder.ivGood.setImageResource(R.mipmap.like);
		}
		if (mUserBean == null) {
			mUserBean = OneHitSharePreferences.getInstance(mContext).getUserInfo();
		}
		// Without a user, the row keeps only the like icon set above, and its other views show
		// whatever the recycled holder last held.
		if (mUserBean == null) {
			return;
		}
		// Set to the logged-in user's nickname first; the bean's own user name replaces it further
		// down when that name is not null.
		holder.tvUserName.setText(mUserBean.getNickName());
		holder.tvCreateTime.setText(TimeUtils.transTime2Str(bean.getPublicDatetime()));
		// The divider shows under every row but the last; with 5 rows, positions 0 to 3 show it
		// and position 4 hides it.
		if(position < mDatas.size()-1)
			holder.ivDriver.setVisibility(View.VISIBLE);
		else
			holder.ivDriver.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(bean.getContent())){
			holder.tvDynamicContent.setVisibility(View.VISIBLE);
			holder.tvDynamicContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,bean.getDynamicId());
				}
			});
			// The holder field is replaced by the TextView that setHighLight returns, and the
			// dynamic id is passed along with the text.
			holder.tvDynamicContent = topicUtil.setHighLight(holder.tvDynamicContent,bean.getContent(),bean.getDynamicId());
		}else
			holder.tvDynamicContent.setVisibility(View.GONE);
		holder.itemContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,bean.getDynamicId());
			}
		});
		// The count is a String, so setText shows it as text; an int here would be read as a
		// resource id instead.
		holder.tvLaudCount.setText(bean.getLaudCount());
		
		// Each comment item holds its own tv_reply_username and tv_reply_content, so the same ids
		// are looked up inside each of the two items.
		TextView tvReplyUsername1 = (TextView)holder.layContentItem1.findViewById(R.id.tv_reply_username);
		TextView tvReplyContent1 = (TextView)holder.layContentItem1.findViewById(R.id.tv_reply_content);
		TextView tvReplyUsername2 = (TextView)holder.layContentItem2.findViewById(R.id.tv_reply_username);
		TextView tvReplyContent2 = (TextView)holder.layContentItem2.findViewById(R.id.tv_reply_content);
		int totalCommentCount = 0;
		// The total from the server decides whether the show-more link appears. A blank count
		// counts as 0, and a non-numeric one throws NumberFormatException.
		if(!TextUtils.isEmpty(bean.getCommentCount()))
			totalCommentCount = Integer.parseInt(bean.getCommentCount());
		// At most the first two comments are drawn. An empty comment list hides the whole
		// comment block.
		if(bean.getComment()!=null&&!bean.getComment().isEmpty()&&totalCommentCount != 0){
			holder.layContent.setVisibility(View.VISIBLE);
			// With one loaded comment, only the first slot shows, and there is no show-more link.
			if(bean.getComment().size()==1){
				holder.layShowMore.setVisibility(View.GONE);
				holder.layContentItem1.setVisibility(View.VISIBLE);
				holder.layContentItem2.setVisibility(View.GONE);
				holder.tvShowMore.setVisibility(View.GONE);
				tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
				tvReplyContent1.setText(bean.getComment().get(0).getContent());
			}else if(bean.getComment().size()>=2){//可能有三条评论
				holder.layContentItem1.setVisibility(View.VISIBLE);
				holder.layContentItem2.setVisibility(View.VISIBLE);
				holder.tvShowMore.setVisibility(View.GONE);
				holder.layShowMore.setVisibility(View.GONE);
				tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
				tvReplyContent1.setText(bean.getComment().get(0).getContent());
				tvReplyUsername2.setText(bean.getComment().get(1).getFromUserName());
				tvReplyContent2.setText(bean.getComment().get(1).getContent());
				// With three or more in total, the link fills the show_more format with the total;
				// a count of 7 passes 7 to it, while still only the first two comments are drawn.
				if(totalCommentCount>=3){
					holder.layShowMore.setVisibility(View.VISIBLE);
					holder.layContentItem1.setVisibility(View.VISIBLE);
					holder.layContentItem2.setVisibility(View.VISIBLE);
					String showMoreStrFormat = mContext.getResources().getString(R.string.show_more);
					String showMoreStr = String.format(showMoreStrFormat, totalCommentCount);
					holder.tvShowMore.setText(showMoreStr);
					holder.tvShowMore.setVisibility(View.VISIBLE);
					tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
					tvReplyContent1.setText(bean.getComment().get(0).getContent());
					tvReplyUsername2.setText(bean.getComment().get(1).getFromUserName());
					tvReplyContent2.setText(bean.getComment().get(1).getContent());
				}
			}
		}else{
			// This branch also runs when comments were sent but the total count is 0.
			holder.layShowMore.setVisibility(View.GONE);
			holder.layContent.setVisibility(View.GONE);
			holder.layContentItem1.setVisibility(View.GONE);
			holder.layContentItem2.setVisibility(View.GONE);
			holder.tvShowMore.setVisibility(View.GONE);
		}
		
		// Only the first picture is shown. Its address is the filePath base plus its path, and it
		// is resized to a square with the side of the dynamic_cover_width_hight dimension.
		if(Utils.isNotListNull(bean.getDynamicPicture())){
			holder.ivCover.setVisibility(View.VISIBLE);
			int w = (int)mContext.getResources().getDimension(R.dimen.dynamic_cover_width_hight);
			int h = w;
			Uri uri=Uri.parse(AppConfig.getUrlByName("filePath") + bean.getDynamicPicture().get(0).getPicture());
			// FULL_FETCH as the lowest level lets the request go to the network, not only to
			// caches. With progressive rendering off, the cover shows only once it is fully
			// decoded.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(w, h))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            holder.ivCover.setController(controller);
            holder.ivCover.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,bean.getDynamicId());
				}
			});
		}else{
			holder.ivCover.setVisibility(View.GONE);
		}
		if(mDatas.get(position).getUserName() != null){
			holder.tvUserName.setText(mDatas.get(position).getUserName());
		}
		// The avatar falls back to the logged-in user's picture when the bean has none.
		if(mDatas.get(position).getUserImage() != null){
			ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mDatas.get(position).getUserImage(), holder.ivAvatar);
		}else{
			ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), holder.ivAvatar);
		}
		
		holder.ivShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		holder.ivGood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isLiked = bean.getLaudStatus() == 0 ? true : false;
				// Each request gets its own handler, which points the fields mHandler reads at the
				// row tapped for it, so a reply updates its own row even when another row was
				// tapped before it arrived.
				final View vParent = (View)v.getParent();
				final ImageView likeIcon = (ImageView) v;
				addLaud(isLiked, bean.getDynamicId(), new Handler() {
					public void handleMessage(Message msg) {
						// Found through the tapped icon's parent, so tv_like_count has to sit in
						// the same parent as iv_good.
						mLaudTempView = vParent.findViewById(R.id.tv_like_count);
						mLaudIconView = likeIcon;
						mTempBean = bean;
						mHandler.handleMessage(msg);
					}
				});
			}
		});
		
		holder.ivReply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,bean.getDynamicId(),true);
			}
		});
		
		holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,bean.getDynamicId());
			}
		});
		
		holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * Both branches send the same userId and dynamicId; only the request method and the code that
	 * comes back as msg.what differ. mUserBean is set here because binding returns before wiring
	 * the tap when it is null.
	 */
	private void addLaud(boolean isLiked, String dynamics_id, Handler handler){
		if(isLiked){//取消点赞
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put("userId", mUserBean.getUserId());
			paramsMap.put("dynamicId", dynamics_id);
			DynamicRequest.getInstance().delLaudDynamic(paramsMap, handler,DEL_LIKE_CODE);
		}else{
			Map<String,String> paramsMap = new HashMap<String,String>();
			paramsMap.put("userId", mUserBean.getUserId());
			paramsMap.put("dynamicId", dynamics_id);
			DynamicRequest.getInstance().likeDynamic(paramsMap, handler, LICK_CODE);
		}
	}
	
	/**
	 * Called directly from each request's own handler rather than through its own queue. The reply
	 * JSON arrives as msg.obj, and for a like reply a code of "0" means success: a stored count of
	 * "4" becomes "5" in both the bean and the view, the status becomes 0 and the icon turns to
	 * liked. Any other code shows the hint_has_laud toast.
	 */
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = "";
            result = (String) msg.obj;
            switch (msg.what) {
            case LICK_CODE:
            	if(MyJsonUtils.getJsonValue("code", result).equals("0")){
            		// No target row set means there is nothing to update.
            		if(mTempBean == null)
            			break;
            		TextView tvLaudCount = (TextView)mLaudTempView;
            		int likeCount = 0;
            		// A blank count is treated as 0, so the first like shows 1.
            		if(!TextUtils.isEmpty(mTempBean.getLaudCount()))
            			likeCount = Integer.parseInt(mTempBean.getLaudCount());
        			mTempBean.setLaudCount(String.valueOf(likeCount+1));
        			tvLaudCount.setText(String.valueOf(likeCount+1));
        			mTempBean.setLaudStatus(0);
        			mLaudIconView.setImageResource(R.mipmap.ic_like_p);
        			// These fields are cleared only after a success; after a failure they keep the
        			// failed reply's row until the next reply's handler sets them.
        			mTempBean = null;
        			mLaudTempView = null;
        			mLaudIconView = null;
            	}else
            		Toast.makeText(mContext, R.string.hint_has_laud, Toast.LENGTH_SHORT).show();
                break;
            case DEL_LIKE_CODE:
            	break;
            }
        }
    };
}
