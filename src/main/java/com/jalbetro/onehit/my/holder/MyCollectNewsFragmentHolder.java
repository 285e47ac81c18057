/*
 * Binds one collected news item to a news_leavemassage_item row, showing its tag, formatted
 * release time and title. A click on the row root opens the news detail screen for the item's id
 * through ActivityUtils.
 */
package com.jalbetro.onehit.my.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LeaveMessageListBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.List;

public class MyCollectNewsFragmentHolder extends BaseViewHolder<LeaveMessageListBean> {

    public TextView tvTitle;
    public TextView tvTag;
    public TextView tvTime;
    public LinearLayout rlClick;


    private List<LeaveMessageListBean> mData;
    private BaseActivity mActivity;

    public MyCollectNewsFragmentHolder(ViewGroup view, BaseActivity mActivity, List<LeaveMessageListBean> mList) {
        super(view, R.layout.news_leavemassage_item);
        this.mActivity = mActivity;
        this.mData = mList;
        tvTitle = $(R.id.item_title);
        tvTag = $(R.id.item_tag);
        tvTime = $(R.id.item_time);
        rlClick = $(R.id.item_root);
    }

    @Override
    public void setData(final LeaveMessageListBean data) {
        super.setData(data);
        tvTag.setText(data.getTagName());
        // The release time is turned into a string by appending "" and then formatted through
        // getStandardDate.
        tvTime.setText(DateFormatUtils.getStandardDate(data.getReleaseTime() + ""));
        tvTitle.setText(data.getTitle());

        rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument passed to the detail screen is an empty string.
                ActivityUtils.goNewsDetailActivity(mActivity, data.getId(),"");
            }
        });
    }

}
