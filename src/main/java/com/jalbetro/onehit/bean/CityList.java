/*
 * Wraps a public list of CityBean entries, null until assigned.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

public class CityList {
    public List<CityBean> city_list;
}
