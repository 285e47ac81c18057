/*
 * Maps a lesson's remote media URLs to local cache files in one fixed directory, and reports which
 * of them still need downloading. Every local path comes from createFlieNmae, so the path-setting
 * and filtering walks agree on which file belongs to which URL, and checkFileExsist tests that
 * same path. Both walks visit the lesson's background music, video and sound, then each action's
 * five media URLs and each of its audio clips.
 */
package com.jalbetro.onehit.practice.utils;

import android.text.TextUtils;

import com.jalbetro.onehit.download.MediaCacheNameGenerator;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitActionAudio;
import com.jalbetro.onehit.trainvideo.HitLesson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoFileUtils {

    /**
     * Fills in the local path beside each URL of the lesson, its actions and their audios, without
     * touching any file. The action and audio lists must be non-null, because they are iterated
     * directly.
     */
    public static void resetHitLessonMediaPath(HitLesson mHitLesson) {
        mHitLesson.setBackgroundMusicPath(createFlieNmae(mHitLesson.getBackgroundMusic()));
        mHitLesson.setVideoPath(createFlieNmae(mHitLesson.getVideoUrl()));
        mHitLesson.setLessonSoundPath(createFlieNmae(mHitLesson.getLessonSound()));
        List<HitAction> hitActions = mHitLesson.getActionList();
        for (HitAction action : hitActions) {
            // The action receives the lesson's background music URL itself, not its local path.
            action.setBgUrl(mHitLesson.getBackgroundMusic());
            action.setNameSoundPath(createFlieNmae(action.getNameSound()));
            action.setBeginVideoPath(createFlieNmae(action.getBeginVideoUrl()));
            action.setVideoDemoPath(createFlieNmae(action.getVideoDemoUrl()));
            action.setEndVideoPath(createFlieNmae(action.getEndVideoUrl()));
            action.setVideoStudyPath(createFlieNmae(action.getVideoStudyUrl()));
            List<HitActionAudio> audios = action.getActionAudioList();
            for (HitActionAudio audio : audios) {
                audio.setAudioPath(createFlieNmae(audio.getAudioUrl()));
            }
        }
    }

    /**
     * Returns the URLs whose cache file is absent, in visiting order. Empty URLs never appear,
     * because checkFileExsist counts them as present. A URL used in two places is listed twice.
     */
    public static List<String> filterHitLessonFileUrl(HitLesson mHitLesson) {
        List<String> adatas = new ArrayList<>();

        if (!checkFileExsist(mHitLesson.getBackgroundMusic())){
            adatas.add(mHitLesson.getBackgroundMusic());
        }

        if (!checkFileExsist(mHitLesson.getVideoUrl())){
            adatas.add(mHitLesson.getVideoUrl());
        }
        if (!checkFileExsist(mHitLesson.getLessonSound())){
            adatas.add(mHitLesson.getLessonSound());
        }

        List<HitAction> hitActions = mHitLesson.getActionList();
        for (HitAction action : hitActions) {
            if (!checkFileExsist(action.getNameSound())){
                adatas.add(action.getNameSound());
            }
            if (!checkFileExsist(action.getBeginVideoUrl())){
                adatas.add(action.getBeginVideoUrl());
            }
            if (!checkFileExsist(action.getVideoDemoUrl())){
                adatas.add(action.getVideoDemoUrl());
            }
            if (!checkFileExsist(action.getEndVideoUrl())){
                adatas.add(action.getEndVideoUrl());
            }
            if (!checkFileExsist(action.getVideoStudyUrl())){
                adatas.add(action.getVideoStudyUrl());
            }
            List<HitActionAudio> audios = action.getActionAudioList();
            for (HitActionAudio audio : audios) {
                if (!checkFileExsist(audio.getAudioUrl())){
                    adatas.add(audio.getAudioUrl());
                }
            }
        }
        return adatas;
    }

    public static boolean checkFileExsist(String netUrl) {
        boolean isSuc = false;
        // An empty or null URL has nothing to fetch, so it reports true and stays out of download
        // lists.
        if (TextUtils.isEmpty(netUrl)){
            isSuc = true;
        }else {
            String fileName = createFlieNmae(netUrl);
            File mFile = new File(fileName);
            isSuc  = mFile.exists();
        }
        return isSuc;
    }

    public static String createFlieNmae(String netUrl) {
        // Empty or null URLs map to an empty path. Any other URL maps to the fixed movies
        // directory plus the name that MediaCacheNameGenerator derives from it.
        if (TextUtils.isEmpty(netUrl)){
            return "";
        }
        String dirFile = "/data/data/com.jalbetro.onehit/movies/";
        return dirFile+ MediaCacheNameGenerator.generatorName(netUrl);
    }

}
