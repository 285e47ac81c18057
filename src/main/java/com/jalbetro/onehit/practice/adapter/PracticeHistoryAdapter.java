/*
 * A plain BaseAdapter over a mixed list that picks each cell's picture and label from the entry's
 * runtime type. SectBean and CourseBean entries load their image URL over a placeholder, and
 * anything else shows the fixed game picture and text. The list is held by reference, so callers
 * change it and then notify the adapter.
 */
package com.jalbetro.onehit.practice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.bean.SectBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The practice tab's one-row "my train" grid. Entries are, in order, the user's sect (SectBean),
 * the lessons (CourseBean) and the "game" marker (String); each cell shows a picture and a name.
 */
public class PracticeHistoryAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<Object> mDatas;
    /**
     * Used only as the inflate parent, so each cell gets layout params generated by the grid.
     */
    private GridView mGridView;

    public PracticeHistoryAdapter(Activity activity, List<Object> datas, GridView gridView) {
        mActivity = activity;
        mDatas = datas;
        mGridView = gridView;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Cells are reused. Every branch below sets both the image and the text, so nothing
            // from a previous entry stays on a recycled cell.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_practice_history, mGridView, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.history_img);
        TextView name = (TextView) convertView.findViewById(R.id.history_name);
        Object item = mDatas.get(position);
        if (item instanceof SectBean) {
            // The placeholder is set first so a recycled cell does not show the old picture while
            // the new one loads.
            image.setImageResource(R.mipmap.default_image);
            ImageLoader.getInstance().displayImage(((SectBean) item).getIcon(), image);
            name.setText(((SectBean) item).getCourseName());
        } else if (item instanceof CourseBean) {
            image.setImageResource(R.mipmap.default_image);
            ImageLoader.getInstance().displayImage(((CourseBean) item).getPicture(), image);
            name.setText(((CourseBean) item).getLessonName());
        } else {
            image.setImageResource(R.mipmap.game_dia);
            name.setText(R.string.practice_game);
        }
        return convertView;
    }
}
