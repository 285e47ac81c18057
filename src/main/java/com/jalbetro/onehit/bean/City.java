package com.jalbetro.onehit.bean;

/**
 * A city of the city picker; ids are positions in its province's list.
 */
public class City {
    private int cityId;
    private String cityName;
    private int provinceId;

    public City(int cityId, String cityName, int provinceId) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
