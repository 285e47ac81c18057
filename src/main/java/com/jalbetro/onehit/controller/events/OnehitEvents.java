/*
 * Event objects passed between components. One carries a lesson together with its trainer through
 * public getters and setters. The other has no fields, so it signals nothing beyond its type.
 */
package com.jalbetro.onehit.controller.events;

import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitTrainer;

public class OnehitEvents {
    /**
     * 获取当前课程
     */
    public static class GetLessonEvent {
        HitLesson hitLesson;
        HitTrainer hitTrainer;

        /**
         * Stores both references as given; nothing is checked, so either may be null.
         */
        public GetLessonEvent(HitLesson hitLesson, HitTrainer hitTrainer) {
            this.hitLesson = hitLesson;
            this.hitTrainer = hitTrainer;
        }

        public HitTrainer getHitTrainer() {
            return hitTrainer;
        }

        public void setHitTrainer(HitTrainer hitTrainer) {
            this.hitTrainer = hitTrainer;
        }

        public HitLesson getHitLesson() {
            return hitLesson;
        }

        public void setHitLesson(HitLesson hitLesson) {
            this.hitLesson = hitLesson;
        }
    }

    /**
     * 取消收藏课程
     */
    public static class CancelCollectLessonEvent {

    }
}
