/*
 * Lists the user's training. A header card shows the school training in progress, and the rows
 * below show the lessons the user collected. The data is requested from TrainRequest, and the
 * reply is delivered to mHanler. onCreate sends the request first, then builds the list and its
 * header. The handler later fills the shared mDatas list and the adapter with the same rows in the
 * same order. A tap opens a lesson's detail screen. A long tap asks whether to cancel the
 * collection, and a main-thread CancelCollectLessonEvent then removes the row whose position was
 * stored in delPosition. Page views are reported to Umeng analytics on resume and pause.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.controller.OneHitRequest;
import com.jalbetro.onehit.controller.events.OnehitEvents;
import com.jalbetro.onehit.my.adapter.MyTrainWithDividerAdapter;
import com.jalbetro.onehit.my.request.TrainRequest;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.dialog.HintDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyTrainActivity extends AbsActivity {
    private static final String TAG = "MyTrainActivity";
    public static final int MyTrainActivityCode = 1002;
    /**
     * Values of Message.what that mHanler switches on.
     */
    private static final int GET_TRAINS = 0;
    private static final int CANCEL_COLLECT_LESSON = 1;
    private EasyRecyclerView recyclerView;
    private View headView;
    private MyTrainWithDividerAdapter adapter;
    private SectBean sectTrain;
    private AppCompatButton continueTrain;
    private TextView sectNameText;
    private TextView sectChapterText;
    private ImageView sectIcon;
    private RelativeLayout blankPager;
    private SectBean QiGongTrain;
    private RelativeLayout head;
    /**
     * Rows as the adapter holds them: a String section title followed by CourseBean lessons. Click
     * positions are looked up here to find the lesson behind a row.
     */
    private List<Object> mDatas = new ArrayList<>();
    ImageView ivCover;
    /**
     * Position of the row waiting for a cancel confirmation. It is set when the request is sent
     * and read when the event arrives, and it holds only one position, so a later long-press
     * overwrites it.
     */
    private int delPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_train);
        initToolbar();
        // The request goes out before the views below are set up. The handler that receives the
        // reply uses adapter, blankPager and the header views.
        getTrains();
        blankPager = (RelativeLayout) findViewById(R.id.blank_pager);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setProgressView(R.layout.view_progress);
        adapter = new MyTrainWithDividerAdapter(this);
        // The header's views are created in onCreateView and stored in fields, so the GET_TRAINS
        // reply can fill them later.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                headView = View.inflate(MyTrainActivity.this, R.layout.header_my_train, null);
                head = (RelativeLayout) headView.findViewById(R.id.sect_img);
                headView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ivCover = (ImageView) headView.findViewById(R.id.iv_cover);
                sectNameText = (TextView) headView.findViewById(R.id.sect_name);
                sectChapterText = (TextView) headView.findViewById(R.id.sect_chapter);
                sectIcon = (ImageView) headView.findViewById(R.id.sect_icon);
                continueTrain = (AppCompatButton) headView.findViewById(R.id.continue_train);
                // Sets RESULT_OK without data and finishes, so an activity that started this one
                // for a result can react.
                continueTrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("where", MyTrainActivity.class.getSimpleName());
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // The position indexes mDatas. The section title there is a String, so the cast throws
        // ClassCastException, which is caught and logged; tapping the title therefore does
        // nothing.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    Intent intent = new Intent(MyTrainActivity.this, TrainDetailActivity.class);
                    intent.putExtra("lesson_id", ((CourseBean)mDatas.get(position)).getLessonId());
                    startActivity(intent);
                } catch (ClassCastException e){
                    Log.e(TAG, "ClassCastException");
                }
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(final int position) {
                // Cancelling needs a confirmation. Returning true consumes the long click.
                HintDialog hintDialog = new HintDialog(mActivity, "确定取消收藏吗？", new HintDialog.OnSureListener() {
                    @Override
                    public void onSure() {
                        cancelCollectLs(position);
                    }
                });
                hintDialog.showDialog();
                return true;
            }
        });

        recyclerView.setAdapterWithProgress(adapter);

    }

    /**
     * Non-lesson rows such as the section title are ignored. Without a user id, only a login hint
     * is shown and nothing is sent. Otherwise the lesson id and token go to OneHitRequest, and the
     * position is kept for cancelCollectLsEvent.
     */
    private void cancelCollectLs(int position){
        if (!(mDatas.get(position) instanceof CourseBean)) {
            return;
        }
        if (ProfileUtils.getUserId(this) == null) {
            Toast.makeText(this, R.string.hint_unlogin_collect, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("lessonId", ((CourseBean)mDatas.get(position)).getLessonId());
            // TokenUtil adds the token to the same params map before the request is sent.
            TokenUtil.setParamToken(this, params);
            delPosition = position;
            OneHitRequest.getInstance().cancelCollectLesson(params);
        }
    }
    /**
     * ThreadMode.MAIN lets this handler touch views. It removes delPosition from both the adapter
     * and mDatas so the two lists stay aligned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCollectLsEvent(OnehitEvents.CancelCollectLessonEvent events){
        Toast.makeText(this, R.string.hint_cancel_collect_suecced, Toast.LENGTH_SHORT).show();
        adapter.remove(delPosition);
        mDatas.remove(delPosition);
    }

    /**
     * Receives the replies that TrainRequest posts. msg.obj holds the raw response string and
     * msg.what selects the case.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_TRAINS:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_TRAINS, response = " + response);
                    // Only code "1" is read as data. Any other code leaves the list, the header
                    // and the blank page untouched.
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1")) {
                        response = (String) MyJsonUtils.getJsonValue("data", response);
                        String sectJson = (String) MyJsonUtils.getJsonValue("userSchoolTrain", response);
                        PaserJson<SectBean> trainSectJson = new PaserJson<>();
                        sectTrain = trainSectJson.getBean(sectJson, SectBean.class);
                        // Stripping the braces makes an empty object count as no training: "{}"
                        // becomes "", so the header is hidden and removed. Any other content fills
                        // the course name, chapter, cover and icon.
                        if (!TextUtils.isEmpty(sectJson.replace("{", "").replace("}", ""))) {
                            sectNameText.setText(sectTrain.getCourseName());
                            sectChapterText.setText(sectTrain.getChapterName());
                            ImageLoader.getInstance().displayImage(sectTrain.getPicture(), ivCover);
                            ImageLoader.getInstance().displayImage(sectTrain.getIcon(), sectIcon);

                        } else {
                            headView.setVisibility(View.GONE);
                            adapter.removeAllHeader();
                        }
                        // The title string is added only when there is at least one lesson,
                        // followed by each lesson. Two lessons give ["一招", lesson1, lesson2], and
                        // no lessons give an empty list.
                        PaserJson<CourseBean> mapJson = new PaserJson<>();
                        String trainMaps = (String) MyJsonUtils.getJsonValue("lessonList", response);
                        List<CourseBean> getTrains = mapJson.getBeanList(trainMaps, CourseBean.class);
                        if (getTrains != null) {
                            if (getTrains.size() > 0){
                                mDatas.add("一招");
                            }
                            for (CourseBean trains : getTrains){
                                mDatas.add(trains);
                            }
                        }
                        // The adapter receives the same items in the same order as mDatas, so
                        // positions match between the two.
                        adapter.addAll(mDatas);


                        // The blank page is shown only when there are no rows and no training bean
                        // was parsed.
                        if (mDatas.size() == 0 && sectTrain == null){
                            blankPager.setVisibility(View.VISIBLE);
                        } else {
                            blankPager.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // In this branch code "0" counts as success, and only the adapter row at
                // delPosition is removed.
                case CANCEL_COLLECT_LESSON:
                    String cancelResponse = (String) msg.obj;
                    Log.d(TAG, "CANCEL_COLLECT_LESSON, response = " + cancelResponse);
                    String cancelCode = (String) MyJsonUtils.getJsonValue("code", cancelResponse);
                    if (cancelCode.equals("0")) {
                        Toast.makeText(MyTrainActivity.this, R.string.hint_cancel_collect_suecced, Toast.LENGTH_SHORT).show();
                        adapter.remove(delPosition);
                    }
                    break;
            }
        }
    };
    /**
     * The token is added only when the stored user has one; otherwise the request goes out without
     * it. The reply reaches mHanler tagged GET_TRAINS.
     */
    private void getTrains() {
        Map<String, String> params = new HashMap<String, String>();
        UserBean userBean = OneHitSharePreferences.getInstance(this).getUserInfo();
        if (userBean != null && userBean.getToken() != null) {
            params.put("token", userBean.getToken());
        }
        TrainRequest.getInstance().getTrains(params, mHanler, GET_TRAINS);
    }
    /**
     * setSupportActionBar must come first, because getSupportActionBar relies on it.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Umeng page tracking is paired: onPageStart and onResume here match onPageEnd and onPause in
     * onPause, under the same TAG name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
