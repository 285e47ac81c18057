/*
 * Feeds a RecyclerView grid of local image files, optionally preceded by a camera tile at position
 * 0, and tracks a single selected image by its path. Each cell is a square whose side is the
 * screen width divided by the column count, loaded through a Fresco request resized to that size.
 * onBindViewHolder compares each row's path with mSelectedImgPath to set the selection marker and
 * shrink animation. It also remembers, in mOldPhotoViewHodler, the holder currently drawn as
 * selected, so a click can undo that mark before marking the new row. Clicks report to the
 * optional photo, camera and selection listeners registered through the setters.
 */
package com.jalbetro.onehit.widget.imageselector;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.jalbetro.onehit.R;

import java.util.List;

/**
 * 图片选择列表适配器
 *
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.PhotoViewHolder> {
    /**
     * Position 0 takes this type only while showCamera is true; every other position is a photo.
     */
    public static final int ITEM_TYPE_CAMERA = 100;    //第一项为相机入口
    public static final int ITEM_TYPE_PHOTO = 101;     //第一项之后为图片项
    private Context mContext;
    private LayoutInflater inflater;
    private OnPhotoClickListener onPhotoClickListener = null;
    private View.OnClickListener onCameraClickListener = null;
    //是否显示相机项
    private boolean hasCamera = true;

    private List<String> mPhotos;

    //选中图片路径
    private String mSelectedImgPath;
    // 每列的默认个数
    private int columnNumber = COL_NUMBER_DEFAULT;
    // 默认展示3列
    private static final int COL_NUMBER_DEFAULT = 3;
    // 状态子项的长度和宽度
    private int imageSize;

    /**
     * The holder last drawn as selected, or null; setSelectedStateView resets its marker and scale
     * when another photo is clicked.
     */
    private PhotoViewHolder mOldPhotoViewHodler = null;

    public ImageGridAdapter(Context context, List<String> photos) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // Sizes cells for the default three columns before the list and selection are stored.
        setColumnNumber(context, columnNumber);
        mPhotos = photos;
        mOldPhotoViewHodler = null;
        // Starts non-null so the equality check in onBindViewHolder can run before anything is
        // selected.
        mSelectedImgPath = "";
    }

    /**
     * The delegated constructor first sizes cells for three columns; this second call then
     * overwrites imageSize using colNum.
     */
    public ImageGridAdapter(Context context, int colNum, List<String> photos) {
        this(context, photos);
        mContext = context;
        setColumnNumber(context, colNum);
    }

    private void setColumnNumber(Context context, int columnNumber) {
        this.columnNumber = columnNumber;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // Example: a 1080-pixel-wide screen with 3 columns gives 360-pixel cells; a columnNumber
        // of 0 throws ArithmeticException here.
        imageSize = widthPixels / this.columnNumber;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("photoviewholder","onCreateViewHolder");
        View itemView = inflater.inflate(R.layout.item_select_img, parent, false);
        final PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // Camera tiles hide the selection marker and wire their click once, here. The listener
        // field is read at click time, so setOnCameraClickListener called after creation still
        // takes effect.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.vSelected.setVisibility(View.GONE);
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCameraClickListener != null) {
                        onCameraClickListener.onClick(view);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // Each bind replaces the layout params with square RelativeLayout params of imageSize,
        // doubling the bottom margin to space the rows.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.height = imageSize;
        lp.width = imageSize;

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(lp.width, lp.height);

        int margin = (int) mContext.getResources().getDimension(R.dimen.list_post_divider_height);
        rlp.setMargins(margin, margin, margin, margin * 2);
        holder.itemView.setLayoutParams(rlp);

        if (getItemViewType(position) == ITEM_TYPE_PHOTO) {
            // With the camera tile shown, adapter positions run one ahead of list indices, so
            // position 3 reads mPhotos.get(2).
            String photoUrl = showCamera() ? mPhotos.get(position - 1) : mPhotos.get(position);
            int width =imageSize;
            int height = imageSize;
            Log.d("PhotoGridAdapter","file://"+photoUrl);
            // Decodes the file at cell size, auto-rotated, without progressive rendering.
            ImageRequest request=ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://"+photoUrl))
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(width,height))
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build();
            DraweeController controller= Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            holder.ivPhoto.setController(controller);


            // Recycled holders are re-synced here. A selected row gets the marker and the shrink,
            // while an unselected row clears any leftover animation. An unselected row also drops
            // itself as mOldPhotoViewHodler, so a later click does not reset a row that now shows
            // another photo.
            final boolean isChecked = mSelectedImgPath.equals(photoUrl);
            holder.vSelected.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                selectedImageView(holder.ivPhoto);
                mOldPhotoViewHodler = holder;
            } else {
                holder.ivPhoto.clearAnimation();
                if (mOldPhotoViewHodler == holder) {
                    mOldPhotoViewHodler = null;
                }
            }
            final String photoPath=photoUrl;
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onPhotoClickListener != null) {
                        // The position is read at click time so it reflects moves since binding;
                        // showCamera is passed so the listener can subtract the camera offset.
                        int pos = holder.getAdapterPosition();
                        onPhotoClickListener.onClick(view, pos, showCamera());
                    }

                    mSelectedImgPath = photoPath;
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(mSelectedImgPath);
                    }
                    // Passes true, since the path was just assigned; inside, the previously
                    // selected holder is unmarked before this one is marked.
                    setSelectedStateView(holder,mSelectedImgPath.equals(photoPath));
                    mOldPhotoViewHodler = holder;
                }
            });
        } else {
            holder.ivPhoto.setImageResource(R.mipmap.ic_camera);
        }
    }

    private void setSelectedStateView(final PhotoViewHolder holder,boolean isChecked){

        // When the same holder is clicked again, it is first restored to full size and then shrunk
        // again, so it ends selected.
        if(mOldPhotoViewHodler!=null){
            mOldPhotoViewHodler.vSelected.setVisibility(View.GONE);
            unSelectImageView(mOldPhotoViewHodler.ivPhoto);
        }

        if(isChecked){
            holder.vSelected.setVisibility(View.VISIBLE);
            selectedImageView(holder.ivPhoto);
        }else{
            holder.vSelected.setVisibility(View.GONE);
            unSelectImageView(holder.ivPhoto);
        }

    }

    private void selectedImageView(ImageView view){
        // Scales to 80% about the centre over 20 ms; setFillAfter keeps the shrunk size after the
        // animation ends, which marks the selection visually.
        ScaleAnimation animation=new ScaleAnimation(1f,0.8f,1f,0.8f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(20);
        animation.setFillAfter(true);
        view.startAnimation(animation);

    }

    private void unSelectImageView(ImageView view){
        // Reverses the shrink, scaling from 80% back to full size, and setFillAfter keeps that
        // size afterwards.
        ScaleAnimation animation=new ScaleAnimation(0.8f,1.0f,0.8f,1f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(20);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // Example: five paths with the camera shown give six items; a null list gives one item
        // with the camera and zero without it.
        int count = mPhotos != null ? mPhotos.size() : 0;
        count = showCamera() ? count + 1 : count;
        return count;
    }

    /**
     * Only stores the path; rows already on screen reflect it after they are rebound. A null path
     * makes the next photo bind throw NullPointerException at the equality check.
     */
    public void setSelectedImgPath(String selectedImgPath) {
        mSelectedImgPath = selectedImgPath;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public String getSelectedImgPath() {
        return mSelectedImgPath;
    }


    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        mOnSelectedListener = selectedListener;
    }

    public interface OnSelectedListener {

        void onSelected(String path);
    }


    /**
     * Changes the item count and shifts every photo position by one; rows show the change once
     * they are rebound.
     */
    public void setShowCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public boolean showCamera() {
        return hasCamera;
    }

    /**
     * Caches the image view and selection marker found in item_select_img, so binding does not
     * look them up again.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView ivPhoto;
        //选中状态标记
        private View vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            vSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

}
