/*
 * Carries the int position passed in; getData() returns it unchanged.
 */
package com.jalbetro.onehit.event;

public class DeleteCommentEvent {
    int position;
    public DeleteCommentEvent(int position) {
        this.position = position;
    }

    public int getData() {
        return position;
    }


}
