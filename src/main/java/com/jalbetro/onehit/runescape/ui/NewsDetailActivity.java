/*
 * Shows one news article: its HTML body, a blurred cover, the title, author, time and tags, the
 * like and collect state, related lessons and paged comments, with a comment box at the bottom.
 * onCreate reads the article id from the intent and sends the detail request. Results come back as
 * EventBus events handled on the main thread: showNews parses the article, fills the list with
 * lessons and featured comments, then asks for the first comment page. Like, collect and comment
 * actions send requests through HomeRequest, and the list or toolbar is updated when the matching
 * events arrive. Scrolling fades in the toolbar and moves the large title toward the toolbar title
 * slot.
 */
package com.jalbetro.onehit.runescape.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ArticleTagBean;
import com.jalbetro.onehit.bean.NewsCommentBean;
import com.jalbetro.onehit.bean.NewsDetailBean;
import com.jalbetro.onehit.bean.NewsLessonBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.event.CollectNewsEvent;
import com.jalbetro.onehit.event.CommentNewsEvent;
import com.jalbetro.onehit.event.DeleteCommentEvent;
import com.jalbetro.onehit.event.NewsCommentEvent;
import com.jalbetro.onehit.event.NewsDetailEvent;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.runescape.adapter.TrainAndCommendAdapter;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.AndroidBug5497Workaround;
import com.jalbetro.onehit.utils.DateFormatUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.FrescoDraweeView;
import com.jalbetro.onehit.widget.statusbarview.StatusBarUtil;
import com.jalbetro.onehit.widget.tagview.FlowLayout;
import com.jalbetro.onehit.widget.tagview.TagAdapter;
import com.jalbetro.onehit.widget.tagview.TagFlowLayout;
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

