/*
 * Binds a list of timeline posts to ListView rows and sends like or unlike requests when a row's
 * like icon is tapped. Each row shows the author, time, text, first picture, like count and up to
 * two comment previews. getView builds or reuses a ViewHolder, fills it from the bean at that
 * position, and wires taps that open the detail screen with the post id. A like tap calls addLaud
 * with its own Handler, which sets the shared row fields and passes the reply to mHandler; on
 * success mHandler updates both the bean and the row. The user read from preferences at
 * construction supplies fallback name and avatar and the userId sent with like requests.
 */
package com.jalbetro.onehit.my.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.request.DynamicRequest;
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

public class DynamicListAdapter extends BaseAdapter {
	/**
	 * These are the what codes passed to DynamicRequest and read back in mHandler's switch:
	 * LICK_CODE marks a like reply and DEL_LIKE_CODE an unlike reply.
	 */
	private static final int LICK_CODE = 1;
	private static final int DEL_LIKE_CODE = 2;
	private LayoutInflater mInflater = null;
	private Activity mContext;
	private List<TimeLineDynamicBean> mDatas;
	/**
	 * Read once in the constructor. Its nick name and picture are the fallbacks for rows whose
	 * bean has no user name or image, and its userId goes into every like request.
	 */
	private UserBean mUserBean;
	/**
	 * These three point at the row of the like click whose reply is being handled. Each request's
	 * own handler sets them just before mHandler reads them.
	 */
	private View mLaudTempView = null;
	private ImageView mLaudIconView = null;
	private TimeLineDynamicBean mTempBean = null;

	/**
	 * The caller's list is held by reference, so later changes to it appear in rows on the next
	 * redraw.
	 */
	public DynamicListAdapter(Activity context, List<TimeLineDynamicBean> datas) {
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
		// The id is the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated only when no recycled row is offered, and the holder is kept as the
		// view's tag to skip repeated lookups. A recycled row keeps its old visibility, text and
		// listeners, so the code below sets them again for each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dynamic, null);
			holder.ivAvatar = (ImageView) convertView
					.findViewById(R.id.iv_header);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.tvCreateTime = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			holder.ivCover = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_cover);
			holder.ivGood = (ImageView) convertView.findViewById(R.id.iv_good);
			holder.tvLaudCount = (TextView) convertView
					.findViewById(R.id.tv_like_count);
			holder.ivShare = (ImageView) convertView
					.findViewById(R.id.iv_share);
			holder.ivReply = (ImageView) convertView
					.findViewById(R.id.iv_reply);
			holder.tvDynamicContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.layContent = (LinearLayout) convertView
					.findViewById(R.id.lay_content);
			holder.layContentItem1 = (LinearLayout) convertView
					.findViewById(R.id.lay_content_item1);
			holder.layContentItem2 = (LinearLayout) convertView
					.findViewById(R.id.lay_content_item2);
			holder.layShowMore = (LinearLayout) convertView
					.findViewById(R.id.lay_showmore);
			holder.tvShowMore = (TextView) convertView
					.findViewById(R.id.tv_show_more);
			holder.ivDriver = (ImageView) convertView
					.findViewById(R.id.item_driver);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TimeLineDynamicBean bean = mDatas.get(position);
		// Laud status 0 marks a post the user has liked: it shows ic_like_p, and a tap on it sends
		// the unlike request.
		if (bean.getLaudStatus() == 0) {
			holder.ivGood.setImageResource(R.mipmap.ic_like_p);
		} else {
			holder.ivGood.setImageResource(R.mipmap.like);
		}
		// The stored user's nick name is set first and is replaced further down when the bean
		// carries its own user name.
		holder.tvUserName.setText(mUserBean.getNickName());
		holder.tvCreateTime.setText(TimeUtils.transTime2Str(bean
				.getPublicDatetime()));

