/*
 * Stand-in for the Baidu map search SDK (not on Maven Central). Plain stand-in: the result
 * status of a search.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
