/*
 * Plain holder of four string fields, with package-private fields and no methods.
 */
package com.jalbetro.onehit.practice.bean;

public class LrcBean {
	String id;
	String content;
	String startTime;
	String timeLength;
}
