package com.jalbetro.onehit.my.model;

/**
 * 所有个人中心Model层(model方法主要为请求方法,通过Listener进行回调)
 *
 */
public interface MyAllModel {
    /**
     * 加载头像
     */
    public void loadProfile(String url);
}
