/*
 * Sends the app's home and news requests. Each method looks up its endpoint with
 * AppConfig.getUrlByName, sends a GET or POST through the inherited base methods, and in the
 * callback posts a typed event on the default EventBus. Subscribers pick out replies by event
 * class, so no request tag is used here. Read methods wrap the raw reply string in their event.
 * collectLesson, collectNews, commentNews and closeGame post an event with no content.
 * laudComment, laudArtical and deleteComment post nothing. One shared instance is built when the
 * class loads and is handed out by getInstance.
 */
package com.jalbetro.onehit.http;

import android.util.Log;

import com.jalbetro.onehit.controller.BaseReuqest;
import com.jalbetro.onehit.controller.RequestCallBack;
import com.jalbetro.onehit.event.CloseGameEvent;
import com.jalbetro.onehit.event.CollectNewsEvent;
import com.jalbetro.onehit.event.CommentNewsEvent;
import com.jalbetro.onehit.event.HomeEvent;
import com.jalbetro.onehit.event.NewsCommentEvent;
import com.jalbetro.onehit.event.NewsDetailEvent;
import com.jalbetro.onehit.event.RecommendByGameEvent;
import com.jalbetro.onehit.event.TaleInfoEvent;
import com.jalbetro.onehit.event.TrainCollectEvent;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeRequest extends BaseReuqest {
    /**
     * Built eagerly during class initialisation, so getInstance never returns null and needs no
     * locking of its own.
     */
    private static HomeRequest instance = new HomeRequest();

    public static HomeRequest getInstance() {
        return instance;
    }

    /**
     * Posts a bare HomeEvent, so subscribers learn that a reply arrived but not what it said.
     */
    public void collectLesson(Map<String, String> params) {
        String url = AppConfig.getUrlByName("collectLesson");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new HomeEvent());
            }
        });
    }

    /**
     * Logs the raw reply under its endpoint name, then wraps that same string in a
     * TrainCollectEvent.
     */
    public void getTrainCollection() {
        String url = AppConfig.getUrlByName("getTrainingPackage");
        super.get(url, new RequestCallBack() {
            @Override
            public void callback(String data) {
                Log.d("getTrainingPackage", data);
                EventBus.getDefault().post(new TrainCollectEvent(data));
            }
        });
    }

    /**
     * Not the same call as OneHitRequest.getRecommend, which uses another endpoint and posts a
     * DefaultRequestEvent. This one sends no params at all.
     */
    public void getRecommend() {
        String url = AppConfig.getUrlByName("getListByGame");
        super.get(url, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new RecommendByGameEvent(data));
            }
        });
    }

    public void getNewsDetail(Map<String, String> params) {
        String url = AppConfig.getUrlByName("getArticle");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new NewsDetailEvent(data));
            }
        });
    }

    public void getNewsComment(Map<String, String> params) {
        String url = AppConfig.getUrlByName("getArticleComment");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new NewsCommentEvent(data));
            }
        });
    }

    /**
     * Only the arrival of a reply is signalled; the reply body is dropped.
     */
    public void collectNews(Map<String, String> params) {
        String url = AppConfig.getUrlByName("addArticleCollect");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new CollectNewsEvent());
            }
        });
    }

    public void commentNews(Map<String, String> params) {
       String url = AppConfig.getUrlByName("insertArticleComment");
       super.post(url, params, new RequestCallBack() {
           @Override
           public void callback(String data) {
               EventBus.getDefault().post(new CommentNewsEvent());
           }
       });
    }

    /**
     * The callback is empty, so nothing is posted when the reply comes back. laudArtical and
     * deleteComment behave the same way.
     */
    public void laudComment(Map<String, String> params) {
        String url = AppConfig.getUrlByName("updateCommentLaud");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {

            }
        });
    }
    public void laudArtical(Map<String, String> params) {
        String url = AppConfig.getUrlByName("updateArticleLaud");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {

            }
        });
    }

    /**
     * Uses the same updateUserInfo endpoint as SectRequest.updateUserSect. This one posts an empty
     * CloseGameEvent, while that one forwards the reply and a tag in a SectEvent.
     */
    public void closeGame(Map<String, String> params) {
        String url = AppConfig.getUrlByName("updateUserInfo");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new CloseGameEvent());
            }
        });
    }

    /**
     * The reply reaches subscribers as a TaleInfoEvent rather than as one of the news events.
     */
    public void getNewsInfo(Map<String, String> params) {
        String url = AppConfig.getUrlByName("getNewsInfo");
        super.get(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {
                EventBus.getDefault().post(new TaleInfoEvent(data));
            }
        });
    }

    public void deleteComment(Map<String, String> params) {
        String url = AppConfig.getUrlByName("delArticleComment");
        super.post(url, params, new RequestCallBack() {
            @Override
            public void callback(String data) {

            }
        });
    }

}
