/*
 * An empty event that VideoShareDialog posts when its close button is used with type 2.
 */
package com.jalbetro.onehit.event;

public class ShareRestartVideoEvent {

}
