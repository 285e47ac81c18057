/*
 * Shows one lesson's detail screen. It requests the lesson by id and type, fills a header with
 * name, sect, difficulty, duration, summary and picture, and lists the actions grouped under their
 * stage names. The floating button, and the confirm button of the download dialog, call
 * checkLesson, which rewrites the lesson and its actions in the local database and queues in four
 * maps every action media file not yet on disk. If nothing is queued, the training screen opens;
 * otherwise downloads start once the storage permission is handled, and the last finished download
 * opens training. A preview video in the header is downloaded and played on a GL surface.
 */
package com.jalbetro.onehit.practice.ui;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.Action;
import com.jalbetro.onehit.Lesson;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ActionBean;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.download.DownloadBroadcast;
import com.jalbetro.onehit.helper.VideoFileHelper;
import com.jalbetro.onehit.helper.VideoPlayHelper;
import com.jalbetro.onehit.practice.adapter.CourseWithTextAdapter;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.CollectionUtils;
import com.jalbetro.onehit.utils.FileUtils;
import com.jalbetro.onehit.utils.MD5;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.NetWorkUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.widget.carousel.Util;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as click listener for the header's back, download, collect and share icons; only back,
 * download and collect have cases, so any other view reaches the empty default.
 */
public class TrainDetailActivity_back extends AbsActivity implements View.OnClickListener {

    private static final String TAG = "TrainDetailActivity";
    /**
     * Intent extra key for the lesson id; the type extra is read only when this one is non-empty.
     */
    public static final String LESSON_ID = "lesson_id";
    private static final int READ_STORAGE_PERMISSION = 10;
    /**
     * Used twice: as the intent extra key for the request type and as the type sent when that
     * extra is absent.
     */
    public static final String TYPE = "1";

    private FloatingActionButton fab;
    private EasyRecyclerView recyclerView;
    private View headView;
    private CourseWithTextAdapter adapter;
    /**
     * Mixed list for the adapter: stage-name Strings interleaved with HitAction rows, in the order
     * the server returned the actions.
     */
    private List<Object> mDatas = new ArrayList<>();
    /**
     * Lets the first scroll callback skip moving the fab, so its layout position holds until the
     * list has actually scrolled.
     */
    private boolean isCreate = true;
    /**
     * Set when startDownload begins and cleared by jumpTrainVideoActivity or downloadFailed; while
     * true, further download starts only show a toast.
     */
    private boolean isLoading = false;

    private ImageView backBtn;
    private ImageView collectBtn;
    private ImageView downloadBtn;
    private ImageView shareBtn;
    private ImageView playBtn;
    private TextView courseName;
    private TextView sectName;
    private TextView courseDifficulty;
    private TextView courseTime;
    private TextView courseAbstract;
    private TextView peopleCount;
    private ImageView coursePicture;

    private String lessonID = "";
    private String type = TYPE;

    /**
     * Null until a GET_ACTIONS response with code "0" is parsed; checkLesson returns -1,
     * saveDataToDB writes nothing and playVideo does nothing while it is null.
     */
    private CourseBean mCurseBean;

    private DownloadBroadcast mDownloadBroadcast;

