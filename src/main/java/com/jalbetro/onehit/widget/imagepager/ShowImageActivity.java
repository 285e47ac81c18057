/*
 * Full-screen image pager. An anonymous adapter builds one fit-centred ImageView per address in
 * image_urls, loads it through the Universal Image Loader singleton and finishes the activity when
 * a page is clicked. After the adapter is set, the pager jumps to image_index.
 */
package com.jalbetro.onehit.widget.imagepager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览: 左右滑动查看 image_urls, 从 image_index 开始, 点击关闭
 */
public class ShowImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing image_urls extra gives zero pages, so instantiateItem, which indexes
                // urls directly, is never reached.
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ShowImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // ImageLoader.getInstance() must have been initialised before this activity runs,
                // or displayImage throws.
                ImageLoader.getInstance().displayImage(urls.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the index is checked against the real page count; ViewPager
        // clamps an index past the end to the last page.
        pager.setCurrentItem(index);
    }
}
