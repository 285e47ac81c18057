/*
 * Supplies training-history records to a sticky-header list, grouping rows that follow each other
 * by completion time. In year mode the whole completeTime string is the group key; in month mode
 * the key is the second "-" field. The constructor and restore compute the start index of each
 * group into mTimeIndices, then build one label per group into mTimeLetters. getHeaderId,
 * getHeaderView and the SectionIndexer methods read the list and those arrays. setDatas only swaps
 * the list, so restore has to run afterwards for the sections to match the new rows.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.TrainHistBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.jalbetro.onehit.widget.carousel.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TestBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    /**
     * Values for mType. With any other value both section arrays stay empty and every header id is
     * 0.
     */
    private static final  int MONTH_SORT =1;
    private static final  int YEAR_SORT =2;

    private final Context mContext;
    private LayoutInflater mInflater;

    private List<TrainHistBean> mDatas=new ArrayList<>();

    /**
     * Ascending positions in mDatas where each group starts. It starts as an empty array, so the
     * indexer methods have something to read before anything is computed.
     */
    private int[] mTimeIndices = new int[0];
    private int mType;
    /**
     * One label per entry of mTimeIndices, in the same order. getSections returns it.
     */
    private String[] mTimeLetters;

    /**
     * datas must be non-null. The indices are built before the letters because getTimeLetters
     * reads mTimeIndices.
     */
    public TestBaseAdapter(Context context,List<TrainHistBean> datas,int type) {
        mContext = context;
        mDatas=datas;
        mInflater = LayoutInflater.from(context);
        mType = type;
        getTimeIndices();
        getTimeLetters();
    }

    public void setDatas(List<TrainHistBean> datas) {
        mDatas=datas;
    }

    /**
     * Makes one pass over the list and records every index whose key differs from the previous
     * row's key. Example in month mode: "2016-05-03", "2016-05-20", "2016-06-01" give the keys
     * "05", "05", "06", so the result is [0, 2]. A key that comes back after a different one
     * starts a new group. On an empty list mTimeIndices is left as it was.
     */
    private void getTimeIndices() {
        ArrayList<Integer> temp = new ArrayList<Integer>();
        String lastTime ;
        if (mDatas.size()!=0){
            if (mType==YEAR_SORT){
                //按照YEAR排序
                if (mDatas.size()==0)return;
                lastTime = mDatas.get(0).getCompleteTime();
                temp.add(0);
            for (int i =1;i<mDatas.size();i++){
                final String time = mDatas.get(i).getCompleteTime();
                // In year mode the whole completeTime string is compared, so a group starts only
                // on an exact string change.
                if (!lastTime.equals(time)) {
                    temp.add(i);
                    lastTime = time;
                }
            }
            }else if (mType==MONTH_SORT){
                // In month mode, an empty time on the first row returns at once and leaves
                // mTimeIndices as it was. Later rows with an empty time are skipped and stay in
                // the current group. A non-empty time without a "-" makes split("-")[1] throw.
                if (mDatas.size()==0|| TextUtils.isEmpty(mDatas.get(0).getCompleteTime()))return;
                //按照MONTH排序
                lastTime =  mDatas.get(0).getCompleteTime().split("-")[1];
                temp.add(0);
                for (int i =1;i<mDatas.size();i++){
                    if (!TextUtils.isEmpty(mDatas.get(i).getCompleteTime())){
                final String time = mDatas.get(i).getCompleteTime();
                if (!lastTime.equals(time.split("-")[1])) {
                    temp.add(i);
                    lastTime = time.split("-")[1];
                }
                    }
            }
            }
            // Copies the boxed list into the primitive array that the indexer methods read.
            mTimeIndices = new int[temp.size()];
            for (int i = 0; i < temp.size(); i++) {
                mTimeIndices[i] = temp.get(i);
            }
        }
    }

    /**
     * Takes each label from the first row of its group: the month field ("05") or the whole
     * completeTime string. For other mType values the array keeps its length but holds only nulls.
     */
    private void getTimeLetters() {
        if (mTimeIndices != null) {
            mTimeLetters = new String[mTimeIndices.length];
            if(mType==MONTH_SORT||mType==YEAR_SORT){
                for (int i = 0; i < mTimeIndices.length; i++) {
                    if(mType==MONTH_SORT){ mTimeLetters[i] = mDatas.get(mTimeIndices[i]).getCompleteTime().split("-")[1];}else if (mType==YEAR_SORT){
                        mTimeLetters[i] = mDatas.get(mTimeIndices[i]).getCompleteTime();
                    }
                }
            }

        }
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
        final ViewHolder holder;
        // Inflates a row only when no recycled view comes in, and caches its child views in the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_train_hist, parent, false);
            holder.lessonImg = (CircleImageView) convertView.findViewById(R.id.course_img);
            holder.lessonNameTv = (TextView) convertView.findViewById(R.id.course_name);
            holder.sectNameTv = (TextView) convertView.findViewById(R.id.course_sect);
            holder.difficultyTv = (TextView) convertView.findViewById(R.id.course_level);
            holder.durationTv = (TextView) convertView.findViewById(R.id.course_time);
            holder.weaponTv = (TextView) convertView.findViewById(R.id.course_weapon);
            holder.courseTime = (TextView) convertView.findViewById(R.id.cm_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image URL is the configured "filePath" base with the record's picture name appended.
        ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") + mDatas.get(position).getPicture(), holder.lessonImg);
        //课程名
        holder.lessonNameTv.setText(mDatas.get(position).getLessonName());
        //小节名
        holder.sectNameTv.setText(mDatas.get(position).getCourseName());
        //完成时间
        holder.courseTime.setText(TimeUtils.transTime2Str(mDatas.get(position).getWholeTime()));

        //难度
        final String difficultyS = String.format(mContext.getResources().getString(R.string.course_difficulty), mDatas.get(position).getDifficult());
        holder.difficultyTv.setText(difficultyS);
        //时长
        String durationS = String.format(mContext.getResources().getString(R.string.course_time), mDatas.get(position).getDuration());
        holder.durationTv.setText(durationS);
        //武器
        holder.weaponTv.setText(mDatas.get(position).getWeapon());

        return convertView;
    }

    //日期排序的标签
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_train_hist_sticky, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.floatBar = (RelativeLayout) convertView.findViewById(R.id.float_bar);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        String headerChar = "";
        // A year header formats the raw completeTime into R.string.year. A month header strips
        // leading zeros first, so "05" becomes "5".
        if(mType==YEAR_SORT){
            headerChar=  String.format(mContext.getResources().getString(R.string.year),mDatas.get(position).getCompleteTime());
        }else if (mType==MONTH_SORT){
            headerChar=  String.format(mContext.getResources().getString(R.string.month),TrainHistoryBaseAdapter.getMonth(mDatas, position).replaceFirst("^0*", ""));
        }
        holder.text.setText(headerChar);
        // setElevation exists only from API 21, so older devices show a flat bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.floatBar.setElevation(Util.convertDpToPixel(4, mContext));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same id share one header. In month mode "05" parses to 5, and an empty
        // month keeps 0. In year mode the whole completeTime is parsed, so "2016" gives 2016 and a
        // non-numeric value throws NumberFormatException.
        long headerId = 0;
            if(mType==MONTH_SORT){
                String month = TrainHistoryBaseAdapter.getMonth(mDatas, position);
                if (!TextUtils.isEmpty(month)) {
                    headerId=Long.parseLong(month);
                }
            }else if (mType==YEAR_SORT){
                headerId=Long.parseLong(mDatas.get(position).getCompleteTime());
            }

        return headerId;

    }

    @Override
    public int getPositionForSection(int section) {
        // Clamps out-of-range sections instead of throwing. With [0, 2, 5], section 7 is clamped
        // to 2 and returns 5, and section -1 returns 0.
        if (mTimeIndices.length == 0) {
            return 0;
        }

        if (section >= mTimeIndices.length) {
            section = mTimeIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mTimeIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the group just before the first start that lies beyond position. With [0, 2, 5],
        // position 3 stops at i = 2 and returns 1, and position 6 gets the last section, 2. With
        // no sections the result is -1.
        for (int i = 0; i < mTimeIndices.length; i++) {
            if (position < mTimeIndices[i]) {
                return i - 1;
            }
        }
        return mTimeIndices.length - 1;
    }

    @Override
    public Object[] getSections() {
        return mTimeLetters;
    }

    /**
     * Replaces the list with a fresh empty one, so the caller's list is not modified, and empties
     * both section arrays before the view refreshes.
     */
    public void clear() {
        mDatas = new ArrayList<TrainHistBean>();
        mTimeIndices = new int[0];
        mTimeLetters = new String[0];
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the sections from the current mDatas, for example after setDatas, and then redraws
     * the list.
     */
    public void restore() {
        getTimeIndices();
        getTimeLetters();
        notifyDataSetChanged();
    }

    /**
     * Cached child views of one history row, stored as the row view's tag.
     */
    class ViewHolder {
        CircleImageView lessonImg;
        TextView lessonNameTv;
        TextView sectNameTv;
        TextView difficultyTv;
        TextView durationTv;
        TextView weaponTv;
        TextView courseTime;
    }

    class HeaderViewHolder {
        TextView text;
        RelativeLayout floatBar;
    }

}
