/*
 * Plays a queue of local audio files, either one after another or by looping a single clip, using
 * one prepared MediaPlayer per distinct path. setDatas replaces the queue, releases the old
 * players, and builds and prepares a player for every path in advance. startPlay then starts the
 * first clip, and each player's completion callback advances through playNextAudio. At the end of
 * the queue, playNextAudio releases everything, empties the queue and notifies the
 * OnPlayCompleteListener. curAudioIndex and status are shared by all methods and callbacks, and
 * pauseAudio, resume and stopAudio all act on the player at curAudioIndex.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 语音播放类，可播放多个音频
 * 可按顺序连续播放
 */
public class AudioPlayer {
    /**
     * Playback states held in status. PARPARED is set after a successful prepare, and again when
     * playNextAudio picks the next clip. Of all the methods, only resume reads status, and only to
     * check for PAUSED.
     */
    private static final int NONE = -1;      // 未开始
    private static final int PLAYING = 1;    // 播放中
    private static final int PAUSED = 2;     // 暂停
    private static final int STOPED = 3;     // 停止
    private static final int PARPARED = 0;   // 准备完毕
    private static final String TAG = "AudioPlayer";
    private int status = NONE;
    /**
     * Read at each clip's completion, so changing it affects a queue that is already loaded. When
     * true it takes precedence over isCirclePlay, which is consulted only when this is false.
     */
    private boolean isAutoNext = true;      // 是否自动播放下一个音频
    private boolean isCirclePlay = false;   // 是否单个音频循环播放
    private Context mContext;
    /**
     * Ordered paths to play, indexed by curAudioIndex. Filled by setDatas and emptied when the
     * queue ends or stopAudio runs.
     */
    private ArrayList<String> audioPathListQueue = new ArrayList<>();
    /**
     * Keyed by path, so a path listed twice, as in [a, b, a], maps to one player, and indexes 0
     * and 2 play the same instance.
     */
    private HashMap<String, MediaPlayer> audioPlayerMap = new HashMap<>();
    /**
     * Read only in buildPlayer, so enableVoice affects players created by later setDatas calls,
     * not players already built.
     */
    public boolean isHasVoice = true;       // 是否有声音
    /**
     * Position of the current clip in the queue. It is reset to 0 by startPlay, by stopAudio and
     * by playNextAudio after the last clip.
     */
    private int curAudioIndex = 0;
    OnPlayCompleteListener playCompleteListener;

    public AudioPlayer(Context context) {
        mContext = context;
    }
    public void setAutoNext(boolean isOnebyOne) {
        isAutoNext = isOnebyOne;
    }
    public void setCirclePlay(boolean flag) {
        isCirclePlay = flag;
    }

    /**
     * 开关声音
     */
    public void enableVoice(boolean flag) {
        isHasVoice = flag;
    }

    private void initAllPlayer() {
        //初始化全部语音播放器
        for (String audioPath : audioPathListQueue) {
            // put returns the player already stored under the same path, or null, and destory
            // releases it. This frees the earlier player when a path repeats in the queue.
            destory(audioPlayerMap.put(audioPath, buildPlayer(audioPath)));
        }
    }

