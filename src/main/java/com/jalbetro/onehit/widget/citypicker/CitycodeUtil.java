/*
 * Maps province and city beans to plain name lists, in the order given, for the picker's wheels;
 * the lazily created shared instance holds no state of its own.
 */
package com.jalbetro.onehit.widget.citypicker;

import com.jalbetro.onehit.bean.City;
import com.jalbetro.onehit.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the picker's provinces and cities into the name lists its wheels show.
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    private CitycodeUtil() {
    }

    public static CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    /**
     * Returns a new list on each call with one name per province at the same index, so a wheel
     * position maps straight back to provinces.get(position); a null list throws.
     */
    public ArrayList<String> getProvince(List<ProvinceBean> provinces) {
        ArrayList<String> names = new ArrayList<String>();
        for (ProvinceBean province : provinces) {
            names.add(province.getProvinceName());
        }
        return names;
    }

    public ArrayList<String> getCity(List<City> cities) {
        ArrayList<String> names = new ArrayList<String>();
        for (City city : cities) {
            names.add(city.getCityName());
        }
        return names;
    }
}
