/*
 * Binds a ColumnBean list to item_column rows through ColumnHolder. Each row shows a title, a
 * category tag, a "new" badge when isnew is "1", and a cover that also enables a click to the news
 * detail. The click-area padding from the first created holder is cached. The last row of a
 * multi-item list is stripped of padding, and the cache restores it when that holder is rebound to
 * another position. The list is kept by reference, so the caller's later changes show after it
 * notifies the adapter.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ColumnBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.holder.ColumnHolder;
import com.jalbetro.onehit.utils.ActivityUtils;

import java.util.List;

/**
 * 继承RecyclerView.Adapter 区别于其他Adapter
 */
public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //写个上下文
    private BaseActivity mContext;
    //写个数据源
    private List<ColumnBean> mDatas;
    /**
     * Holds only the most recently bound holder and is overwritten on each bind.
     */
    private ColumnHolder columnHolder;
    /**
     * Padding of the click area as inflated from the layout, used to restore rows after the last one.
     */
    private int[] mClickPadding;

    public ColumnAdapter(BaseActivity context, List<ColumnBean> listBeen) {
        this.mContext = context;
        this.mDatas = listBeen;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the XML root's layout_ attributes are not applied to
        // the row.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_column, null);
        final ColumnHolder newHolder = new ColumnHolder(view);
        // Padding is captured once, from the first holder. All holders inflate the same layout, so
        // one copy serves every row.
        if (mClickPadding == null) {
            mClickPadding = new int[]{newHolder.clickEvent.getPaddingLeft(), newHolder.clickEvent.getPaddingTop(),
                    newHolder.clickEvent.getPaddingRight(), newHolder.clickEvent.getPaddingBottom()};
        }
        return newHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        columnHolder = (ColumnHolder) holder;
        columnHolder.tvTitle.setText(mDatas.get(position).getTitle());
        /*设置标签*/
        columnHolder.tvTag.setText(mDatas.get(position).getCategoryName());
        /*根据返回参数显示新标签*/
        if (mDatas.get(position).getIsnew() != null) {
            if ("1".equals(mDatas.get(position).getIsnew())) {
                columnHolder.isNews.setVisibility(View.VISIBLE);
                columnHolder.isNews.setImageResource(R.mipmap.new_tag);
            } else {
                columnHolder.isNews.setVisibility(View.GONE);
            }
        } else {
            columnHolder.isNews.setVisibility(View.GONE);
        }
        // For example, with 4 items position 3 gets zero padding and positions 0 to 2 keep the
        // cached padding. With a single item, that item keeps its padding.
        if (position + 1 == mDatas.size() && mDatas.size() > 1) {
            columnHolder.clickEvent.setPadding(0, 0, 0, 0);
        } else {
            columnHolder.clickEvent.setPadding(mClickPadding[0], mClickPadding[1], mClickPadding[2], mClickPadding[3]);
        }
        // The row opens the article detail only when it has a cover. Rows without one have their
        // click listener cleared.
        if (mDatas.get(position).getCover() != null) {
            columnHolder.sDView.setImageURI(Uri.parse(mDatas.get(position).getCover()));
            columnHolder.clickEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time, which is reset on every rebind.
                    ActivityUtils.goNewsDetailActivity(mContext, mDatas.get(position).getId(), "");
                }
            });
        } else {
            columnHolder.sDView.setImageResource(R.mipmap.default_image_land);
            columnHolder.clickEvent.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

}
