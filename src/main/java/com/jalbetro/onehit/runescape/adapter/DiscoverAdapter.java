/*
 * Feeds a two-column style grid of discover posts. Each item shows the poster's avatar and
 * nickname, the like and comment counts, and the first picture of the post. getView reuses the
 * recycled view when one is given. It sizes the picture's container to half the screen width less
 * a margin, then asks Fresco to decode the picture at that square size. The avatar loads through
 * the universal image loader. Both image addresses are the configured file path with the item's
 * stored path appended.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SelectedDynamicBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    private List<SelectedDynamicBean> mDatas;
    Context mContext;

    private static final String TAG = "PhotoWallAdapter";

    private GridView mPhotoWall;

    public DiscoverAdapter(Context context, List<SelectedDynamicBean> datas, GridView photoWall) {
        mPhotoWall = photoWall;
        mContext = context;
        mDatas = datas;

    }

    private int generateImageView(View view, int position) {
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int viewSize = 0;
        // Width is screen width less dip2px(20), halved. For example, if dip2px gives 60 on a
        // 1080-wide screen, (1080 - 60) / 2 = 510.
        viewSize = (screenW - DisplayUtil.dip2px(mContext, 20)) / 2;

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(viewSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Odd positions pin the box to the left of its cell with a left margin. Even positions pin
        // it to the right with a smaller right margin. For example, position 3 goes left and
        // position 4 goes right.
        if (position % 2 == 1) {
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rl.leftMargin = DisplayUtil.dip2px(mContext, 1.0f);
        } else {
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.rightMargin = DisplayUtil.dip2px(mContext, 0.5f);
        }

        view.setLayoutParams(rl);

        // The returned width is also used as both sides of the decode size in setImageView.
        return viewSize;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the first picture of a post is shown, even when it has several.
        String url = "";
        if (mDatas.get(position).getDynamicPicture() != null && mDatas.get(position).getDynamicPicture().size() >= 1)
            url = mDatas.get(position).getDynamicPicture().get(0).getPicture();
        final String realUrl = url;
        final View view;
        if (convertView == null) {
            // Inflated with no parent, so the root's XML layout params are not applied. The
            // container's params are set in generateImageView.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_runescape_discover, null);
        } else {
            view = convertView;
        }

        String avatarUrl = AppConfig.getUrlByName("filePath") + mDatas.get(position).getUserImage();
        CircleImageView avatar = (CircleImageView) view.findViewById(R.id.discover_avatar);
        ImageLoader.getInstance().displayImage(avatarUrl, avatar);

        TextView nickname = (TextView) view.findViewById(R.id.discover_avatar_nickname);
        nickname.setText(mDatas.get(position).getUserName());

        final SimpleDraweeView photo = (SimpleDraweeView) view.findViewById(R.id.discover_dynamic_pic);

        TextView praiseCount = (TextView) view.findViewById(R.id.discover_praise_count);
        praiseCount.setText(mDatas.get(position).getLaudCount());

        TextView commentCount = (TextView) view.findViewById(R.id.discover_comment_count);
        commentCount.setText(mDatas.get(position).getCommentCount());

        // The tag records which url this possibly recycled view was last bound to.
        photo.setTag(realUrl);

        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl);
        int viewSize = generateImageView(rl, position);
        setImageView(realUrl, photo, viewSize);

        return view;
    }


    private void setImageView(String imageUrl, SimpleDraweeView imageView, int imageViewSize) {
        // Decoding is limited to a square of the box width, with rotation from metadata.
        // FULL_FETCH lets the request go to the network, and with progressive rendering off the
        // picture appears only once fully loaded.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                AppConfig.getUrlByName("filePath") + imageUrl))
                .setLocalThumbnailPreviewsEnabled(true)
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(imageViewSize, imageViewSize))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();

        // A new controller replaces any request still attached to a recycled view, so an older
        // post's picture is not shown.
        imageView.setController(controller);
    }
}
