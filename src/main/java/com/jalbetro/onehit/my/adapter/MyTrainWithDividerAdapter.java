/*
 * Drives a mixed RecyclerView list whose items are plain Objects: String items become divider
 * rows, CourseBean items become course rows and SectBean items become QiGong rows. getViewType
 * maps each item to one of the TYPE_ constants, and OnCreateViewHolder builds the matching holder,
 * which then binds the item.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.my.holder.MyTrainDividerHolder;
import com.jalbetro.onehit.practice.holder.CourseViewHolder;
import com.jalbetro.onehit.practice.holder.QiGongViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class MyTrainWithDividerAdapter extends RecyclerArrayAdapter<Object> {

    public final static int TYPE_INVALID = 0;
    public final static int TYPE_RANK = 1;
    public final static int TYPE_PERSON = 2;
    public final static int TYPE_QIGONG = 3;

    public MyTrainWithDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
		// A list of ["title", course, sect] yields types 1, 2 and 3; an item of any other class
		// yields TYPE_INVALID.
		Object item = getItem(position);
		if (item instanceof String) {
			return TYPE_RANK;
		} else if (item instanceof CourseBean) {
			return TYPE_PERSON;
		} else if (item instanceof SectBean) {
			return TYPE_QIGONG;
		}
		else
        return TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

		BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_RANK:
                holder = new MyTrainDividerHolder(parent);
                break;
            case TYPE_PERSON:
                holder = new CourseViewHolder(parent);
                break;
            case TYPE_QIGONG:
                holder = new QiGongViewHolder(parent);
                break;
            default:
                // TYPE_INVALID and unknown types land here, so an item of any other class makes
                // the list throw when its row is created.
                throw new InvalidParameterException();
        }
		return holder;
    }

}
