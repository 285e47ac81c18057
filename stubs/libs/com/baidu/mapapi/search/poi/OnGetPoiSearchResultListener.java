/*
 * Stand-in for the Baidu map search SDK (not on Maven Central). Plain stand-in: the callback of
 * PoiSearch.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
