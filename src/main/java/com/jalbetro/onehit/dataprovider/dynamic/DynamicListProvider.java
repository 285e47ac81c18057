/*
 * Exposes one public entry point for the dynamic list, which calls the private network check and
 * branches on its result.
 */
package com.jalbetro.onehit.dataprovider.dynamic;

/**
 * 动态列表数据提供者
 *
 */
public class DynamicListProvider {
    /**
     * 获取动态列表数据的入口，目前仅检查网络
     */
    public void asyncGetDynamicList() {
        if (!checkNetwork()) {
        }
    }

    /**
     * 检查当前的网络是否可用
     *
     * @return 目前始终返回true
     */
    private boolean checkNetwork() {
        return true;
    }
}
