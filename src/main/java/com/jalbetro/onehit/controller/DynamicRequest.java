/*
 * Singleton that sends delete requests for a dynamic or a dynamic comment through the inherited
 * post helper, resolving each endpoint by name from AppConfig, and posts an empty event on the
 * default EventBus when the request callback runs.
 */
package com.jalbetro.onehit.controller;

import com.jalbetro.onehit.controller.events.DynamicEvents;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DynamicRequest extends BaseReuqest {
	private static final String TAG = "DynamicRequest";
	/**
	 * Created eagerly at class load; the private constructor keeps this the only instance.
	 */
	private static DynamicRequest instance = new DynamicRequest();

	public static DynamicRequest getInstance() {
		return instance;
	}

	private DynamicRequest() {
	}
	
	/**
	 * 删除动态评论
	 * @param params
	 */
	public void delDynamicComment(Map<String, String> params){
		String url = AppConfig.getUrlByName("delDynamicComment");
		super.post(url, params, new RequestCallBack() {
			@Override
			public void callback(String data) {
				// The event carries nothing from the response string, so subscribers learn only
				// that the callback ran.
				DynamicEvents.DelDyCommentEvent event = new DynamicEvents.DelDyCommentEvent();
				EventBus.getDefault().post(event);
			}
		});
	}
	
	/**
	 * 删除动态
	 * @param params
	 */
	public void deleteDynamic(Map<String, String> params){
		String url = AppConfig.getUrlByName("deleteDynamic");
		super.post(url, params, new RequestCallBack() {
			@Override
			public void callback(String data) {
				DynamicEvents.DelDynamicEvent event = new DynamicEvents.DelDynamicEvent();
				EventBus.getDefault().post(event);
			}
		});
	}

}