    /**
     * Message codes: getActions and the collect click pass them with mHanler, and handleMessage
     * switches on msg.what to tell the two responses apart.
     */
    private static final int COLLECT_LESSON = 0;
    private static final int GET_ACTIONS = 1;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * its messages are handled on the UI thread, where the header views may be touched.
     */
    private Handler mHanler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COLLECT_LESSON:
                    String collect = (String) msg.obj;
                    Log.d(TAG, "COLLECT_LESSON, response = " + collect);
                    // The JSON "code" value is cast to String; only "0" counts as success, and any
                    // other code is dropped without a message.
                    String resultCode = (String) MyJsonUtils.getJsonValue("code", collect);
                    if (resultCode.equals("0")) {
                        Toast.makeText(TrainDetailActivity_back.this, R.string.hint_collect_suecced, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case GET_ACTIONS:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_ACTIONS, response = " + response);
                    String actionResultCode = (String) MyJsonUtils.getJsonValue("code", response);
                    // Only a "0" code fills the header and list; other responses leave the screen
                    // as it was.
                    if (actionResultCode.equals("0")) {
                        String dataPiece = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<CourseBean> paserCourseBean = new PaserJson<>();
                        mCurseBean = paserCourseBean.getBean(dataPiece, CourseBean.class);
                        courseName.setText(mCurseBean.getLessonName());
                        if (mCurseBean.getSects() != null) {
                            sectName.setText(mCurseBean.getSects());
                        }
                        // The resource strings are format patterns, and the difficulty and
                        // duration values are substituted into them.
                        String level = getResources().getString(R.string.course_difficulty);
                        courseDifficulty.setText(String.format(level, mCurseBean.getDifficute()));
                        String time = getResources().getString(R.string.course_time);
                        courseTime.setText(String.format(time, mCurseBean.getDuration()));
                        if (mCurseBean.getMemo() != null) {
                            courseAbstract.setText(mCurseBean.getMemo());
                        }
                        // The picture field is a path relative to the "filePath" base from
                        // AppConfig, so the two are concatenated.
                        ImageLoader.getInstance().displayImage(AppConfig.getUrlByName("filePath") +
                                mCurseBean.getPicture(), coursePicture);

                        // The action list is parsed again from the raw data piece for display;
                        // saveDataToDB uses the list held in mCurseBean instead.
                        String actionList = (String) MyJsonUtils.getJsonValue("actionList", dataPiece);
                        PaserJson<ActionBean> paserActionBean = new PaserJson<>();
                        List<ActionBean> beans = paserActionBean.getBeanList(actionList, ActionBean.class);
                        // A stage name goes in whenever the stage id differs from the previous
                        // action's. For stage ids A, A, B the list becomes [name A, row 1, row 2,
                        // name B, row 3]; ids A, B, A would show stage A's name twice, since only
                        // neighbours are compared.
                        String stageId = "";
                        if (beans != null) {
                            for (ActionBean actionBean : beans) {
                                if (!actionBean.getStageID().equals(stageId)) {
                                    stageId = actionBean.getStageID();
                                    mDatas.add(actionBean.getStageName());
                                }
                                mDatas.add(toRow(actionBean));
                            }
                        }
                        // Appends everything collected in mDatas to the adapter below its header.
                        adapter.addAll(mDatas);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The newer lesson screen reworked activity_train_detail and header_train_detail; this
        // older version keeps layouts of its own.
        setContentView(R.layout.activity_train_detail_back);

        // Without a non-empty lesson id extra, lessonID stays "" and type keeps its default, and
        // the request is still sent with those values.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(LESSON_ID))) {
            lessonID = getIntent().getStringExtra(LESSON_ID);
            if (!TextUtils.isEmpty(getIntent().getStringExtra(TYPE))) {
                type = getIntent().getStringExtra(TYPE);
            }
        }

        //初始化广播
        initDownloadBroadCast();

        // Only sends the request; the header and list are filled later in handleMessage when the
        // GET_ACTIONS message arrives.
        getActions();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setProgressView(R.layout.view_progress);
        adapter = new CourseWithTextAdapter(this);
        // The header is inflated when the adapter first asks for it, so every header view field,
        // and videoPlayHelper, stays null until then.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                headView = View.inflate(TrainDetailActivity_back.this, R.layout.header_train_detail_back, null);
                headView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                backBtn = (ImageView) headView.findViewById(R.id.back);
                backBtn.setOnClickListener(TrainDetailActivity_back.this);

                collectBtn = (ImageView) headView.findViewById(R.id.collect);
                collectBtn.setOnClickListener(TrainDetailActivity_back.this);
                downloadBtn = (ImageView) headView.findViewById(R.id.download);
                // Gives the download icon the platform's animated download drawable as background;
                // onStop reads that background back as an AnimationDrawable.
                downloadBtn.setBackgroundResource(android.R.drawable.stat_sys_download);
                frameAnimation = (AnimationDrawable)downloadBtn.getDrawable();

                downloadBtn.setOnClickListener(TrainDetailActivity_back.this);

                shareBtn = (ImageView) headView.findViewById(R.id.share);
                shareBtn.setOnClickListener(TrainDetailActivity_back.this);
                courseName = (TextView) headView.findViewById(R.id.course_name);
                sectName = (TextView) headView.findViewById(R.id.my_train_item_kind);
                courseDifficulty = (TextView) headView.findViewById(R.id.my_train_item_level);
                courseTime = (TextView) headView.findViewById(R.id.my_train_item_time);
                courseAbstract = (TextView) headView.findViewById(R.id.course_abstract);
                peopleCount = (TextView) headView.findViewById(R.id.train_people_count);
                coursePicture = (ImageView) headView.findViewById(R.id.detail_image);

                playBtn = (ImageView) headView.findViewById(R.id.iv_play);
                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPlay();
                    }
                });
                // Binds the preview GL surface inside the header and creates videoPlayHelper,
                // which startPlay and stopPlay depend on.
                initVideoView(headView);
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // mDatas is still empty here, so this adds no rows; they come with the GET_ACTIONS
        // response.
        adapter.addAll(mDatas);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i(TAG, ", headView" + headView.getY());
                // m is how far the header has scrolled off the top, in pixels. At m = 100 the fab
                // scales to 1 - 100/400 = 0.75; from m = 400 the scale is 0 or below and the fab
                // hides, and past 450 it hides directly.
                float m = Math.abs(headView.getY());
                float dif = 0.975f;
                if ((int) m <= 450) {
                    float scale = 1.0f - m / 400.0f;
                    if (scale > 0.0f) {
                        fab.setScaleX(scale);
                        fab.setScaleY(scale);
                        fab.setVisibility(View.VISIBLE);
                    } else {
                        fab.setVisibility(View.INVISIBLE);
                    }
                    if (!isCreate) {
                        // Moves the fab up almost as fast as the header: at m = 100 it sits 97.5
                        // px above the 315 dp position.
                        fab.setY(Util.convertDpToPixel(315, TrainDetailActivity_back.this) - (m * dif));
                    }
                    isCreate = false;
                } else {
                    fab.setVisibility(View.INVISIBLE);
                }

            }
        });

        // A local variable shadowing the field; both refer to the same R.id.fab view.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkLesson refills the queues first, so checkMapSize right after it returns the
                // number of files still missing: -1 means no actions, 0 opens training, and any
                // positive count asks before downloading.
                if (checkLesson() == -1) {
                    Toast.makeText(TrainDetailActivity_back.this, R.string.hint_not_action, Toast.LENGTH_SHORT).show();
                } else if (checkMapSize() == 0) {
                    jumpTrainVideoActivity();
                } else {
                    showDownloadDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered on every resume and unregistered in onStop, so each registration is paired
        // with one unregistration.
        registDownloadBroadCast();
    }

    /**
     * Sends lessonId and type; the reply comes back to mHanler under GET_ACTIONS.
     */
    private void getActions() {
        Map<String, String> map = new HashMap<>();
        map.put("lessonId", lessonID);
        map.put("type", type);
        PracticeHomeResuest.getInstance().getActions(map, mHanler, GET_ACTIONS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.download:
                showDownloadDialog();
                break;

            // Collecting needs a logged-in user; a null user id shows a hint and sends no request.
            case R.id.collect:
                Map<String, String> params = new HashMap<>();
                params.put("lessonId", lessonID);
                if (ProfileUtils.getUserId(this) == null) {
                    Toast.makeText(this, R.string.hint_unlogin_collect, Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    params.put("userId", ProfileUtils.getUserId(this));
                }
                PracticeHomeResuest.getInstance().collectLesson(params, mHanler, COLLECT_LESSON);
                break;

            default:
                break;
        }
    }

    /**
     * The dialog text depends only on whether Wi-Fi is connected; both hints lead to the same
     * confirm action.
     */
    private void showDownloadDialog() {
        String hint;
        if (NetWorkUtils.isWifiConnected(this)) {
            hint = getResources().getString(R.string.hint_download_in_wifi);
        } else {
            hint = getResources().getString(R.string.hint_download_out_wifi);
        }
        HintDialog hintDialog = new HintDialog(mActivity, hint, new HintDialog.OnSureListener() {
            @Override
            public void onSure() {
                // checkLesson is rerun here, so the queues reflect the files present when the user
                // confirms. A positive count leads through the storage-permission request to
                // handlePermisson and then startDownload.
                int size = checkLesson();

                if (size == -1) {
                    Toast.makeText(TrainDetailActivity_back.this, R.string.hint_not_action, Toast.LENGTH_SHORT).show();
                } else if (size == 0) {
                    jumpTrainVideoActivity();
                } else {
                    checkPermission(READ_STORAGE_PERMISSION);
                }
            }
        });
        hintDialog.showDialog();
    }

    /**
     * Called both when nothing needs downloading and from the last download completion; it clears
     * isLoading and stops the fab animation before opening TrainingActivity.
     */
    private void jumpTrainVideoActivity() {
        isLoading = false;
        if (fab.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) fab.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
        }
        Intent intent = new Intent();
        intent.setClass(this, TrainingActivity.class);
        // TrainingActivity receives the lesson through this extra key, not LESSON_ID.
        intent.putExtra("INTRA_LESSON_ID", lessonID);
        startActivity(intent);
    }

    /**
     * A lesson file that fails to download stops the animation and clears the guard in
     * startDownload, so the user can start the download again.
     */
    private void downloadFailed() {
        isLoading = false;
        if (fab.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) fab.getBackground()).stop();
        }
        Toast.makeText(this, R.string.hint_download_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The action list's rows (CourseWithTextAdapter) are HitActions: name and duration in seconds.
     */
    private HitAction toRow(ActionBean actionBean) {
        HitAction row = new HitAction();
        row.setActionId(actionBean.getActionId());
        row.setName(actionBean.getName());
        // A duration that is null or not a number makes parseFloat throw while the response is
        // handled.
        row.setTrainingDuration(Float.parseFloat(actionBean.getDuration()));
        return row;
    }

    /**
     * Writes one Lesson row and one Action row for each entry of mCurseBean.getActionList();
     * actions are inserted only when that list is non-empty, and nothing is written when
     * mCurseBean is null.
     */
    private void saveDataToDB() {
        Lesson lesson = new Lesson();
        if (mCurseBean != null) {
            lesson.setLesson_bg_audio_url(mCurseBean.getBackgroundMusic());
            lesson.setLesson_id(mCurseBean.getLessonId());
            lesson.setLesson_name(mCurseBean.getLessonName());
            lesson.setChapter_id(mCurseBean.getChapterId());
            lesson.setLesson_video_url(mCurseBean.getVideoUrl());
            DataBaseManager.getInstance(this).insertLesson(lesson);

            ArrayList<Action> actionArrayList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(mCurseBean.getActionList())) {
                for (ActionBean actionBean : mCurseBean.getActionList()) {
                    Action action = new Action();
                    action.setLesson_id(mCurseBean.getLessonId());
                    action.setAction_id(actionBean.getActionId());
                    action.setAction_name(actionBean.getName());
                    action.setAction_name_audio_url(actionBean.getNameSound());
                    action.setAction_process_audio_url(actionBean.getProcessSound());
                    // TrainingActivity sorts the stored actions by stage id and action_orders.
                    action.setAction_stageId(actionBean.getStageID());
                    action.setAction_orders(actionBean.getOrders());
                    action.setAction_teach_video_url(actionBean.getVideoStudyUrl());
                    action.setAction_video_url(actionBean.getVideoDemoUrl());
                    action.setAction_duration(actionBean.getDuration());
                    action.setAction_restTime(actionBean.getRestTime());
                    actionArrayList.add(action);
                }
                DataBaseManager.getInstance(this).insertActions(actionArrayList);
            }
        }
    }

    /**
     * Returns -1 when there is no lesson bean or no stored actions, otherwise the total of queued
     * downloads. Existing rows for the lesson are deleted first so the fresh insert does not
     * duplicate them. Maps are keyed by action id, so a repeat run overwrites entries rather than
     * adding duplicates. Example: three actions with all name audio on disk, one process audio and
     * two demo videos missing, and no teach URLs, gives 0 + 1 + 2 + 0 = 3.
     */
    private int checkLesson() {
        if (mCurseBean != null) {
            //清空数据
            DataBaseManager.getInstance(this).deleteLessonByLessonId(mCurseBean.getLessonId());
            DataBaseManager.getInstance(this).deleteActionByLessonId(mCurseBean.getLessonId());
            //保存课程信息到数据库
            saveDataToDB();

            List<Action> actions = DataBaseManager.getInstance(this).getActionsByLessonId(lessonID);

            if (actions == null || actions.size() == 0) {
                return -1;
            }
            for (Action action : actions) {
                String actionId = action.getAction_id();

                //动作名称音频
                if (!TextUtils.isEmpty(action.getAction_name_audio_url())) {
                    // A local copy is named with the MD5 of its URL plus the extension, the same
                    // name the download methods save under. A file already present only has its
                    // local path written to the database; a missing one is queued with its URL.
                    String name_audio_path = "/data/data/com.jalbetro.onehit/files/movies/" + MD5.GetMD5Code(action.getAction_name_audio_url()) + ".mp3";
                    if (!FileUtils.isFileExist(name_audio_path)) {
                        mNameAudioMap.put(actionId, action.getAction_name_audio_url());
                    } else {
                        DataBaseManager.getInstance(this).updateActionNameAudio(actionId, name_audio_path);
                    }
                }

                //动作要求
                if (!TextUtils.isEmpty(action.getAction_process_audio_url())) {
                    String process_audio_path = "/data/data/com.jalbetro.onehit/files/movies/" + MD5.GetMD5Code(action.getAction_process_audio_url()) + ".mp3";
                    if (!FileUtils.isFileExist(process_audio_path)) {
                        mProcessAudioMap.put(actionId, action.getAction_process_audio_url());
                    } else {
                        DataBaseManager.getInstance(this).updateActionProcessAudio(actionId, process_audio_path);
                    }
                }

                //动作演示视频
                if (!TextUtils.isEmpty(action.getAction_video_url())) {
                    String video_path = "/data/data/com.jalbetro.onehit/files/movies/" + MD5.GetMD5Code(action.getAction_video_url()) + ".mp4";
                    if (!FileUtils.isFileExist(video_path)) {
                        mVideoMap.put(actionId, action.getAction_video_url());
                    } else {
                        DataBaseManager.getInstance(this).updateActionVideo(actionId, video_path);
                    }
                }

                //动作教学视频
                if (!TextUtils.isEmpty(action.getAction_teach_video_url())) {
                    String teach_video_path = "/data/data/com.jalbetro.onehit/files/movies/" + MD5.GetMD5Code(action.getAction_teach_video_url()) + ".mp4";
                    if (!FileUtils.isFileExist(teach_video_path)) {
                        mTeachVideoMap.put(actionId, action.getAction_teach_video_url());
                    } else {
                        DataBaseManager.getInstance(this).updateActionTeachVideo(actionId, teach_video_path);
                    }
                }
            }
            return checkMapSize();
        }
        return -1;
    }

    @Override
    public void registPermission(@NonNull ArrayList<Integer> permissionCode) {
        permissionCode.add(READ_STORAGE_PERMISSION);
    }

    @Override
    public String getPermission(int permissionCode) {
        String permission = "";
        switch (permissionCode) {
            case READ_STORAGE_PERMISSION:
                permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;

        }
        return permission;
    }

    @Override
    protected void handlePermisson(int permissionCode) {
        switch (permissionCode) {
            case READ_STORAGE_PERMISSION:
                startDownload();
                break;
        }

    }

    /**
     * Synchronized on the activity; sums the pending entries of all four queues, so zero means
     * every queued file has finished.
     */
    private synchronized int checkMapSize() {
        int size = mTeachVideoMap.size() + mNameAudioMap.size() + mProcessAudioMap.size() + mVideoMap.size();
        return size;
    }

    private void startDownload() {

        // isLoading stays true until jumpTrainVideoActivity or downloadFailed runs, so repeated
        // taps only show a toast.
        if (isLoading) {
            Toast.makeText(this, R.string.hint_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        // Replaces the fab background with the animated platform download drawable and starts it;
        // it stops in jumpTrainVideoActivity or downloadFailed.
        fab.setBackgroundResource(android.R.drawable.stat_sys_download);
        AnimationDrawable ad = (AnimationDrawable) fab.getBackground();
        ad.start();

        isLoading = true;
        // ConcurrentHashMap iterators do not throw ConcurrentModificationException, so completion
        // callbacks may remove entries while a loop is still running.
        synchronized (mNameAudioMap) {
            Iterator<Map.Entry<String, String>> nameEntries = mNameAudioMap.entrySet().iterator();
            while (nameEntries.hasNext()) {
                Map.Entry<String, String> entry = nameEntries.next();
                downloadNameAudio(entry.getKey(), entry.getValue());
            }
        }

        synchronized (mProcessAudioMap) {
            Iterator<Map.Entry<String, String>> processEntries = mProcessAudioMap.entrySet().iterator();
            while (processEntries.hasNext()) {
                Map.Entry<String, String> entry = processEntries.next();
                downloadProcessAudio(entry.getKey(), entry.getValue());
            }
        }

        synchronized (mVideoMap) {
            Iterator<Map.Entry<String, String>> videoEntries = mVideoMap.entrySet().iterator();
            while (videoEntries.hasNext()) {
                Map.Entry<String, String> entry = videoEntries.next();
                downloadActionVideo(entry.getKey(), entry.getValue());
            }
        }

        synchronized (mTeachVideoMap) {
            Iterator<Map.Entry<String, String>> teachVideoEntries = mTeachVideoMap.entrySet().iterator();
            while (teachVideoEntries.hasNext()) {
                Map.Entry<String, String> entry = teachVideoEntries.next();
                downloadActionTeachVideo(entry.getKey(), entry.getValue());
            }
        }
    }



    //动作名字
    Map<String, String> mNameAudioMap = new ConcurrentHashMap<>();

    /**
     * Saves under the MD5 name checkLesson looks for, so a later checkLesson finds the file and
     * writes its path instead of queueing it again.
     */
    private void downloadNameAudio(String actionId, String url) {
        String fileName = MD5.GetMD5Code(url) + ".mp3";
        String downUrl = buildUrl(url);
        VideoFileHelper fileHelper = new VideoFileHelper(this);
        fileHelper.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onProgress(float progress, long total) {
                Log.d("onProgress", "progress:" + progress);
            }

            @Override
            public void onComplete(String filePath) {
                DataBaseManager.getInstance(TrainDetailActivity_back.this).updateActionNameAudio(actionId,
                        filePath);
                // Removing before counting means whichever completion empties the last of the four
                // maps opens training.
                mNameAudioMap.remove(actionId);
                int size = checkMapSize();
                if (size == 0) {
                    jumpTrainVideoActivity();
                }
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });

        // buildUrl returns "" for a URL with fewer than three segments, and then no download is
        // started.
        if (!TextUtils.isEmpty(downUrl)) {
            fileHelper.downloadVideo(downUrl, fileName);
        }
    }

    /**
     * Pending process-audio downloads, keyed by action id like the name-audio map.
     */
    Map<String, String> mProcessAudioMap = new ConcurrentHashMap<>();

    private void downloadProcessAudio(String actionId, String url) {
        String fileName = MD5.GetMD5Code(url) + ".mp3";
        String downUrl = buildUrl(url);
        VideoFileHelper fileHelper = new VideoFileHelper(this);
        fileHelper.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onComplete(String filePath) {
                DataBaseManager.getInstance(TrainDetailActivity_back.this).updateActionProcessAudio(actionId,
                        filePath);
                mProcessAudioMap.remove(actionId);
                int size = checkMapSize();
                if (size == 0) {
                    jumpTrainVideoActivity();
                }
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });

        // No empty check on the built URL here, unlike downloadNameAudio.
        fileHelper.downloadVideo(downUrl, fileName);
    }

    /**
     * Pending demo-video downloads, keyed by action id.
     */
    Map<String, String> mVideoMap = new ConcurrentHashMap<>();

    private void downloadActionVideo(String actionId, String url) {
        String fileName = MD5.GetMD5Code(url) + ".mp4";
        String downUrl = buildUrl(url);
        VideoFileHelper fileHelper = new VideoFileHelper(this);
        fileHelper.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onComplete(String filePath) {
                DataBaseManager.getInstance(TrainDetailActivity_back.this).updateActionVideo(actionId,
                        filePath);
                mVideoMap.remove(actionId);
                int size = checkMapSize();
                if (size == 0) {
                    jumpTrainVideoActivity();
                }
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });
        fileHelper.downloadVideo(downUrl, fileName);
    }

    /**
     * Pending teaching-video downloads, keyed by action id.
     */
    Map<String, String> mTeachVideoMap = new ConcurrentHashMap<>();

    private void downloadActionTeachVideo(String actionId, String url) {
        // An empty URL returns before any file name is computed or a download is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileName = MD5.GetMD5Code(url) + ".mp4";
        String downUrl = buildUrl(url);
        VideoFileHelper fileHelper = new VideoFileHelper(this);
        fileHelper.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onComplete(String filePath) {
                DataBaseManager.getInstance(TrainDetailActivity_back.this).updateActionTeachVideo(actionId,
                        filePath);
                mTeachVideoMap.remove(actionId);
                int size = checkMapSize();
                if (size == 0) {
                    jumpTrainVideoActivity();
                }
            }

            @Override
            public void onError() {
                downloadFailed();
            }
        });
        fileHelper.downloadVideo(downUrl, fileName);
    }

    /**
     * Turns a stored path into a DownloadFile query on the "videoUrl" base. For
     * "/root/Video/2017/clip.mp4" the parts are ["", "root", "Video", "2017", "clip.mp4"], giving
     * type "Video", currentFolder "/2017/" and FileName "clip.mp4".
     */
    String buildUrl(String url) {
        StringBuffer sb = new StringBuffer(AppConfig.getUrlByName("videoUrl"));
        String[] strings = url.split("/");
        if (strings.length < 3) {
            return "";
        }
        String type = strings[2];
        String fileName = strings[strings.length - 1];

        StringBuffer path = new StringBuffer("/");
        for (int i = 3; i < strings.length - 1; i++) {
            path.append(strings[i]).append("/");
        }

        // Values are appended as they are, without URL encoding.
        sb.append("?command=DownloadFile").append("&type=").append(type)
                .append("&currentFolder=").append(path.toString())
                .append("&langCode=zh-cn").append("&startupPath=")
                .append("&FileName=").append(fileName);

        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onStop() {
        super.onStop();
        unregistDownloadBroadCast();
        stopPlay();
        AnimationDrawable ad = (AnimationDrawable) downloadBtn.getBackground();
        if (ad.isRunning()) {
            ad.start();
        }
    }

    /**
     * Play starts by downloading the preview file; playback begins in the download callback.
     */
    private void startPlay() {
        playVideo();
    }

    private void stopPlay() {
        videoPlayHelper.destoryVideo();
    }

    /**
     * When playback ends the picture and play button come back and the GL view hides, the reverse
     * of what download's onComplete does.
     */
    private void initVideoView(View view) {
        glView = (GLSurfaceView) view.findViewById(R.id.tu_preview);
        videoPlayHelper = new VideoPlayHelper(this, glView);
        videoPlayHelper.initGLView();
        videoPlayHelper.setOnPlayListener(new VideoPlayHelper.OnPlayListener() {
            @Override
            public void onPlayComplete() {
                playBtn.setVisibility(View.VISIBLE);
                coursePicture.setVisibility(View.VISIBLE);
                glView.setVisibility(View.GONE);
            }

            @Override
            public void onPlayError() {

            }
        });
    }

    /**
     * Requires a loaded lesson with a non-empty video URL; otherwise pressing play does nothing.
     */
    private void playVideo() {

        if (mCurseBean != null) {
            String videoUrl = mCurseBean.getVideoUrl();
            if (TextUtils.isEmpty(videoUrl)) {
                return;
            }
            buildVideoUrl(videoUrl);
            download(videoUrl);
        }
    }

    /**
     * Splits like buildUrl but one index earlier: for "/Video/a/clip.mp4" the type is "Video" and
     * the folder "/a/".
     */
    private void buildVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        StringBuffer sb = new StringBuffer(AppConfig.getUrlByName("videoUrl"));
        String[] strings = videoUrl.split("/");
        String type = strings[1];
        String fileName = strings[strings.length - 1];

        StringBuffer path = new StringBuffer("/");
        for (int i = 2; i < strings.length - 1; i++) {
            path.append(strings[i]).append("/");
        }
        sb.append("?command=DownloadFile").append("&type=").append(type)
                .append("&currentFolder=").append(path.toString())
                .append("&langCode=zh-cn").append("&startupPath=")
                .append("&FileName").append(fileName);
    }


    GLSurfaceView glView;

    /**
     * Uses the same path parsing as buildUrl; a URL with fewer than three segments returns before
     * anything is downloaded.
     */
    public void download(String videoUrl) {
        StringBuffer sb = new StringBuffer(AppConfig.getUrlByName("videoUrl"));
        String[] strings = videoUrl.split("/");
        if (strings.length < 3) {
            return;
        }
        String type = strings[2];
        String fileName = strings[strings.length - 1];

        StringBuffer path = new StringBuffer("/");
        for (int i = 3; i < strings.length - 1; i++) {
            path.append(strings[i]).append("/");
        }

        sb.append("?command=DownloadFile").append("&type=").append(type)
                .append("&currentFolder=").append(path.toString())
                .append("&langCode=zh-cn").append("&startupPath=")
                .append("&FileName=").append(fileName);

        // The preview is saved under the last path segment, not an MD5 name as the action files
        // are.
        VideoFileHelper fileHelper = new VideoFileHelper(this);

        fileHelper.setDownLoadListener(new VideoFileHelper.OnDownLoadListener() {
            @Override
            public void onProgress(float progress, long total) {

            }

            @Override
            public void onComplete(String filePath) {
                // The downloaded file replaces the picture and play button with the GL view and is
                // handed to the player.
                coursePicture.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
                glView.setVisibility(View.VISIBLE);
                videoPlayHelper.setVideoPath(filePath);
            }

            @Override
            public void onError() {
                // The picture and play button stay, so play can be pressed again.
            }
        });
        fileHelper.downloadVideo(sb.toString(), fileName);
    }


    /**
     * Created in initVideoView when the header is inflated.
     */
    VideoPlayHelper videoPlayHelper;

    //下载头部的播放动画
    AnimationDrawable frameAnimation;
    /**
     * The receiver forwards its updates to mDownloadHandler; it is registered in onResume.
     */
    private void initDownloadBroadCast() {
        mDownloadBroadcast = new DownloadBroadcast(this, mDownloadHandler);
    }

    private void registDownloadBroadCast() {
        // The receiver listens for these four download-service states.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DOWNLOAD_SERVICE_ACTION_LOADED");
        intentFilter.addAction("DOWNLOAD_SERVICE_ACTION_LOADING");
        intentFilter.addAction("DOWNLOAD_SERVICE_ACTION_NO_LOAD");
        intentFilter.addAction("DOWNLOAD_SERVICE_ACTION_START_LOAD");
        if (mDownloadBroadcast != null) {
            registerReceiver(mDownloadBroadcast, intentFilter);
        }
    }

    private void unregistDownloadBroadCast() {
        if (mDownloadBroadcast != null) {
            unregisterReceiver(mDownloadBroadcast);
        }
    }

    //广播的消息
    private Handler mDownloadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }

    };
}