    /**
     * 创建播放器
     */
    private MediaPlayer buildPlayer(String audioPath) {
        // Prepares synchronously, so each call blocks while the file is read. If setDataSource or
        // prepare throws, the error is only logged, and the unprepared player is still returned
        // and stored in the map.
        MediaPlayer mediaPlayer = new MediaPlayer();
        // 根据是否启用音效设置不同的声音
        if (isHasVoice) {
            mediaPlayer.setVolume(100f, 100f);
        } else {
            mediaPlayer.setVolume(0f, 0f);
        }
        // Acts on whichever player finished, not on curAudioIndex. With auto-next the queue
        // advances. Otherwise, with looping, the same clip is rewound and restarted. In the
        // remaining case the player is stopped if it is still playing and then released.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    if (isAutoNext) {// 连续播放下一首
                        playNextAudio();
                    } else {
                        //是否循环播放
                        if (isCirclePlay) {
                            mp.seekTo(0);
                            mp.start();
                            if (mp.isPlaying()) {
                                status = PLAYING;
                            }
                        } else {
                            if(mp.isPlaying()){
                                //运行到这里说明音频没有循环播放，那就要把音频播放器释放资源
                                mp.stop();
                                status=STOPED;
                            }

                            mp.release();
                            status = NONE;
                        }
                    }

                }

            }
        });
        Log.d(TAG, audioPath);
        try {
            mediaPlayer.setDataSource(mContext,Uri.parse("file://"+audioPath));
            mediaPlayer.prepare();
            status = PARPARED;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        return mediaPlayer;
    }

    /**
     * 不要直接调用，由系统自动回调
     */
    public void playNextAudio() {
        //还有音频
        if (curAudioIndex < audioPathListQueue.size()-1) {

            // The index is advanced before the lookup. With 3 clips, successive calls move it from
            // 0 to 1 and then to 2, and each player is started only if it is not already playing.
            MediaPlayer player = audioPlayerMap.get(audioPathListQueue.get(++curAudioIndex));
            status=PARPARED;
            try {
                if (player != null) {
                    if(!player.isPlaying()){
                        player.start();
                        status = PLAYING;
                        Log.d("playNextAudio", "playNextAudio index："+curAudioIndex);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }else {
            // Reached after the clip at index size - 1, or at once with an empty queue. A new
            // setDatas is needed before anything can play again.
            status = NONE;
            // 放完之后需要将数据清空
            destoryAll();
            audioPathListQueue.clear();
            curAudioIndex=0;
            if(playCompleteListener!=null){
                Log.d("playNextAudio", "playNextAudio complete");
                playCompleteListener.OnAudioPlayComplete();
            }
        }
    }
    public boolean hasNextAudio(){
       // True while the index lies within the queue, including while the last clip plays. It is
       // false once the queue has been emptied, when size and index are both 0.
       return curAudioIndex <audioPathListQueue.size();
    }
    /**
     * 从第一个音频开始播放
     */
    public void startPlay() {
        // A clip that is currently playing is paused and rewound first, so calling startPlay
        // mid-queue restarts the sequence from the first clip.
        if (curAudioIndex < audioPathListQueue.size()) {
            MediaPlayer cur = audioPlayerMap.get(audioPathListQueue.get(curAudioIndex));
            try {
                if (cur != null && cur.isPlaying()) {
                    cur.pause();
                    cur.seekTo(0);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
        curAudioIndex=0;
        Log.d(TAG, "startPlay index ="+ curAudioIndex+"  audioPathListQueue.size="+audioPathListQueue.size());
        try {
            // An empty queue starts nothing, and a missing player for the first path is only
            // logged.
            if (audioPathListQueue.size() > 0) {
                MediaPlayer mp = audioPlayerMap.get(audioPathListQueue.get(0));
                if (mp != null) {
                    mp.start();
                }else{
                    Log.e(TAG, "mp is null");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void setDatas(ArrayList<String> datas) {
        // Old players are released before the queue is replaced, and then one player is built and
        // prepared per new path. The paths go into this object's own list, so later changes to the
        // datas list have no effect here.
        destoryAll();
        audioPathListQueue.clear();
        audioPathListQueue.addAll(datas);
        initAllPlayer();
    }

    //对正在播放的音频暂停处理
    public void pauseAudio() {

        // Pauses only if the current player is playing. The resulting PAUSED status is what resume
        // requires.
        if(audioPathListQueue.size() > curAudioIndex) {
            MediaPlayer mp = audioPlayerMap.get(audioPathListQueue.get
                    (curAudioIndex));
            if(mp != null) {
                Log.d(TAG, "pause audio");
                try {
                    if (mp.isPlaying()) {
                        mp.pause();
                        status = PAUSED;
                    }
                }catch(Exception e){
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /**
     * 停止音频并释放所有播放器
     */
    public void stopAudio() {
        // With an empty queue nothing happens, not even the release. Otherwise the current clip is
        // stopped, every player in the map is released, and the queue and index are reset.
        if (audioPathListQueue.size() > curAudioIndex) {
            MediaPlayer mp = audioPlayerMap.get(audioPathListQueue.get
                    (curAudioIndex));
            if (mp != null) {
                try {
                    Log.d(TAG, "stop:" + audioPathListQueue.get(curAudioIndex));
                    if (mp.isPlaying()) {
                        mp.stop();
                        status = STOPED;
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            // 释放全部播放器并清空数据
            Iterator<Map.Entry<String, MediaPlayer>> iter = audioPlayerMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Log.d(TAG, "destory:"+entry.getKey());
                MediaPlayer player = (MediaPlayer) entry.getValue();
                destory(player);
            }
            audioPlayerMap.clear();
            audioPathListQueue.clear();
            curAudioIndex = 0;
        }

    }

    private void destoryAll() {
        // Releases every player but leaves the queue and index untouched, so callers clear those
        // themselves.
        for (MediaPlayer player : audioPlayerMap.values()) {
            destory(player);
        }
        audioPlayerMap.clear();
    }

    private void destory(MediaPlayer mediaPlayer) {
        // Runs stop, reset and then release. A null argument is ignored, and any exception is
        // logged, so a failure on one player does not end the loops in destoryAll or stopAudio.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();// 释放资源
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }

    }

    public void resume() {
        if (audioPathListQueue.size() > curAudioIndex) {
            MediaPlayer mp = audioPlayerMap.get(audioPathListQueue.get
                    (curAudioIndex));
            if (mp != null) {
                // Restarts only after pauseAudio has set PAUSED. Any later status change, for
                // example from a completion callback or from playNextAudio, prevents resuming.
                if (status == PAUSED) {
                    Log.d(TAG, "audio path="+curAudioIndex);
                    mp.start();
                    status = PLAYING;
                }
            }
        }
    }

    /**
     * Called each time playNextAudio takes its end branch, that is, after the last clip of a
     * queue.
     */
    public interface OnPlayCompleteListener{
       void  OnAudioPlayComplete();
    }
    public void setOnPlayCompleteListener(OnPlayCompleteListener listener){
        playCompleteListener =listener;
    }
}
