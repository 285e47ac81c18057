/*
 * Binds a NewsBean into a news_leavemassage_item row for an easyrecyclerview adapter. The
 * constructor looks up the views once, and setData fills in the title and formatted release time.
 * It also wires a row click that opens the news detail screen through the activity passed in.
 */
package com.jalbetro.onehit.runescape.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class ArticleListBytagHolder extends BaseViewHolder<NewsBean> {
    private BaseActivity mActivity;
    public TextView tvTitle, tvTag, tvTime;
    public LinearLayout rlClick;
    public TextView tvBefore;

    public ArticleListBytagHolder(ViewGroup view, BaseActivity activity) {
        super(view, R.layout.news_leavemassage_item);
        mActivity = activity;

        tvTitle = (TextView) $(R.id.item_title);
        tvTag = (TextView) $(R.id.item_tag);
        tvTime = (TextView) $(R.id.item_time);
        rlClick = (LinearLayout) $(R.id.item_root);
        tvBefore = (TextView) $(R.id.item_before);

    }

    @Override
    public void setData(final NewsBean data) {
        super.setData(data);
        // The tag and the plain time view are hidden on every bind, and the release time is shown
        // in tvBefore instead.
        tvTag.setVisibility(View.GONE);

        tvTitle.setText(data.getTitle());
        tvTime.setVisibility(View.GONE);
        tvBefore.setVisibility(View.VISIBLE);
        tvBefore.setText(DateFormatUtils.getStandardDate(String.valueOf(data.getReleaseTime())));


        // The listener captures this bind's bean, so a recycled row opens the article it currently
        // shows.
        rlClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.goNewsDetailActivity(mActivity, data.getId(), "");
            }
        });
    }
}
