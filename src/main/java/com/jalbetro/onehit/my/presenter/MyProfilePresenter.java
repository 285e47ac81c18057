package com.jalbetro.onehit.my.presenter;

/**
 * presenter层接口(处理逻辑处理的接口)
 *
 */
public interface MyProfilePresenter {
}
