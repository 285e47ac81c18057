/*
 * Shows one mixed list of lesson section headings and lessons, choosing each row's layout from the
 * runtime class of its item. getViewType maps a String to TYPE_RANK and a
 * SectCourseBean.LessionBean.ListBean to TYPE_PERSON. OnCreateViewHolder turns those codes into a
 * LessonDividerHolder or a CourseAttendAdapter holder.
 */
package com.jalbetro.onehit.sect.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.SectCourseBean;
import com.jalbetro.onehit.sect.holder.CourseAttendAdapter;
import com.jalbetro.onehit.sect.holder.LessonDividerHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class CourseWithDividerAdapter extends RecyclerArrayAdapter<Object> {
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_RANK = 1;
    public static final int TYPE_PERSON = 2;
    
    public CourseWithDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // Any other item class yields TYPE_INVALID, which OnCreateViewHolder rejects by throwing,
        // so callers must add only Strings and ListBeans.
        if (getItem(position) instanceof String)
            return TYPE_RANK;
        else if(getItem(position) instanceof SectCourseBean.LessionBean.ListBean)
            return TYPE_PERSON;
        else
            return TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_RANK:
                viewHolder = new LessonDividerHolder(parent);
                break;
            case TYPE_PERSON:
                viewHolder = new CourseAttendAdapter(parent);
                break;
            default:
                throw new InvalidParameterException();
        }

        return viewHolder;
    }
}
