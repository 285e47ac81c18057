/*
 * Shows completed lessons in a two-level list whose headers come from group and whose rows come
 * from the list at the same index of outer, and starts TrainDetailActivity with the lesson id when
 * a row is tapped. The list view asks for counts first, then for header and row views by position.
 * Every view is inflated anew and filled from the two lists, which the adapter keeps by reference
 * instead of copying.
 */
package com.jalbetro.onehit.sect.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectHistoryBean;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;

import java.util.List;

/**
 * Expandable list of a course's finished lessons: one group per chapter name, whose children are
 * the lessons at the same index of outer. A row tap opens the lesson.
 */
public class SectHistAdapter extends BaseExpandableListAdapter {

    /**
     * Header texts; their count decides how many groups the list shows.
     */
    private List<String> group;
    /**
     * Must hold at least as many lists as group has entries, or getChildrenCount and getChild
     * throw IndexOutOfBoundsException for the extra headers.
     */
    private List<List<SectHistoryBean>> outer;
    private Context mContext;

    public SectHistAdapter(List<String> group, List<List<SectHistoryBean>> outer, Context context) {
        this.group = group;
        this.outer = outer;
        this.mContext = context;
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
        return group.get(groupPosition);
    }

    @Override
    public SectHistoryBean getChild(int groupPosition, int childPosition) {
        return outer.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, so the same child id repeats in every group; hasStableIds
        // returning false tells the list view not to rely on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_train_history_one, null);
        TextView kind = (TextView) view.findViewById(R.id.my_histroy_kind);
        kind.setText(group.get(groupPosition));
        ImageView arrow = (ImageView) view.findViewById(R.id.my_history_arror);
        // An expanded header shows arrow_down and a collapsed one shows arrow_up.
        if (isExpanded) {
            arrow.setBackgroundResource(R.mipmap.arrow_down);
        } else {
            arrow.setBackgroundResource(R.mipmap.arrow_up);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_train_history_two, null);
        TextView arts = (TextView) view.findViewById(R.id.history_arts);
        TextView time = (TextView) view.findViewById(R.id.history_time);
        // Declared final so the click listener below can capture this row's bean.
        final SectHistoryBean bean = outer.get(groupPosition).get(childPosition);
        arts.setText(bean.getLessonName());
        time.setText(bean.getCompleteTime());
        // Taps reach this listener set on the row view itself; the list's own child selection
        // stays off because isChildSelectable returns false.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TrainDetailActivity.class);
                // The lesson id travels under the key "lesson_id"; it is the only thing this row
                // passes to the detail screen.
                intent.putExtra("lesson_id", bean.getLessonId());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
