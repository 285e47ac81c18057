/*
 * Turns download-service broadcasts into Handler messages: onReceive compares the intent action
 * with five fixed action strings and sends a message whose what field holds one of the
 * DOWNLOAD_CODE constants, so the Handler's owner handles download state on the Handler's thread.
 */
package com.jalbetro.onehit.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class DownloadBroadcast extends BroadcastReceiver{
	/**
	 * Values placed in Message.what; the Handler's handleMessage must check these same numbers.
	 */
	public static final int DOWNLOAD_CODE_LOADING = 1;
	public static final int DOWNLOAD_CODE_NO_LOAD = 2;
	public static final int DOWNLOAD_CODE_START_LOAD = 3;
	public static final int DOWNLOAD_CODE_LOADED = 4;
	public static final int DOWNLOAD_CODE_CANCLED = 5;

	private Handler mHandler;
	private Context context;
	
	/**
	 * Only the Handler is stored, and every message goes through it, so it must be non-null before
	 * a broadcast arrives.
	 */
	public DownloadBroadcast(Context context, Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// These are independent ifs, not else-if. NO_LOAD sends LOADED. Unmatched actions send
		// nothing.
		if(intent.getAction().equals("DOWNLOAD_SERVICE_ACTION_LOADING")){
			// obtainMessage takes a Message from the shared pool with its target already set to
			// mHandler.
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_CODE_LOADING;
			mHandler.sendMessage(msg);
		}
		if(intent.getAction().equals("DOWNLOAD_SERVICE_ACTION_NO_LOAD")){
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_CODE_LOADED;
			mHandler.sendMessage(msg);
		}
		if(intent.getAction().equals("DOWNLOAD_SERVICE_ACTION_START_LOAD")){
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_CODE_START_LOAD;
			mHandler.sendMessage(msg);
		}
		if(intent.getAction().equals("DOWNLOAD_SERVICE_ACTION_LOADED")){
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_CODE_LOADED;
			mHandler.sendMessage(msg);
		}
		if(intent.getAction().equals("DOWNLOAD_SERVICE_ACTION_CANCLE")){
			Message msg = mHandler.obtainMessage();
			msg.what = DOWNLOAD_CODE_CANCLED;
			mHandler.sendMessage(msg);
		}
		
	}
	

}
