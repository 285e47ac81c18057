/*
 * Declares an empty bean type with no fields or methods.
 */
package com.jalbetro.onehit.bean;

public class NotifyBean {
}
