/*
 * Holds a list of TimeLineDynamicBean in one public, mutable field.
 */
package com.jalbetro.onehit.bean;

import java.util.List;

public class DynamicList {
    public List<TimeLineDynamicBean> listDynamic;
}
