/*
 * Builds a view that shows a post's pictures in a grid whose layout depends on how many pictures
 * there are, then loads each picture into its slot. The constructor stores the context and bean
 * list. buildLayout uses the list size to pick one of nine layout resources, inflates it, and
 * hands it to initImageView. initImageView fills the slots in list order. Each image address is
 * the configured "filePath" base joined with the bean's picture value.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.DynamicPicBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DynamicPicLayout {

    private Context mContext;
    private List<DynamicPicBean> mDynamicPicBeans;

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public DynamicPicLayout(Context context,List<DynamicPicBean> dynamicPicBeans){
        this.mContext = context;
        this.mDynamicPicBeans = dynamicPicBeans;
    }

    public View buildLayout(){
        int picCount = mDynamicPicBeans.size();
        // Starts at the one-picture layout, so a count outside 1 to 9 falls back to it. For
        // example, 0 or 12 pictures both inflate lay_dynamic_pic_1.
        int layRes = R.layout.lay_dynamic_pic_1;
        switch (picCount){
            case 1:
                layRes = R.layout.lay_dynamic_pic_1;
                break;
            case 2:
                layRes = R.layout.lay_dynamic_pic_2;
                break;
            case 3:
                layRes = R.layout.lay_dynamic_pic_3;
                break;
            case 4:
                layRes = R.layout.lay_dynamic_pic_4;
                break;
            case 5:
                layRes = R.layout.lay_dynamic_pic_5;
                break;
            case 6:
                layRes = R.layout.lay_dynamic_pic_6;
                break;
            case 7:
                layRes = R.layout.lay_dynamic_pic_7;
                break;
            case 8:
                layRes = R.layout.lay_dynamic_pic_8;
                break;
            case 9:
                layRes = R.layout.lay_dynamic_pic_9;
                break;
        }
        // Inflated with a null parent, so the view is not attached to any container here. The
        // caller is expected to add the returned view somewhere itself.
        View view = LayoutInflater.from(mContext).inflate(layRes,null);
        initImageView(view);
        return view;
    }

    private void initImageView(View view){
        SimpleDraweeView iv1 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_1);
        SimpleDraweeView iv2 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_2);
        SimpleDraweeView iv3 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_3);
        SimpleDraweeView iv4 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_4);
        SimpleDraweeView iv5 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_5);
        SimpleDraweeView iv6 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_6);
        SimpleDraweeView iv7 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_7);
        SimpleDraweeView iv8 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_8);
        SimpleDraweeView iv9 = (SimpleDraweeView) view.findViewById(R.id.iv_pic_9);
        // The array order matches the list order, so bean i always goes to the slot with id
        // iv_pic_(i+1).
        SimpleDraweeView[] ivs = {iv1,iv2,iv3,iv4,iv5,iv6,iv7,iv8,iv9};
        // The loop is bounded by both the list size and the nine slots, so with 12 beans only the
        // first nine are visited. findViewById returns null for an id the inflated layout lacks,
        // and the null check skips those slots as well as null beans.
        for(int i = 0;i < mDynamicPicBeans.size() && i < ivs.length;i ++){
            if(null != ivs[i] && null != mDynamicPicBeans.get(i)){
                // The base from AppConfig and the bean's picture path are joined as plain strings.
                // For a picture value "a.jpg", the address is the filePath base followed directly
                // by "a.jpg", and SimpleDraweeView loads it from that Uri.
                Uri uri = Uri.parse(AppConfig.getUrlByName("filePath") + mDynamicPicBeans.get(i).getPicture());
                ivs[i].setImageURI(uri);
            }

        }
    }
}
