/*
 * Mutes or unmutes the music audio stream through the system AudioManager; openSystemSound undoes
 * closeSystemSound.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.AudioManager;

public class VoiceUtils {
    public static void openSystemSound(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    public static void closeSystemSound(Context context){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true);
    }
}
