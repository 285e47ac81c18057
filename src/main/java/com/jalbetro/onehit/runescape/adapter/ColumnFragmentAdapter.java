/*
 * Backs a ListView of column articles, reusing rows through convertView with a ViewHolder in its
 * tag. Each row shows a tag, a cover, a title, a memo, like and comment counts, and an optional
 * lesson count. The header, lesson icon and comment area open the news detail in "", "lession" or
 * "comment" mode when the item has an id. Likes are toggled on the bean and the views at once,
 * then sent through laudArtical. Without a user bean, a tap on like shows the not-logged-in dialog
 * instead.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ColumnCategoryListBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.List;

public class ColumnFragmentAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private BaseActivity mContext;
    private List<ColumnCategoryListBean> mData;
    /**
     * A null user bean makes every like tap open NotLoginDialog instead of changing any state.
     */
    private UserBean muserBean;

    public ColumnFragmentAdapter(BaseActivity context, List<ColumnCategoryListBean> data, UserBean userBean) {
        this.mContext = context;
        this.mData = data;
        this.muserBean = userBean;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<ColumnCategoryListBean> getmDatas() {
        return mData;
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged for the ListView to
     * redraw.
     */
    public void setmDatas(List<ColumnCategoryListBean> mDatas) {
        this.mData = mDatas;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Always returns null, and getItemId always returns 0. Code needing the bean should read it
     * from getmDatas.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once. Reused rows take the ViewHolder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_column_collection,
                    null);
            holder = new ViewHolder();
            holder.tv_label = (TextView) convertView
                    .findViewById(R.id.tv_label);
            holder.photo = (SimpleDraweeView) convertView
                    .findViewById(R.id.photo);
            holder.tv_item_title = (TextView) convertView
                    .findViewById(R.id.tv_item_title);
            holder.tv_item_context = (TextView) convertView
                    .findViewById(R.id.tv_item_context);
            holder.like_num = (TextView) convertView.findViewById(R.id.tv_like_count);
            holder.comment_num = (TextView) convertView.findViewById(R.id.tv_comment_count);
            holder.topLine = convertView.findViewById(R.id.view_top_line);
            holder.ivIsLaud = (ImageView) convertView.findViewById(R.id.iv_like_count);
            holder.tvLession = (TextView) convertView.findViewById(R.id.like_courses_count);
            holder.ivLession = (ImageView) convertView.findViewById(R.id.iv_courses_count);
            holder.iv_click_external = (ImageView) convertView.findViewById(R.id.iv_click_external);
            holder.topClick = (RelativeLayout) convertView.findViewById(R.id.rl_top_view);
            holder.iv_comment_count = (ImageView) convertView.findViewById(R.id.iv_comment_count);
            holder.likeView = (LinearLayout) convertView.findViewById(R.id.ll_center_view);
            holder.commentView = (LinearLayout) convertView.findViewById(R.id.ll_right_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final copy of the holder so the like listener can update the row's views.
        final ViewHolder holder1 = holder;

        // The top separator line is hidden only on the first row.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mData.get(position).getCover())) {
            holder.photo.setImageURI(Uri.parse(mData.get(position).getCover()));
        } else {
            holder.photo.setImageResource(R.mipmap.default_image_land);
        }

        // An isLaud of 1 means liked and gets the filled icon. Any other value shows the unliked
        // icon.
        if (mData.get(position).getIsLaud() == 1) {
            holder.ivIsLaud.setImageResource(R.mipmap.like_lakeblue);
        } else {
            holder.ivIsLaud.setImageResource(R.mipmap.like_n_light);
        }



        // String.valueOf turns a null field into the text "null" rather than an empty label.
        holder.tv_label.setText(String.valueOf(mData.get(position).getTagName()));
        holder.tv_item_title.setText(String.valueOf(mData.get(position).getTitle()));
        holder.tv_item_context.setText(String.valueOf(mData.get(position).getMemo()));
        holder.like_num.setText(String.valueOf(mData.get(position).getLaudTotal()));
        holder.comment_num.setText(String.valueOf(mData.get(position).getCommentTotal()));
        // The lesson icon and count appear only for a positive lesson total. Zero or negative
        // values hide both.
        if (mData.get(position).getLessonTotal() > 0) {
            holder.tvLession.setVisibility(View.VISIBLE);
            holder.ivLession.setVisibility(View.VISIBLE);
            holder.tvLession.setText(String.valueOf(mData.get(position).getLessonTotal()));
        } else {
            holder.tvLession.setVisibility(View.GONE);
            holder.ivLession.setVisibility(View.GONE);
        }
        // The external-link icon is hidden on every row.
        holder.iv_click_external.setVisibility(View.GONE);
        // Each listener is set or cleared on every bind so a reused row never keeps the previous
        // item's handler. Items with an empty id get no navigation.
        if (!TextUtils.isEmpty(mData.get(position).getId())) {
            holder.topClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goNewsDetailActivity(mContext, mData.get(position).getId(), "");
                }
            });
        } else {
            holder.topClick.setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(mData.get(position).getId())) {
            holder.ivLession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goNewsDetailActivity(mContext, mData.get(position).getId(), "lession");
                }
            });
        } else {
            holder.ivLession.setOnClickListener(null);
        }

        if (!TextUtils.isEmpty(mData.get(position).getId())) {
            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goNewsDetailActivity(mContext, mData.get(position).getId(), "comment");
                }
            });
        } else {
            holder.commentView.setOnClickListener(null);
        }
        /*点赞和取消点赞*/
        holder.likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muserBean != null) {
                    // The toggle updates the bean and the views together. For example, a liked
                    // item with 5 likes becomes unliked with 4, and tapping again restores it to
                    // liked with 5.
                    if (mData.get(position).getIsLaud() == 1) {
                        mData.get(position).setIsLaud(0);
                        holder1.ivIsLaud.setImageResource(R.mipmap.like_n_light);
                        mData.get(position).setLaudTotal(mData.get(position).getLaudTotal() - 1);
                        holder1.like_num.setText(String.valueOf(mData.get(position).getLaudTotal()));
                    } else {
                        mData.get(position).setIsLaud(1);
                        mData.get(position).setLaudTotal(mData.get(position).getLaudTotal() + 1);
                        holder1.like_num.setText(String.valueOf(mData.get(position).getLaudTotal()));
                        holder1.ivIsLaud.setImageResource(R.mipmap.like_lakeblue);
                    }
                    // The same request is sent after the local change in both directions, carrying
                    // only the article id and the token.
                    laudArtical(mData.get(position).getId());
                } else {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(mContext, "");
                    notLoginDialog.show();
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the params from the article id and the user token and hands them to the HomeRequest
     * singleton. No result is handled here.
     */
    private void laudArtical(String taleId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", taleId);
        TokenUtil.setParamToken(mContext, params);
        HomeRequest.getInstance().laudArtical(params);
    }

    /**
     * Caches row views so findViewById runs only when a row is first inflated.
     */
    public final class ViewHolder {
        private TextView tv_label;
        private SimpleDraweeView photo;
        private TextView tv_item_title;
        private TextView tv_item_context;
        private TextView like_num;
        private TextView comment_num;
        private View topLine;
        private ImageView ivIsLaud;
        private TextView tvLession;
        private ImageView ivLession;
        private ImageView iv_click_external;
        private RelativeLayout topClick;
        private ImageView iv_comment_count;
        private LinearLayout likeView;
        private LinearLayout commentView;
    }


}
