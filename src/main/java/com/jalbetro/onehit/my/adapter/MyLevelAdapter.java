/*
 * Lists level entries from MyLevelBean and highlights the one whose level number equals
 * MyLevel.hitPoint of the hit-point total given to the constructor. onBindViewHolder picks one of
 * two complete style sets for each row. Every row also shows its level and its level number
 * followed by " HP".
 */
package com.jalbetro.onehit.my.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.MyLevelBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.my.holder.MyLevelHolder;
import com.jalbetro.onehit.utils.MyLevel;

import java.util.List;

public class MyLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyLevelBean> mDatas;
    private BaseActivity mContext;

    /**
     * Holds only the most recently bound holder; it is reassigned on every bind and carries no
     * state between rows.
     */
    private MyLevelHolder levelHolder;
    /**
     * Raw hit points; rows compare their level number against MyLevel.hitPoint(hitPoint), not
     * against this value directly.
     */
    private int hitPoint=0;

    public MyLevelAdapter(BaseActivity context,List<MyLevelBean> datas, int hitpoint) {
        mContext = context;
        mDatas = datas;
        hitPoint = hitpoint;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_view, null);
        MyLevelHolder holder = new MyLevelHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        levelHolder = (MyLevelHolder) holder;
        // Both branches set the same six properties (name image, frame background, grade icon, two
        // text colours and the count background), so a recycled holder never keeps the other row's
        // style.
        if (MyLevel.hitPoint(hitPoint)!=mDatas.get(position).getLevelNum()) {
            levelHolder.tvLevelname.setImageResource(mDatas.get(position).getNameLight());
            levelHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_kuang_s);
            levelHolder.ivLevel.setImageResource(R.mipmap.level_grade_n);
            levelHolder.tvLevelCount.setTextColor(mContext.getResources().getColor(R.color.light));
            levelHolder.tvLevelNum.setTextColor(mContext.getResources().getColor(R.color.light));
            levelHolder.tvLevelCount.setBackgroundResource(R.drawable.shap_circle_fill);
        } else {
            levelHolder.ivLevel.setImageResource(R.mipmap.level_grade_s);
            levelHolder.tvLevelname.setImageResource(mDatas.get(position).getName());
            levelHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_kuang_n);
            levelHolder.tvLevelCount.setTextColor(mContext.getResources().getColor(R.color.color_0ad1ea));
            levelHolder.tvLevelNum.setTextColor(mContext.getResources().getColor(R.color.color_0ad1ea));
            levelHolder.tvLevelCount.setBackgroundResource(R.drawable.shap_circle);
        }
        levelHolder.tvLevelCount.setText(String.valueOf(mDatas.get(position).getLevel()));
        // A levelNum of 500, for example, shows as "500 HP".
        levelHolder.tvLevelNum.setText(mDatas.get(position).getLevelNum() + " HP");
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
