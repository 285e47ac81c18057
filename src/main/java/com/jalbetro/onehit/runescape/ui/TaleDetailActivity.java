/*
 * Shows one tale article: the intent's NewsBean fills a RecyclerView header, and lessons, top
 * comments and paged comments are appended below it. Every server call builds a parameter map,
 * adds the token and hands it to HomeRequest with nothing returned; the list changes only in the
 * @Subscribe methods, which run on the main thread after registration in onCreate. Scrolling the
 * header fades in the toolbar background and morphs the real title onto the toolbar title. The
 * adapter mixes bean rows with plain String section labels, and lessonPosition, commentPosition
 * and currentCommentPage track where sections start and which comment page comes next.
 */
package com.jalbetro.onehit.runescape.ui;

import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.NewsCommentBean;
import com.jalbetro.onehit.bean.NewsLessonBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.event.CollectNewsEvent;
import com.jalbetro.onehit.event.CommentNewsEvent;
import com.jalbetro.onehit.event.DeleteCommentEvent;
import com.jalbetro.onehit.event.NewsCommentEvent;
import com.jalbetro.onehit.event.TaleInfoEvent;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.runescape.adapter.TrainAndCommendAdapter;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaleDetailActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener {

    private final static String TAG = "NewsDetailActivity";
    /**
     * These values match the literal strings showComment compares the fromType extra against when
     * choosing where to scroll after the first comment page.
     */
    public final static String LESSION_POS = "lession";
    public final static String COMMENT_POS = "comment";
    /**
     * Intent extra key read in onCreate; getFromType keeps its value until showComment consumes
     * and clears it.
     */
    public static final String fromType = "fromType";
    private String getFromType = "";
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @Bind(R.id.gone_title)
    TextView goneTitle;
    @Bind(R.id.activity_news_detail)
    RelativeLayout activityNewsDetail;
    /**
     * Inflated in onCreate and reused as the single adapter header; its Y offset drives the
     * toolbar fade.
     */
    View headView;
    private TrainAndCommendAdapter mAdapter;
    @Bind(R.id.btn_send)
    AppCompatImageView btnSend;
    @Bind(R.id.et_sendmessage)
    EditText etSendmessage;
    private NewsBean newsBean;
    private List<NewsLessonBean> lessons = new ArrayList<>();
    private List<NewsCommentBean> topComments = new ArrayList<>();
    private List<NewsCommentBean> allComments = new ArrayList<>();
    /**
     * Applied to the scroll ratio before interpolating the title, so the morph starts and ends
     * slowly.
     */
    private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Scratch rectangles reused on every scroll event by interpolate instead of allocating new
     * ones.
     */
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * Header scroll distance in pixels at which the toolbar becomes fully opaque; e.g. 150 px
     * scrolled gives ratio 0.5 and alpha 127.
     */
    private int mMaxHeight = 300;
    /**
     * Starts false and is flipped by every CollectNewsEvent.
     */
    private boolean isCollect;
    @Bind(R.id.real_title)
    TextView realTitle;
    @Bind(R.id.lay_send_tool_bar)
    RelativeLayout laySendToolBar;
    @Bind(R.id.divider)
    View divider;

    /**
     * Next comment page to request; getComment sends it and then increments it, and insertComment
     * resets it to 1.
     */
    private int currentCommentPage = 1;
    /**
     * Whether the '全部评论' label is already in the adapter; sending a comment resets it so the
     * rebuilt list gets the label again.
     */
    private boolean isAddAllString = false;
    private boolean isLightTitle;
    TextView headerTitle;
    TextView tag;
    TextView publishTime;
    TextView newsMemo;
    TextView likeNum;
    TextView commentNum;
    SimpleDraweeView newsCover;
    ImageView like;
    ImageView comment;
    private int lessonPosition;//最后一条课程的位置
    private int commentPosition;//第一条评论的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // headView is inflated before initView because both the scroll listener and the header
        // ItemView use it, and ButterKnife.bind must run before initView touches the bound views.
        // newsBean is only set when the dataBean extra is present, and the header, getNewsInfo and
        // the toolbar all read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tale_detail);
        headView = View.inflate(mActivity, R.layout.head_tale, null);
        ButterKnife.bind(this);
        if (getIntent().getParcelableExtra("dataBean") != null) {
            newsBean = getIntent().getParcelableExtra("dataBean");
            getFromType = getIntent().getStringExtra(fromType);
        }
        initView();
        getNewsInfo();
        initToolBar();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Sets up the scroll-driven toolbar, the adapter with its header and load-more view, and a
        // send button whose state follows the input text.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // headView.getY() turns negative as the header scrolls up, so its absolute value
                // is the scrolled distance.
                float moveY = Math.abs(headView.getY());
                float ratio = clamp(moveY / mMaxHeight, 0, 1);

                // At ratio 0 the full title is restored; otherwise titles longer than 11
                // characters are cut to their first 11 plus '...'.
                if (ratio != 0) {
                    if (newsBean.getTitle().length() > 11) {
                        realTitle.setText(newsBean.getTitle().subSequence(0, 11) + "...");
                        goneTitle.setText(newsBean.getTitle().subSequence(0, 11) + "...");
                    }
                    interpolate(realTitle, goneTitle, sSmoothInterpolator.getInterpolation(ratio));
                    divider.setVisibility(View.VISIBLE);
                } else {
                    realTitle.setText(newsBean.getTitle());
                    goneTitle.setText(newsBean.getTitle());
                    divider.setVisibility(View.INVISIBLE);
                }
                // The color is set again on each scroll, and the alpha is then applied to the
                // toolbar's current background drawable.
                toolbar.setBackgroundColor(getResources().getColor(R.color.light));
                toolbar.getBackground().setAlpha((int) (255 * ratio));

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TrainAndCommendAdapter(this, mActivity);
        recyclerView.setAdapter(mAdapter);
        // onCreateView gives headView full width with horizontal activity margins and fills it
        // from newsBean; onBindView does nothing because the content is set once.
        mAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                params.setMargins((int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0, (int) getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
                headView.setLayoutParams(params);
                initHeadView(headView);
                return headView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        // The load-more view calls back into onLoadMore, which requests the next comment page.
        mAdapter.setMore(R.layout.view_more, this);

        etSendmessage.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field greys out the send icon and removes its listener, so taps do
                // nothing; any text installs a listener that sends the text at click time. Either
                // branch replaces the click listener the ViewBinder set on btnSend.
                if (TextUtils.isEmpty(s)) {
                    btnSend.setImageResource(R.mipmap.send);
                    btnSend.setOnClickListener(null);
                } else {
                    btnSend.setImageResource(R.mipmap.sendh);
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a logged-in user a login prompt appears and the text stays.
                            // Otherwise the comment is sent and the field cleared, which calls
                            // onTextChanged with empty text and removes this listener.
                            if (userBean == null) {
                                NotLoginDialog notLoginDialog = new NotLoginDialog(mActivity, "");
                                notLoginDialog.show();
                            } else {
                                Log.i(TAG, "comment = " + String.valueOf(s));
                                commentNews(String.valueOf(s));
                                etSendmessage.clearFocus();
                                etSendmessage.setText("");
                                hideKeyboard(etSendmessage);
                                // Clearing the flag lets showComment add the '全部评论' label again
                                // when insertComment rebuilds the list.
                                isAddAllString = false;
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Called from the header's onCreateView; fills the header views from newsBean and mirrors its
     * title into both toolbar titles.
     */
    private void initHeadView(View headView) {
        headerTitle = (TextView) headView.findViewById(R.id.header_title);
        headerTitle.setText(newsBean.getTitle());
        goneTitle.setText(newsBean.getTitle());
        realTitle.setText(newsBean.getTitle());
        tag = (TextView) headView.findViewById(R.id.tag);
        tag.setText(newsBean.getCategoryName());
        publishTime = (TextView) headView.findViewById(R.id.publish_time);
        publishTime.setText(DateFormatUtils.getStandardDate(String.valueOf(newsBean.getReleaseTime())));
        newsMemo = (TextView) headView.findViewById(R.id.news_memo);
        newsMemo.setText(newsBean.getMemo());
        likeNum = (TextView) headView.findViewById(R.id.like_num);
        likeNum.setText(String.valueOf(newsBean.getLaudTotal()));
        commentNum = (TextView) headView.findViewById(R.id.comment_num);
        commentNum.setText(String.valueOf(newsBean.getCommentTotal()));
        newsCover = (SimpleDraweeView) headView.findViewById(R.id.news_cover);
        headView.findViewById(R.id.link_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link icon opens the browser only when the article has a source URL.
                if (!TextUtils.isEmpty(newsBean.getSourceUrl())) {
                    ActivityUtils.goBrowserActivity(mActivity, "news", newsBean);
                }
            }
        });
        // With no cover the image view is hidden, so the click handler below cannot be reached
        // through it.
        if (TextUtils.isEmpty(newsBean.getCover())) {
            newsCover.setVisibility(View.GONE);
        } else {
            newsCover.setImageURI(Uri.parse(newsBean.getCover()));
        }
        newsCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> url = new ArrayList<>();
                url.add(newsBean.getCover());
                ActivityUtils.startDargPhotoActivity(mActivity, newsCover, url);
                //去掉切换动画
                mActivity.overridePendingTransition(0, 0);
            }
        });

        like = (ImageView) headView.findViewById(R.id.like);
        // getIsLaud() == 1 marks the article as liked by the current user.
        if (newsBean.getIsLaud() == 1) {
            like.setImageResource(R.mipmap.like_lakeblue);
        } else {
            like.setImageResource(R.mipmap.like_gray);
        }
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userBean == null) {
                    NotLoginDialog notLoginDialog = new NotLoginDialog(mActivity, "");
                    notLoginDialog.show();
                } else {
                    // The like is toggled locally before the request is sent: liked with total 5
                    // becomes unliked with 4, and the label updates at once. laudArtical carries
                    // only the article id, not the new state.
                    if (newsBean.getIsLaud() == 1) {
                        like.setImageResource(R.mipmap.like_gray);
                        newsBean.setIsLaud(0);
                        newsBean.setLaudTotal(newsBean.getLaudTotal() - 1);
                        likeNum.setText(String.valueOf(newsBean.getLaudTotal()));
                    } else {
                        like.setImageResource(R.mipmap.like_lakeblue);
                        newsBean.setIsLaud(1);
                        newsBean.setLaudTotal(newsBean.getLaudTotal() + 1);
                        likeNum.setText(String.valueOf(newsBean.getLaudTotal()));
                    }
                    laudArtical();
                }
            }
        });
        comment = (ImageView) headView.findViewById(R.id.comment);
    }

    /**
     * Limits value to the range from the second argument up to the third: clamp(1.7f, 0, 1) is
     * max(min(1.7, 1), 0) = 1, and clamp(-0.2f, 0, 1) is 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Moves and scales view1 a fraction of the way toward view2's bounds. Scale goes linearly from
     * 1 to the size ratio: with widths 200 and 100 and interpolation 0.5, scaleX = 1 + (0.5 - 1) *
     * 0.5 = 0.75. The translation is the distance between the two centers times the interpolation,
     * since half of left plus right is the center; scaling uses view1's pivot, by default its
     * center.
     */
    private void interpolate(View view1, View view2, float interpolation) {
        getOnScreenRect(mRect1, view1);
        getOnScreenRect(mRect2, view2);
        float scaleX = 1.0F + (mRect2.width() / mRect1.width() - 1.0F) * interpolation;
        float scaleY = 1.0F + (mRect2.height() / mRect1.height() - 1.0F) * interpolation;
        float translationX = 0.5f * ((mRect2.left + mRect2.right - mRect1.left - mRect1.right) * interpolation);
        float translationY = 0.5f * ((mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom) * interpolation);

        ViewHelper.setTranslationX(view1, translationX);
        ViewHelper.setTranslationY(view1, translationY - 0);
        ViewHelper.setScaleX(view1, scaleX);
        ViewHelper.setScaleY(view1, scaleY);

    }

    /**
     * Fills rect with the view's layout bounds relative to its own parent, not screen coordinates,
     * and returns the same rect.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rect;
    }

    private void initToolBar() {
        // The navigation icon finishes the activity.
        toolbar.setNavigationIcon(R.mipmap.back_dark);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.tale_detail_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        // The share dialog gets the title, the memo, a share URL formatted with
                        // the article id, and an image built from the cover URL.
                        String title = newsBean.getTitle();
                        String content = newsBean.getMemo();
                        String shareUrl = getString(R.string.share_tale_url, newsBean.getId());
                        //从缓存获取封面图片
                        getBitmapFromCache(newsBean.getCover());
                        //用封面地址创建UMImage
                        UMImage umImage = new UMImage(TaleDetailActivity.this, newsBean.getCover());
                        //缩略图的设置
                        umImage.setThumb(umImage);
                        //缩略图的压缩方式
                        umImage.compressStyle = UMImage.CompressStyle.SCALE;
                        ShareBottomSheetDialog shareDlg = new ShareBottomSheetDialog(mActivity, title, content, shareUrl, baseUMShareListener, umImage);
                        shareDlg.show();
                        break;
                }
                // Returns true for every menu item, so all clicks count as handled.
                return true;
            }
        });
    }


    /**
     * 评论文章
     * @param comment
     */
    private void commentNews(String comment) {
        // The token is added after the other parameters. Nothing is returned here; the screen
        // reacts only through the event handlers below.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("articleId", newsBean.getId());
        paramsMap.put("content", comment);
        TokenUtil.setParamToken(this, paramsMap);
        HomeRequest.getInstance().commentNews(paramsMap);
    }

    private void getNewsInfo() {
        // showNewsInfo, the TaleInfoEvent handler, reads lessonList and topCommentList from its
        // data and then starts comment paging.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", newsBean.getId());
        TokenUtil.setParamToken(this, paramsMap);
        HomeRequest.getInstance().getNewsInfo(paramsMap);
    }

    private void getComment() {
        // Sends the current page and then advances it, so successive calls ask for pages 1, 2, 3
        // even before any reply arrives.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("articleId", newsBean.getId());
        paramsMap.put("page", String.valueOf(currentCommentPage));
        currentCommentPage++;
        TokenUtil.setParamToken(TaleDetailActivity.this, paramsMap);
        HomeRequest.getInstance().getNewsComment(paramsMap);
    }

    private void laudArtical() {
        // Sends only the article id; the like click handler has already flipped the local state.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("articleId", newsBean.getId());
        TokenUtil.setParamToken(TaleDetailActivity.this, paramsMap);
        HomeRequest.getInstance().laudArtical(paramsMap);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNewsInfo(TaleInfoEvent event) {
        Log.i(TAG, "NewsContent = " + event.getData());
        PaserJson<NewsLessonBean> paserJson = new PaserJson<>();
        lessons = paserJson.getBeanList(MyJsonUtils.getJsonValue("lessonList", event.getData()).toString(), NewsLessonBean.class);

        PaserJson<NewsCommentBean> commentPaserJson = new PaserJson<>();
        topComments = commentPaserJson.getBeanList(MyJsonUtils.getJsonValue("topCommentList", event.getData()).toString(), NewsCommentBean.class);

        if (!lessons.isEmpty()) {
            mAdapter.addAll(lessons);
            lessonPosition = mAdapter.getCount() - 1;
        }
        if (!topComments.isEmpty()) {
            mAdapter.add("精选评论");
            topComments.get(0).setIsFirst("1");
            mAdapter.addAll(topComments);
        }
        getComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollectState(CollectNewsEvent event) {
        //更新了收藏状态需要更新菜单图标
        isCollect = !isCollect;
        Toast.makeText(this, isCollect ? "收藏成功" : "取消收藏成功", Toast.LENGTH_SHORT).show();
        MenuItem item = toolbar.getMenu().getItem(0);
        item.setIcon(isCollect ? R.mipmap.blank_collect_n_black : R.mipmap.blank_collect_s_black);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteComment(DeleteCommentEvent event) {
        //删除评论
        mAdapter.remove(event.getData() - 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertComment(CommentNewsEvent event) {
        mAdapter.removeAllFooter();
        mAdapter.clear();
        if (!lessons.isEmpty()) {
            mAdapter.addAll(lessons);
        }
        if (!topComments.isEmpty()) {
            mAdapter.add("精选评论");
            mAdapter.addAll(topComments);
        }
        currentCommentPage = 1;
        getComment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showComment(NewsCommentEvent event) {
        Log.i(TAG, "NewsComment data = " + event.getData());
        String jsonComment = (String) MyJsonUtils.getJsonValue("list", event.getData());
        PaserJson<NewsCommentBean> paserJson = new PaserJson<>();
        allComments = paserJson.getBeanList(jsonComment, NewsCommentBean.class);
        //设置foot
        if (!allComments.isEmpty()) {
            Log.i("foot", "footsize = " + mAdapter.getFooterCount());
            if (!isAddAllString) {
                allComments.get(0).setIsFirst("1");
                mAdapter.add("全部评论");
                commentPosition = mAdapter.getCount();
                isAddAllString = true;
            }
        } else {
            //没有更多评论时移除foot
            mAdapter.removeAllFooter();
        }

        mAdapter.addAll(allComments);

        //内容不足时添加空白foot补足高度
        if (lessonPosition != 0 || commentPosition != 0) {
            if (mAdapter.getCount() < 8) {
                final View view = new View(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) ((8 - mAdapter.getCount()) * getResources().getDimension(R.dimen.comment_lay_height)));
                view.setLayoutParams(lp);
                view.setBackgroundColor(Color.parseColor("#f4f4f4"));
                mAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        return view;
                    }

                    @Override
                    public void onBindView(View headerView) {

                    }
                });
            }

        }

        // This runs once, after the first comment page, because fromType is cleared afterwards.
        if (!TextUtils.isEmpty(getFromType)) {
            if (getFromType.equals("lession")) {
                // getChildAt indexes the currently laid-out children. If such a child exists the
                // list scrolls by its top; otherwise it scrolls to the adapter position shifted by
                // the header count.
                View lessonRow = recyclerView.getRecyclerView().getChildAt(lessonPosition);
                if (lessonRow != null) {
                    int marginTop = lessonRow.getTop();
                    recyclerView.getRecyclerView().smoothScrollBy(0, marginTop);
                } else {
                    recyclerView.getRecyclerView().smoothScrollToPosition(lessonPosition + mAdapter.getHeaderCount());
                }
            } else if (getFromType.equals("comment")) {
                // Same lookup for the comment label's position, with 8 dp added to the scroll
                // distance; the input is then focused and the keyboard shown.
                View commentRow = recyclerView.getRecyclerView().getChildAt(commentPosition);
                if (commentRow != null) {
                    int marginTop = commentRow.getTop() + Utils.dp2px(this, 8);
                    recyclerView.getRecyclerView().smoothScrollBy(0, marginTop);
                } else {
                    recyclerView.getRecyclerView().smoothScrollToPosition(commentPosition + mAdapter.getHeaderCount());
                }
                etSendmessage.requestFocus();
                showKeyboard();
            }
            getFromType = "";
        }
    }

    @OnClick({R.id.btn_send})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_icon:
                etSendmessage.performClick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        getComment();
    }


}
