/*
 * Singleton for training data: one GET for rank and training time, and one for training history.
 * Each resolves its endpoint key through AppConfig and passes the caller's handler and message
 * code on to AbsRequest.
 */
package com.jalbetro.onehit.my.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

/**
 * 段位请求
 *
 */
public class TrainRequest extends AbsRequest {

    private static final String TAG = TrainRequest.class.getSimpleName();
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance, so
     * getInstance needs no locking.
     */
    private static TrainRequest instance = new TrainRequest();

    public static TrainRequest getInstance() {
        return instance;
    }

    private TrainRequest() {
    }

    /**
     * 获取段位和训练时长
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getTrains(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("getTrains");
        super.get(url, parms, handler, what);
    }

    /**
     * 获取训练记录
     *
     * @param parms
     * @param handler
     * @param what
     */
    public void getTrainHist(Map<String, String> parms, Handler handler, int what) {
        String url = AppConfig.getUrlByName("getTrainHist");
        super.get(url, parms, handler, what);
    }

}
