/*
 * Stand-in for the Baidu map search SDK (not on Maven Central). Plain stand-in: one page of a
 * POI search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> mPois;
    private final int mTotalPoiNum;
    private final int mCurrentPageNum;

    PoiResult(List<PoiInfo> pois, int totalPoiNum, int currentPageNum) {
        mPois = pois;
        mTotalPoiNum = totalPoiNum;
        mCurrentPageNum = currentPageNum;
        error = pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The places of this page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return mPois.isEmpty() ? null : mPois;
    }

    public int getTotalPoiNum() {
        return mTotalPoiNum;
    }

    public int getTotalPageNum() {
        return 1;
    }

    public int getCurrentPageNum() {
        return mCurrentPageNum;
    }
}
