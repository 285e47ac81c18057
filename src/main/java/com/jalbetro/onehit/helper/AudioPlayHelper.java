/*
 * Plays a list of local audio files in order. setDatas builds and prepares one MediaPlayer per
 * path, keyed by path. curAudioIndex selects the current player, and each player's completion
 * callback either loops it or moves on through playNextAudio. Once the last file finishes, every
 * player is released, the queue is emptied and the completion listener fires. isHasVoice is read
 * only when players are built, so enableVoice must come before setDatas, and setDatas before
 * startPlay.
 */
package com.jalbetro.onehit.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AudioPlayHelper {

    private static final String TAG = "TrainingActivity";
    private static final int NONE = -1;
    private static final int PARPARED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED= 2;
    private static final int STOPED = 3;
    /**
     * Last state this class recorded. resumeAudio acts only when it is PAUSED.
     */
    private int status = NONE;
    private boolean isAutoNext = true;//是否自动播放下一条
    private Context mContext;
    private boolean isCirclePlay = false;//是否循环播放
    /**
     * Queue order is play order. Paths double as keys in audioPlayerMap, so a duplicate path maps
     * to a single player.
     */
    private ArrayList<String> audioPathListQueue = new ArrayList();
    private HashMap<String,MediaPlayer> audioPlayerMap = new HashMap<String,MediaPlayer>();
    public boolean isHasVoice = false;//是否有声音
    /**
     * Index into audioPathListQueue. It resets to 0 in startPlay, stopAudio and when the queue
     * ends.
     */
    private int curAudioIndex = 0;

    public AudioPlayHelper(Context context){
        this.mContext = context;
    }

    public void setAutoNext(boolean autoNext){
        isAutoNext = autoNext;
    }

    public void setCirclePlay(boolean isCirclePlay){
        this.isCirclePlay = isCirclePlay;
    }

    public void enableVoice(boolean isEnableVoice){
        this.isHasVoice = isEnableVoice;
    }

    private void initAllPlayer(){
        destoryAllPlayers();
        for (String path : audioPathListQueue){
            // put returns the player already stored for a repeated path, and that player is
            // released, so only the last player built for a path survives.
            destoryPlayer(audioPlayerMap.put(path,buildPlayer(path)));
        }
    }

    private MediaPlayer buildPlayer(final String audioPath){
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Volume is fixed here, so later enableVoice calls do not change players that already
        // exist.
        if(isHasVoice){
            mediaPlayer.setVolume(100,100);
        }else {
            mediaPlayer.setVolume(0,0);
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(mediaPlayer != null){
                    // Looping rewinds and restarts the same player without advancing
                    // curAudioIndex, so playNextAudio is never reached.
                    if(isCirclePlay){//如果是循环播放
                        mediaPlayer.seekTo(0);
                        mediaPlayer.start();
                        if(mediaPlayer.isPlaying()) {
                            status = PLAYING;
                        }
                    }else {
                        if(mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            status = STOPED;
                        }
                        // The released player stays in audioPlayerMap until destoryAllPlayers or
                        // stopAudio clears the map.
                        mediaPlayer.release();
                        status = NONE;
                        if(isAutoNext){
                            playNextAudio();//自动播放下一条
                        }
                    }
                }else if(isAutoNext){
                    playNextAudio();//自动播放下一条
                }
            }
        });
        try {
            mediaPlayer.setDataSource(mContext, Uri.parse("file://"+audioPath));
            // prepare runs synchronously. If it or setDataSource fails, the error is logged and
            // the unprepared player is still returned and stored.
            mediaPlayer.prepare();
            status = PARPARED;
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
        return mediaPlayer;
    }

    public void playNextAudio(){
        // Advances only when a later entry exists: with 3 paths, index 1 moves to 2 and starts it,
        // while index 2 goes to the else branch.
        if(curAudioIndex < audioPathListQueue.size()-1) {
            curAudioIndex++;
            MediaPlayer nextAudioPlayer = audioPlayerMap.get(audioPathListQueue.get(curAudioIndex));
            // status becomes PARPARED even if there is no player or start fails.
            status = PARPARED;
            if(nextAudioPlayer != null){
                try {
                    if (!nextAudioPlayer.isPlaying()) {
                        nextAudioPlayer.start();
                        status = PLAYING;
                        Log.d("playNextAudio","playNextAudio index："+curAudioIndex);
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }
        }else{
            // End of queue. Players are released and the queue is emptied, so replaying needs
            // setDatas again.
            status = NONE;
            destoryAllPlayers();
            audioPathListQueue.clear();
            curAudioIndex = 0;
            if(playCompleteListener != null){
                Log.d("playNextAudio","playNextAudio complete");
                playCompleteListener.OnAudioPlayComplete();
            }
        }
    }

    public boolean hasNextAudio(){
        // Once the queue is cleared at its end, size is 0 and this returns false.
        return curAudioIndex < audioPathListQueue.size();
    }

    public void startPlay(){
        // Always restarts from the first entry. status is left as it was, while pauseAudio relies
        // on isPlaying instead.
        curAudioIndex = 0;
        Log.d(TAG,"startPlay index ="+curAudioIndex+"  audioPathListQueue.size="+audioPathListQueue.size());
            try {
                if(audioPathListQueue.size()>0) {
                    MediaPlayer mp = audioPlayerMap.get(audioPathListQueue.get(0));
                    if(mp != null) {
                        mp.start();
                    }else{
                        Log.d(TAG,"mp is null");
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
    }
    public void setDatas(ArrayList<String> paths){
        audioPathListQueue.clear();
        audioPathListQueue.addAll(paths);
        // Rebuilds every player at once, releasing the old ones first.
        initAllPlayer();
    }

    public void pauseAudio(){
        // The bounds check makes this a no-op on an empty queue.
        if(audioPathListQueue.size()>curAudioIndex) {
            MediaPlayer mediaPlayer = audioPlayerMap.get(audioPathListQueue.get(curAudioIndex));
            if(mediaPlayer != null){
                Log.d(TAG,"pause audio");
                try {
                    if(mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        status = PAUSED;
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }
        }
    }

    public void stopAudio(){
        // Unlike pauseAudio, this stops the current file and then releases all players and empties
        // the queue, so playback cannot resume without setDatas. Nothing happens when the queue is
        // empty.
        if(audioPathListQueue.size()>curAudioIndex) {
            MediaPlayer mediaPlayer = audioPlayerMap.get(audioPathListQueue.get(curAudioIndex));
            if(mediaPlayer != null){
                try {
                    Log.d("AudioPlayer","stop:"+audioPathListQueue.get(curAudioIndex));
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        status = STOPED;
                    }
                } catch (Exception e) {
                    Log.e(TAG,e.toString());
                }
            }
            Iterator<Map.Entry<String, MediaPlayer>> iter = audioPlayerMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = iter.next();
                Log.d("AudioPlayer","destory:"+entry.getKey());
                destoryPlayer((MediaPlayer)entry.getValue());
            }
            audioPlayerMap.clear();
            audioPathListQueue.clear();
            curAudioIndex = 0;
        }
    }

    private void destoryAllPlayers(){
        for (MediaPlayer player : audioPlayerMap.values()){
            destoryPlayer(player);
        }
        // Clearing after release drops references to the released players.
        audioPlayerMap.clear();
    }

    /**
     * Accepts null. Stops if playing, then resets and releases; any error is only logged.
     */
    private void destoryPlayer(MediaPlayer mediaPlayer){
        if(mediaPlayer != null){
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
        }
    }

    public void resumeAudio(){
        if(audioPathListQueue.size()>curAudioIndex) {
            MediaPlayer mediaPlayer = audioPlayerMap.get(audioPathListQueue.get(curAudioIndex));
            if(mediaPlayer != null){
                // Only a player paused through pauseAudio is restarted here.
                if(status == PAUSED){
                    Log.d(TAG,"audio path="+curAudioIndex);
                    mediaPlayer.start();
                    status = PLAYING;
                }
            }
        }
    }


    /**
     * Called once each time playNextAudio runs past the last entry.
     */
    OnPlayCompleteListener playCompleteListener;

    public void setOnPlayCompleteListener( OnPlayCompleteListener listener){
        this.playCompleteListener = listener;

    }

    public interface OnPlayCompleteListener{
        void  OnAudioPlayComplete();

    }
}
