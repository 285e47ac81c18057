/*
 * A plain RecyclerView holder that looks up a course image, a second image view, four course text
 * views and the item layout once, and exposes them as public fields for an adapter to fill.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;

/**
 *   发现页面发散部分Holder
 */
public class SmallModeHolder extends RecyclerView.ViewHolder {
    public ImageView mCourseImg;
    public ImageView mNewLayout;
    public TextView mCourseName;
    public TextView mCourseSect;
    public TextView mCourseDiff;
    public TextView mCourseDura;
    public RelativeLayout mItemLay;

    /**
     * Each cast assumes the inflated layout has a view of that type under that id; a view of
     * another type makes the constructor throw ClassCastException.
     */
    public SmallModeHolder(View view) {
        super(view);
        mCourseImg = (ImageView) view.findViewById(R.id.find_more_course);
        mNewLayout = (ImageView) view.findViewById(R.id.new_layout);
        mCourseName = (TextView) view.findViewById(R.id.find_more_course_name);
        mCourseSect = (TextView) view.findViewById(R.id.find_more_course_sect);
        mCourseDiff = (TextView) view.findViewById(R.id.find_more_course_diff);
        mCourseDura = (TextView) view.findViewById(R.id.find_more_course_dura);
        mItemLay = (RelativeLayout) view.findViewById(R.id.item_lay);
    }
}
