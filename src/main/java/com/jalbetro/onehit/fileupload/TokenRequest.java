/*
 * Fetches an upload token through the inherited GET call, from the URL configured under
 * "getUpTokenByKey". The token is not returned; it is posted as a TokenEvent on the default
 * EventBus, so registered subscribers such as FileUploader receive it.
 */
package com.jalbetro.onehit.fileupload;

import com.jalbetro.onehit.controller.BaseReuqest;
import com.jalbetro.onehit.controller.RequestCallBack;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TokenRequest extends BaseReuqest {
    public static TokenRequest getInstance() {
        return TokenRequest.SingletonHolder.INSTANCE;
    }
    public void getUploadToken(Map<String, String> map) {
        String url = AppConfig.getUrlByName("getUpTokenByKey");
        super.get(url, map , new RequestCallBack() {
            @Override
            public void callback(String object) {
                // object is already the response's "data"; the token is its "uptoken" field.
                String upToken2 = (String) MyJsonUtils.getJsonValue("uptoken",object);
                // Every registered TokenEvent subscriber receives this token, not only the object
                // that asked for it.
                EventBus.getDefault().post(new TokenEvent(upToken2));
            }
        });
    }

    /**
     * The holder class delays creating the single instance until getInstance first runs, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        static final TokenRequest INSTANCE = new TokenRequest();
    }

    private TokenRequest(){
    }
}
