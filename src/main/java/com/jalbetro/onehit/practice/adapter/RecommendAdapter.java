/*
 * Lists recommended clips after playback. Each row shows the clip's picture, title, memo and
 * length. Clicking a row posts a RecommendRestartEvent carrying that clip on the default EventBus,
 * so any registered subscriber handles the switch; the adapter itself starts nothing. The data
 * list is held by reference.
 */
package com.jalbetro.onehit.practice.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.event.RecommendRestartEvent;
import com.jalbetro.onehit.practice.holder.RecommendHolder;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 视频播放结束后的推荐视频，点击切换播放该视频
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendHolder> {

    private OneHitVideoVideoActivity mActivity;
    private List<VideoListBean> mDatas;

    public RecommendAdapter(OneHitVideoVideoActivity activity, List<VideoListBean> datas) {
        mActivity = activity;
        mDatas = datas;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_video_recommend, parent, false);
        RecommendHolder holder = new RecommendHolder(view);
        // The holder's constructor only receives the view, so the activity is set on its field
        // here.
        holder.mActivity = mActivity;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendHolder holder, int position) {
        final VideoListBean bean = mDatas.get(position);
        // An empty or null picture clears the image, so a recycled row does not keep the previous
        // clip's picture.
        if (!TextUtils.isEmpty(bean.getPicture())) {
            holder.sDView.setImageURI(Uri.parse(bean.getPicture()));
        } else {
            holder.sDView.setImageURI((Uri) null);
        }
        holder.tvTitle.setText(bean.getTitle());
        holder.tvMemo.setText(bean.getMemo());
        holder.tvVideoTime.setText(bean.getVideoTime());
        // Each bind replaces the row's listener with one that captures the bean at this position,
        // so a recycled row posts its current clip.
        holder.clickEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RecommendRestartEvent(bean));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return mDatas == null ? 0 : mDatas.size();
    }
}
