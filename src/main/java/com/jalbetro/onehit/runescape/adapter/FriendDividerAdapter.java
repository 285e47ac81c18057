/*
 * A RecyclerView adapter whose items are mixed objects: String items are drawn as divider rows and
 * PersonBean items as person rows. getViewType picks the row type from each item's class, and
 * OnCreateViewHolder builds the matching holder for that type.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalbetro.onehit.bean.PersonBean;
import com.jalbetro.onehit.runescape.holder.DividerHolder;
import com.jalbetro.onehit.runescape.holder.PersonHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.security.InvalidParameterException;

public class FriendDividerAdapter extends RecyclerArrayAdapter<Object> {
    /**
     * Returned for any item that is neither a String nor a PersonBean.
     */
    public static final int TYPE_INVALID = 0;
    public static final int TYPE_DIVIDER = 1;
    public static final int TYPE_PERSON = 2;

    public FriendDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(int position) {
        // The checks run in order, so a String always maps to a divider.
        if (getItem(position) instanceof String) {
            return TYPE_DIVIDER;
        } else if (getItem(position) instanceof PersonBean) {
            return TYPE_PERSON;
        } else
            return TYPE_INVALID;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_DIVIDER:
                holder = new DividerHolder(parent);
                break;
            case TYPE_PERSON:
                holder = new PersonHolder(parent);
                break;
            default:
                // Creating a holder for TYPE_INVALID throws, so every item added must be a String
                // or a PersonBean.
                throw new InvalidParameterException();
        }
        return holder;
    }


}
