/*
 * Singleton for training-lesson requests built on BaseReuqest: a POST to the "cancelCollectLesson"
 * URL and a GET to the "getTrainDetail" URL. On a success code each callback posts an OnehitEvents
 * event. The detail call first splits the data string into a lesson part and a trainer part and
 * maps each to a bean with PaserJson.
 */
package com.jalbetro.onehit.controller;

import android.text.TextUtils;

import com.jalbetro.onehit.controller.events.OnehitEvents;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitTrainer;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OneHitRequest extends BaseReuqest{
    private static final String TAG = "OneHitRequest";
    private static OneHitRequest instance = new OneHitRequest();

    public static OneHitRequest getInstance() {
        return instance;
    }
    private OneHitRequest() {
    }

    /**
     *  取消收藏一击训练课程
     * @param parameter
     */
    public void cancelCollectLesson(Map<String, String> parameter){
        String url = AppConfig.getUrlByName("cancelCollectLesson");
        super.post(url, parameter, new RequestCallBack() {
            @Override
            public void callback(String data) {
                // The data string is ignored, and the event carries no payload.
                EventBus.getDefault().post(new OnehitEvents.CancelCollectLessonEvent());
            }
        });
    }

    public void getLessonDetail(Map<String, String> parameter){
        String url = AppConfig.getUrlByName("getTrainDetail");
        super.get(url, parameter, new RequestCallBack() {
            @Override
            public void callback(String data) {
                // An empty or null data string on a success code is reported as a ReqErrorEvent
                // with code 0.
                if(!TextUtils.isEmpty(data)){
                    // The lesson object sits under the key "lession" in data; both parts are read
                    // as strings and handed to PaserJson.getBean.
                    String lesson = (String)MyJsonUtils.getJsonValue("lession",data);
                    PaserJson<HitLesson> paserLesson = new PaserJson<HitLesson>();
                    HitLesson hitLesson = paserLesson.getBean(lesson,HitLesson.class);

                    String coach = (String)MyJsonUtils.getJsonValue("trainer",data);
                    PaserJson<HitTrainer> paserCoach = new PaserJson<HitTrainer>();
                    HitTrainer hitCoach = paserCoach.getBean(coach,HitTrainer.class);

                    EventBus.getDefault().post(new OnehitEvents.GetLessonEvent(hitLesson,hitCoach));
                }else {
                    EventBus.getDefault().post(new ReqErrorEvent(0, "获取数据失败"));
                }
            }
        });
    }

}
