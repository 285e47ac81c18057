/*
 * Feeds an expandable list of chapters, where each group is a chapter and its children are that
 * chapter's lessons. setGroup keeps the chapter list and builds a parallel list of lesson lists,
 * so index i in both lists refers to the same chapter. The count and view methods read from these
 * two lists. Each row view is inflated fresh from its layout rather than reusing convertView, and
 * rows carry no ids or click selection.
 */
package com.jalbetro.onehit.sect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SectDetailAdapter extends BaseExpandableListAdapter {

    /**
     * Chapters shown as groups; setGroup replaces this with the caller's list itself.
     */
    private List<SectDetailBean.ChapterListBean> group = new ArrayList<>();
    /**
     * Lessons per chapter, indexed the same as group; getChildrenCount and getChildView depend on
     * this alignment.
     */
    private List<List<SectDetailBean.ChapterListBean.LessonListBean>> outer = new ArrayList<>();
    private Context mContext;

    public SectDetailAdapter() {

    }

    public SectDetailAdapter(Context context) {
        mContext = context;
    }

    /**
     * data must not be null, since it is iterated. Calling notifyDataSetChanged after rebuilding
     * outer lets the list re-query counts that now match. For example, two chapters with 3 and 5
     * lessons give getGroupCount 2 and getChildrenCount(1) 5.
     */
    public void setGroup(List<SectDetailBean.ChapterListBean> data) {
        group = data;
        outer.clear();
        for (SectDetailBean.ChapterListBean bean : data) {
            outer.add(bean.getLessonList());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return outer.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return "";
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return "";
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //这里创建一个view， 其中有一个textview 和一个 imageview
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root inflates the layout without parent layout params, and any convertView passed
        // in is discarded.
        convertView = inflater.inflate(R.layout.item_train_history_one, null);
        TextView histroyKind = (TextView) convertView.findViewById(R.id.my_histroy_kind);
        histroyKind.setText(group.get(groupPosition).getChapterName());
        //展开状态显示 arrow_down，折叠状态显示 arrow_up

        ImageView imageView = (ImageView) convertView.findViewById(R.id.my_history_arror);

        if (isExpanded) {
            imageView.setBackgroundResource(R.mipmap.arrow_down);
        } else {
            imageView.setBackgroundResource(R.mipmap.arrow_up);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_train_history_two, null);

        //设置子元素的名字
        TextView histroyArts = (TextView) convertView.findViewById(R.id.history_arts);
        TextView histroyTime = (TextView) convertView.findViewById(R.id.history_time);
        View view = (View) convertView.findViewById(R.id.bottom_line);

        //第一个子元素不显示分隔线，条件是如果是 0 的话，则设置不可见。
        histroyArts.setText(outer.get(groupPosition).get(childPosition).getLessonName());
        // The lesson's group value is shown after an x prefix, so a value of 3 appears as x3.
        histroyTime.setText("x" + outer.get(groupPosition).get(childPosition).getGroup());

        if (childPosition == 0) {
            view.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
