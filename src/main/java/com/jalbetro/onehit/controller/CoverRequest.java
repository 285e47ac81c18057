/*
 * Singleton request that does a GET to the URL configured under "getCover" and, on a success code,
 * posts the raw data string as a GetCoverEvent; failures arrive as the base class's error events.
 */
package com.jalbetro.onehit.controller;

import com.jalbetro.onehit.controller.events.MainEvents;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class CoverRequest extends BaseReuqest {
    private static final String TAG = "CoverRequest";
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static CoverRequest instance = new CoverRequest();

    public static CoverRequest getInstance() {
        return instance;
    }

    private CoverRequest() {
    }


    /**
     * 获取封面数据
     * @param parameter
     */
    public void getCover(Map<String, String> parameter) {
        String url = AppConfig.getUrlByName("getCover");
        super.get(url, parameter, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new MainEvents.GetCoverEvent(data));
            }
        });
    }
}
