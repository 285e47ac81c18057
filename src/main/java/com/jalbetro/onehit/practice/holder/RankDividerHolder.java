/*
 * Shows a divider row in a ranking list; its only content is the given string, set as the text of
 * the rank_divider view.
 */
package com.jalbetro.onehit.practice.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class RankDividerHolder extends BaseViewHolder< String > {
	private TextView dividerType;

	public RankDividerHolder(ViewGroup parent) {
		super(parent , R.layout.item_text_rank);
		dividerType = $(R.id.rank_divider);
	}

	@Override
	public void setData(final String type) {
		dividerType.setText(type);
	}
}