		// The divider is hidden only under the last row: with 5 items, positions 0 to 3 show it
		// and position 4 hides it.
		if (position < (mDatas.size() - 1)) {
			holder.ivDriver.setVisibility(View.VISIBLE);
		} else {
			holder.ivDriver.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(bean.getContent())) {
			holder.tvDynamicContent.setVisibility(View.GONE);
		} else {
			holder.tvDynamicContent.setVisibility(View.VISIBLE);
			holder.tvDynamicContent.setText(bean.getContent());
			holder.tvDynamicContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToDynamicDetailActivity(bean);
				}
			});
		}
		// The count is kept as a String in the bean; mHandler parses it to add or subtract one
		// after a reply.
		holder.tvLaudCount.setText(bean.getLaudCount());
		// Both comment rows include layouts with the same child ids, so each lookup is scoped to
		// its own container.
		TextView tvReplyUsername1 = (TextView) holder.layContentItem1
				.findViewById(R.id.tv_reply_username);
		TextView tvReplyContent1 = (TextView) holder.layContentItem1
				.findViewById(R.id.tv_reply_content);
		TextView tvReplyUsername2 = (TextView) holder.layContentItem2
				.findViewById(R.id.tv_reply_username);
		TextView tvReplyContent2 = (TextView) holder.layContentItem2
				.findViewById(R.id.tv_reply_content);
		// A null or empty count stays 0, which hides the comment block below. A non-numeric string
		// makes parseInt throw NumberFormatException.
		int totalCommentCount = 0;
		if (!TextUtils.isEmpty(bean.getCommentCount())) {
			totalCommentCount = Integer.parseInt(bean.getCommentCount());
		}
		// Comments show only with a non-null list and a non-zero total. At most the first two
		// entries fill the rows; an empty list hides the block.
		if (bean.getComment() != null && !bean.getComment().isEmpty() && totalCommentCount != 0) {
			holder.layContent.setVisibility(View.VISIBLE);
			if (bean.getComment().size() == 1) {
				holder.layShowMore.setVisibility(View.GONE);
				holder.layContentItem1.setVisibility(View.VISIBLE);
				holder.layContentItem2.setVisibility(View.GONE);
				holder.tvShowMore.setVisibility(View.GONE);
				tvReplyUsername1.setText(bean.getComment().get(0)
						.getFromUserName());
				tvReplyContent1.setText(bean.getComment().get(0).getContent());
			} else if (bean.getComment().size() >= 2) {
				holder.layContentItem1.setVisibility(View.VISIBLE);
				holder.layContentItem2.setVisibility(View.VISIBLE);
				holder.tvShowMore.setVisibility(View.GONE);
				holder.layShowMore.setVisibility(View.GONE);
				tvReplyUsername1.setText(bean.getComment().get(0)
						.getFromUserName());
				tvReplyContent1.setText(bean.getComment().get(0).getContent());
				tvReplyUsername2.setText(bean.getComment().get(1)
						.getFromUserName());
				tvReplyContent2.setText(bean.getComment().get(1).getContent());

				if (totalCommentCount >= 3) {
					holder.layShowMore.setVisibility(View.VISIBLE);
					holder.layContentItem1.setVisibility(View.VISIBLE);
					holder.layContentItem2.setVisibility(View.VISIBLE);
					String showMoreStrFormat = mContext.getResources()
							.getString(R.string.show_more);
					String showMoreStr = String.format(showMoreStrFormat,
							totalCommentCount);
					holder.tvShowMore.setText(showMoreStr);
					holder.tvShowMore.setVisibility(View.VISIBLE);
					tvReplyUsername1.setText(bean.getComment().get(0)
							.getFromUserName());
					tvReplyContent1.setText(bean.getComment().get(0)
							.getContent());
					tvReplyUsername2.setText(bean.getComment().get(1)
							.getFromUserName());
					tvReplyContent2.setText(bean.getComment().get(1)
							.getContent());
				}
			}
		} else {
			// 没有评论时，隐藏掉整个评论布局
			holder.layShowMore.setVisibility(View.GONE);
			holder.layContent.setVisibility(View.GONE);
			holder.layContentItem1.setVisibility(View.GONE);
			holder.layContentItem2.setVisibility(View.GONE);
			holder.tvShowMore.setVisibility(View.GONE);
		}
		// Only the first picture is shown. Its URL is the configured filePath base joined with
		// that picture's path.
		if (!Utils.isNotListNull(bean.getDynamicPicture())) {
			holder.ivCover.setVisibility(View.GONE);
		} else {
			holder.ivCover.setVisibility(View.VISIBLE);
			int size = (int) mContext.getResources().getDimension(
					R.dimen.dynamic_cover_width_hight);
			Uri uri = Uri.parse(AppConfig.getUrlByName("filePath")
					+ bean.getDynamicPicture().get(0).getPicture());

			// Decoding is resized to the square cover dimension. FULL_FETCH lets the image come
			// from the network, and with progressive rendering off it appears only once fully
			// loaded.
			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
					.setLocalThumbnailPreviewsEnabled(true)
					.setAutoRotateEnabled(true)
					.setResizeOptions(new ResizeOptions(size, size))
					.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
					.setProgressiveRenderingEnabled(false)
					.build();
			DraweeController controller = Fresco.newDraweeControllerBuilder()
					.setImageRequest(request)
					// 自动播放动图
					.setAutoPlayAnimations(true)
					.build();
			holder.ivCover.setController(controller);

			holder.ivCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToDynamicDetailActivity(bean);
				}
			});
		}

		// 设置item中的内容
		if (mDatas.get(position).getUserName() != null) {
			holder.tvUserName.setText(mDatas.get(position).getUserName());
		}
		if (mDatas.get(position).getUserImage() != null) {
			ImageLoader.getInstance().displayImage(
					AppConfig.getUrlByName("filePath")
							+ mDatas.get(position).getUserImage(), holder.ivAvatar);
		} else {
			ImageLoader.getInstance().displayImage(
					AppConfig.getUrlByName("filePath") + mUserBean.getPicture(), holder.ivAvatar);
		}

		holder.ivShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = "加入一招，体验全新的武道世界，你也一起来吧。";
				SysShareUtil.share(mContext, content);
			}
		});
		// The listener reads the bean's status at tap time, so after a successful reply a second
		// tap sends the opposite request.
		holder.ivGood.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLike = bean.getLaudStatus() == 0;
				// 获取likeCountView
				final View vParent = (View) v.getParent();
				final ImageView likeIcon = (ImageView) v;
				// Each request gets its own handler, which points the fields at this row before
				// mHandler reads them, so a reply updates its own row even when another row was
				// tapped before it arrived.
				addLaud(isLike, bean.getDynamicId(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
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
				jumpToDynamicDetailActivity(bean);
			}
		});
		holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpToDynamicDetailActivity(bean);
			}
		});
		holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	/**
	 * 处理点赞和取消点赞的请求结果
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String response = null;
			switch (msg.what) {
			case LICK_CODE:
				response = (String) msg.obj;
				String resCode = (String) MyJsonUtils.getJsonValue("code",
						response);
				// The count is parsed, with an empty value treated as 0, and then incremented and
				// written to both bean and view: "4" becomes "5". Status 0 marks the post liked.
				// The bean and count view are cleared afterwards, but the icon field is kept.
				if (resCode.equals("1") && mTempBean != null) {
					mLaudIconView.setImageResource(R.mipmap.ic_like_p);
					TextView tvLaudCount = (TextView) mLaudTempView;
					int likeCount = 0;
					if (!TextUtils.isEmpty(mTempBean.getLaudCount())) {
						likeCount = Integer.parseInt(mTempBean.getLaudCount());
					}
					mTempBean.setLaudCount(String.valueOf(likeCount + 1));
					mTempBean.setLaudStatus(0);
					tvLaudCount.setText(String.valueOf(likeCount + 1));
					mTempBean = null;
					mLaudTempView = null;
				}
				break;
			case DEL_LIKE_CODE:
				response = (String) msg.obj;
				String resCodeDel = (String) MyJsonUtils.getJsonValue("code",
						response);
				if (resCodeDel.equals("1")) {
					mLaudIconView.setImageResource(R.mipmap.like);
					TextView tvLaudCount = (TextView) mLaudTempView;
					if (tvLaudCount != null) {
						// When the count is empty it defaults to 1, so the result is 0 and never
						// negative from an empty value: "" gives "0", "3" gives "2". Status 1
						// marks the post not liked.
						int likeCount = 1;
						if (!TextUtils.isEmpty(mTempBean.getLaudCount())) {
							likeCount = Integer.parseInt(mTempBean
									.getLaudCount());
						}
						mTempBean.setLaudCount(String.valueOf(likeCount - 1));
						mTempBean.setLaudStatus(1);
						tvLaudCount.setText(String.valueOf(likeCount - 1));
						mTempBean = null;
						mLaudTempView = null;
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 点赞或取消点赞
	 * 
	 * @param isLike
	 * @param dynamicId
	 */
	private void addLaud(boolean isLike, String dynamicId, Handler handler) {
		// isLike being true means the post is already liked, so the delete request goes out;
		// otherwise a like request does. Both send the same userId and dynamicId pair, and the
		// reply reaches the given handler tagged with the matching code.
		if (isLike) {
			// 取消点赞
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", mUserBean.getUserId());
			params.put("dynamicId", dynamicId);
			DynamicRequest.getInstance().delLaudDynamic(params, handler,
					DEL_LIKE_CODE);
		} else {
			// 点赞
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", mUserBean.getUserId());
			params.put("dynamicId", dynamicId);
			DynamicRequest.getInstance().likeDynamic(params, handler,
					LICK_CODE);
		}
	}

	/**
	 * 跳转到动态详情页面
	 * 
	 * @param bean
	 */
	private void jumpToDynamicDetailActivity(TimeLineDynamicBean bean) {
		Intent intent = new Intent();
		intent.setClass(mContext, SinglePicDynamicDetailActivity.class);
		String dynamicId = bean.getDynamicId();
		intent.putExtra("dynamicId", dynamicId);
		mContext.startActivity(intent);
	}

	/**
	 * Caches a row's child views; getView stores it as the row's tag and reads it back when the
	 * row is recycled.
	 */
	static class ViewHolder {
		ImageView ivAvatar;
		TextView tvUserName;
		TextView tvCreateTime;
		TextView tvDynamicContent;
		SimpleDraweeView ivCover;
		ImageView ivGood;
		TextView tvLaudCount;
		ImageView ivShare;
		ImageView ivReply;
		TextView tvShowMore;
		LinearLayout layContentItem1;
		LinearLayout layContentItem2;
		LinearLayout layShowMore;
		LinearLayout layContent;
		ImageView ivDriver;
	}

}
