/*
 * Hosts a user's timeline and photo wall as two fragments stacked in one container, with two text
 * tabs and a back button. Both fragments are added once and kept; a tab switch only shows one and
 * hides the other, so neither list is rebuilt. The tabs' selected state follows which fragment is
 * visible, also after the activity is recreated.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;

/**
 * 一个用户的动态: "时间轴" 和 "照片墙" 两页. extra: userId
 */
public class MyDynamicActivity extends AbsActivity implements View.OnClickListener {
    private TextView tvTimeline;
    private TextView tvPhotoWall;
    private Fragment timelineFragment;
    private Fragment photoWallFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic);
        // The same userId, null if the extra is missing, is handed to both fragments.
        String userId = getIntent().getStringExtra("userId");
        tvTimeline = (TextView) findViewById(R.id.tv_timeline);
        tvPhotoWall = (TextView) findViewById(R.id.tv_photo_wall);
        tvTimeline.setOnClickListener(this);
        tvPhotoWall.setOnClickListener(this);
        findViewById(R.id.back_button).setOnClickListener(this);

        // Only on a fresh start are the fragments created; the photo wall is added hidden so the
        // timeline shows first.
        if (savedInstanceState == null) {
            timelineFragment = DynamicListFragment.newInstance(userId);
            photoWallFragment = PhotoWallFragment.newInstance(userId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lay_fragment, timelineFragment, "timeline")
                    .add(R.id.lay_fragment, photoWallFragment, "photoWall")
                    .hide(photoWallFragment)
                    .commit();
            tvTimeline.setSelected(true);
        } else {
            // After recreation the fragment manager has already restored both fragments, so they
            // are found by the tags used when they were added instead of being made again.
            timelineFragment = getSupportFragmentManager().findFragmentByTag("timeline");
            photoWallFragment = getSupportFragmentManager().findFragmentByTag("photoWall");
            // The selected tab is read back from the photo wall's hidden state.
            tvTimeline.setSelected(photoWallFragment.isHidden());
            tvPhotoWall.setSelected(!photoWallFragment.isHidden());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tv_timeline:
                switchTab(true);
                break;
            case R.id.tv_photo_wall:
                switchTab(false);
                break;
        }
    }

    /**
     * true shows the timeline and hides the photo wall, false does the reverse, and the tab
     * highlights are set to match.
     */
    private void switchTab(boolean timeline) {
        tvTimeline.setSelected(timeline);
        tvPhotoWall.setSelected(!timeline);
        getSupportFragmentManager().beginTransaction()
                .show(timeline ? timelineFragment : photoWallFragment)
                .hide(timeline ? photoWallFragment : timelineFragment)
                .commit();
    }
}
