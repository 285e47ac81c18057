/*
 * Binds timeline posts to list rows that show the post time, optional text, a picture block, the
 * like count and up to two comment previews with a "show more" link. Every row shows the nickname
 * and avatar of the user stored in shared preferences, not the poster's own. Taps on the text, the
 * pictures, the reply icon or "show more" open SinglePicDynamicDetailActivity with the post's
 * dynamicId. A tap on the avatar opens FriendInfoActivity with the post's userId, and the share
 * icon passes a fixed text to SysShareUtil. A like tap sends a request through addLaud with a
 * handler made for that tap. On reply, that handler points mLaudTempView and mTempBean at its row
 * and post, then calls mHandler, which raises the count on success and clears both fields.
 */
package com.jalbetro.onehit.my.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.request.DynamicRequest;
import com.jalbetro.onehit.my.ui.DynamicPicLayout;
import com.jalbetro.onehit.my.ui.FriendInfoActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.SysShareUtil;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class TimeLineListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<TimeLineDynamicBean> mDatas;
    private Context mContext;
    /**
     * The row of the like whose reply is being handled. Each request's own handler sets these just
     * before mHandler reads them, so a second tap before the reply does not redirect it.
     */
    private View mLaudTempView = null;
    /**
     * This is the post whose like count is raised. It is paired with mLaudTempView, and both are
     * null except between a reply's own handler setting them and mHandler finishing.
     */
    private TimeLineDynamicBean mTempBean = null;
    /**
     * The user is read once at construction, so a later change to the stored user does not reach
     * this adapter.
     */
    private UserBean mUserBean;
    /**
     * The request carries this code, and a reply arrives with msg.what equal to 1, which matches
     * the only case in mHandler's switch.
     */
    private static final int LICK_CODE = 1;
    
    public TimeLineListAdapter(Context context,
            List<TimeLineDynamicBean> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(context);
        mUserBean = OneHitSharePreferences.getInstance(context).getUserInfo();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	// A new row has its child views looked up once and cached in its tag, and a recycled row
    	// reads them back from the tag.
    	if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lay_timeline_item, null);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.layPic = (RelativeLayout) convertView.findViewById(R.id.lay_pic);
            holder.ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tvLaudCount = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.ivShare = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.ivReply = (ImageView) convertView.findViewById(R.id.iv_reply);
            holder.tvDynamicContent = (TextView) convertView.findViewById(R.id.tv_content);
            
            holder.layContent = (LinearLayout) convertView.findViewById(R.id.lay_content);
            holder.layContentItem1 = (LinearLayout) convertView.findViewById(R.id.lay_content_item1);
            holder.layContentItem2 = (LinearLayout) convertView.findViewById(R.id.lay_content_item2);
            holder.layShowMore = (LinearLayout) convertView.findViewById(R.id.lay_showmore);
            holder.tvShowMore = (TextView) convertView.findViewById(R.id.tv_show_more);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        final TimeLineDynamicBean bean = mDatas.get(position);
        holder.tvUserName.setText(mUserBean.getNickName());
        holder.tvCreateTime.setText(TimeUtils.transTime2Str(bean.getPublicDatetime()));
        
        // The text view is hidden when the content is empty, so a recycled row does not show the
        // previous post's text; the click listener is set only when the text is shown.
        if (!TextUtils.isEmpty(bean.getContent())) {
        	holder.tvDynamicContent.setVisibility(View.VISIBLE);
        	holder.tvDynamicContent.setText(bean.getContent());
        	holder.tvDynamicContent.setOnClickListener(
        			new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToDynamicDetailActivity(bean);
						}
					});
        } else {
        	holder.tvDynamicContent.setVisibility(View.GONE);
        }
        
        holder.tvLaudCount.setText(bean.getLaudCount());
        // Both preview containers use the same child ids, so each lookup is scoped to its own
        // container; these views are found again on every bind, not cached in the holder.
        TextView tvReplyUsername1 = (TextView) holder.layContentItem1.findViewById(R.id.tv_reply_username);
        TextView tvReplyContent1 = (TextView) holder.layContentItem1.findViewById(R.id.tv_reply_content);
        TextView tvReplyUsername2 = (TextView) holder.layContentItem2.findViewById(R.id.tv_reply_username);
        TextView tvReplyContent2 = (TextView) holder.layContentItem2.findViewById(R.id.tv_reply_content);
        // An empty or null count counts as 0, while a non-numeric count makes parseInt throw.
        int totalCommentCount = 0;
        if (!TextUtils.isEmpty(bean.getCommentCount())) {
        	totalCommentCount = Integer.parseInt(bean.getCommentCount());
        }

        // Previews appear only when the comment list is non-empty and the total is non-zero. Every
        // branch sets every visibility, because a recycled row keeps its previous state. For
        // example, a list of 2 with a total of 0 hides the whole block.
        if (bean.getComment() != null 
        		&& !bean.getComment().isEmpty() && totalCommentCount != 0) {
        	holder.layContent.setVisibility(View.VISIBLE);
	        if (bean.getComment().size() == 1) {
	        	holder.layShowMore.setVisibility(View.GONE);
	        	holder.layContentItem1.setVisibility(View.VISIBLE);
	        	holder.layContentItem2.setVisibility(View.GONE);
	        	holder.tvShowMore.setVisibility(View.GONE);
	        	tvReplyUsername1.setText(
	        			bean.getComment().get(0).getFromUserName());
	        	tvReplyContent1.setText(bean.getComment().get(0).getContent());
	        } else if (bean.getComment().size() >= 2) {
	        	holder.layContentItem1.setVisibility(View.VISIBLE);
	        	holder.layContentItem2.setVisibility(View.VISIBLE);
	        	holder.tvShowMore.setVisibility(View.GONE);
	        	holder.layShowMore.setVisibility(View.GONE);
	        	tvReplyUsername1.setText(bean.getComment().get(0).getFromUserName());
	        	tvReplyContent1.setText(bean.getComment().get(0).getContent());
	        	tvReplyUsername2.setText(bean.getComment().get(1).getFromUserName());
	        	tvReplyContent2.setText(bean.getComment().get(1).getContent());
	        	// "Show more" depends on the total count, not on the list size; a list of 2 with a
	        	// total of 5 shows both previews and the show_more string formatted with 5, while
	        	// a total of 2 shows no link.
	        	if (totalCommentCount >= 3) {
	        		holder.layShowMore.setVisibility(View.VISIBLE);
	        		holder.layContentItem1.setVisibility(View.VISIBLE);
	        		holder.layContentItem2.setVisibility(View.VISIBLE);
		        	String showMoreStrFormat = mContext.getResources().getString(R.string.show_more);
		        	String showMoreStr = String.format(
		        			showMoreStrFormat, totalCommentCount);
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
        if (Utils.isNotListNull(bean.getDynamicPicture())) {
        	holder.layPic.setVisibility(View.VISIBLE);
			// A new picture layout is built from the post's picture list on every bind.
			DynamicPicLayout lay = new DynamicPicLayout(
					mContext,
				bean.getDynamicPicture());
			View view = lay.buildLayout();
			int size = (int) mContext.getResources().getDimension(R.dimen.dynamic_cover_width_hight);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			// a recycled row still holds the previous item's pictures
			holder.layPic.removeAllViews();
			holder.layPic.addView(view);
			holder.layPic.setOnClickListener(
					new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							jumpToDynamicDetailActivity(bean);
						}
					});
		} else {
			holder.layPic.setVisibility(View.GONE);
		}
        // The avatar is always the stored user's picture, loaded from the configured base path.
        ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath")+mUserBean.getPicture(), holder.ivAvatar);
        holder.ivShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share text is fixed and the same for every row, and no post data is
				// included.
				String content = "加入一招，体验全新的武道世界，你也一起来吧。";
				SysShareUtil.share(mContext, content);
			}
		});
        holder.ivGood.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count view must share a parent with the like button. The reply handler reads
				// these two fields, which this request's own handler points at this row.
				final View vParent = (View) v.getParent();
				// A new Handler is made for each tap, and it holds this row's parent and this
				// post. Because it is created during onClick on the main thread, it handles the
				// reply on that thread's looper before it fills the shared fields and calls
				// mHandler directly.
				addLaud(bean.getDynamicId(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						mLaudTempView = vParent.findViewById(R.id.tv_like_count);
						mTempBean = bean;
						mHandler.handleMessage(msg);
					}
				});
			}
		});
        holder.ivReply.setOnClickListener(
        		new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						jumpToDynamicDetailActivity(bean);
					}
				});
        holder.tvShowMore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				jumpToDynamicDetailActivity(bean);
			}
		});
        holder.ivAvatar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, FriendInfoActivity.class);
				intent.putExtra("userId", bean.getUserId());
				mContext.startActivity(intent);
			}
		});
        return convertView;
    }

    /**
     * The request pairs the stored user's id with the post id and passes the caller's handler and
     * LICK_CODE to DynamicRequest, which delivers the reply.
     */
    private void addLaud(String dynamicId, Handler handler) {
    	Map<String, String> params = new HashMap<String, String>();
		params.put("userId", mUserBean.getUserId());
		params.put("dynamicId", dynamicId);
		DynamicRequest.getInstance().likeDynamic(params, handler, LICK_CODE);
	}
    
    /**
     * This handler is called directly from each tap's handler, not through its message queue, and
     * it expects msg.obj to be the response string.
     */
    Handler mHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		String response = (String)msg.obj;
    		switch (msg.what) {
    		case LICK_CODE:
    			// A "code" of "0" in the JSON reply counts as a new like; any other value shows
    			// the hint_has_laud toast and leaves the count unchanged.
    			String code = (String) MyJsonUtils.getJsonValue("code", response);
    			if (code.equals("0")) {
    				// When either field is null there is no row to update, and the reply is
    				// dropped.
    				if (mTempBean == null || mLaudTempView == null) {
    					break;
    				}
    				TextView tvLaudCount = (TextView) mLaudTempView;
    				int likeCount = 0;
    				String tempLikeCountStr = "";
    				// An empty count counts as 0. For example, "7" becomes "8" both in the post
    				// and on screen, so a later rebind of the row also shows 8.
    				if (!TextUtils.isEmpty(mTempBean.getLaudCount())) {
    					likeCount = Integer.parseInt(mTempBean.getLaudCount());
					}
    				mTempBean.setLaudCount(String.valueOf(likeCount + 1));
    				tempLikeCountStr = String.valueOf(likeCount+1);
    				tvLaudCount.setText(tempLikeCountStr);
    				// Cleared once handled; the next reply's handler sets both fields again.
    				mTempBean = null;
    				mLaudTempView = null;
				} else {
					Toast.makeText(mContext, R.string.hint_has_laud,
							Toast.LENGTH_SHORT).show();
				}
    			break;
    		}
    	}
	};
	/**
	 * Only the dynamicId is passed, so the detail screen has to load the post again from that id.
	 */
	private void jumpToDynamicDetailActivity(TimeLineDynamicBean bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, SinglePicDynamicDetailActivity.class);
		String dynamicId = bean.getDynamicId();
		intent.putExtra("dynamicId", dynamicId);
		mContext.startActivity(intent);
	}

    /**
     * Holds the child views of one inflated row, stored in its tag so that a recycled row skips
     * findViewById for these views.
     */
    static class ViewHolder {
        ImageView ivAvatar;
        TextView tvUserName;
        TextView tvCreateTime;
        RelativeLayout layPic;
        ImageView ivGood;
        TextView tvLaudCount;
        ImageView ivShare;
        ImageView ivReply;
        TextView tvDynamicContent;
        
        LinearLayout layContent;
        LinearLayout layContentItem1;
        LinearLayout layContentItem2;
        LinearLayout layShowMore;
        TextView tvShowMore;
    }
}