public class NewsDetailActivity extends BaseActivity {
    private static final String TAG = "NewsDetailActivity";

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.comment_num)
    TextView commentNum;
    @Bind(R.id.comment_icon)
    ImageView commentIcon;
    @Bind(R.id.like_num)
    TextView likeNum;
    @Bind(R.id.like_icon)
    ImageView likeIcon;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.news_cover)
    FrescoDraweeView newsCover;
    @Bind(R.id.news_title)
    TextView newsTitle;
    @Bind(R.id.news_tag_icon)
    SimpleDraweeView newsTagIcon;
    @Bind(R.id.news_tag_name)
    TextView newsTagName;
    @Bind(R.id.news_publish_time)
    TextView newsPublishTime;
    @Bind(R.id.news_source)
    TextView newsSource;
    @Bind(R.id.news_tags)
    TagFlowLayout newsTags;
    @Bind(R.id.recyclerView)
    EasyRecyclerView recyclerView;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.gone_title)
    TextView goneTitle;
    @Bind(R.id.activity_news_detail)
    RelativeLayout activityNewsDetail;
    @Bind(R.id.place_statusbar)
    RelativeLayout placeStatusbar;
    @Bind(R.id.btn_send)
    AppCompatImageView btnSend;
    @Bind(R.id.et_sendmessage)
    EditText etSendmessage;
    @Bind(R.id.divider)
    View toolbarDivider;

    /**
     * Article id from the "newsId" extra. It stays empty when that extra is missing or empty, and
     * the empty value is then still sent in every request.
     */
    private String newsId = "";

    private TrainAndCommendAdapter mAdapter;

    /**
     * The lesson and featured-comment lists from the detail response are kept so insertComment can
     * rebuild the top of the list after a new comment is posted.
     */
    private List<NewsLessonBean> mTrainDatas = new ArrayList<>();

    /**
     * Holds only the most recently received comment page, not all pages loaded so far.
     */
    private List<NewsCommentBean> mCommentDatas = new ArrayList<>();
    private List<NewsCommentBean> topComments = new ArrayList<>();

    private NewsDetailBean mNewsDetailBean;
    /**
     * Collected state. It is set from the article in showContent, flipped on each
     * CollectNewsEvent, and picks which collect icon the toolbar shows.
     */
    private boolean isCollect;
    private static AccelerateDecelerateInterpolator sSmoothInterpolator
            = new AccelerateDecelerateInterpolator();
    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque and the
     * title finishes its move.
     */
    private int mMaxHeight = 300;

    private AlertDialog mOnehitDialog;
    /**
     * True while the toolbar is in its opaque, dark-icon state (scroll ratio above 0.7), so a
     * collect change can pick the matching icon set.
     */
    private boolean isLightTitle;
    /**
     * Non-empty when the intent carried the MyReceiver extra; in that case back opens
     * LoadingActivity before this screen closes.
     */
    private String backType = "";
    public static final String MYReceiver = "MyReceiver";
    /**
     * Next comment page to request. It starts at 1, and getComment advances it after every
     * request.
     */
    private int currentCommentPage = 1;
    /**
     * Entry point taken from the fromType extra. showComment acts on it once and then clears it.
     */
    private String getFromType="";

    // 进入的点
    public static final String LESSION_POS = "lession";
    public static final String COMMENT_POS = "comment";
    public static final String fromType= "fromType";

    /**
     * Order matters. ButterKnife must bind before initToolBar and initView touch the views.
     * EventBus registration comes last, so no handler can run before mAdapter and the toolbar menu
     * exist. The fromType and MyReceiver extras are read only when newsId is non-empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        fullScreenModeLightStatus();
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("newsId"))) {
            newsId = getIntent().getStringExtra("newsId");
            getFromType=getIntent().getStringExtra(fromType);
            backType = getIntent().getStringExtra(MYReceiver);
        }
        getNewsDetail();
        initToolBar();
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setStatusBar() {
        // placeStatusbar gets the same light background and alpha as the toolbar while scrolling,
        // so the status bar area fades in together with it.
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // On every scroll, ratio = scrollY / mMaxHeight, limited to 0..1. For example,
                // scrollY 150 gives 0.5, so both backgrounds get alpha (int)(255 * 0.5) = 127.
                // Past 300 px both stay fully opaque.
                int scrollY = scrollView.getScrollY();
                float ratio = clamp(scrollY / ((float) mMaxHeight), 0.0f, 1.0f);
                // Once scrolled at all, titles longer than nine characters are cut to their first
                // nine plus "..."; at the very top the full title is restored.
                if (ratio != 0.0f && mNewsDetailBean != null && mNewsDetailBean.getArticle().getTitle().length()>9){
                    newsTitle.setText(mNewsDetailBean.getArticle().getTitle().subSequence(0,9) + "...");
                    goneTitle.setText(mNewsDetailBean.getArticle().getTitle().subSequence(0,9) + "...");
                }else if (mNewsDetailBean != null) {
                    newsTitle.setText(mNewsDetailBean.getArticle().getTitle());
                    goneTitle.setText(mNewsDetailBean.getArticle().getTitle());
                }
                // The big title is scaled and moved toward goneTitle by the eased ratio.
                interpolate(newsTitle, goneTitle, sSmoothInterpolator.getInterpolation(ratio));
                toolbar.setBackgroundColor(getResources().
                        getColor(R.color.light));
                toolbar.getBackground().setAlpha((int) (255 * ratio));
                placeStatusbar.setBackgroundColor(getResources().
                        getColor(R.color.light));
                placeStatusbar.getBackground().setAlpha((int) (255 * ratio));
                // Above 0.7 (scrollY over 210 px) the toolbar switches to dark icons, shows the
                // divider and changes the status bar mode. Menu index 0 must be the collect item
                // and index 1 the share item.
                if (ratio > 0.7) {
                    isLightTitle = true;
                    newsTitle.setTextColor(getResources().getColor(R.color.dark));
                    toolbar.setNavigationIcon(R.mipmap.back_dark);
                    MenuItem likeMenu = toolbar.getMenu().getItem(0);
                    likeMenu.setIcon(isCollect ? R.mipmap.blank_collect_n_black
                            : R.mipmap.blank_collect_s_black);
                    toolbar.getMenu().getItem(1).setIcon(R.mipmap.share_n_black);
                    toolbarDivider.setVisibility(View.VISIBLE);
                    fullScreenMode();
                } else {
                    isLightTitle = false;
                    newsTitle.setTextColor(getResources().getColor(R.color.light));
                    toolbar.setNavigationIcon(R.mipmap.back_white);
                    MenuItem likeMenu = toolbar.getMenu().getItem(0);
                    likeMenu.setIcon(isCollect ? R.mipmap.collect_full_light
                            : R.mipmap.collect_empty_light);
                    toolbar.getMenu().getItem(1).setIcon(R.mipmap.share_s_white);
                    toolbarDivider.setVisibility(View.INVISIBLE);
                    fullScreenModeLightStatus();
                }
            }
        });

        // The list never scrolls by itself. It lays out all of its rows inside the outer
        // ScrollView, which handles all scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Swaps the send button between an inactive icon with no listener and an active icon whose
        // listener posts the typed text. The state is recomputed on every edit, so clearing the
        // box disables sending again.
        etSendmessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    btnSend.setImageResource(R.mipmap.send);
                    btnSend.setOnClickListener(null);
                } else {
                    btnSend.setImageResource(R.mipmap.sendh);
                    btnSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //判断是否登录
                            if (getUserBean()==null){
                                // Without a signed-in user, a login prompt appears and the typed
                                // text stays in the box.
                                NotLoginDialog dialog=new NotLoginDialog(mActivity,"");
                                dialog.show();
                            }else{
                                Log.i(TAG, "comment = " + String.valueOf(s));
                                // The box is cleared, focus dropped and the keyboard hidden before
                                // the request is sent.
                                etSendmessage.setText(null);
                                etSendmessage.clearFocus();
                                hideKeyboard(etSendmessage);
                                commentNews(String.valueOf(s));
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The adapter is handed both this activity and mActivity. It holds lessons, section
        // labels, comments and the paging footer.
        mAdapter = new TrainAndCommendAdapter(this,mActivity);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Limits value to the range from the second argument to the third. For example, clamp(1.5f,
     * 0f, 1f) = max(min(1.5, 1), 0) = 1, and clamp(-0.2f, 0f, 1f) = 0.
     */
    public static float clamp(float value, float max, float min) {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Moves and scales v1 part of the way toward v2's rectangle: interpolation 0 leaves it
     * unchanged and 1 matches v2. Scale is 1 + t·(w2/w1 − 1), so widths 200 and 100 at t = 0.5
     * give 0.75. Translation is t times the distance between the two rect centres, because half of
     * left plus right is the centre x.
     */
    private void interpolate(View v1, View v2, float interpolation) {
        getOnScreenRect(mRect1, v1);
        getOnScreenRect(mRect2, v2);

        float scaleX = 1.0F + interpolation * ((mRect2.width() / mRect1.width()) - 1.0F);
        float scaleY = 1.0F + interpolation * ((mRect2.height() / mRect1.height()) - 1.0F);
        float translationX = 0.5F * (interpolation * (mRect2.left + mRect2.right - mRect1.left - mRect1.right));
        float translationY = 0.5F * (interpolation * (mRect2.top + mRect2.bottom - mRect1.top - mRect1.bottom));

        ViewHelper.setTranslationX(v1, translationX);
        // The vertical shift is further reduced by the cover's y offset, taken as a positive
        // amount whatever its sign.
        ViewHelper.setTranslationY(v1, translationY - Math.abs(newsCover.getY()));
        ViewHelper.setScaleX(v1, scaleX);
        ViewHelper.setScaleY(v1, scaleY);
    }

    /**
     * Bounds are read relative to each view's parent, not the screen. The toolbar title's rect is
     * moved down by 24 dp on both top and bottom.
     */
    private RectF getOnScreenRect(RectF rect, View view) {
        if (view.getId() == R.id.gone_title) {
            rect.set(view.getLeft(), view.getTop() + Utils.dp2px(this, 24),
                    view.getRight(), view.getBottom() + Utils.dp2px(this, 24));
        } else {
            rect.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }

        return rect;
    }

    private void initToolBar() {
        toolbar.setNavigationIcon(R.mipmap.back_white);
        // Back goes to LoadingActivity when backType is set; otherwise it only closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(backType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoadingActivity.class);
                    mActivity.startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });
        // The menu is inflated here, before the scroll listener and event handlers start indexing
        // into it.
        toolbar.inflateMenu(R.menu.news_detail_menu);

        if (isCollect)
            toolbar.getMenu().getItem(0).setIcon(R.mipmap.collect_full_light);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.like:
                        //判断是否登录
                        if (userBean==null){
                            NotLoginDialog dialog=new NotLoginDialog(mActivity,"");
                            dialog.show();
                        } else {
                            collectNews();
                        }
                        break;
                    case R.id.action_share:
                        // Share does nothing until the detail response has arrived and
                        // mNewsDetailBean is set.
                        if (mNewsDetailBean == null) break;
                        String title = mNewsDetailBean.getArticle().getTitle();
                        String content = mNewsDetailBean.getArticle().getMemo();
                        // The share link is built from the share_news_url string, with the article
                        // id filled in.
                        String url = getString(R.string.share_news_url, mNewsDetailBean.getArticle().getId());
                        getBitmapFromCache(mNewsDetailBean.getArticle().getCover());
                        UMImage thumb = new UMImage(NewsDetailActivity.this, mNewsDetailBean.getArticle().getCover());
                        thumb.setThumb(thumb);
                        thumb.compressStyle = UMImage.CompressStyle.SCALE;

                        ShareBottomSheetDialog shareDialog = new ShareBottomSheetDialog(
                                mActivity, title, content, url, baseUMShareListener, thumb);
                        shareDialog.show();
                }
                return true;
            }
        });
    }

    private void showUnLoginMsg() {
        Toast.makeText(this, "未登录不能操作", Toast.LENGTH_SHORT).show();
    }

    private void commentNews(String comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", newsId);
        params.put("content", comment);
        TokenUtil.setParamToken(this,params);
        HomeRequest.getInstance().commentNews(params);
    }

    private void collectNews() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", newsId);
        TokenUtil.setParamToken(this,params);
        HomeRequest.getInstance().collectNews(params);
    }

    private void getNewsDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", newsId);
        TokenUtil.setParamToken(this,params);
        HomeRequest.getInstance().getNewsDetail(params);
    }

    private void getComment() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", newsId);
        // Requests the page in currentCommentPage and then advances the counter. With 1 it asks
        // for page 1 and leaves 2 for the next call, such as a footer tap.
        params.put("page", String.valueOf(currentCommentPage));
        currentCommentPage++;
        TokenUtil.setParamToken(this,params);
        HomeRequest.getInstance().getNewsComment(params);
    }

    //点赞
    private void laudArtical() {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", newsId);
        TokenUtil.setParamToken(this,params);
        HomeRequest.getInstance().laudArtical(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showNews(NewsDetailEvent event) {
        Log.i(TAG, "NewsContent = " + event.getData());
        PaserJson<NewsDetailBean> newsPaser = new PaserJson<>();
        mNewsDetailBean = newsPaser.getBean(event.getData(), NewsDetailBean.class);
        PaserJson<NewsLessonBean> lessonPaser = new PaserJson<>();
        mTrainDatas = lessonPaser.getBeanList(MyJsonUtils.getJsonValue("lessonList",
                event.getData()).toString(), NewsLessonBean.class);
        //精选评论
        PaserJson<NewsCommentBean> commentPaser = new PaserJson<>();
        topComments = commentPaser.getBeanList(MyJsonUtils.getJsonValue("topCommentList",
                event.getData()).toString(), NewsCommentBean.class);
        if (!mTrainDatas.isEmpty()) mAdapter.addAll(mTrainDatas);
        if (!topComments.isEmpty()) {
            mAdapter.add("精选评论");
            topComments.get(0).setIsFirst("1");
            mAdapter.addAll(topComments);
        }
        getComment();
        showContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCollectState(CollectNewsEvent event) {
        isCollect = !isCollect;
        Toast.makeText(this, isCollect ? "收藏成功" : "取消收藏成功" , Toast.LENGTH_SHORT).show();
        if (isLightTitle) {
            toolbar.getMenu().getItem(0).setIcon(isCollect ? R.mipmap.blank_collect_n_black
                    : R.mipmap.blank_collect_s_black);
        } else {
            toolbar.getMenu().getItem(0).setIcon(isCollect ? R.mipmap.collect_full_light
                    : R.mipmap.collect_empty_light);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void insertComment(CommentNewsEvent event) {
        mAdapter.removeAllFooter();
        mAdapter.clear();
        if (!mTrainDatas.isEmpty()) mAdapter.addAll(mTrainDatas);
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
        PaserJson<NewsCommentBean> commentPaser = new PaserJson<>();
        mCommentDatas = commentPaser.getBeanList(MyJsonUtils.getJsonValue("list",
                event.getData()).toString(), NewsCommentBean.class);

        if (!mCommentDatas.isEmpty()) {
            if (mAdapter.getFooterCount() == 0) {
                mCommentDatas.get(0).setIsFirst("1");
                mAdapter.add("全部评论");
                mAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        View v = View.inflate(NewsDetailActivity.this, R.layout.item_all_comment, null);
                        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the footer requests the next page; the previous
                                // getComment call has already advanced the counter.
                                getComment();
                            }
                        });

                        return v;
                    }

                    @Override
                    public void onBindView(View headerView) {

                    }
                });
            }
        } else {
            mAdapter.removeAllFooter();
        }

        mAdapter.addAll(mCommentDatas);

        // The entry point is served once, after the first comment page, when the article and the
        // list are in; fromType is cleared afterwards. The post runs after the new rows are laid
        // out. The list itself does not scroll, so the outer ScrollView is moved.
        if (!TextUtils.isEmpty(getFromType)){
            if (getFromType.equals(LESSION_POS)){
                //课程入口
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lesson entry scrolls so the top of the list, where the lessons come
                        // first, sits at the top of the view.
                        scrollView.scrollTo(0, recyclerView.getTop());
                    }
                });
            }else if (getFromType.equals(COMMENT_POS)){
                //评论点击入口 跳加评论框
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The comment entry scrolls to the bottom, focuses the input and opens the
                        // keyboard.
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        etSendmessage.requestFocus();
                        showKeyboard();
                    }
                });
            }
            getFromType = "";
        }
    }

    @OnClick({R.id.like_icon, R.id.comment_icon, R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_icon:
                // Only focuses the input; the keyboard is not opened here.
                etSendmessage.requestFocus();
                break;
            case R.id.like_icon:
                //判断是否登录
                if (userBean==null){
                    NotLoginDialog dialog=new NotLoginDialog(mActivity,"");
                    dialog.show();
                }else if (mNewsDetailBean != null){
                    // The like is toggled locally right away. isLaud "0" becomes "1" and the count
                    // goes up by one, for example "12" to "13". Any other value goes back to "0"
                    // and down by one. laudTotal must parse as a decimal integer.
                    laudArtical();
                    if(TextUtils.equals("0", mNewsDetailBean.getArticle().getIsLaud())){
                        likeIcon.setImageResource(R.mipmap.like_lakeblue);
                        mNewsDetailBean.getArticle().setIsLaud("1");
                        mNewsDetailBean.getArticle().setLaudTotal(String.valueOf(Integer.parseInt(mNewsDetailBean.getArticle().getLaudTotal())+1));
                        likeNum.setText(mNewsDetailBean.getArticle().getLaudTotal() );
                    }else{
                        likeIcon.setImageResource(R.mipmap.like_gray);
                        mNewsDetailBean.getArticle().setIsLaud("0");
                        mNewsDetailBean.getArticle().setLaudTotal(String.valueOf(Integer.parseInt(mNewsDetailBean.getArticle().getLaudTotal())-1));
                        likeNum.setText(mNewsDetailBean.getArticle().getLaudTotal());
                    }
                }
                break;
        }
    }

    private void showContent() {
        // Expects mNewsDetailBean to be set. The HTML is loaded with a null base URL, and initial
        // scale 1 with overview mode and a wide viewport zooms the page out to fit its width.
        final String content = mNewsDetailBean.getArticle().getContent();
        webView.setInitialScale(1);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(true);
        // Only the last setPluginState call takes effect, so the setting ends as ON_DEMAND.
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //开启插件的使用
        webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);// 下面还有两条重要的配置,不加可能就不会有图片显示
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadDataWithBaseURL(null, content, "text/html", // loadData无法加载过长的内容
                "UTF-8", null);
        newsCover.loadImageUrlWithBlur(mNewsDetailBean.getArticle().getCover());
        newsTitle.setText(mNewsDetailBean.getArticle().getTitle());
        goneTitle.setText(mNewsDetailBean.getArticle().getTitle());
        newsPublishTime.setText(DateFormatUtils.getStandardDate(mNewsDetailBean.getArticle().getReleaseTime()));
        newsSource.setText(mNewsDetailBean.getArticle().getAuthor());
        likeNum.setText(mNewsDetailBean.getArticle().getLaudTotal());
        commentNum.setText(mNewsDetailBean.getArticle().getCommentTotal());
        // Any isLaud value other than "0" shows the liked icon.
        if (TextUtils.equals("0", mNewsDetailBean.getArticle().getIsLaud())) {
            likeIcon.setImageResource(R.mipmap.like_gray);
        } else {
            likeIcon.setImageResource(R.mipmap.like_lakeblue);
        }
        // Tag names are copied in taglist order, so a tag's position also indexes its bean in the
        // click handler below.
        String[] tags = new String[mNewsDetailBean.getTaglist().size()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = (mNewsDetailBean.getTaglist().get(i).getTagName());
        }
        // Any isCollect value other than "0" counts as collected. The light icon set is used here
        // regardless of isLightTitle.
        if(TextUtils.equals(mNewsDetailBean.getArticle().getIsCollect(),"0")){
            isCollect= false;
        } else {
            isCollect=true;
        }
        toolbar.getMenu().getItem(0).setIcon(isCollect ?
                R.mipmap.collect_full_light : R.mipmap.collect_empty_light);
        newsTags.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, final int position, String s) {
                LayoutInflater mInflater = LayoutInflater.from(NewsDetailActivity.this);
                TextView tv = (TextView) mInflater.inflate(R.layout.tag_view, newsTags, false);
                tv.setText(s);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleTagBean articleTagBean = new ArticleTagBean();
                        // The tag id and name are read from the bean list at the clicked position
                        // and passed to the tag article list.
                        articleTagBean.setId(mNewsDetailBean.getTaglist().get(position).getTagId());
                        articleTagBean.setTitle(mNewsDetailBean.getTaglist().get(position).getTagName());
                        ActivityUtils.goArticleListBytagActivity(mActivity,articleTagBean);
                    }
                });

                return tv;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // webView is null once this has run, so nothing may use it after the activity is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        webView.destroy();
        webView = null;
    }


    @Override
    protected void onPause() {
        // Pauses the WebView while the screen is hidden; onResume resumes it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The user is reloaded from preferences on each resume, so signing in on another screen
        // takes effect on return, before any like or collect check.
        userBean = OneHitSharePreferences.getInstance(context).getUserInfo();
        webView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the WebView's state into the outgoing bundle before the activity saves its own.
        webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteComment(DeleteCommentEvent event) {
        // Removes the adapter row equal to the event's data object.
        mAdapter.remove(event.getData());
    }


    //没有注册的弹框
    private void noRegister() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.hint_register,
                (ViewGroup) findViewById(R.id.rl_onehit_login));
        Button btnRegister = (Button) layout.findViewById(R.id.btn_register);
        Button btnLogin = (Button) layout.findViewById(R.id.btn_login);
        ImageButton btnColose = (ImageButton) layout.findViewById(R.id.btn_colose);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        mOnehitDialog = builder.create();
        mOnehitDialog.setCanceledOnTouchOutside(true);
        mOnehitDialog.show();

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
                ActivityUtils.goRegisterActivity(mActivity, "","");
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
}
