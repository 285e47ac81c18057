/*
 * Callback reporting whether binding a phone succeeded, with an error message.
 */
package com.jalbetro.onehit.my.listener;

/**
 * 绑定手机响应事件
 *
 */
public interface BindPhoneListener {
    void onBindPhoneListener(boolean succeess, String errMsg);
}
