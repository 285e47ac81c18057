/*
 * Feeds a RecyclerView whose position 0 is one fixed header view and whose later positions each
 * show one dynamic post in a two-column grid. The header holds an ad banner and two buttons that
 * open NearbySameActivity. isHeader and getItemViewType split positions, and onCreateViewHolder
 * either wraps the shared header view or inflates an item layout. onBindViewHolder fills the rows,
 * reading data index position minus one, and getItemCount adds one for the header. The banner and
 * its BannerAdapter are created while the header is bound, which has to happen before setAdDatas
 * is called.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DailyRecommendBean;
import com.jalbetro.onehit.bean.SelectedDynamicBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.LoginActivity;
import com.jalbetro.onehit.my.ui.SinglePicDynamicDetailActivity;
import com.jalbetro.onehit.runescape.holder.DiscoverHeaderHolder;
import com.jalbetro.onehit.runescape.holder.DiscoverItemHolder;
import com.jalbetro.onehit.runescape.ui.NearbySameActivity;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.widget.carousel.PointHintView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HeaderDiscoverAdapter extends RecyclerView
	.Adapter<RecyclerView.ViewHolder> {

	/**
	 * View type codes returned by getItemViewType; the header code is used only for position 0.
	 */
	private static final int ITEM_VIEW_TYPE_HEADER = 0;
	private static final int ITEM_VIEW_TYPE_ITEM   = 1;
	/**
	 * Posts shown after the header; list index equals adapter position minus one.
	 */
	private       List<SelectedDynamicBean> mDynamicDatas;
	private       BannerAdapter             mBannerAdapter;
	/**
	 * Ad list; while it is empty, each header bind redoes the banner setup, and once setAdDatas
	 * supplies a non-empty list, later binds skip it.
	 */
	private       List<DailyRecommendBean>  mAdDatas;
	/**
	 * Single header instance from the caller; every header holder wraps this same view.
	 */
	private final View                      mHeader;

	public HeaderDiscoverAdapter(View header) {
		this.mDynamicDatas = new ArrayList<>();
		this.mAdDatas = new ArrayList<>();
		// The header is required because onCreateViewHolder reuses it for view type 0.
		if (header == null)
			throw new IllegalArgumentException("header can not be null");
		mHeader = header;
	}

	public boolean isHeader(int position) {
		return position == 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                  int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (ITEM_VIEW_TYPE_HEADER == viewType) {
			holder = new DiscoverHeaderHolder(mHeader);
		} else {
			// Inflated without a parent, so no parent layout params are applied here; cell size
			// and margins are set at bind time by generateImageView.
			View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_runescape_discover, null);
			holder = new DiscoverItemHolder(itemView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
	                             int position) {
		if (isHeader(position)) {
			// Setup runs only while no ads are loaded, so rebinding the header after ads arrive
			// does not replace the banner adapter and drop its data.
			if (mAdDatas.size() < 1) {
				// initialize banner widget
				final Context context = ((DiscoverHeaderHolder)
					holder).mBanner.getContext();
				// Builds the dot indicator, bottom hint padding and a 2000 ms play delay, then a
				// fresh BannerAdapter kept in mBannerAdapter for setAdDatas.
				PointHintView pointHintView = new PointHintView(context);
				pointHintView.setDotOutward(
					Util.getColor(context, R.color.light),
					Util.getDimen(context, R.dimen.dot_normal),
					Util.getColor(context, R.color.setting_group_text),
					Util.getDimen(context, R.dimen.dot_focused)); // set dot
				((DiscoverHeaderHolder) holder).mBanner.setHintView(
					pointHintView); // set view
				((DiscoverHeaderHolder) holder).mBanner.setHintPadding(0, 0, 0,
					(int) Util.convertDpToPixel(8.0f, context));
				((DiscoverHeaderHolder) holder).mBanner.setPlayDelay(2000);

				// initialize adapter
				mBannerAdapter = new BannerAdapter(context);
				((DiscoverHeaderHolder) holder).mBanner.setAdapter(
					mBannerAdapter);

				// set people nearby
				((DiscoverHeaderHolder) holder).mNearbyBtn.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Context context = ((DiscoverHeaderHolder) holder)
								.mNearbyBtn.getContext();
							// Without stored user info, a HintDialog offers the login screen
							// instead of opening the nearby list.
							if (OneHitSharePreferences.getInstance(context)
								.getUserInfo() == null) {
								HintDialog hintDialog = new HintDialog(context,
									R.string
										.register_before_look_nearby,
									new HintDialog.OnSureListener() {
										@Override
										public void onSure() {
											Intent intent = new Intent(
												context,
												LoginActivity.class);
											context.startActivity(intent);
										}
									});
								hintDialog.showDialog();
							} else {
								Intent intent = new Intent(context,
									NearbySameActivity.class);
								// NearbySameActivity gets "type" 0 from this button and 1 from the
								// same-sect button below.
								intent.putExtra("type", 0);
								context.startActivity(intent);
							}
						}
					});

				// set same sect
				((DiscoverHeaderHolder) holder).mSameSectBtn
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Context context = ((DiscoverHeaderHolder) holder)
								.mSameSectBtn.getContext();
							// Same login check as the nearby button, with type 1 in the intent.
							if (OneHitSharePreferences.getInstance(context)
								.getUserInfo() == null) {
								HintDialog hintDialog = new HintDialog(context,
									R.string
										.register_before_look_nearby,
									new HintDialog.OnSureListener() {
										@Override
										public void onSure() {
											Intent intent = new Intent(
												context,
												LoginActivity.class);
											context.startActivity(intent);
										}
									});
								hintDialog.showDialog();
							} else {
								Intent intent = new Intent(context,
									NearbySameActivity.class);
								intent.putExtra("type", 1);
								context.startActivity(intent);
							}
						}
					});
			}
		} else {
			// item view
			String avatarUrl = mDynamicDatas.get(position - 1).getUserImage();
			// Each field comes from entry position - 1; for example, position 1 shows
			// mDynamicDatas[0].
			ImageLoader.getInstance().displayImage(avatarUrl,
				((DiscoverItemHolder) holder).mAvatar);
			((DiscoverItemHolder) holder).mNickname.setText(
				mDynamicDatas.get(position - 1).getUserName());
			((DiscoverItemHolder) holder).mPraiseCount.setText(
				mDynamicDatas.get(position - 1).getLaudCount());
			((DiscoverItemHolder) holder).mCommentCount.setText(
				mDynamicDatas.get(position - 1).getCommentCount());

			// Stays empty when the post has no picture list or an empty one; otherwise the first
			// picture's path is used.
			String url = "";
			if (mDynamicDatas.get(position - 1).getDynamicPicture() != null
				&& mDynamicDatas.get(position - 1).getDynamicPicture().size() >= 1) {
				url = mDynamicDatas.get(position - 1).getDynamicPicture().get(0)
					.getPicture();
			}
			// realUrl is also stored as the picture view's tag.
			final String realUrl = url;
			((DiscoverItemHolder) holder).mDynamicPic.setTag(realUrl);
			// The cell is sized first so its returned width can serve as the decode size for the
			// picture.
			int viewSize = generateImageView(
				((DiscoverItemHolder) holder).mRootLayout, position,
				((DiscoverItemHolder) holder).mRootLayout.getContext());
			setImageView(realUrl, ((DiscoverItemHolder) holder).mDynamicPic,
				viewSize);
			// Tapping the cell opens the detail screen with this post's dynamicId, looked up at
			// tap time through the captured position.
			final Context context = ((DiscoverItemHolder) holder).mRootLayout
				.getContext();
			((DiscoverItemHolder) holder).mRootLayout.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
							SinglePicDynamicDetailActivity.class);
						intent.putExtra("dynamicId",
							mDynamicDatas.get(position - 1).getDynamicId());
						context.startActivity(intent);
					}
				});
		}
	}

	private int generateImageView(View view, final int position,
	                              Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(
			Context.WINDOW_SERVICE);
		// Cell width is half of what is left after 20dp is taken from the screen width; for a 1080
		// px screen where 20dp is 60 px, that is (1080 - 60) / 2 = 510.
		int screenW = wm.getDefaultDisplay().getWidth(); // 获取屏幕宽度
		int dp = 20; // 设置间隔
		int viewSize = (screenW - DisplayUtil.dip2px(context, dp)) / 2;
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
			viewSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 判断是否为首列，设置左右边距
		if (position % 2 == 0) {
			// Even positions align left with a 1.5dp left margin and odd ones align right with a
			// 1.5dp right margin; since the header is position 0, the first post (position 1) goes
			// right and the second goes left.
			rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl.leftMargin = DisplayUtil.dip2px(context, 1.5f);
		} else {
			rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl.rightMargin = DisplayUtil.dip2px(context, 1.5f);
		}
		// Vertical spacing comes from the grid_item_margin dimension, truncated to int.
		rl.topMargin = (int) context.getResources().getDimension(
			R.dimen.grid_item_margin);
		rl.bottomMargin = (int) context.getResources().getDimension(
			R.dimen.grid_item_margin);
		view.setLayoutParams(rl);
		// Returned so the caller can request images resized to the cell width.
		return viewSize;
	}

	private void setImageView(String imageUrl, SimpleDraweeView imageView,
	                          int imageViewSize) {
		// The address is the configured filePath base followed by the picture path; ResizeOptions
		// asks Fresco to decode at viewSize by viewSize, and FULL_FETCH lets it reach the network
		// when caches miss.
		ImageRequest requestModel = ImageRequestBuilder.newBuilderWithSource(
			Uri.parse(AppConfig.getUrlByName("filePath") + imageUrl))
			.setLocalThumbnailPreviewsEnabled(true).setAutoRotateEnabled(true)
			.setResizeOptions(
				new ResizeOptions(imageViewSize, imageViewSize))
			.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
			.setProgressiveRenderingEnabled(false).build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
			.setImageRequest(requestModel)
			.setAutoPlayAnimations(true)
			.build();
		// A new controller on each bind replaces whatever the recycled view was loading.
		imageView.setController(controller);
	}

	@Override
	public int getItemViewType(int position) {
		return isHeader(position) ? ITEM_VIEW_TYPE_HEADER : ITEM_VIEW_TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		// One extra slot for the header, so an empty list still shows the header.
		return mDynamicDatas.size() + 1;
	}

	public void setDynamicDatas(List<SelectedDynamicBean> mDynamicDatas) {
		// Keeps the caller's list reference and redraws every row, the header included.
		this.mDynamicDatas = mDynamicDatas;
		notifyDataSetChanged();
	}

	public void setAdDatas(List<DailyRecommendBean> mAdDatas) {
		this.mAdDatas = mAdDatas;
		// mBannerAdapter exists only after the header has been bound with no ads, so this must be
		// called after that bind.
		mBannerAdapter.setAdDatas(mAdDatas);
		mBannerAdapter.notifyDataSetChanged();
	}
}
