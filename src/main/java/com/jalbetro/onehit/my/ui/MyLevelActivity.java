/*
 * Shows the user's level screen from a profile passed in the launching intent: avatar, HP total,
 * level name, a hint about the next level, a progress ring, and a list of levels scrolled to the
 * user's own. onCreate sets the layout before ButterKnife.bind so the @Bind fields resolve, then
 * sets up the toolbar and fills the views in initView. Tapping the go_my_level icon opens the
 * level rules screen, and the toolbar's home button closes the screen.
 */
package com.jalbetro.onehit.my.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ProfileBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.my.adapter.MyLevelAdapter;
import com.jalbetro.onehit.my.view.MyAvatarView;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyLevel;
import com.jalbetro.onehit.utils.TrainUtils;

public class MyLevelActivity extends AbsActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put the ProfileBean parcelable.
     */
    public static final String INTENTDATA = "profile";
    private MyLevelAdapter mAdapter;
    private MyAvatarView mProgress;
    private ProfileBean profileBean;
    /**
     * ButterKnife.bind fills these fields in onCreate; until that call they are null.
     */
    @Bind(R.id.level_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.my_avatar)
    SimpleDraweeView simpleDraweeView;
    @Bind(R.id.my_train_time)
    TextView tvHP;
    @Bind(R.id.my_level)
    TextView tvLevel;
    @Bind(R.id.next_level_name)
    TextView tvNextName;
    @Bind(R.id.go_my_level)
    ImageView goMyLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the @Bind ids are looked up in
        // this layout.
        setContentView(R.layout.activity_my_level);
        fullScreenMode();
        // Without the extra, profileBean stays null and initView leaves every view as the layout
        // defines it.
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra(INTENTDATA) != null)
                profileBean = getIntent().getParcelableExtra(INTENTDATA);
        }

        ButterKnife.bind(this);
        initToolbar();
        initView();
    }


    private void initView() {
        if (profileBean != null) {
            //下一级的训练名称
            if(profileBean != null && profileBean.getHitPoint() > 0){
                int levelMins = (int) TrainUtils.getNextLevelMinsName(mActivity,profileBean.getHitPoint());
                String levelName = TrainUtils.getNextTrainLevelName(mActivity,profileBean.getHitPoint());
                String desc = String.format(getResources().getString(R.string.label_next_level_format), levelMins, levelName);
                tvNextName.setText(desc);
            }else if(profileBean != null && profileBean.getHitPoint() == 0){
                tvNextName.setText("再获得50 HP值升为Lv.1");
            }

            // A null or empty picture URL falls back to the bundled default avatar.
            if (TextUtils.isEmpty(profileBean.getPicture())) {
                simpleDraweeView.setImageResource(R.mipmap.my_default_avatar);
            } else {
                Uri uri = Uri.parse(profileBean.getPicture());
                simpleDraweeView.setImageURI(uri);
            }

            tvHP.setText(profileBean.getHitPoint() + " HP");
            tvLevel.setText(profileBean.getLevelName());

            // The progress view has no @Bind field, so it is looked up by hand here.
            mProgress = (MyAvatarView) findViewById(R.id.train_progress);

            goMyLevel.setOnClickListener(this);
            //训练时间
            TrainUtils.getTrainTime(Integer.valueOf(String.valueOf(profileBean.getTrainingTime())));

            // The hit points are cast to int for the progress, the adapter and the scroll
            // position, which drops any fractional part.
            double progress = TrainUtils.getLevelProgress((int) profileBean.getHitPoint());

            mProgress.setProgress(progress);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the full level list together with the user's hit points.
            mAdapter = new MyLevelAdapter(mActivity, MyLevel.getLeveList(), (int) profileBean.getHitPoint());
            recyclerView.setAdapter(mAdapter);
            //跳到等级

            int pos = MyLevel.getLeveView((int) profileBean.getHitPoint());
            // Scrolls to the row index that MyLevel.getLeveView returns for these hit points, so
            // the user's level is in view when the screen opens.
            recyclerView.scrollToPosition(pos);

        }

    }


    /**
     * The title and colour are set before setSupportActionBar. getSupportActionBar only returns
     * this toolbar's action bar after that call.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.fragment_my_level);
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * The home arrow finishes the activity, and the item is still passed on to super.
     */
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
     * go_my_level is the only view that registers this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_my_level:
                ActivityUtils.goMyLeveLruleActivity(mActivity);
                break;
        }

    }
}
