/*
 * Shows a web page in a WebView with a progress bar, a share action and, for news articles, a
 * bottom bar of lesson, like and comment counts. onCreate reads the target URL, title, an optional
 * NewsBean and a return marker from the launching Intent; when FROM_NEWS is "news" the URL and
 * title come from the NewsBean instead, and the bottom bar is filled from it. The page is loaded
 * in onStart, after onCreate has configured the WebView and toolbar. Like taps change the bean and
 * the bar at once, then send the request through HomeRequest. Sharing opens ShareBottomSheetDialog
 * with either generic page data or the article's data. The static getbitmap helper downloads and
 * decodes an image over HTTP.
 */
package com.jalbetro.onehit.widget.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.dialog.ShareBottomSheetDialog;
import com.jalbetro.onehit.http.HomeRequest;
import com.jalbetro.onehit.main.ui.LoadingActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in onCreate; for MYReceiver only whether the value is empty matters.
     */
    public static final String INTRE_URL = "INTRE_URL";
    public static final String INTRE_TITLE = "INTRE_TITLE";
    public static final String INTRE_PARAMS = "INTRE_PARAMS";
    public static final String FROM_NEWS = "FROM_NEWS";
    public static final String MYReceiver = "MyReceiver";

    private WebView mWebView;
    /**
     * Replaced in onCreate by the INTRE_URL extra, or by the bean's source URL for news, before
     * onStart loads it.
     */
    private String mUrl = " ";
    private String mTitle = "";
    private String fromNews = "";
    private NewsBean mNewsBean;
    private String bannerTitle = "";
    private ProgressBar bar;
    /**
     * Holds the NewsBean cover value as a String, set on a worker thread started in onCreate and
     * handed to UMImage by the news share branch.
     */
    private String newsBitmap = "";
    /**
     * A non-empty value makes the home action open LoadingActivity before finishing.
     */
    private String backType = "";
    /**
     * Read once in onCreate; null means no logged-in user, so addLike shows NotLoginDialog instead
     * of toggling.
     */
    private UserBean userBean;

    /**
     * The bottom bar views are looked up only in initBottomView, so they stay null unless fromNews
     * is "news".
     */
    private RelativeLayout bottom_view;
    private TextView coursesCount;
    private TextView likeCount;
    private TextView commentCount;
    private ImageView coursesView;
    private ImageView likeView;
    private ImageView commentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        if (getIntent() != null) {
            backType = getIntent().getStringExtra(BrowserActivity.MYReceiver);
        }
        // A login that happens after this point is not seen until the activity is created again.
        userBean = getUserBean();
        if (getIntent() != null) {
            fromNews = getIntent().getStringExtra(BrowserActivity.FROM_NEWS);
            // Must be non-null when FROM_NEWS is "news", because the news branch below and
            // initBottomView dereference it.
            mNewsBean = getIntent().getParcelableExtra(BrowserActivity.INTRE_PARAMS);
            mUrl = getIntent().getStringExtra(BrowserActivity.INTRE_URL);
            mTitle = getIntent().getStringExtra(BrowserActivity.INTRE_TITLE);
            // Reads the same extra as mTitle but keeps it, while the news branch overwrites mTitle
            // with the bean's title.
            bannerTitle = getIntent().getStringExtra(BrowserActivity.INTRE_TITLE);
            if (mNewsBean != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            newsBitmap = mNewsBean.getCover();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
        bottom_view = (RelativeLayout) findViewById(R.id.bottom_view);
        mWebView = (WebView) findViewById(R.id.mall_web);
        // Configured here and again in initWebViewSettings; both run before onStart calls loadUrl.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        // Mixed content mode exists only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        // A null or empty fromNews hides the bar; any value other than "news" leaves the layout's
        // visibility and skips initBottomView.
        if (TextUtils.isEmpty(fromNews)) {
            bottom_view.setVisibility(View.GONE);
        } else if (fromNews.equals("news")) {
            mUrl = mNewsBean.getSourceUrl();
            mTitle = mNewsBean.getTitle();
            bottom_view.setVisibility(View.VISIBLE);
            initBottomView();
        }
        // Settings and clients must be attached before onStart loads mUrl, and initToolbar needs
        // mTitle after the news branch has replaced it.
        initWebViewSettings();
        initToolbar();
    }

    /**
     * Binds the bottom bar views, routes their taps to onClick and fills the counts and like icon
     * from mNewsBean.
     */
    private void initBottomView() {
        coursesCount = (TextView) findViewById(R.id.like_courses_count);
        likeCount = (TextView) findViewById(R.id.tv_like_count);
        commentCount = (TextView) findViewById(R.id.tv_comment_count);
        coursesView = (ImageView) findViewById(R.id.iv_courses_count);
        coursesView.setOnClickListener(this);
        likeView = (ImageView) findViewById(R.id.iv_like_count);
        likeView.setOnClickListener(this);
        commentView = (ImageView) findViewById(R.id.iv_comment_count);
        commentView.setOnClickListener(this);


        likeCount.setText(String.valueOf(mNewsBean.getLaudTotal()));
        commentCount.setText(String.valueOf(mNewsBean.getCommentTotal()));
        // A lesson total of zero or less hides both the count and its icon, and onClick also
        // ignores taps in that case.
        if (mNewsBean.getLessonTotal() > 0) {
            coursesCount.setText(String.valueOf(mNewsBean.getLessonTotal()));
            coursesCount.setVisibility(View.VISIBLE);
            coursesView.setVisibility(View.VISIBLE);
        } else {
            coursesCount.setVisibility(View.GONE);
            coursesView.setVisibility(View.GONE);
        }
        // An isLaud value of 1 means the user already liked the article; every other value shows
        // the unliked icon.
        if (mNewsBean.getIsLaud() == 1) {
            likeView.setImageResource(R.mipmap.like_lakeblue);
        } else {
            likeView.setImageResource(R.mipmap.like_n_light);
        }
    }


    /**
     * Toggles the like on the spot. For example, with laudTotal 5 and isLaud 0, it sets isLaud to
     * 1, shows 6 and the blue icon, then calls laudArtical. The same request is sent to like and
     * to unlike.
     */
    private void addLike() {
        if (userBean != null) {
            if (mNewsBean.getIsLaud() == 1) {
                mNewsBean.setIsLaud(0);
                mNewsBean.setLaudTotal(mNewsBean.getLaudTotal() - 1);
                likeView.setImageResource(R.mipmap.like_n_light);
                likeCount.setText(String.valueOf(mNewsBean.getLaudTotal()));


            } else {
                mNewsBean.setIsLaud(1);
                mNewsBean.setLaudTotal(mNewsBean.getLaudTotal() + 1);
                likeCount.setText(String.valueOf(mNewsBean.getLaudTotal()));
                likeView.setImageResource(R.mipmap.like_lakeblue);
            }
            laudArtical(mNewsBean.getId());
        } else {
            // Not logged in: only the dialog is shown, and neither the counts nor the bean change.
            NotLoginDialog notLoginDialog = new NotLoginDialog(mActivity, "");
            notLoginDialog.show();
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        if (!TextUtils.isEmpty(fromNews) && fromNews.equals("news")) {
            // Titles longer than 11 characters are cut to their first 10 plus "...": a
            // 15-character title shows as 13 characters. A title of exactly 11 is kept whole.
            if (mTitle.length() > 11) {
                String titler = mTitle.substring(0, 10) + "...";
                toolbar.setTitle(titler);
            } else {
                toolbar.setTitle(mTitle);
            }
        } else if (!TextUtils.isEmpty(bannerTitle)) {
            // Pushed and banner pages carry their title in INTRE_TITLE without FROM_NEWS.
            if (bannerTitle.length() > 11) {
                String titler = bannerTitle.substring(0, 10) + "...";
                toolbar.setTitle(titler);
            } else {
                toolbar.setTitle(bannerTitle);
            }
        }
        // The menu is inflated into the toolbar itself, and its first item gets the share icon.
        // Taps on it reach the listener set below.
        toolbar.inflateMenu(R.menu.broserw_toolbar);
        toolbar.getMenu().getItem(0).setIcon(R.mipmap.share_n_black);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_share:
                        // A blank title is replaced by one space before either share branch uses
                        // it. The page branch (every caller but news) passes mTitle straight to
                        // the dialog.
                        if (TextUtils.isEmpty(mTitle)) {
                            mTitle = " ";
                        }
                        // Any fromNews other than "news", including null, takes the generic page
                        // branch.
                        if (!"news".equals(fromNews)) {
                            String title = "一招 - 打出我的另一面";
                            String content = mUrl;
                            BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.share_logo);
                            // The share logo resource is used as both the image and its own
                            // thumbnail, scaled down when compressed.
                            UMImage image = new UMImage(BrowserActivity.this, R.mipmap.share_logo);//资源文件
                            image.setThumb(image);//缩略图
                            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                            ShareBottomSheetDialog shareDialog = new ShareBottomSheetDialog(mActivity, mTitle, title, content, baseUMShareListener, image);
                            shareDialog.show();
                        } else if (!TextUtils.isEmpty(fromNews) && fromNews.equals("news")) {
                            String title = mNewsBean.getTitle();
                            // An empty memo is replaced by one space, as is a blank mTitle above.
                            String content = TextUtils.isEmpty(mNewsBean.getMemo()) ? " " : mNewsBean.getMemo();
                            // The share link is formatted from a string resource with the article
                            // id.
                            String imgurl = getString(R.string.share_tale_url, mNewsBean.getId());

                            UMImage image = new UMImage(BrowserActivity.this, newsBitmap);
                            image.setThumb(image);//缩略图
                            image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
                            //分享消息
                            ShareBottomSheetDialog shareDialog = new ShareBottomSheetDialog(mActivity, title, content, imgurl, baseUMShareListener, image);
                            shareDialog.show();
                        }
                        break;
                    default:
                        break;
                }
                // Returns true for every item, so the toolbar treats each menu click as handled.
                return true;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.broserw_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) { // respond the click of the ToolBar
            case android.R.id.home:
                // Any non-empty MYReceiver extra sends the user to LoadingActivity; otherwise the
                // activity just finishes.
                if (!TextUtils.isEmpty(backType)) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, LoadingActivity.class);
                    mActivity.startActivity(intent);
                    finish();
                } else {
                    finish();
                }

                break;
            default:
                break;
        }
        // Returns the superclass result even when home was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another activity, such as the tale screen,
        // reloads mUrl from the beginning.
        mWebView.loadUrl(mUrl);
    }

    private void initWebViewSettings() {
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setAllowFileAccess(false);    // 是否允许访问本地文件
        mWebView.getSettings().setAppCacheEnabled(true);   // 是否使用缓存
        mWebView.getSettings().setDomStorageEnabled(true); // DOM Storage
        mWebView.getSettings().setDatabaseEnabled(true);   // 数据库缓存
        // Before KitKat, images are held back during the first load and turned on in
        // onPageFinished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at 100; each lower value shows it and updates its
                // progress.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets this WebView load clicked links itself instead of handing
                // them to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns image loading back on once the first page finishes on pre-KitKat devices.
                // On later versions it is already on.
                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from destroy is printed and swallowed, so it cannot break teardown.
        if (mWebView != null) {
            try {
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the like or unlike for an article: it puts the id under "articleId", lets TokenUtil
     * add the token, and sends the map through the HomeRequest singleton. No result is handled
     * here.
     */
    private void laudArtical(String taleId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("articleId", taleId);
        TokenUtil.setParamToken(mActivity, params);
        HomeRequest.getInstance().laudArtical(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_courses_count:
                if (mNewsBean.getLessonTotal() > 0) {
                    ActivityUtils.goTaleActivity(mActivity, mNewsBean, "lession");
                }
                break;
            case R.id.iv_like_count:
                addLike();
                break;
            case R.id.iv_comment_count:
                // Opens the tale screen in "comment" mode, while the lesson icon uses "lession".
                ActivityUtils.goTaleActivity(mActivity, mNewsBean, "comment");
                break;
            default:
                break;
        }
    }

    /**
     * Blocking download: it opens an HttpURLConnection to imageUri and decodes the response with
     * BitmapFactory, which yields null when the bytes are not an image. It also returns null after
     * an IOException or OutOfMemoryError, so callers must check the result. On Android it has to
     * run off the main thread.
     */
    public static Bitmap getbitmap(String imageUri) {
        // 获取网络上的图片
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL myFileUrl = new URL(imageUri);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);

            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            // Closing again here covers the path where decoding throws before the close in the try
            // block. The connection is released in every case.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
}
