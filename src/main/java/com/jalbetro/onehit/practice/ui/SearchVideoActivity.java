/*
 * Shows a filterable, paged list of video clips. On creation it asks the server for two filter
 * vocabularies and the first page of clips. Every reply comes back to the one Handler, which
 * switches on the message's what code. Filter replies add menu entries and record a title-to-id
 * map. List replies append clips to the adapter and show or hide the empty view. Picking a menu
 * entry stores its id in the shared filter fields, resets paging to 1, clears the list and fetches
 * again. Reaching the list's end advances the page and fetches with the same filters.
 */
package com.jalbetro.onehit.practice.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoCourseListBean;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.practice.adapter.SearchVideoAdapter;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoActivity extends AbsActivity implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private final String TAG = getClass().getCanonicalName();

    //请求各个视频分类的 Handler 对应的 what 值
    private static final int GET_SECT = 1;
    private static final int GET_VIDEO_TAG = 2;
    private static final int GET_VIDEO_LIST = 3;

    /**
     * Each menu is anchored to its filter bar. The sect and purpose menus get their entries only
     * once the server replies, so before that they open empty.
     */
    private PopupMenu mSectMenu, mPurposeMenu, mSortMenu;
    private TextView mSectName, mPurposeName, mSortName;
    private RelativeLayout clique_spinner, all_uses_spinner, sort_spinner, blankPager;
    private View viewLine1, viewLine2, viewLine3;
    /**
     * Maps a menu title to the id sent to the server. The "all" entry maps to "", which
     * getVideoList leaves out of the request. Two entries with the same title collapse to the id
     * put last.
     */
    private HashMap<String, String> mSectValues = new HashMap<>();
    private HashMap<String, String> mPurposeValues = new HashMap<>();
    private HashMap<String, String> mSortValues = new HashMap<>();

    private EasyRecyclerView recyclerView;
    /**
     * One-based page number of the next or latest request. A filter change resets it to 1 and
     * onLoadMore advances it.
     */
    private int page = 1;

    /**
     * Holds only the page from the latest reply. The adapter keeps the pages already shown.
     */
    private List<VideoListBean> mVideoList = new ArrayList<>();
    private SearchVideoAdapter mAdapter;
    /**
     * The current filter ids, shared by the menu handlers and onLoadMore. An empty value means no
     * filter.
     */
    private String videoCourseId = "";
    private String videoTagId = "";
    private String sortId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);

        // initView must run before getSect and getPurpose, since their replies add entries to
        // menus that initView creates.
        initView();

        initToolbar();

        getSect();
        getPurpose();
        // initView always sets mAdapter, so the first page is requested here with no filters and
        // page "1".
        if (mAdapter != null) {
            mAdapter.clear();
            getVideoList("", "", "", String.valueOf(1));
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so after page 1 the first load-more asks for
        // "2".
        page++;
        getVideoList(videoCourseId, videoTagId, sortId, String.valueOf(page));
    }

    private void initView() {
        blankPager = (RelativeLayout) findViewById(R.id.blank_pager);

        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter = new SearchVideoAdapter(mActivity));
        // Registers this activity as the adapter's load-more listener; the view argument is null.
        mAdapter.setMore(null, this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoListBean bean = mAdapter.getItem(position);
                // Opens the clip player for the tapped item, with "" as the third argument.
                ActivityUtils.goOneHitVideoActivity(mActivity, bean, "");
            }
        });

        mSectName = (TextView) findViewById(R.id.sect_kind);
        mPurposeName = (TextView) findViewById(R.id.weapon_kind);
        mSortName = (TextView) findViewById(R.id.diff_kind);
        clique_spinner = (RelativeLayout) findViewById(R.id.clique_spinner);
        clique_spinner.setOnClickListener(this);
        all_uses_spinner = (RelativeLayout) findViewById(R.id.all_uses_spinner);
        all_uses_spinner.setOnClickListener(this);
        sort_spinner = (RelativeLayout) findViewById(R.id.sort_spinner);
        sort_spinner.setOnClickListener(this);
        viewLine1 = findViewById(R.id.sort_spinner_line1);
        viewLine2 = findViewById(R.id.sort_spinner_line2);
        viewLine3 = findViewById(R.id.sort_spinner_line3);


        //创建 PopupMenu
        initPopupMenus();

        // Unlike the other two menus, the sort entries are fixed here rather than fetched. The
        // sort click handler works out its value by comparing titles, not through mSortValues.
        mSortMenu.getMenu().add(getResources().getString(R.string.newest));
        mSortValues.put("2", "2");
        mSortMenu.getMenu().add(getResources().getString(R.string.pioneer));
        mSortValues.put("1", "1");

    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back_dark);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     finish();
                                                 }
                                             }
        );
    }

    /**
     * 拳种
     */
    private void getSect() {
        Map<String, String> params = new HashMap<>();
        // The params are empty. The reply arrives on mHanler with what GET_SECT.
        PracticeHomeResuest.getInstance().getSearch(params, mHanler, GET_SECT);
    }

    /**
     * 视频用途标签
     */
    private void getPurpose() {
        Map<String, String> params = new HashMap<>();
        PracticeHomeResuest.getInstance().getSearchVideoTag(params, mHanler, GET_VIDEO_TAG);
    }


    private void initPopupMenus() {
        // 后面的 this 表示上下文，第二个参数 view 是 PopupMenu 的锚点，就是显示在哪个控件周围
        mSectMenu = new PopupMenu(this, clique_spinner);
        mSectMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //点击了就显示点击出来的内容
                mSectName.setText(item.getTitle());
                // A title missing from the map gives null, and TextUtils.isEmpty treats null like
                // "", so the course filter is then left out.
                videoCourseId = mSectValues.get(item.getTitle());
                // The list, the adapter and the page counter are all reset before refetching, so
                // clips from the old filter don't mix with the new results.
                mVideoList.clear();
                mAdapter.clear();
                page = 1;
                getVideoList(videoCourseId, videoTagId, sortId, String.valueOf(page));
                return true;
            }
        });

        mPurposeMenu = new PopupMenu(this, all_uses_spinner);
        mPurposeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //点击了就显示点击出来的内容
                mPurposeName.setText(item.getTitle());
                // Looks up the tag id by title, following the same rules as the sect lookup.
                videoTagId = mPurposeValues.get(item.getTitle());
                mVideoList.clear();
                mAdapter.clear();
                page = 1;
                getVideoList(videoCourseId, videoTagId, sortId, String.valueOf(page));
                return true;
            }
        });

        mSortMenu = new PopupMenu(this, sort_spinner);
        mSortMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //点击了就显示点击出来的内容
                mSortName.setText(item.getTitle());
                // The newest title gives "1", the pioneer title gives "2", and any other title
                // leaves "", which drops the sort parameter.
                String value = "";
                if (item.getTitle().equals(getResources().getString(R.string.newest))) {
                    value = "1";
                } else if (item.getTitle().equals(getResources().getString(R.string.pioneer))) {
                    value = "2";
                }
                sortId = value;
                mVideoList.clear();
                mAdapter.clear();
                page = 1;
                getVideoList(videoCourseId, videoTagId, sortId, String.valueOf(page));
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens the menu that belongs to the tapped filter bar.
        switch (v.getId()) {
            case R.id.clique_spinner:
                mSectMenu.show();
                break;
            case R.id.all_uses_spinner:
                mPurposeMenu.show();
                break;
            case R.id.sort_spinner:
                mSortMenu.show();
                break;
            default:
                break;
        }
    }


    private void getVideoList(String videoCourseId, String videoTagId, String sort, String page) {
        Map<String, String> params = new HashMap<>();
        // Only non-empty filters are sent. For example, course "5", tag "", sort "1" and page "2"
        // give {videoCourseId=5, sort=1, page=2}.
        if (!TextUtils.isEmpty(videoCourseId)) {
            params.put("videoCourseId", videoCourseId);
        }
        if (!TextUtils.isEmpty(videoTagId)) {
            params.put("videoTagId", videoTagId);
        }
        if (!TextUtils.isEmpty(sort)) {
            params.put("sort", sort);
        }
        // The page is always sent, even when no filter is set.
        params.put("page", page);
        PracticeHomeResuest.getInstance().getVideoClipsQuery(params, mHanler,
                GET_VIDEO_LIST);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this activity, so
     * replies update menus and views on that thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SECT: {
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    // Only code "1" counts as success. Any other reply is ignored and the menu
                    // stays empty.
                    if (code.equals("1")) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<VideoCourseListBean> sectPaserJson = new PaserJson<>();
                        List<VideoCourseListBean> beans = sectPaserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", data), VideoCourseListBean.class);
                        if (beans != null) {
                            // The "all" entry goes first and maps to "", so choosing it clears the
                            // course filter. It is added only when the list parsed to non-null.
                            mSectMenu.getMenu().add(getResources().getString(R.string.title_activity_all_sect));
                            mSectValues.put(getResources().getString(R.string.title_activity_all_sect), "");
                            for (VideoCourseListBean bean : beans) {
                                mSectMenu.getMenu().add(bean.getName());
                                mSectValues.put(bean.getName(), bean.getId());
                            }
                        }
                    }
                    break;
                }
                case GET_VIDEO_TAG: {
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_VIDEO_TAG, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1")) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        // Tags are parsed with the course bean type; only its name and id are
                        // read.
                        PaserJson<VideoCourseListBean> sectPaserJson = new PaserJson<>();
                        List<VideoCourseListBean> beans = sectPaserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", data), VideoCourseListBean.class);
                        if (beans != null) {
                            // The purpose menu also starts with an "all" entry that maps to "", so
                            // choosing it clears the tag filter.
                            mPurposeMenu.getMenu().add(getResources().getString(R.string.all_purpose));
                            mPurposeValues.put(getResources().getString(R.string.all_purpose), "");
                            for (VideoCourseListBean bean : beans) {
                                mPurposeMenu.getMenu().add(bean.getName());
                                mPurposeValues.put(bean.getName(), bean.getId());
                            }
                        }
                    }
                    break;
                }

                case GET_VIDEO_LIST: {
                    String response = (String) msg.obj;
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    Log.d(TAG, "GET_VIDEO_LIST, response = " + response);

                    if (code.equals("1")) {
                        String data = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<VideoListBean> paserJson = new PaserJson<>();
                        // The "list" value is turned into a string with toString rather than by a
                        // cast.
                        List<VideoListBean> beans = paserJson.getBeanList((MyJsonUtils.getJsonValue("list", data)).toString(), VideoListBean.class);
                        if (beans != null) {
                            // mVideoList is cleared so that each reply's page is added to the
                            // adapter once. Earlier pages already in the adapter stay.
                            mVideoList.clear();
                            mVideoList.addAll(beans);
                            mAdapter.addAll(mVideoList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // The blank view is shown when the adapter is still empty after a
                        // successful reply, for example when a filter matches no clips. It is not
                        // updated after a failed reply.
                        if (mAdapter.getCount() == 0) {
                            blankPager.setVisibility(View.VISIBLE);
                        } else {
                            blankPager.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics use TAG as the page name and are paired with the end call in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page session opened in onResume, so each visible period is counted once.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
