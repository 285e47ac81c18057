/*
 * Plays a queue of audio clips in order, either raw resource ids through playNext or file paths
 * through start and playNextByPath, creating one MediaPlayer per clip. Each player's completion
 * callback releases it and advances the shared index. With auto mode on, the callback then starts
 * the next clip; with it off, the callback only reports completion. pause, resume, stop and
 * destory act on the most recent player and on the isPause and isStop flags, which the next-clip
 * methods check before playing anything.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoundPlayer {
    private static final String TAG = "SoundPlayer";
    /**
     * Both lists are walked with the same index field.
     */
    private List<Integer> sounds = new ArrayList<Integer>();
    private List<String> soundPaths = new ArrayList<String>();
    Context context;
    /**
     * Position in the active list; each completion callback advances it, and setSounds,
     * setSoundPaths, start and stop reset it to 0.
     */
    int index = 0;
    boolean enableAuto = false;
    /**
     * Set by pause and cleared by start and resume; while it is set, the next-clip methods do
     * nothing, so a completion during a pause does not start another clip.
     */
    boolean isPause = false;
    /**
     * Set by stop and cleared by start; only playNextByPath checks it.
     */
    boolean isStop = false;
    OnSoundPlayListener onSoundPlayListener;
    /**
     * Most recently created player, kept so pause, resume and destory can reach the clip that is
     * playing.
     */
    private MediaPlayer tempMedia;

    public SoundPlayer() {
    }

    /**
     * Only this constructor stores a context; playNext and playNextByPath pass this field to play,
     * and the no-argument constructor leaves it null.
     */
    public SoundPlayer(Context context) {
        this.context = context;
    }

    public void play(Context context, int id) {
        // create returns a player that is already prepared, so start can follow without a prepare
        // call.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
        tempMedia = mediaPlayer;
        mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(0, 1);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The finished player is released and not reused; the next clip gets a new one.
                mp.release();
                index++;
                // With auto off, each clip reports onCompleted on its own and the caller must ask
                // for the next one.
                if (enableAuto) {
                    playNext();
                } else {
                    if (null != onSoundPlayListener) {
                        onSoundPlayListener.onCompleted();
                    }

                }
            }
        });
        mediaPlayer.start();
    }

    public void play(Context context, String path) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        tempMedia = mediaPlayer;
        try {
            File file = new File(path);
            // The file is handed to the player as a descriptor, and the stream is closed in the
            // finally whether or not setup succeeds.
            FileInputStream fis = new FileInputStream(file);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fis.getFD());
                mediaPlayer.prepare();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                index++;
                if (enableAuto) {
                    playNextByPath();
                } else {
                    if (null != onSoundPlayListener) {
                        onSoundPlayListener.onCompleted();
                    }

                }
            }
        });

        try {
            mediaPlayer.start();
            mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnSoundPlayListener(OnSoundPlayListener onSoundPlayListener) {
        this.onSoundPlayListener = onSoundPlayListener;
    }

    /**
     * 设置播放的声音
     *
     * @param sounds
     */
    public void setSounds(List<Integer> sounds) {
        // Playback restarts from the first clip; the caller's list is kept by reference.
        index = 0;
        this.sounds = sounds;
    }

    public void setSoundPaths(List<String> sounds) {
        index = 0;
        this.soundPaths = sounds;
    }

    public void setAuto(boolean auto) {
        enableAuto = auto;
    }


    public void playNext() {
        if (!isPause) {
            // Example: with three ids, onNext reports (0,3), (1,3) and (2,3); after the third
            // completion index is 3, so stop resets it to 0 and onCompleted fires.
            if (index < sounds.size()) {
                int id = sounds.get(index);
                play(context, id);
                if (null != onSoundPlayListener) {
                    onSoundPlayListener.onNext(index, sounds.size());
                }
            } else {
                stop();
                if (null != onSoundPlayListener) {
                    onSoundPlayListener.onCompleted();
                }
            }
        }

    }

    /**
     * Starts the path list from its first entry; both flags are cleared first because
     * playNextByPath does nothing while either is set.
     */
    public void start() {
        isPause = false;
        isStop = false;
        index = 0;
        playNextByPath();
    }

    public void playNextByPath() {
        if (!isPause && !isStop) {
            if (index < soundPaths.size()) {
                String soundPath = soundPaths.get(index);
                Log.d(TAG, "soundPath" + soundPath);
                play(context, soundPath);
                if (null != onSoundPlayListener) {
                    onSoundPlayListener.onNext(index, soundPaths.size());
                }
            } else {
                stop();
                if (null != onSoundPlayListener) {
                    onSoundPlayListener.onCompleted();
                }
            }
        }

    }

    public void pause() {
        isPause = true;

        if (tempMedia != null) {
            try {
                tempMedia.pause();
            } catch (Exception e) {
               Log.e(TAG, "pause error");
            }
        }
    }

    public void resume() {
        // The paused player is released, not resumed; its completion never fired, so index still
        // points at that clip and it plays again from the beginning.
        if (isPause && tempMedia != null) {
            try {
                tempMedia.release();
            } catch (Exception e) {
                Log.e(TAG, "release error");
            }
            tempMedia = null;
        }
        isPause = false;
        // Each list is checked separately, and playNextByPath or playNext is called only for a
        // non-empty list.
        if (soundPaths.size() > 0) {
            playNextByPath();
        }

        if (sounds.size() > 0) {
            playNext();
        }
    }

    /**
     * Only resets the position and blocks playNextByPath; the current player is left alone until
     * destory or its own completion.
     */
    public void stop() {
        index = 0;
        isStop = true;

    }

    public void destory() {
        // Unlike stop, this also releases the most recent player.
        stop();
        if (tempMedia != null) {
            tempMedia.release();
            tempMedia = null;
        }
    }

    /**
     * onNext is called right after a clip starts, with its zero-based index and the list size;
     * onCompleted fires when a clip ends with auto off, or when a next-clip call finds the list
     * exhausted.
     */
    public interface OnSoundPlayListener {
        public void onNext(int index, int total);

        public void onCompleted();
    }
}
