package com.jalbetro.onehit.controller;

/**
 * 描述:请求回调接口
 */

public interface RequestCallBack {
    /**
     * @param data 响应中的 data 字段
     */
    void callback(String data);
}
