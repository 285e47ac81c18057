/*
 * Builds a mixed list of sect category headers and sect cards, picking the row type from the
 * runtime class of each item. SelectSectBean items become SelectSectDividerHolder rows and
 * SectBean items become SectContentHolder rows. Each content row receives the AttendListener given
 * to the constructor.
 */
package com.jalbetro.onehit.sect.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.SelectSectBean;
import com.jalbetro.onehit.sect.holder.SectContentHolder;
import com.jalbetro.onehit.sect.holder.SelectSectDividerHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class SectWithDividerAdapter extends RecyclerArrayAdapter<Object> {
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_SECT_CONTENT = 2;
    /**
     * Handed unchanged to every content holder created in OnCreateViewHolder.
     */
    private SectContentHolder.AttendListener listener;


    public SectWithDividerAdapter(Context context, SectContentHolder.AttendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getViewType(int position) {
        // Items of any other class get TYPE_INVALID, which makes OnCreateViewHolder throw
        // InvalidParameterException, so only these two bean types may be added.
        if (getItem(position) instanceof SelectSectBean)
            return TYPE_DIVIDER;
        else if(getItem(position) instanceof SectBean)
            return TYPE_SECT_CONTENT;
        else
            return TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case TYPE_DIVIDER:
                viewHolder = new SelectSectDividerHolder(parent);
                break;
            case TYPE_SECT_CONTENT:
                viewHolder = new SectContentHolder(parent,listener);
                break;
            default:
                throw new InvalidParameterException();
        }

        return viewHolder;
    }
}
