/*
 * Stand-in for the Baidu location SDK (not on Maven Central). Plain stand-in: there is no
 * positioning here, so start() and requestLocation() report one fixed position (Beijing,
 * 39.9087 N 116.3975 E, 北京市东城区东长安街) to every registered listener, once per call, on
 * the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        report();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Returns 0 when a position will be reported, 1 when the client is not started. */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        report();
        return 0;
    }

    private void report() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = new BDLocation(39.9087, 116.3975, "北京市", "北京市", "东城区",
                        "东长安街", BDLocation.TypeNetWorkLocation);
                for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
