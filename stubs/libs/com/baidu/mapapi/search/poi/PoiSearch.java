/*
 * Stand-in for the Baidu map search SDK (not on Maven Central). Plain stand-in: there is no map
 * service here, so a nearby search answers, on the main thread, five places named after the
 * query ("<keyword> 1" .. "<keyword> 5", or "附近地点 n" without a keyword), 100 m apart going
 * out from the search centre. Page 0 holds all five; later pages are empty (RESULT_NOT_FOUND).
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PLACE_COUNT = 5;

    private OnGetPoiSearchResultListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        String keyword = TextUtils.isEmpty(option.mKeyword) ? "附近地点" : option.mKeyword;
        LatLng centre = option.mLocation;
        List<PoiInfo> pois = new ArrayList<>();
        if (option.mPageNum == 0) {
            for (int i = 1; i <= PLACE_COUNT; i++) {
                PoiInfo info = new PoiInfo();
                info.name = keyword + " " + i;
                info.uid = "local-poi-" + i;
                info.address = "北京市东城区东长安街" + i + "号";
                info.city = "北京市";
                info.distance = 100 * i;
                // About 100 m north per step.
                info.location = new LatLng(centre.latitude + 0.0009 * i, centre.longitude);
                pois.add(info);
            }
        }
        final PoiResult result = new PoiResult(pois, PLACE_COUNT, option.mPageNum);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }
}
