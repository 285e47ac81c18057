/*
 * Shows a recommendation screen with two lesson cards and one training-package card, and opens the
 * matching item when a card is tapped. onCreate binds the views, registers with EventBus, sets up
 * the toolbar and the navigation-bar spacer, and then sends the recommendation request. The reply
 * arrives as a RecommendByGameEvent, which getRecommendData handles on the main thread by parsing
 * its JSON into the courseList and collectionList fields. initDatas uses those fields to fill the
 * cards, and onClick uses them to decide what to open. The EventBus registration made in onCreate
 * is removed in onDestroy.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.event.RecommendByGameEvent;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendTrainActivity extends BaseActivity {

    private static String TAG = RecommendTrainActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.place_view)
    View placeView;
    @Bind(R.id.train_img1)
    SimpleDraweeView trainImg1;
    @Bind(R.id.course_name1)
    TextView courseName1;
    @Bind(R.id.train_sect_name1)
    TextView trainSectName1;
    @Bind(R.id.diff_level1)
    TextView diffLevel1;
    @Bind(R.id.dura1)
    TextView dura1;
    @Bind(R.id.play1)
    RelativeLayout play1;
    @Bind(R.id.train_img2)
    SimpleDraweeView trainImg2;
    @Bind(R.id.course_name2)
    TextView courseName2;
    @Bind(R.id.train_sect_name2)
    TextView trainSectName2;
    @Bind(R.id.diff_level2)
    TextView diffLevel2;
    @Bind(R.id.dura2)
    TextView dura2;
    @Bind(R.id.play2)
    RelativeLayout play2;
    @Bind(R.id.collection_cover)
    SimpleDraweeView collectionCover;
    @Bind(R.id.collect_name)
    TextView collectName;
    @Bind(R.id.collect_memo)
    TextView collectMemo;
    @Bind(R.id.activity_recommend_train)
    RelativeLayout activityRecommendTrain;
    /**
     * Stays null until a recommendation event arrives; onClick checks for that before it reads
     * from this list.
     */
    List<TrainingPackageListBean>  collectionList;

    /**
     * Shared by initDatas and onClick, so positions 0 and 1 here are the lessons behind the first
     * and second cards.
     */
    List<CourseBean> courseList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_train);

        // Binding must happen before initToolbar and initView, because both use bound fields
        // (toolbar and placeView).
        ButterKnife.bind(this);
        // Registering before the request is sent means the reply event has a subscriber whenever
        // it is posted.
        EventBus.getDefault().register(this);
        initToolbar();
        initView();
        getRecommendDatas();


    }

    /**
     * 请求获取推荐内容
     */
    private void getRecommendDatas(){
        // Nothing is returned here; the screen is filled only when a RecommendByGameEvent reaches
        // getRecommendData.
        HomeRequest.getInstance().getRecommend();
    }

    private void initView(){
        // If either check reports on-screen navigation keys, the spacer view is made visible;
        // otherwise it keeps the visibility set in the layout.
        if (Utils.checkDeviceHasNavigationBar(this) || Utils.hasSoftKeys(getWindowManager()))
            placeView.setVisibility(View.VISIBLE);
    }

    private void initToolbar(){
        // The navigation icon works as a close button and only finishes the activity.
        toolbar.setNavigationIcon(R.mipmap.ic_dark_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * MAIN thread mode makes the view updates in initDatas run on the UI thread, whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRecommendData(RecommendByGameEvent event){
        Log.i(TAG,"RecommendData = "+event.getData());
        // Both lists come from the same payload, under the keys Lessonlist and packagelist, and
        // each value is cast to String before parsing.
        String courseJson = (String) MyJsonUtils.getJsonValue("Lessonlist", event.getData());
        PaserJson<CourseBean> coursePaser = new PaserJson<>();
        // The parsed list replaces any earlier one in the field, so onClick always acts on the
        // latest reply.
        courseList = coursePaser.getBeanList(courseJson, CourseBean.class);

        String collectionJson = (String) MyJsonUtils.getJsonValue("packagelist", event.getData());
        PaserJson<TrainingPackageListBean> collectionPaser = new PaserJson<>();
        collectionList = collectionPaser.getBeanList(collectionJson, TrainingPackageListBean.class);

        initDatas(courseList,collectionList);

    }

    /**
     * Fills the two lesson cards from positions 0 and 1 and the package card from position 0. The
     * second lesson card is filled only when the course list has at least two entries. A null or
     * empty package list leaves its card as laid out, as does a null or empty course list.
     */
    private void  initDatas(List<CourseBean> courseList,List<TrainingPackageListBean> collectionList){
        if (courseList != null && !courseList.isEmpty()){
            // An empty or null picture URL falls back to the bundled default image instead of
            // loading a URI.
            if (TextUtils.isEmpty(courseList.get(0).getPicture())) {
                trainImg1.setImageResource(R.mipmap.default_image);
            }
            else {
                trainImg1.setImageURI(Uri.parse(courseList.get(0).getPicture()));
            }
            courseName1.setText(courseList.get(0).getLessonName());
            trainSectName1.setText(courseList.get(0).getSectsName());
            diffLevel1.setText(courseList.get(0).getDifficuteName());
            // The duration is shown with a minutes suffix, so a value of 15 displays as 15分钟.
            dura1.setText(courseList.get(0).getDuration()+"分钟");

            // Guards the second card: with a single lesson, reading index 1 would throw, so the
            // card keeps its layout content.
            if (courseList.size() > 1) {
            if (TextUtils.isEmpty(courseList.get(1).getPicture())) {
                trainImg2.setImageResource(R.mipmap.default_image);
            }
            else {
                trainImg2.setImageURI(Uri.parse(courseList.get(1).getPicture()));
            }
            courseName2.setText(courseList.get(1).getLessonName());
            trainSectName2.setText(courseList.get(1).getSectsName());
            diffLevel2.setText(courseList.get(1).getDifficuteName());
            dura2.setText(courseList.get(1).getDuration()+"分钟");
            }
        }
        if (collectionList != null && !collectionList.isEmpty()){
            // When the package picture is empty, the cover falls back to a landscape default
            // image.
            if (TextUtils.isEmpty(collectionList.get(0).getPicture())) {
                collectionCover.setImageResource(R.mipmap.default_image_land);
            }
            else {
                collectionCover.setImageURI(Uri.parse(collectionList.get(0).getPicture()));
            }
            collectName.setText(collectionList.get(0).getName());
            collectMemo.setText(collectionList.get(0).getMemo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.play1, R.id.play2, R.id.collection_cover})
    public void onClick(View view) {
        // Each branch first checks that its list is long enough, so a tap before data arrives, or
        // on a card with no lesson behind it, does nothing.
        switch (view.getId()) {
            case R.id.play1:
                if (courseList == null || courseList.isEmpty()) break;
                Intent intent1 = new Intent(this, TrainDetailActivity.class);
                // TrainDetailActivity receives the lesson id in the lesson_id extra.
                intent1.putExtra("lesson_id",courseList.get(0).getLessonId());
                startActivity(intent1);
                break;
            case R.id.play2:
                if (courseList == null || courseList.size() < 2) break;
                Intent intent2 = new Intent(this, TrainDetailActivity.class);
                intent2.putExtra("lesson_id",courseList.get(1).getLessonId());
                startActivity(intent2);
                break;
            case R.id.collection_cover:
                if (collectionList == null || collectionList.isEmpty()) break;
                // The id of the first package selects which package detail screen opens.
                ActivityUtils.jumpPracticeGetherDetailActivity(this,collectionList.get(0).getId());
                break;
        }
    }
}
