/*
 * Binds one sect to a card that shows its thumbnail, course name, alias and a new badge, and opens
 * SectDetailActivity with the sect id when tapped. The AttendListener handed in by the adapter is
 * kept on the holder. Layout params are rebuilt on every bind, so the card's side margin follows
 * the item's left or right flag.
 */
package com.jalbetro.onehit.sect.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;
import com.jalbetro.onehit.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SectContentHolder extends BaseViewHolder<SectBean> {
    private RelativeLayout root= $(R.id.rl);
    private ImageView mNewLayout = $(R.id.new_layout);
    private ImageView sectImg = $(R.id.sect_img);
    private TextView sectName = $(R.id.sect_name);
    private TextView sectExplain = $(R.id.sect_explain);
    private TextView divider = $(R.id.light_divider);
    private AttendListener listener;


    public SectContentHolder(ViewGroup parent, AttendListener listener) {
        super(parent, R.layout.item_sect_content);
        this.listener = listener;

    }

    @Override
    public void setData(final SectBean sectBean) {
        // A missing picture cancels any pending load into this recycled ImageView and clears it,
        // so an image from an earlier bound sect does not appear. Otherwise a 700 by 700 thumbnail
        // URL is requested.
        if(sectBean.getPicture()!=null){
            ImageLoader.getInstance().displayImage(Utils.getThumbnailUrl(getContext(), sectBean.getPicture(), 700, 700), sectImg);
        }else{
            ImageLoader.getInstance().cancelDisplayTask(sectImg);
            sectImg.setImageDrawable(null);
        }
        sectExplain.setText(sectBean.getCourseName());
        if(!TextUtils.isEmpty(sectBean.getAlias())){
            sectName.setText(sectBean.getAlias());
        }
        // TextUtils.equals tolerates a null flag, which simply hides the badge.
        if(TextUtils.equals(sectBean.getIsNew(), "1")) {
            mNewLayout.setVisibility(View.VISIBLE);
        }else{
            mNewLayout.setVisibility(View.INVISIBLE);
        }
        // Both branches use full width and the height_179 dimension. Left items get a 3 px right
        // margin and the others a 3 px left margin.
        if(sectBean.getIsLeft()){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.height_179));
            params.rightMargin = 3;
            root.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.height_179));
            params.leftMargin = 3;
            root.setLayoutParams(params);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),SectDetailActivity.class);
                intent.putExtra("sectid",sectBean.getId());
                getContext().startActivity(intent);
            }
        });
    }
    /**
     * Callback taking a type name and a sect id, supplied through the adapter's constructor.
     */
    public interface AttendListener {
        void changeData(String typename, String sectid);
    }
}
