package com.jalbetro.onehit.bean;

/**
 * A weapon filter entry: shown name and the value sent as filter_weapon.
 */
public class WeaponBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
