/*
 * Wraps one shared LocationClient set up for high accuracy, bd09ll coordinates and address lookup.
 * getInstance builds the client once with the application context. Each call swaps in the caller's
 * Handler, so only the most recent caller receives results. startLoc starts the client or, if it
 * is already running, asks for a fresh fix. The listener stops the client on each result and
 * forwards non-null locations to the handler.
 */
package com.jalbetro.onehit.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * One-shot positioning over Baidu's LocationClient. The position goes to the handler given to the
 * latest getInstance call as a message with what LOCATION_CODE and obj the BDLocation.
 */
public class LocationHelper {
    public static final int LOCATION_CODE = 1001;
    private static LocationHelper instance;
    private LocationClient mLocationClient;
    private Handler mHandler;

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first makes each start a one-shot request; a new fix needs another
            // startLoc.
            stopLoc();
            // A null handler or location is dropped without a message, and the client has already
            // been stopped.
            if (mHandler != null && location != null) {
                Message msg = mHandler.obtainMessage(LOCATION_CODE);
                msg.obj = location;
                mHandler.sendMessage(msg);
            }
        }
    };

    private LocationHelper(Context context) {
        // Using the application context keeps the singleton from holding a reference to an
        // Activity.
        mLocationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mListener);
    }

    public static synchronized LocationHelper getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        // Overwritten on every call, even with null, which ends delivery to earlier callers.
        instance.mHandler = handler;
        return instance;
    }

    public void startLoc() {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            mLocationClient.requestLocation();
        }
    }

    public void stopLoc() {
        mLocationClient.stop();
    }
}
