package com.jalbetro.onehit.bean;

import java.util.List;

/**
 * A province of the city picker with its cities; the id is its position in the province list.
 */
public class ProvinceBean {
    private int provinceId;
    private String provinceName;
    private List<City> cityList;

    public ProvinceBean(int provinceId, String provinceName, List<City> cityList) {
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityList = cityList;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<City> getCityList() {
        return cityList;
    }
}
