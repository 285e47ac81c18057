/*
 * Empty marker events that carry no data, so receivers learn only the event's type.
 */
package com.jalbetro.onehit.controller.events;

public class DynamicEvents {
    /**
     * 删除动态
     */
    public static class DelDynamicEvent {

    }

    /**
     * 删除动态评论
     */
    public static class DelDyCommentEvent{

    }
}
