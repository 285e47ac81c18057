package com.jalbetro.onehit.bean;

/**
 * One notification of the older notification list (NotificationModel). No fields are read; only the
 * type itself is used.
 */
public class NotificationBean {
}
