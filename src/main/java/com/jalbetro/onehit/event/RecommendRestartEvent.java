/*
 * Carries one VideoListBean, given in the constructor and replaceable later through the setter;
 * the getter returns whatever was set last.
 */
package com.jalbetro.onehit.event;

import com.jalbetro.onehit.bean.VideoListBean;

public class RecommendRestartEvent {

    public RecommendRestartEvent(VideoListBean bean) {
        videoListBean = bean;
    }

    VideoListBean videoListBean;

    public VideoListBean getVideoListBean() {
        return videoListBean;
    }

    public void setVideoListBean(VideoListBean videoListBean) {
        this.videoListBean = videoListBean;
    }

}
