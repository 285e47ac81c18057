package com.jalbetro.onehit.bean;

/**
 * A difficulty filter entry: shown name and the sort value sent as filter_difficute.
 */
public class DifficultyBean {
    private String name;
    private String sort;

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }
}
