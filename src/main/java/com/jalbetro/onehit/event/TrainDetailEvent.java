/*
 * Exposes one public int field, currentPosition, that anyone can read and write directly.
 */
package com.jalbetro.onehit.event;

public class TrainDetailEvent {

    public int currentPosition;

    public TrainDetailEvent(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
