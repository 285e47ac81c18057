/*
 * Plays short sounds through a one-stream SoundPool and other audio through MediaPlayer. For a raw
 * resource, play uses the sample id cached in SoundManager.getSoundManager().getNumberSoundMap()
 * when it has one. Otherwise the resource is loaded lazily: pendingKeys holds its key until the
 * load finishes, and then the new id is cached. The path variant falls back to the pool when
 * MediaPlayer setup throws.
 */
package com.jalbetro.onehit.trainvideo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.util.SparseIntArray;

public class SoundService {
    
    /**
     * At most one pool sound plays at a time.
     */
    private static final int maxStreams = 1;
    
    //初始左右声道音量为最大值
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    //播放速度
    private float rate = 1f;
    
    private Context pContext;
    
    public SoundPool   sndPool;

    // Raw resource key for each sample id whose lazy load is still pending.
    private final SparseIntArray pendingKeys = new SparseIntArray();

    public SoundService(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            pContext = context;
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(maxStreams);
            sndPool = builder.build();
            //设置音量
            sndPool.setVolume(AudioManager.STREAM_MUSIC, leftVolume, rightVolume);
        }else{
            pContext = context;
            sndPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * 添加音效
     * @param resId int 音效资源ID
     */
    public int load(int resId){
        // Loads with priority 1 and returns the pool's sample id for the resource.
        int id = sndPool.load(pContext, resId, 1);
        return id;
    }

    /**
     * 本地资源音效
     * @param context Context
     * @param key int R.raw.
     */
    public void play(final Context context, final int key){
         int soundID = SoundManager.getSoundManager().getNumberSoundMap().get(key);
         // A non-negative cached id plays at once, a single time (loop 0), at the current volume
         // and rate.
         if(soundID >= 0){
             sndPool.play(soundID, leftVolume, rightVolume, 1, 0, rate);
         }
         else{
             // The pool holds one load listener, so this replaces any earlier one; because it
             // looks up the key by sample id, it still serves every load that is pending.
             sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                 @Override
                 public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                     sndPool.play(sampleId, leftVolume, rightVolume, 1, 0, rate);
                     int index = pendingKeys.indexOfKey(sampleId);
                     if (index >= 0) {
                         SoundManager.getSoundManager().getNumberSoundMap().put(pendingKeys.valueAt(index), sampleId);
                         pendingKeys.removeAt(index);
                     }
                 }
             });
             // The key is recorded under the sample id that load returns; the listener later moves
             // it into the cache, so the next call for this key takes the fast path.
             pendingKeys.put(sndPool.load(context, key, 1), key);
         }
    }


    /**
     * 网络资源或者存储器中的资源
     * @param audioPath String
     */
    public void play(String audioPath){
        MediaPlayer mp = new MediaPlayer();
        try{
        	mp.setDataSource(pContext, Uri.parse(audioPath));
            // prepare runs synchronously; a failure here or in setDataSource goes to the catch.
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        }catch(Exception e){
            // The failed player is released, then the path is loaded into the pool and played once
            // the load completes.
            mp.release();
            sndPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundID, int i1) {
                    sndPool.play(soundID, leftVolume, rightVolume, 1, 0, rate);
                }
            });
            sndPool.load(audioPath, 1);
        }
    }

}
