/*
 * Holds the footer LinearLayout of a RecyclerView footer row in a public field, so the caller can
 * show or change it.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.jalbetro.onehit.R;

public class PracticeFooterHolder extends RecyclerView.ViewHolder {
	public LinearLayout mFooterView;

	public PracticeFooterHolder(View itemView) {
		super(itemView);
		mFooterView = (LinearLayout) itemView.findViewById(R.id.footer);
	}
}
