/*
 * Shows one training package as a list of its lessons under a header holding the cover, title,
 * introduction, explanation and collect count, with a toolbar for back, share and collect.
 * getDatas requests the package on every onResume and on pull-to-refresh. The reply reaches
 * mHanler, which fills the header through showTopView and replaces the list contents. As the list
 * scrolls, the header's offset becomes a 0–1 ratio that fades in the toolbar background, moves and
 * scales the header title toward the toolbar title, and switches between light and dark icon sets.
 * The scroll listener, showTopView and mHanlerCollect share isCollected and mIsBlack to pick the
 * collect icon.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.practice.adapter.PracticeGetherDetailAdapter;
import com.jalbetro.onehit.practice.bean.TrainingPackageBean;
import com.jalbetro.onehit.practice.bean.TrainingPackageDetailBean;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.RecyclerViewUtils;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeGetherDetailActivity extends AbsActivity implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private String TAG = getClass().getCanonicalName();

    /**
     * Sent to the server as packageId. It is read from the "INTRA_ACTION" extra, which makes it
     * null when that extra is absent.
     */
    private String lessonId = "";
    private EasyRecyclerView mReclerView;

    private PracticeGetherDetailAdapter mAdapter;
    private RecyclerViewUtils mRecyclerViewUtils;

    private TextView tvTitle;
    private TextView tvExplain;
    private TextView tvIntro;
    private TextView tvToolBarTitle;
    private TextView tvCollectCoun;
    private Button btnGoTrainDetail;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView ivCollect;
    private RelativeLayout titleLayout;

    private boolean mTouchReturn;
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new
            AccelerateDecelerateInterpolator();
    private View headView;
    private SimpleDraweeView iv_cover;
    /**
     * The half-offset of the header, in pixels, at which the toolbar transition finishes; initView
     * sets it to 100.
     */
    private int mMaxHeight;
    /**
     * showTopView sets this to true when the server's isCollect is "0", and mHanlerCollect flips
     * it after each successful collect request. Every collect-icon choice reads it.
     */
    private boolean isCollected = false;
    private boolean mIsPause = false;
    private List<TrainingPackageDetailBean> trainingPackageBeans;
    /**
     * Scratch rectangles reused by interpolate, so no new objects are allocated on each scroll
     * event.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * The package name shown in the toolbar once the scroll ratio reaches 0.7. It stays empty
     * until the first reply arrives.
     */
    private String titleTex = "";
    private View divider;
    /**
     * True while the toolbar uses the dark style (ratio at or above 0.7). The reply handlers read
     * it to choose the matching collect icon.
     */
    private boolean mIsBlack = false;
    private AlertDialog mOnehitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_detail);
        fullScreenModeLightStatus();
        // setNavigationBarColor exists only from API level 21, so it is called only above 20.
        if (Build.VERSION.SDK_INT > 20) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.tab_layout_lin_color));
        }
        if (getIntent() != null) {
            lessonId = getIntent().getStringExtra("INTRA_ACTION");
        }
        initView();
    }

    public void initView() {
        mMaxHeight = 100;
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        btnGoTrainDetail = (Button) findViewById(R.id.btn_go_train_detail);
        btnGoTrainDetail.setOnClickListener(this);

        ivShare = (ImageView) findViewById(R.id.share);
        ivCollect = (ImageView) findViewById(R.id.collect);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        tvToolBarTitle = (TextView) findViewById(R.id.title);
        divider = findViewById(R.id.divider);
        mReclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mReclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inline here because addHeader on the next line needs it.
        mReclerView.setAdapterWithProgress(mAdapter = new PracticeGetherDetailAdapter(this));
        // The header is built when the adapter first creates the header view. createHeadView
        // assigns headView and the header text and image fields that showTopView and onScrolled
        // use.
        mAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {

            @Override
            public View onCreateView(ViewGroup parent) {
                //设置封面个介绍图
                headView = createHeadView();
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

        mReclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.i(TAG, ", headView" + headView.getY());
                // headView.getY() goes negative as the list scrolls up, and halving its size slows
                // the transition. For example, a header at y = -140 gives moveY 70, and with
                // mMaxHeight 100 that makes the ratio 0.7.
                float moveY = Math.abs(headView.getY()) / 2;
                Log.i(TAG, ", header高度:" + moveY);

                if (!mIsPause) {
                    // Called as clamp(x, 0, 1), this keeps the ratio between 0 and 1; 1.4 becomes
                    // 1 and -0.2 becomes 0.
                    float ratio = clamp(moveY / mMaxHeight, 0.0f, 1.0f);
                    // The header title is transformed only after the list has moved away from the
                    // top.
                    if (ratio != 0.0f) {
                        interpolate(tvTitle, tvToolBarTitle, sSmoothInterpolator.getInterpolation(ratio));
                    }
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.light));
                    // The alpha runs from 0 at the top to 255 at a full transition; a ratio of 0.5
                    // gives 127.
                    titleLayout.getBackground().setAlpha((int) (255 * ratio));
                    // Below 0.7 the toolbar uses the light style with no title or divider. From
                    // 0.7 up it switches to the dark style, shows the package title and divider,
                    // and uses the dark status bar mode.
                    if (ratio < 0.7f) {
                        tvToolBarTitle.setVisibility(View.GONE);
                        tvToolBarTitle.setText("");
                        mIsBlack = false;
                        ivBack.setImageResource(R.mipmap.back_white);
                        ivShare.setImageResource(R.mipmap.share_s_white);
                        ivCollect.setImageResource(isCollected ? R.mipmap.collect_empty_light : R.mipmap.collect_full_light);
                        tvTitle.setTextColor(getResources().getColor(R.color.light));
                        fullScreenModeLightStatus();
                        divider.setVisibility(View.INVISIBLE);
                    } else {
                        tvToolBarTitle.setVisibility(View.VISIBLE);
                        tvToolBarTitle.setText(titleTex);
                        mIsBlack = true;
                        ivBack.setImageResource(R.mipmap.back_dark);
                        ivShare.setImageResource(R.mipmap.share_n_black);
                        ivCollect.setImageResource(isCollected ? R.mipmap.blank_collect_s_black : R.mipmap.blank_collect_n_black);
                        tvTitle.setTextColor(getResources().getColor(R.color.dark));
                        fullScreenMode();
                        divider.setVisibility(View.VISIBLE);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Builds the request from TokenUtil's token parameters, the package id and, when a logged-in
     * user has a non-empty token, that token. The reply is delivered to mHanler with request code
     * 0.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(this, params);
        params.put("packageId", lessonId);
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getToken())) {
                params.put("token", userBean.getToken());
            }
        }
        PracticeHomeResuest.getInstance().getTrainingPackageInfo(params, mHanler, 0);
    }

    /**
     * Only a reply whose "code" is "1" changes the screen; any other reply leaves it as it was.
     * Inside "data", "list" becomes the lesson beans, which the random-training button also uses,
     * and "TrainingPackage" becomes the header bean.
     */
    Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);

            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                String json = (String) MyJsonUtils.getJsonValue("data", response);
                PaserJson<TrainingPackageDetailBean> sectPaserJson = new PaserJson<TrainingPackageDetailBean>();
                trainingPackageBeans = sectPaserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", json), TrainingPackageDetailBean.class);

                PaserJson<TrainingPackageBean> trainingPackageBean = new PaserJson<>();
                TrainingPackageBean mTrainingPackageBean = trainingPackageBean.getBean((String) MyJsonUtils.getJsonValue("TrainingPackage", json), TrainingPackageBean.class);

                showTopView(mTrainingPackageBean);
                // The adapter is cleared before addAll, so repeated loads from onResume or refresh
                // replace the list instead of appending to it.
                mAdapter.clear();
                mAdapter.addAll(trainingPackageBeans);
            }
        }
    };


    /**
     * On a successful reply the collect icon is switched to match mIsBlack and isCollected is
     * inverted. If isCollected was true, the full icon and the collect-success toast are shown and
     * the flag becomes false. Otherwise the empty icon and the cancel toast are shown and the flag
     * becomes true.
     */
    Handler mHanlerCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, response);
            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                if (isCollected) {//显示已收藏样式
                    ivCollect.setImageResource(mIsBlack ? R.mipmap.blank_collect_n_black : R.mipmap.collect_full_light);
                    ToastUtils.show(mActivity, R.string.collect_success);
                    isCollected = false;
                } else {
                    ivCollect.setImageResource(mIsBlack ? R.mipmap.blank_collect_s_black : R.mipmap.collect_empty_light);
                    ToastUtils.show(mActivity, R.string.cancel_collect_succes);
                    isCollected = true;
                }
            }
        }
    };

    //未注册, 弹出提醒
    private void noRegister() {
        // Inflates the register hint into a dialog that closes when touched outside. Each of its
        // three buttons dismisses the dialog before acting, and register and login then open their
        // activities.
        LayoutInflater layoutInflater = getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.hint_register, (ViewGroup) findViewById(R.id.rl_onehit_login));
        Button btnRegister = (Button) dialogView.findViewById(R.id.btn_register);
        Button btnLogin = (Button) dialogView.findViewById(R.id.btn_login);
        ImageButton btnColose = (ImageButton) dialogView.findViewById(R.id.btn_colose);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        mOnehitDialog = builder.create();
        mOnehitDialog.setCanceledOnTouchOutside(true);
        mOnehitDialog.show();
        // The fixed window size is applied after show().
        mOnehitDialog.getWindow().setLayout(1200, 800);
        btnColose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnehitDialog.isShowing()) {
                    mOnehitDialog.dismiss();
                }

            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnehitDialog.isShowing()) {
                    mOnehitDialog.dismiss();
                }
                ActivityUtils.goRegisterActivity(mActivity, "", "");
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnehitDialog.isShowing()) {
                    mOnehitDialog.dismiss();
                }
                ActivityUtils.goAgainLoginActivity(mActivity, "");

            }
        });
    }

    /**
     * Fills the header from one package bean and rebinds the collect and share listeners, so each
     * reload's listeners use the latest bean. An empty picture URL shows the default landscape
     * image instead.
     */
    private void showTopView(final TrainingPackageBean mData) {
        if (TextUtils.isEmpty(mData.getPicture())) {
            iv_cover.setImageResource(R.mipmap.default_image_land);
        } else {
            iv_cover.setImageURI(Uri.parse(mData.getPicture()));
        }
        // An isCollect of "0" shows the empty-style icon and sets isCollected to true; any other
        // value shows the full-style icon and sets it to false.
        if (mData.getIsCollect().equals("0")) { //未收藏
            ivCollect.setImageResource(mIsBlack ? R.mipmap.blank_collect_s_black : R.mipmap.collect_empty_light);
            isCollected = true;
        } else {
            ivCollect.setImageResource(mIsBlack ? R.mipmap.blank_collect_n_black : R.mipmap.collect_full_light);
            isCollected = false;
        }

        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//收藏训练课程包
                // With no stored user info a NotLoginDialog is shown and nothing is sent.
                // Otherwise the collect request goes out with the package id and token parameters,
                // and its reply goes to mHanlerCollect.
                if (OneHitSharePreferences.getInstance(PracticeGetherDetailActivity.this).getUserInfo() == null) {
                    NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
                    dialog.show();
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("packageId", mData.getId());
                    TokenUtil.setParamToken(mActivity, params);
                    Log.d(TAG, mData.getId() + "     " + OneHitSharePreferences.getInstance(PracticeGetherDetailActivity.this.mActivity).getUserInfo().getToken());
                    PracticeHomeResuest.getInstance().addPackageCollect(params, mHanlerCollect);
                }

            }
        });

        tvTitle.setText(mData.getName());
        titleTex = mData.getName();
        tvIntro.setText(mData.getMemo());
        tvExplain.setText(mData.getExplain());
        tvCollectCoun.setText(mData.getCollectTotal() + "人收藏");

        //分享
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, content and URL come from string resources formatted with the package
                // name, collect total and id. The picture URL is loaded as the share image, set as
                // its own thumbnail and compressed by scaling.
                String title = getString(R.string.share_collection_title, mData.getName());
                String content = getString(R.string.share_collection_content, mData.getCollectTotal() + "");
                String shareUrl = getString(R.string.share_practicegetherdetai, mData.getId());
                UMImage image = new UMImage(PracticeGetherDetailActivity.this, mData.getPicture());
                image.setThumb(image);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                ShareBottomSheetDialog shareDialog = new ShareBottomSheetDialog(mActivity, title, content, shareUrl, baseUMShareListener, image);
                shareDialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is also the first load, because onCreate sends no request.
        getDatas();
    }

    //创建头部
    private View createHeadView() {
        // Sizes the header to wrap its content and stores its child views in fields, which later
        // replies and scrolling fill and move.
        headView = View.inflate(this, R.layout.lay_practica_toolbar, null);
        headView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        tvTitle = (TextView) headView.findViewById(R.id.tv_practice_title);
        tvExplain = (TextView) headView.findViewById(R.id.tv_explain);
        tvIntro = (TextView) headView.findViewById(R.id.tv_intro);
        tvCollectCoun = (TextView) headView.findViewById(R.id.tv_collect_count);
        iv_cover = (SimpleDraweeView) headView.findViewById(R.id.iv_cover);
        return headView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_go_train_detail://随机进入训练
                // Collects the lesson ids of every loaded item, shuffles them and opens
                // TrainDetailActivity with the first id as "lesson_id". For example, ids [a, b, c]
                // may shuffle to [c, a, b] and open lesson c. Nothing happens before data has
                // loaded.
                if (trainingPackageBeans != null && trainingPackageBeans.size() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < trainingPackageBeans.size(); i++) {
                        list.add(trainingPackageBeans.get(i).getLessonId());
                    }
                    if (list != null && list.size() > 0) {
                        Collections.shuffle(list);
                        Intent intent = new Intent(mActivity, TrainDetailActivity.class);
                        intent.putExtra("lesson_id", list.get(0));
                        intent.putExtra("1", "2");
                        startActivity(intent);
                    } else {
                        ToastUtils.show(mActivity, R.string.no_loadmore);
                    }

                }
                break;
        }
    }

    /**
     * Lowers value to at most the third argument, then raises it to at least the second.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Scales and moves view1 part of the way toward view2's bounds. For example, with widths of
     * 200 and 100 and an interpolation of 0.5, scaleX = 1 + (0.5 - 1) * 0.5 = 0.75. The
     * translation is the difference between the two centres multiplied by the interpolation.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);
        float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
        float scaleY = 1.0F + (mRect2.height() / mRect1.height() - 1.0F) * interpolation;
        float translationX = 0.5F * ((mRect2.left + mRect2.right) - (mRect1.left + mRect1.right))
                * interpolation;
        float translationY = 0.5F * ((mRect2.top + mRect2.bottom) - (mRect1.top + mRect1.bottom))
                * interpolation;
        ViewHelper.setTranslationX(view1, translationX);
        // Half of the header's own Y translation is subtracted, to offset the title's vertical
        // movement against it.
        ViewHelper.setTranslationY(view1, translationY - ViewHelper.getTranslationY(headView) / 2);
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);
    }

    private RectF getOnScreenRect(RectF rect, View view) {
        // Uses the view's layout bounds, which are relative to its parent, not to the screen.
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLoadMore() {//不要更多
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same full request as onResume.
        getDatas();
    }
}
