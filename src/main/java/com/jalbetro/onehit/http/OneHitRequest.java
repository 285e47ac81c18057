/*
 * Wraps the server calls for dynamics, likes, replies, activity details, timelines, upload tokens
 * and user profiles. Each method looks up a URL by name through AppConfig, sends it as a GET or
 * POST through the base class, and in the callback posts an event on the default EventBus. Methods
 * that take requestTag mostly echo it in a DefaultRequestEvent. The like and unlike overloads that
 * take a view holder wrap the reply with the caller's holder and bean instead. No state is kept
 * between calls: each callback captures only its own method's final parameters.
 */
package com.jalbetro.onehit.http;

import android.util.Log;

import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.common.FocusViewHolder;
import com.jalbetro.onehit.common.TimelineViewHolder;
import com.jalbetro.onehit.controller.BaseReuqest;
import com.jalbetro.onehit.controller.RequestCallBack;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.Constants;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Unlike HomeRequest, this class has no shared instance. Most calls post a DefaultRequestEvent, so
 * subscribers route replies by requestTag. Callers must keep their own tags clear of the fixed
 * ones used here: DELETE_DYNAMIC, DEL_LAUD, LIKE, DEL_DYNAMIC_COMMENT, GET_RECOMMEND and
 * SEND_POST.
 */
public class OneHitRequest extends BaseReuqest {

