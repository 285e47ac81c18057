/*
 * Downloads the media files of one course for offline use and reports the outcome by broadcast. A
 * client binds with the course in the INTRA_LESSON extra and calls optService. For a download,
 * checkLesson rewrites the lesson and its actions in the database, records paths of files already
 * on disk, and queues each missing URL in one of five maps keyed by action id; startdownload then
 * starts one VideoFileHelper per queued entry. Each completion callback stores the path, drops the
 * entry and moves the notification bar, and the last one broadcasts LOADED. A failure or a stop
 * ends the run with CANCLE.
 */
package com.jalbetro.onehit.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalbetro.onehit.Action;
import com.jalbetro.onehit.Lesson;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ActionBean;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.helper.VideoFileHelper;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.CollectionUtils;
import com.jalbetro.onehit.utils.FileUtils;
import com.jalbetro.onehit.utils.MD5;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadService extends Service {

    private static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Extra key for the CourseBean parcel that onBind reads into mCurseBean.
     */
    public static final String INTRA_LESSON = "INTRA_LESSON";
    /**
     * Status moves from NONE to START while the course is being checked, to LOADING once downloads
     * are started, and to END after all files finish, a file fails or a stop has deleted them.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_START = 2;
    public static final int STATUS_END = 3;

    /**
     * Commands for optService, which stores the last one in mCurCommand; only CMD_DOWNLOAD and
     * CMD_STOP have a case, so CMD_PAUSE and CMD_NONE change nothing else.
     */
    public static final int CMD_NONE = -1;
    public static final int CMD_STOP = 10;
    public static final int CMD_DOWNLOAD = 11;
    public static final int CMD_PAUSE = 12;

    /**
     * Written by optService, by the stop thread and by the download callbacks; checkCurStatus
     * returns it to bound clients.
     */
    public int mCurStatus = STATUS_NONE;

    public final static int MAX_PROGRESS = 100;

    private int mCurCommand = CMD_NONE;
    /**
     * Course to download, set only in onBind; while it is null checkLesson returns -1 and a stop
     * deletes nothing.
     */
    private CourseBean mCurseBean = null;
    private int progress = 0;

    /**
     * Pending downloads, one map per kind of file, each from action id to the URL as stored,
     * before buildUrl. An entry is added by checkLesson and removed only when its file completes
     * or its built URL is empty, and checkMapSize sums the five sizes.
     */
    Map<String, String> mNameAudioMap = new ConcurrentHashMap<>();
    Map<String, String> mProcessAudioMap = new ConcurrentHashMap<>();
    Map<String, String> mVideoMap = new ConcurrentHashMap<>();
    Map<String, String> mTeachVideoMap = new ConcurrentHashMap<>();
    Map<String, String> mTeachAudioMap = new ConcurrentHashMap<>();

    /**
     * Each loader field is replaced by a new helper for every entry its map downloads, so it
     * refers to the helper of the last entry started; deleteCourseAllFile cancels through these
     * fields.
     */
    private VideoFileHelper nameAudioLoader;
    private VideoFileHelper processAudioLoader;
    private VideoFileHelper videoLoader;
    VideoFileHelper teachVideoLoader = null;
    VideoFileHelper teachAudioLoader = null;

    /**
     * Actions sent by sendResultBroadcast: CANCLE after a stop or a failed file, LOADING when a
     * download is asked for while one runs, LOADED when no entry is left, NO_LOAD when nothing
     * needs downloading.
     */
    public static final String DOWNLOAD_SERVICE_ACTION_CANCLE = "DOWNLOAD_SERVICE_ACTION_CANCLE";
    public static final String DOWNLOAD_SERVICE_ACTION_LOADING = "DOWNLOAD_SERVICE_ACTION_LOADING";
    public static final String DOWNLOAD_SERVICE_ACTION_LOADED = "DOWNLOAD_SERVICE_ACTION_LOADED";
    public static final String DOWNLOAD_SERVICE_ACTION_NO_LOAD = "DOWNLOAD_SERVICE_ACTION_NO_LOAD";

    public static final String DOWNLOAD_SERVICE_ACTION_START_LOAD = "DOWNLOAD_SERVICE_ACTION_START_LOAD";

    public int getProgress() {
        return progress;
    }

    public int checkCurStatus() {
        return mCurStatus;
    }

    /**
     * Returned by onBind so a bound client can call optService, getProgress and checkCurStatus
     * directly on this instance.
     */
    public class DownloadServiceBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    NotificationManager manager;
    NotificationCompat.Builder builder;

    @Override
    public IBinder onBind(Intent intent) {
        // A null intent leaves any earlier course in place; an intent without the extra sets the
        // course to null.
        if (intent != null) {
            mCurseBean = (CourseBean) intent.getParcelableExtra(INTRA_LESSON);
        }
        return new DownloadServiceBinder();
    }

    /**
     * The broadcast carries only its action and no extras, so receivers tell the outcomes apart by
     * action alone.
     */
    private void sendResultBroadcast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

    /**
     * For CMD_DOWNLOAD during a LOADING run it only broadcasts LOADING; otherwise it moves to
     * START, rebuilds the queue and starts downloading. For CMD_STOP it cancels the notification
     * and, if a run is LOADING, deletes the course's files.
     */
    public void optService(int cmd) {
        mCurCommand = cmd;

        switch (mCurCommand) {
            case CMD_DOWNLOAD: {
                if (mCurStatus == STATUS_LOADING) {
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADING);
                } else {
                    // Status stays START when checkLesson returns -1 or nothing is pending,
                    // because both cases break before startdownload.
                    mCurStatus = STATUS_START;
                    // -1 means no course or no actions after rebuilding; any other value is the
                    // pending count, which checkMapSize reads again below.
                    int ret = checkLesson();
                    if (ret == -1) {
                        Toast.makeText(this, R.string.hint_not_action, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Zero when every file was found on disk or had no URL; checkLesson has
                    // already written those local paths.
                    if (checkMapSize() == 0) {
                        sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_NO_LOAD);
                        break;
                    }
                    startdownload();
                    // If startdownload's own calls already set END, for instance when every entry
                    // was skipped for an empty built URL, LOADED has been sent and no notification
                    // is posted.
                    if (mCurStatus == STATUS_LOADING) {
                        initNotificationNew();
                    }

                }
            }

            break;
            case CMD_STOP: {
                if (mCurStatus == STATUS_LOADING) {

                    // Deletion runs on a new thread; CANCLE and END come only after it, so status
                    // still reads LOADING while files are removed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            deleteCourseAllFile();
                            sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_CANCLE);
                            mCurStatus = STATUS_END;
                        }
                    }).start();

                }
                // Runs for a stop in any status; it only logs if no notification was ever set up.
                cancelNotify();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 删除选中的课程的所有文件
     */
    private void deleteCourseAllFile() {
        if (mCurseBean == null) {
            return;
        }
        String lesson_id = mCurseBean.getLessonId();
        String path = "/data/data/com.jalbetro.onehit/files/movies/";
        // Works from the actions stored in the database, not from the pending maps, so files that
        // finished downloading are removed too.
        List<Action> listActions = DataBaseManager.getInstance(this).getActionsByLessonId(lesson_id);
        if (listActions == null || listActions.size() == 0) {
            return;
        }
        for (Action action : listActions) {
            String action_id = action.getAction_id();
            if (!TextUtils.isEmpty(action.getAction_name_audio_url())) {
                // Same name rule as checkLesson and the download methods, so this finds the file
                // they wrote; the cancel gets the built URL because downloads were started with
                // it.
                String fileName = path + MD5.GetMD5Code(action.getAction_name_audio_url()) + ".mp3";
                // Only the helper made for the last queued name audio is held here, and it is null
                // if none was started by this service.
                if (null != nameAudioLoader) {
                    nameAudioLoader.cancelDownload(buildUrl(action.getAction_name_audio_url()), fileName);
                }
                if (FileUtils.isFileExist(fileName)) {
                    FileUtils.deleteFile(fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_process_audio_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_process_audio_url()) + ".mp3";
                if (null != processAudioLoader) {
                    processAudioLoader.cancelDownload(buildUrl(action.getAction_process_audio_url()), fileName);
                }
                if (FileUtils.isFileExist(fileName)) {
                    FileUtils.deleteFile(fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_video_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_video_url()) + ".mp4";
                if (null != videoLoader) {
                    videoLoader.cancelDownload(buildUrl(action.getAction_video_url()), fileName);
                }
                if (FileUtils.isFileExist(fileName)) {
                    FileUtils.deleteFile(fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_teach_video_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_teach_video_url()) + ".mp4";
                if (null != teachVideoLoader) {
                    teachVideoLoader.cancelDownload(buildUrl(action.getAction_teach_video_url()), fileName);
                }
                if (FileUtils.isFileExist(fileName)) {
                    FileUtils.deleteFile(fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_teach_audio_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_teach_audio_url()) + ".mp3";
                if (null != teachAudioLoader) {
                    teachAudioLoader.cancelDownload(buildUrl(action.getAction_teach_audio_url()), fileName);
                }
                if (FileUtils.isFileExist(fileName)) {
                    FileUtils.deleteFile(fileName);
                }
            }
        }
    }

    /**
     * Synchronized on the service; the total of pending entries across the five maps, where zero
     * marks the end of a run.
     */
    private synchronized int checkMapSize() {
        return mTeachVideoMap.size() + mNameAudioMap.size() + mProcessAudioMap.size() + mVideoMap.size()
                + mTeachAudioMap.size();
    }

    /**
     * A file that fails to download ends the run: the notification goes, the status becomes END
     * and CANCLE is broadcast, so a client does not wait for LOADED.
     */
    private void downloadFailed() {
        // Entries left in the maps are not cleared here, so they stay counted by checkMapSize.
        cancelNotify();
        mCurStatus = STATUS_END;
        sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_CANCLE);
    }

    /**
     * Drops an entry whose built URL is empty and, if it was the last one, ends the run as a
     * completed download does, with END and LOADED; the notification bar is not moved for a skip.
     */
    private void skipEmptyUrl(Map<String, String> map, String action_id) {
        map.remove(action_id);
        if (checkMapSize() == 0) {
            cancelNotify();
            mCurStatus = STATUS_END;
            sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
        }
    }

    private void saveDataToDB() {

        // Rebuilds the lesson and its actions from the bound course; checkLesson deletes the old
        // rows first, so these inserts replace them.
        Lesson lesson = new Lesson();
        if (mCurseBean != null) {

            lesson.setLesson_bg_audio_url(mCurseBean.getBackgroundMusic());
            lesson.setLesson_id(mCurseBean.getLessonId());
            lesson.setLesson_name(mCurseBean.getLessonName());
            lesson.setChapter_id(mCurseBean.getChapterId());
            lesson.setLesson_video_url(mCurseBean.getVideoUrl());
            lesson.setLesson_detail_bg_audio_url(mCurseBean.getDetailBackgroundMusic());
            DataBaseManager.getInstance(this).insertLesson(lesson);

            List<Action> listAction = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mCurseBean.getActionList())) {
                for (ActionBean ab : mCurseBean.getActionList()) {
                    Action action = new Action();
                    action.setLesson_id(mCurseBean.getLessonId());
                    action.setAction_id(ab.getActionId());
                    action.setAction_name(ab.getName());
                    action.setAction_name_audio_url(ab.getNameSound());
                    // Every action gets the course background music as process audio and, below,
                    // the detail background music as teach audio, so those two maps can hold one
                    // URL under many action ids, each downloaded to the same MD5 file name.
                    action.setAction_process_audio_url(mCurseBean.getBackgroundMusic());
                    // The order value is written both here and as action_orders.
                    action.setAction_order(ab.getOrders());
                    action.setAction_teach_video_url(ab.getVideoStudyUrl());
                    action.setAction_video_url(ab.getVideoDemoUrl());
                    action.setAction_duration(ab.getDuration());
                    action.setAction_restTime(ab.getRestTime());
                    action.setAction_stageId(ab.getStageID());
                    action.setAction_orders(ab.getOrders());
                    action.setAction_teach_audio_url(mCurseBean.getDetailBackgroundMusic());
                    listAction.add(action);
                }

                DataBaseManager.getInstance(this).insertActions(listAction);
            }

        }
    }

    /**
     * Returns -1 when no course is bound or no actions come back after saving, else the number of
     * files still to download. For each action and each of five kinds with a non-empty URL, it
     * writes the local path straight to the database when the file exists and queues the URL
     * otherwise. The maps are not cleared first.
     */
    public int checkLesson() {
        if (mCurseBean == null) {
            return -1;// 没有任何动作
        }
        String lesson_id = mCurseBean.getLessonId();

        // 删除数据库的课程
        DataBaseManager.getInstance(this).deleteLessonByLessonId(lesson_id);
        // 删除数据库的action
        DataBaseManager.getInstance(this).deleteActionByLessonId(lesson_id);
        // 往数据库中保存课程动作
        saveDataToDB();

        // 根据lesson检查数据
        String path = "/data/data/com.jalbetro.onehit/files/movies/";
        // Reads the actions back from the database rather than from the bean, so the scan covers
        // exactly what saveDataToDB stored.
        List<Action> actionList = DataBaseManager.getInstance(this).getActionsByLessonId(lesson_id);
        if (actionList == null || actionList.size() == 0) {
            return -1;
        }
        for (Action action : actionList) {
            String action_id = action.getAction_id();
            if (!TextUtils.isEmpty(action.getAction_name_audio_url())) {
                // Local name is the MD5 of the stored URL, not of the built URL, plus .mp3 or .mp4
                // by kind; the download methods and deleteCourseAllFile use the same rule.
                String fileName = path + MD5.GetMD5Code(action.getAction_name_audio_url()) + ".mp3";
                if (!FileUtils.isFileExist(fileName)) {
                    mNameAudioMap.put(action_id, action.getAction_name_audio_url());
                } else {
                    DataBaseManager.getInstance(this).updateActionNameAudio(action_id, fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_process_audio_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_process_audio_url()) + ".mp3";
                if (!FileUtils.isFileExist(fileName)) {
                    mProcessAudioMap.put(action_id, action.getAction_process_audio_url());
                } else {
                    DataBaseManager.getInstance(this).updateActionProcessAudio(action_id, fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_video_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_video_url()) + ".mp4";
                if (!FileUtils.isFileExist(fileName)) {
                    mVideoMap.put(action_id, action.getAction_video_url());
                } else {
                    DataBaseManager.getInstance(this).updateActionVideo(action_id, fileName);
                }
            }
            if (!TextUtils.isEmpty(action.getAction_teach_video_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_teach_video_url()) + ".mp4";
                if (!FileUtils.isFileExist(fileName)) {
                    mTeachVideoMap.put(action_id, action.getAction_teach_video_url());
                } else {
                    DataBaseManager.getInstance(this).updateActionTeachVideo(action_id, fileName);
                }
            }

            if (!TextUtils.isEmpty(action.getAction_teach_audio_url())) {
                String fileName = path + MD5.GetMD5Code(action.getAction_teach_audio_url()) + ".mp3";
                if (!FileUtils.isFileExist(fileName)) {
                    mTeachAudioMap.put(action_id, action.getAction_teach_audio_url());
                } else {
                    DataBaseManager.getInstance(this).updateActionTeachAudio(action_id, fileName);
                }
            }

        }
        // Counts every entry in the maps, including any left over from an earlier run.
        return checkMapSize();
    }

    /**
     * LOADING is set before any download starts, so END set by a skip or a callback during these
     * loops is not overwritten afterwards. Files start in a fixed order: name audio, process
     * audio, action video, teach video, teach audio.
     */
    private void startdownload() {
        mCurStatus = STATUS_LOADING;

        // Each map is locked while its entries start; its ConcurrentHashMap iterator tolerates
        // skipEmptyUrl removing the current entry mid-loop without throwing.
        synchronized (mNameAudioMap) {
            for (Map.Entry<String, String> entry : mNameAudioMap.entrySet()) {
                downloadNameAudio(entry.getKey(), entry.getValue());
            }
        }

        synchronized (mProcessAudioMap) {
            for (Map.Entry<String, String> entry : mProcessAudioMap.entrySet()) {
                downloadProcessAudio(entry.getKey(), entry.getValue());
            }
        }

        synchronized (mVideoMap) {
            for (Map.Entry<String, String> entry : mVideoMap.entrySet()) {
                downloadActionVideo(entry.getKey(), entry.getValue());
            }
        }

        // 教学视频
        synchronized (mTeachVideoMap) {
            for (Map.Entry<String, String> entry : mTeachVideoMap.entrySet()) {
                downloadActionTeachVideo(entry.getKey(), entry.getValue());
            }
        }

        // 教学音频
        synchronized (mTeachAudioMap) {
            for (Map.Entry<String, String> entry : mTeachAudioMap.entrySet()) {
                downloadActionTeachAudio(entry.getKey(), entry.getValue());
            }
        }

    }

    /**
     * Starts one name-audio download with its own helper and listener; action_id_temp ties the
     * callbacks back to the map entry and the database row.
     */
    private void downloadNameAudio(String action_id, String name_audio_url) {

        final String action_id_temp = action_id;
        // Named from the stored URL before buildUrl rewrites it, matching the name checkLesson
        // looks for.
        String video_name = MD5.GetMD5Code(name_audio_url) + ".mp3";
        // buildUrl returns an empty string for a URL with fewer than three segments; every
        // download method skips such a URL and drops its pending entry.
        name_audio_url = buildUrl(name_audio_url);
        // A new helper per call replaces the field, so each entry keeps its own listener.
        nameAudioLoader = new VideoFileHelper(this);
        nameAudioLoader.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {

            @Override
            public void onComplete(String path) {
                DataBaseManager.getInstance(DownloadService.this).updateActionNameAudio(action_id_temp, path);
                mNameAudioMap.remove(action_id_temp);
                // Passes the remaining count; refershNotify turns it into the finished count.
                refershNotify(checkMapSize());
                // Only the callback that empties the last map ends the run, whatever kind of file
                // finished last.
                if (checkMapSize() == 0) {
                    cancelNotify();
                    mCurStatus = STATUS_END;
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
                }

            }

            @Override
            public void onProgress(float progress, long size) {
                // progress 下载进度
                // size 文件大小

                Log.d("onProgress", "progress:" + progress);
            }

            @Override
            public void onError() {
                // One failed file ends the whole run; other files already started are not
                // cancelled here.
                downloadFailed();
            }
        });

        if (!TextUtils.isEmpty(name_audio_url)) {
            nameAudioLoader.downloadVideo(name_audio_url, video_name);
        } else {
            skipEmptyUrl(mNameAudioMap, action_id_temp);
        }

    }

    /**
     * Same flow as downloadNameAudio, for the process audio map and database column.
     */
    private void downloadProcessAudio(String action_id, String process_audio_url) {
        final String action_id_temp = action_id;
        String video_name = MD5.GetMD5Code(process_audio_url) + ".mp3";
        process_audio_url = buildUrl(process_audio_url);
        processAudioLoader = new VideoFileHelper(this);

        processAudioLoader.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onComplete(String path) {
                DataBaseManager.getInstance(DownloadService.this).updateActionProcessAudio(action_id_temp, path);
                mProcessAudioMap.remove(action_id_temp);
                refershNotify(checkMapSize());
                if (checkMapSize() == 0) {
                    cancelNotify();
                    mCurStatus = STATUS_END;
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
                }
            }

            @Override
            public void onProgress(float progress, long size) {
            }

            @Override
            public void onError() {
                downloadFailed();
            }

        });

        if (!TextUtils.isEmpty(process_audio_url)) {
            processAudioLoader.downloadVideo(process_audio_url, video_name );
        } else {
            skipEmptyUrl(mProcessAudioMap, action_id_temp);
        }
    }

    /**
     * Same flow for the action video, saved as .mp4; the database update here uses the application
     * context.
     */
    private void downloadActionVideo(String action_id, String action_video_url) {
        final String action_id_temp = action_id;
        String video_name = MD5.GetMD5Code(action_video_url) + ".mp4";
        action_video_url = buildUrl(action_video_url);
        videoLoader = new VideoFileHelper(this);

        videoLoader.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {

            @Override
            public void onComplete(String path) {

                // save path to db
                DataBaseManager.getInstance(getApplicationContext()).updateActionVideo(action_id_temp, path);
                mVideoMap.remove(action_id_temp);
                refershNotify(checkMapSize());
                if (checkMapSize() == 0) {
                    cancelNotify();
                    mCurStatus = STATUS_END;
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
                }
            }

            @Override
            public void onProgress(float progress, long size) {
                // progress 下载进度
                // size 文件大小
            }

            @Override
            public void onError() {
                downloadFailed();
            }

        });

        if (!TextUtils.isEmpty(action_video_url)) {
            videoLoader.downloadVideo(action_video_url, video_name);
        } else {
            skipEmptyUrl(mVideoMap, action_id_temp);
        }

    }

    /**
     * 下载详情教学视频
     *
     * @param action_id
     * @param action_video_url
     */
    private void downloadActionTeachVideo(String action_id, String action_video_url) {
        // Queued URLs are never empty, so this returns only for an empty argument, and then the
        // entry stays in the map.
        if (TextUtils.isEmpty(action_video_url)) {
            return;
        }
        final String action_id_temp = action_id;
        String video_name = MD5.GetMD5Code(action_video_url) + ".mp4";
        action_video_url = buildUrl(action_video_url);
        teachVideoLoader = new VideoFileHelper(this);

        teachVideoLoader.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onComplete(String path) {

                // save path to db
                DataBaseManager.getInstance(DownloadService.this).updateActionTeachVideo(action_id_temp, path);
                mTeachVideoMap.remove(action_id_temp);
                refershNotify(checkMapSize());
                if (checkMapSize() == 0) {
                    cancelNotify();
                    mCurStatus = STATUS_END;
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
                }
            }

            @Override
            public void onProgress(float progress, long size) {
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });

        if (!TextUtils.isEmpty(action_video_url)) {
            teachVideoLoader.downloadVideo(action_video_url, video_name);
        } else {
            skipEmptyUrl(mTeachVideoMap, action_id_temp);
        }

    }

    /**
     * Same flow as downloadActionTeachVideo, for the teach audio, saved as .mp3.
     */
    private void downloadActionTeachAudio(String action_id, String action_video_url) {
        if (TextUtils.isEmpty(action_video_url)) {
            return;
        }
        final String action_id_temp = action_id;
        String video_name = MD5.GetMD5Code(action_video_url) + ".mp3";

        action_video_url = buildUrl(action_video_url);
        teachAudioLoader = new VideoFileHelper(this);

        teachAudioLoader.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onComplete(String path) {

                // save path to db
                DataBaseManager.getInstance(DownloadService.this).updateActionTeachAudio(action_id_temp, path);
                mTeachAudioMap.remove(action_id_temp);
                refershNotify(checkMapSize());
                if (checkMapSize() == 0) {
                    cancelNotify();
                    mCurStatus = STATUS_END;
                    sendResultBroadcast(DOWNLOAD_SERVICE_ACTION_LOADED);
                }
            }

            @Override
            public void onProgress(float progress, long size) {
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });

        if (!TextUtils.isEmpty(action_video_url)) {
            teachAudioLoader.downloadVideo(action_video_url, video_name);
        } else {
            skipEmptyUrl(mTeachAudioMap, action_id_temp);
        }

    }

    /**
     * Turns a stored file path into a request on the base address AppConfig gives for videoUrl:
     * the third segment becomes type, the segments between it and the last become currentFolder,
     * the last becomes FileName. For x/y/video/a/b/f.mp4 it appends
     * ?command=DownloadFile&type=video&currentFolder=/a/b/&langCode=zh-cn&startupPath=&FileName=f.mp4.
     * Empty or short input gives an empty string.
     */
    String buildUrl(String originalUrl) {
        String url = "";
        if (TextUtils.isEmpty(originalUrl))
            return url;

        StringBuffer sb = new StringBuffer(AppConfig.getUrlByName("videoUrl"));

        // String.split drops trailing empty strings, so a/b/ gives two segments and returns empty;
        // with exactly three segments, type and FileName are both the third and currentFolder is
        // /.
        String[] temp = originalUrl.split("/");
        if (temp.length < 3)
            return url;

        String type = temp[2];
        String fileName = temp[temp.length - 1];
        StringBuffer sp = new StringBuffer("/");
        for (int i = 3; i < temp.length - 1; i++) {
            sp.append(temp[i]).append("/");
        }

        sb.append("?command=DownloadFile").append("&type=").append(type).append("&currentFolder=").append(sp.toString())
                .append("&langCode=zh-cn").append("&startupPath=").append("&FileName=").append(fileName);

        url = sb.toString();
        return url;
    }

    /**
     * Posts notification 1002 with a bar whose maximum is the pending count at this moment;
     * refershNotify and cancelNotify use the same id.
     */
    public void initNotificationNew() {
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("下载中").setContentText("")
                .setWhen(0).setAutoCancel(true);
        // Fixed here, so later completions count up toward this total.
        totalProgress = checkMapSize();
        builder.setProgress(totalProgress, 0, false);

        manager.notify(1002, builder.build());

    }

    /**
     * Stays 100 until initNotificationNew sets it.
     */
    private int totalProgress = 100;

    /**
     * Takes the number of files still pending and shows total minus it as done; with 5 queued and
     * 3 left the bar is at 2 of 5. Until initNotificationNew runs, builder and manager are null
     * and only an error is logged.
     */
    private void refershNotify(int curProgress) {
        if (builder == null) {
            Log.e(TAG, "refershNotify builder is null");
        } else if (manager == null) {
            Log.e(TAG, "refershNotify manager is null");
        } else {
            builder.setProgress(totalProgress, totalProgress - curProgress, false);
            manager.notify(1002, builder.build());
        }
    }

    /**
     * Removes notification 1002 if one was set up; reached on completion, on failure, on a skip
     * that empties the maps and on every stop.
     */
    private void cancelNotify() {
        if (manager == null) {
            Log.e(TAG, "cancelNotify manager is null");
        } else {
            manager.cancel(1002);
        }

    }

}
