/*
 * A marker event with no data of its own.
 */
package com.jalbetro.onehit.event;

public class RestartVideoEvent {

}
