/*
 * Reads the ArticleTagBean passed as "tagData", puts its title on the toolbar and requests page 1
 * of that tag's articles. Each good reply's data.list is parsed and appended. The adapter's
 * load-more row calls onLoadMore, which requests the next page, so pages pile up in the order they
 * are asked for. The page counter moves forward with each request, whatever the reply.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ArticleTagBean;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.adapter.ArticleListBytagAdapter;
import com.jalbetro.onehit.runescape.request.RunescapeRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表按标签: the articles carrying one tag (extra "tagData"), paged; a row opens the article.
 */
public class ArticleListBytagActivity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "ArticleListBytagActivity";
    private static final int GET_ARTICLES = 0;

    private EasyRecyclerView mRecyclerView;
    private ArticleListBytagAdapter mAdapter;
    private ArticleTagBean mTagBean;
    /**
     * Next page to request; getArticles sends it and then advances it.
     */
    private int page = 1;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code "1" replies are appended. Because page has already moved forward, a failed
            // page is not asked for again; the next load-more asks for the page after it.
            if (msg.what == GET_ARTICLES) {
                String response = (String) msg.obj;
                Log.d(TAG, "GET_ARTICLES, response = " + response);
                if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                    String json = (String) MyJsonUtils.getJsonValue("data", response);
                    PaserJson<NewsBean> paserJson = new PaserJson<NewsBean>();
                    List<NewsBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), NewsBean.class);
                    // An empty page ends paging: the adapter then stops asking for more.
                    mAdapter.addAll(beans);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list_bytag);
        // The caller must supply "tagData". It is used without a null check for the title and for
        // every request's tagId.
        mTagBean = (ArticleTagBean) getIntent().getSerializableExtra("tagData");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(mTagBean.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapterWithProgress(mAdapter = new ArticleListBytagAdapter(this));
        // Attaches the view_more footer and makes this activity the listener, so reaching the end
        // calls onLoadMore.
        mAdapter.setMore(R.layout.view_more, this);
        getArticles();
    }

    private void getArticles() {
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(this, params);
        params.put("tagId", mTagBean.getId());
        params.put("page", String.valueOf(page));
        // Moves forward when the request is sent, not when it returns: the first call sends 1 and
        // leaves 2, and the next sends 2.
        page++;
        RunescapeRequest.getInstance().getArticleListBytag(params, mHandler, GET_ARTICLES);
    }

    @Override
    public void onLoadMore() {
        getArticles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // The home arrow closes the screen, and super still runs for any other item.
        return super.onOptionsItemSelected(item);
    }
}
