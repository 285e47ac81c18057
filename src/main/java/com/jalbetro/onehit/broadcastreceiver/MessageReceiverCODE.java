/*
 * Holds the action and key names for the in-app message broadcast; MyReceiver sends with this
 * action.
 */
package com.jalbetro.onehit.broadcastreceiver;

public class MessageReceiverCODE {
	public static final String MESSAGE_RECEIVED_ACTION = "com.young.onehit.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_MESSAGE = "message" ;
}
