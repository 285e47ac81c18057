/*
 * Shows a lesson section heading by writing the String item straight into the divider_type text
 * view of the item_divider_sect_lesson row.
 */
package com.jalbetro.onehit.sect.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class LessonDividerHolder extends BaseViewHolder<String> {
    private TextView dividerType = $(R.id.divider_type);

    public LessonDividerHolder(ViewGroup parent) {
        super(parent, R.layout.item_divider_sect_lesson);
    }

    @Override
    public void setData(String s) {
        dividerType.setText(s);

    }
}
