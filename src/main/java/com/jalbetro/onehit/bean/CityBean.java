package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * An entry of assets/area.json: a province with its cities in sub, or a city (no sub).
 */
public class CityBean {
    private String name;
    private List<CityBean> sub;

    public String getName() {
        return name;
    }

    public List<CityBean> getSub() {
        return sub;
    }
}
