package com.jalbetro.onehit.my.presenter;

/**
 * presenter层接口(处理逻辑处理的接口)
 *
 */
public interface SwitchPresenter {
    /**
     * fragment切换
     *
     * @param id
     */
    public void switchFragment(int id);
}
