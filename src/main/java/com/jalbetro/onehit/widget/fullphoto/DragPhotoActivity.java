/*
 * Shows the picture addresses from the starting intent as swipeable full-size pages, each a
 * SimpleDraweeView that closes the activity when clicked. A text indicator reads position over
 * total. The pager adapter reads mUrls directly, and a page-change listener refreshes the
 * indicator; the first indicator text is set by hand because onPageSelected is not fired for the
 * starting page.
 */
package com.jalbetro.onehit.widget.fullphoto;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen photo viewer. Extras: "url" (the pictures), and the tapped view's place on screen
 * ("left", "top", "width", "height"). The pictures page sideways; a tap closes the viewer.
 */
public class DragPhotoActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mIndicator;
    /**
     * Starts empty, so the adapter sees a count of zero rather than a null list when the intent
     * has no url extra.
     */
    private ArrayList<String> mUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_photo);
        fullScreenMode();
        if (getIntent().getStringArrayListExtra("url") != null) {
            mUrls = getIntent().getStringArrayListExtra("url");
        }
        mViewPager = (ViewPager) findViewById(R.id.photo_pager);
        mIndicator = (TextView) findViewById(R.id.photo_indicator);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView photo = new SimpleDraweeView(DragPhotoActivity.this);
                photo.setImageURI(Uri.parse(mUrls.get(position)));
                photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // MATCH_PARENT on both sides makes each picture fill its page; the same view is
                // returned as the page key, which isViewFromObject compares by identity.
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        showIndicator(0);
    }

    private void showIndicator(int position) {
        // Hidden for a single picture or none; with three pictures, on the second page it reads
        // 2/3.
        mIndicator.setVisibility(mUrls.size() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after super.finish() closes the viewer with no exit
        // transition.
        overridePendingTransition(0, 0);
    }
}
