/*
 * Wraps a single DynamicBean in a public, directly assigned field.
 */
package com.jalbetro.onehit.bean;

public class Dynamic {
    public DynamicBean dynamic;
}
