/*
 * Holds the sect image and the new-layout image of a large-mode row in public fields, found once
 * by id, for the caller to bind.
 */
package com.jalbetro.onehit.practice.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalbetro.onehit.R;

public class LargeModeHolder extends RecyclerView.ViewHolder {
	public ImageView mSectImg;
	public ImageView mNewLayout;

	public LargeModeHolder(View itemView) {
		super(itemView);
		mSectImg = (ImageView) itemView.findViewById(R.id.find_more_sect);
		mNewLayout = (ImageView) itemView.findViewById(R.id.new_layout);
	}
}
