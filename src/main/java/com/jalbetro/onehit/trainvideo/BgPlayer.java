/*
 * Plays one looping background track at a tenth of full volume. The caller sets the path with
 * setBgPath, then calls play, which prepares asynchronously and starts once ready. pause and
 * resume toggle the track, and destory releases the player.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Background music of a training: one local file, looped at a low volume under the voices.
 */
public class BgPlayer {
    private Context context;
    private String bgPath;
    private MediaPlayer mediaPlayer;

    public BgPlayer(Context context) {
        this.context = context;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    /**
     * A missing or unreadable file leaves the training silent.
     */
    public void play() {
        // Each call builds a fresh player in the field, and looping is set before preparation so
        // the track restarts when it ends.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(bgPath);
            // 0.1f on each channel is a tenth of the stream's full volume.
            mediaPlayer.setVolume(0.1f, 0.1f);
            // Returns at once, and the onPrepared listener above starts playback when the file is
            // prepared, so play does not wait for the file.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // The isPlaying check leaves a player that is still preparing, or already paused,
        // untouched.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void destory() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes later pause and resume calls do nothing until play runs
            // again.
            mediaPlayer = null;
        }
    }
}
