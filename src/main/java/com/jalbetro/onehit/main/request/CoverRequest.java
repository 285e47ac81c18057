/*
 * Keeps one CoverRequest for the whole process and fetches the cover. getCover looks up the
 * endpoint named "getCover" in AppConfig and passes that URL, the parameters, the handler and the
 * message id to the inherited get.
 */
package com.jalbetro.onehit.main.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.io.Serializable;
import java.util.Map;

public class CoverRequest extends AbsRequest implements Serializable {
    private static class SingletonHolder {
        static final CoverRequest INSTANCE = new CoverRequest();
    }

    public static CoverRequest getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private CoverRequest() {
    }

    /**
     * Java deserialization calls this and gets the held instance back, so a deserialized copy
     * never replaces the singleton.
     */
    private Object readResolve() {
        return getInstance();
    }

    public void getCover(Map<String, String> params, Handler handler, int msgId) {
        String url = AppConfig.getUrlByName("getCover");
        super.get(url, params, handler, msgId);
    }

}
