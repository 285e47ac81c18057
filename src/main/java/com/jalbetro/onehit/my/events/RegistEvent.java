/*
 * Empty event type with no fields; its class is its only content.
 */
package com.jalbetro.onehit.my.events;

public class RegistEvent {
    public RegistEvent() {
    }
}
