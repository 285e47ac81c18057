/*
 * Bridges a ViewPager to subclasses that only build views. instantiateItem asks getView for a
 * page, adds it to the container and returns that same view as the page key, so isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it. getItemPosition
 * answers POSITION_NONE for every page, so notifyDataSetChanged makes the pager drop and rebuild
 * all live pages.
 */
package com.jalbetro.onehit.widget.carousel;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;

/**
 * A carousel adapter whose pages are plain views made by getView.
 */
public abstract class StaticPagerAdapter extends PagerAdapter {

    /**
     * instantiateItem adds the returned view to the container itself, so the view must not already
     * have a parent.
     */
    public abstract View getView(ViewGroup container, int position);

    /**
     * A full-page picture from its address, the placeholder picture when there is none.
     */
    protected SimpleDraweeView pictureView(Context context, String picture) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Both null and "" fall back to the placeholder; any other string goes to Uri.parse
        // unchecked.
        if (TextUtils.isEmpty(picture)) {
            imageView.setImageResource(R.mipmap.default_image_land);
        } else {
            imageView.setImageURI(Uri.parse(picture));
        }
        return imageView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
