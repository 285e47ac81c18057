/*
 * Picks a row type for each item by its class: a NewsLessonBean gets a lesson row, a
 * NewsCommentBean gets a comment row, and anything else gets a divider row. OnCreateViewHolder
 * turns those codes into holders, and only the comment holders receive the activity.
 */
package com.jalbetro.onehit.runescape.adapter;

import android.view.ViewGroup;

import com.jalbetro.onehit.bean.NewsCommentBean;
import com.jalbetro.onehit.bean.NewsLessonBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.holder.NewsTrainHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The list under an article: lessons, section labels (plain strings such as "精选评论") and
 * comments, each with its own row.
 */
public class TrainAndCommendAdapter extends RecyclerArrayAdapter<Object> {
    private static final int TYPE_DIVIDER = 0;
    private static final int TYPE_LESSON = 1;
    private static final int TYPE_COMMENT = 2;

    private BaseActivity mActivity;

    /**
     * The first activity only backs the base adapter; the second is the one handed to every
     * CommentHolder. Callers may pass the same activity twice.
     */
    public TrainAndCommendAdapter(BaseActivity context, BaseActivity activity) {
        super(context);
        mActivity = activity;
    }

    @Override
    public int getViewType(int position) {
        Object item = getItem(position);
        if (item instanceof NewsLessonBean) {
            return TYPE_LESSON;
        } else if (item instanceof NewsCommentBean) {
            return TYPE_COMMENT;
        }
        // Any other item, including null (instanceof is false for null), becomes a divider row.
        return TYPE_DIVIDER;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LESSON:
                return new NewsTrainHolder(parent);
            case TYPE_COMMENT:
                return new CommentHolder(parent, mActivity);
            default:
                // The default case also catches the divider code 0, so every view type gets a
                // holder.
                return new CommentDividerHolder(parent);
        }
    }
}
