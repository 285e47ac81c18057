/*
 * Holder for a divider row whose bound String is shown as-is in the divider_type text.
 */
package com.jalbetro.onehit.my.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class MyTrainDividerHolder extends BaseViewHolder<String> {
    TextView dividerType;

    public MyTrainDividerHolder(ViewGroup parent) {
        super(parent, R.layout.item_my_train_divider);
        dividerType = $(R.id.divider_type);
    }

    @Override
    public void setData(String data) {
     dividerType.setText(data);
    }
}
