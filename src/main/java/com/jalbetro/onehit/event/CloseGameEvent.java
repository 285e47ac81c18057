/*
 * An empty marker class that carries no data; only its type matters.
 */
package com.jalbetro.onehit.event;

public class CloseGameEvent {

}