    /**
     * Posts fixed tag DELETE_DYNAMIC with a null response, so only the fact of a reply reaches
     * subscribers.
     */
    public void deleteDynamic(Map<String, String> params) {
        String url = AppConfig.getUrlByName("deleteDynamic");
        Log.d("one_hit", "deleteDynamic:" + url);
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(Constants.DELETE_DYNAMIC));
            }
        });
    }

    /**
     * Echoes the caller's tag in the event but calls the base get without it. params.toString() in
     * the log line throws on null params before anything is sent.
     */
    public void getDynamicDetail(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getDynamicDetail");
        Log.d("one_hit", "getDynamicDetail:" + url + "params:" + params.toString());
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        });
    }

    /**
     * Fixed tag DEL_LAUD. The same delLaud endpoint backs both delLaudDynamic overloads, which post
     * their own event types instead.
     */
    public void delLaud(Map<String, String> params) {
        String url = AppConfig.getUrlByName("delLaud");
        Log.d("one_hit", "delLaud:" + url + ";params:" + params);
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, Constants.DEL_LAUD));
            }
        });
    }

    /**
     * Fixed tag LIKE. The overloads taking a view holder hit the same endpoint but post like
     * events.
     */
    public void likeDynamic(Map<String, String> params) {
        String url = AppConfig.getUrlByName("like");
        Log.d("one_hit", "like:" + url + ";params:" + params);
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, Constants.LIKE));
            }
        });
    }

    /**
     * Passes requestTag both to the base post and into the event, so a subscriber matching on the
     * tag it supplied receives this reply. The reply is logged before it is posted.
     */
    public void replyDynamic(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("reply");
        Log.d("one_hit", "reply:" + url + ";params:" + params);
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "reply:data:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        }, requestTag);
    }

    /**
     * Fixed tag DEL_DYNAMIC_COMMENT with a null response.
     */
    public void delDynamicComment(Map<String, String> params) {
        String url = AppConfig.getUrlByName("delDynamicComment");
        Log.d("one_hit", "delDynamicComment:" + url + ";params:" + params);
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(Constants.DEL_DYNAMIC_COMMENT));
            }
        });
    }

    /**
     * Same shape as replyDynamic but a GET on getActivityDetail. The tag goes to both the base get
     * and the event.
     */
    public void getActiveDetailById(Map<String, String> params, final int requsetTag) {
        String url = AppConfig.getUrlByName("getActivityDetail");
        Log.d("one_hit", "getActivityDetail:" + url + ";params:" + params);
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "getActivityDetail:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requsetTag));
            }
        }, requsetTag);
    }

    /**
     * Unlike getActiveDetailById, the tag reaches only the event and not the base get.
     */
    public void getActiveDetailByTitle(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getActivityDetailByTitle");
        Log.d("one_hit", "getActivityDetailByTitle:" + url + ";params:" + params);
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "getActivityDetailByTitle:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        });
    }

    /**
     * The event always carries tag GET_RECOMMEND, whatever requestTag is, and requestTag only
     * reaches the base get.
     */
    public void getRecommend(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getRecommend");
        Log.d("one_hit", "getRecommend:" + url + ";params:" + params);
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "getRecommend:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, Constants.GET_RECOMMEND));
            }
        }, requestTag);
    }

    /**
     * Forwards requestTag to both the base get and the event. Unlike getTimeLineList, it logs
     * nothing.
     */
    public void getOtherTimeLineList(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getOtherTimeLineList");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        }, requestTag);
    }

    /**
     * Same routing as getOtherTimeLineList: the tag goes to the base get and the event, and the
     * raw reply is logged first.
     */
    public void getTimeLineList(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getTimeLineList");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "getTimeLineList:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        }, requestTag);
    }

    /**
     * Logs every param before sending, and params.toString() throws on null params. The event
     * always carries tag SEND_POST, and requestTag only reaches the base post.
     */
    public void sendPost(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("publishDynamic");
        Log.d("one_hit", "publishDynamic:" + url);
        Log.d("one_hit", "publishDynamic::params:" + params.toString());
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, Constants.SEND_POST));
            }
        }, requestTag);
    }

    /**
     * Hands the raw token reply to subscribers under the caller's tag. Nothing here parses it.
     */
    public void getUploadToken(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("getUpTokenByKey");
        Log.d("one_hit", "getUpTokenByKey:" + url + ";params:" + params);
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        }, requestTag);
    }

    /**
     * Calls the same delLaud endpoint as delLaud(Map), but posts the reply in a
     * SendTimelineLikeEvent with isLike false. The event carries the holder, bean and tag captured
     * at call time. The tag is not given to the base post.
     */
    public void delLaudDynamic(Map<String, String> params, final TimelineViewHolder holder, final TimeLineDynamicBean dynamicBean, final int requestTag) {
        String url = AppConfig.getUrlByName("delLaud");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "delLaudDynamic:" + data);
                EventBus.getDefault().post(new SendTimelineLikeEvent(data, holder, false, dynamicBean, requestTag));
            }
        });
    }

    /**
     * Counterpart to the overload above, on the like endpoint with isLike true. Subscribers tell
     * like from unlike by that flag, not by the tag.
     */
    public void likeDynamic(Map<String, String> params, final TimelineViewHolder holder, final TimeLineDynamicBean dynamicBean, final int requestTag) {
        String url = AppConfig.getUrlByName("like");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "likeDynamic:" + data);
                EventBus.getDefault().post(new SendTimelineLikeEvent(data, holder, true, dynamicBean, requestTag));
            }
        });
    }

    /**
     * Mirrors the TimelineViewHolder overload. Java picks the overload at compile time from the
     * holder's static type, and that choice decides whether a SendFocusLikeEvent or a
     * SendTimelineLikeEvent is posted.
     */
    public void delLaudDynamic(Map<String, String> params, final FocusViewHolder holder, final TimeLineDynamicBean dynamicBean, final int requestTag) {
        String url = AppConfig.getUrlByName("delLaud");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "delLaudDynamic:" + data);
                EventBus.getDefault().post(new SendFocusLikeEvent(data, holder, false, dynamicBean, requestTag));
            }
        });
    }

    /**
     * Like endpoint with isLike true, posted as a SendFocusLikeEvent. The tag is carried only in
     * the event.
     */
    public void likeDynamic(Map<String, String> params, final FocusViewHolder holder, final TimeLineDynamicBean dynamicBean, final int requestTag) {
        String url = AppConfig.getUrlByName("like");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "likeDynamic:" + data);
                EventBus.getDefault().post(new SendFocusLikeEvent(data, holder, true, dynamicBean, requestTag));
            }
        });
    }

    /**
     * Reads from selectUserInfo and logs the raw reply. The tag reaches only the event, not the
     * base get.
     */
    public void getProfile(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("selectUserInfo");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "selectUserInfo:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        });
    }

    /**
     * Same pattern as getProfile on the OtherUserDynamic endpoint: the reply is logged, then
     * posted under the caller's tag.
     */
    public void getOtherUserDynamic(Map<String, String> params, final int requestTag) {
        String url = AppConfig.getUrlByName("OtherUserDynamic");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("one_hit", "OtherUserDynamic:" + data);
                EventBus.getDefault().post(new DefaultRequestEvent(data, requestTag));
            }
        });
    }
}
