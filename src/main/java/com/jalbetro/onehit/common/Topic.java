/*
 * Holds one topic match in a text: its start and end positions and the matched text. The fields
 * are public and the range is not checked.
 */
package com.jalbetro.onehit.common;

public class Topic {
    public int start;
    public int end;
    public String topicContent;

    public Topic(int start, int end, String topicContent) {
        this.start = start;
        this.end = end;
        this.topicContent = topicContent;
    }
}
