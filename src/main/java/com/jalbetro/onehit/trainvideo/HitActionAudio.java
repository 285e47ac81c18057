package com.jalbetro.onehit.trainvideo;

import java.io.Serializable;

/**
 * Holds one audio entry of an action as plain strings: its own id, the action id, a start time, a
 * remote URL and a local path, with no validation or conversion. It is serializable, and unlike
 * HitAction it has no DAO attachment, so it offers no refresh, update or delete of its own.
 */
public class HitActionAudio implements Serializable {
    private static final long serialVerisionUID=1L;
    private String audioId;
    private String actionId;
    /**
     * The start time is kept as text, so callers must parse it themselves.
     */
    private String audioStartTime;
    private String audioUrl;
    private String audioPath;
    /**
     * Sets all five fields, while the no-argument constructor leaves them all null.
     */
    public HitActionAudio(String audioId, String actionId, String audioStartTime,
            String audioUrl, String audioPath) {
        this.audioId = audioId;
        this.actionId = actionId;
        this.audioStartTime = audioStartTime;
        this.audioUrl = audioUrl;
        this.audioPath = audioPath;
    }
    public HitActionAudio() {
    }
    public String getAudioId() {
        return audioId;
    }
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }
    public String getActionId() {
        return actionId;
    }
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
    public String getAudioStartTime() {
        return audioStartTime;
    }
    public void setAudioStartTime(String audioStartTime) {
        this.audioStartTime = audioStartTime;
    }
    public String getAudioUrl() {
        return audioUrl;
    }
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
    public String getAudioPath() {
        return audioPath;
    }
    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

}
