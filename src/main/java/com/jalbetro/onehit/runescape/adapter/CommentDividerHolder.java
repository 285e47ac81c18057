/*
 * Holder for a divider row in a comment list, inflated from comment_divider, that shows the given
 * string as its label.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * Comment divider view holder
 */
public class CommentDividerHolder extends BaseViewHolder<String> {
    private TextView mDividerText;
    public CommentDividerHolder(ViewGroup itemView) {
        super(itemView, R.layout.comment_divider);
        mDividerText = $(R.id.divider_text);
    }

    @Override
    public void setData(String data) {
        // The base class stores the data first, then the label text is replaced with it.
        super.setData(data);
        mDividerText.setText(data);
    }
}
