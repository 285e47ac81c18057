/*
 * Supplies GridView cells for posts, each showing the poster's avatar, name, praise and comment
 * counts and the post's first picture. getView reuses recycled cells through a ViewHolder kept in
 * the view's tag, then setView refills every field for the current position. setView sizes the
 * cell for two columns and starts a Fresco load of the picture resized to that width. Avatar and
 * picture addresses are built by prefixing the configured filePath base to the paths stored in
 * each DynamicBean.
 */
package com.jalbetro.onehit.runescape.ui;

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
import com.jalbetro.onehit.bean.DynamicBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.DisplayUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TopicAdapter extends BaseAdapter {

    private Context mContext;
    private GridView mPhotoWall;
    private List<DynamicBean> mDatas;

    static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView praiseCount;
        TextView commentCount;
        SimpleDraweeView photo;
        RelativeLayout rl;
    }

    public TopicAdapter(Context context, List<DynamicBean> datas, GridView photoWall) {
        this.mPhotoWall = photoWall;
        mContext = context;
        mDatas = datas;
    }

    /**
     * Width is half of (screen width minus 20dp), e.g. 1080px with 20dp = 60px gives (1080 - 60) /
     * 2 = 510px. Odd positions align left with a 1dp margin, even ones align right with 0.5dp; the
     * width is returned so the image can be decoded to match.
     */
    private int generateImageView(View view, int position) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int screenW = wm.getDefaultDisplay().getWidth();
        int size = (screenW - DisplayUtil.dip2px(mContext, 20)) / 2;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(size, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (position % 2 == 1) {
            rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rl.leftMargin = DisplayUtil.dip2px(mContext, 1);
        } else {
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rl.rightMargin = DisplayUtil.dip2px(mContext, 0.5f);
        }
        view.setLayoutParams(rl);
        return size;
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
        View view;
        ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered; otherwise its stored holder is
        // reused, which is why setView rewrites every field each time.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_runescape_discover, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) view.findViewById(R.id.discover_avatar);
            viewHolder.photo = (SimpleDraweeView) view.findViewById(R.id.discover_dynamic_pic);
            viewHolder.nickname = (TextView) view.findViewById(R.id.discover_avatar_nickname);
            viewHolder.praiseCount = (TextView) view.findViewById(R.id.discover_praise_count);
            viewHolder.commentCount = (TextView) view.findViewById(R.id.discover_comment_count);
            viewHolder.rl = (RelativeLayout) view.findViewById(R.id.rl);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = ((ViewHolder) view.getTag());
        }
        setView(viewHolder, position);
        return view;

    }

    /**
     * Avatar goes through Universal Image Loader while the post picture goes through Fresco, both
     * with the filePath base prefixed.
     */
    private void setView(ViewHolder viewHolder, int position) {
        String imageUrl = AppConfig.getUrlByName("filePath") + mDatas.get(position).getUserImage();
        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.avatar);
        viewHolder.nickname.setText(mDatas.get(position).getUserName());
        viewHolder.praiseCount.setText(mDatas.get(position).getLaudCount());
        viewHolder.commentCount.setText(mDatas.get(position).getCommentCount());
        // Only the first picture of a post is shown; a post without pictures leaves url empty.
        String url = "";
        if (Utils.isNotListNull(mDatas)) {
            if (Utils.isNotListNull(mDatas.get(position).getDynamicPicture())) {
                url = mDatas.get(position).getDynamicPicture().get(0).getPicture();
            }
        }
        final String realUrl = url;
        viewHolder.photo.setTag(realUrl);
        int size = generateImageView(viewHolder.rl, position);
        setImageView(realUrl, viewHolder.photo, size);
    }


    /**
     * The third parameter is the pixel width from generateImageView, used as both width and height
     * of the resize, so Fresco decodes near cell size instead of full size. FULL_FETCH as lowest
     * level lets the request go to the network, and with progressive rendering off the image
     * appears only once fully decoded.
     */
    private void setImageView(String imgUrl, SimpleDraweeView imageView, final int position) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(AppConfig.getUrlByName("filePath") + imgUrl))
                .setLocalThumbnailPreviewsEnabled(true)
                .setAutoRotateEnabled(true)
				.setResizeOptions(new ResizeOptions(position, position))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .build();
        // Setting a new controller on a recycled view replaces the load started for its previous
        // position.
        imageView.setController(controller);
    }

}
