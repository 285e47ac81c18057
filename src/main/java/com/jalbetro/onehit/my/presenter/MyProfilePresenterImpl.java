package com.jalbetro.onehit.my.presenter;

/**
 * presenter层接口的实现类
 *
 */
public class MyProfilePresenterImpl implements MyProfilePresenter {
}
