/*
 * Sends sect requests through one eagerly built shared instance. Each reply is posted on the
 * default EventBus: updateUserSect puts the reply and the caller's tag in a SectEvent, and
 * getSectHist wraps the raw reply in a GetSectHistEvent.
 */
package com.jalbetro.onehit.http;

import com.jalbetro.onehit.controller.BaseReuqest;
import com.jalbetro.onehit.controller.RequestCallBack;
import com.jalbetro.onehit.event.GetSectHistEvent;
import com.jalbetro.onehit.event.SectEvent;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SectRequest extends BaseReuqest {
    private static SectRequest instance = new SectRequest();

    public static SectRequest getInstance() {
        return instance;
    }

    /**
     * The tag goes only into the event and is not passed to the base post.
     */
    public void updateUserSect(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("updateUserInfo");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new SectEvent(data, requestTag));
            }
        });
    }

    public void getSectHist(Map<String, String> params) {
        String url = AppConfig.getUrlByName("getSectHistory");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new GetSectHistEvent(data));
            }
        });
    }
}
