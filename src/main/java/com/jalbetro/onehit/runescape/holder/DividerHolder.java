/*
 * Shows a section divider row from item_add_contact whose only content is the label text passed to
 * setData, rewritten on each bind.
 */
package com.jalbetro.onehit.runescape.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class DividerHolder extends BaseViewHolder<String> {
	private TextView dividerType;

	public DividerHolder(ViewGroup parent) {
		super(parent, R.layout.item_add_contact);
		dividerType = $(R.id.divider_type);
	}

	@Override
	public void setData(String type) {
		dividerType.setText(type);
	}
}
