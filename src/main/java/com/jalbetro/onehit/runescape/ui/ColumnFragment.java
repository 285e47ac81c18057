/*
 * Shows one category's article list in a ListView inside a RefreshLayout, loading pages through
 * PracticeHomeResuest and receiving each reply on mHanler. The message code decides what happens
 * to the rows: GET_DATA replies replace them (pull-to-refresh), and GET_LOAD_MORE replies append
 * to them (load-more). The handler and the adapter both work on mDatas, and page and isLoadMore
 * track where the next load-more should start. Scroll events are forwarded to a ScrollTabHolder
 * tagged with this tab's position, and adjustScroll lets that holder push a header offset back
 * into the list. Every onResume triggers a refresh, and that refresh is also what fills the list
 * the first time.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.ColumnCategoryListBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.practice.interfaces.ScrollTabHolder;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.runescape.adapter.ColumnFragmentAdapter;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jalbetro.onehit.widget.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnFragment extends BaseFragment implements ScrollTabHolder,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private final String TAG = this.getClass().getCanonicalName();

    /**
     * Codes passed to getArticleList and returned as msg.what, telling the handler whether a reply
     * replaces the rows or is appended to them.
     */
    private static final int GET_DATA = 0;
    private static final int GET_LOAD_MORE = 1;

    private static final String ARG_POSITION = "position";
    private static final String ARG_SECTID = "sectid";

    /**
     * Category id taken from the arguments and sent as categoryId with every request.
     */
    private String mSectID;

    /**
     * Tab index from the arguments, sent with each forwarded scroll event so the holder can tell
     * the tabs apart.
     */
    private int mPosition;

    private ListView mListView;

    private RefreshLayout onRefreshLayout;

    protected ScrollTabHolder mScrollTabHolder;

    /**
     * Offset from the previous adjustScroll call, used to ignore changes smaller than 10 pixels.
     */
    private int lastHeight = 0;

    private UserBean userBean;

    private ColumnFragmentAdapter mAdapter;

    /**
     * Passed to the adapter at creation; the handler only clears and appends to this list object
     * and never reassigns it.
     */
    private List<ColumnCategoryListBean> mDatas = new ArrayList<ColumnCategoryListBean>();

    // 是否加载更多
    private int isLoadMore = 0;

    // 当前页码
    private int page = 1;

    /**
     * onCreate reads these arguments back, so create the fragment through this method; without
     * arguments, getArguments() returns null and onCreate throws.
     */
    public static ColumnFragment newInstance(int position, String sectid) {
        ColumnFragment f = new ColumnFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString(ARG_SECTID, sectid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPosition = getArguments().getInt(ARG_POSITION);
        mSectID = getArguments().getString(ARG_SECTID);

        // The user bean is read before onCreateView, which hands it to the adapter.
        userBean = getUserBean();
    }

    /**
     * Runs on the looper of the thread that created the fragment. For both codes it first stops
     * the matching spinner, then reads data.list only when the reply's code is "1"; any other code
     * leaves the rows as they were.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case GET_DATA:
                    onRefreshLayout.setRefreshing(false);
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_DATA, response = " + response);
                    String code = (String) MyJsonUtils
                            .getJsonValue("code", response);
                    if ("1".equals(code)) {
                        String json = (String) MyJsonUtils.getJsonValue("data",
                                response);
                        PaserJson<ColumnCategoryListBean> paserJson = new PaserJson<ColumnCategoryListBean>();
                        List<ColumnCategoryListBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list",
                                json).toString(), ColumnCategoryListBean.class);
                        // A null parse result sets isLoadMore, so the next onLoad starts again
                        // from page 1 instead of moving forward.
                        if (null != beans ) {
                            // A refresh replaces the rows; clearing first stops a repeat refresh
                            // from showing the same rows twice.
                            mDatas.clear();
                            mDatas.addAll(beans);

                            mAdapter.notifyDataSetChanged();
                        }
                        else{
                            isLoadMore = 1;
                        }
                    }
                    break;
                case GET_LOAD_MORE:
                    onRefreshLayout.setLoading(false);
                    String response2 = (String) msg.obj;
                    Log.d(TAG, "GET_LOAD, response = " + response2);
                    String code2 = (String) MyJsonUtils.getJsonValue("code",
                            response2);
                    if ("1".equals(code2)) {

                        String json = (String) MyJsonUtils.getJsonValue("data",
                                response2);
                        PaserJson<ColumnCategoryListBean> paserJson = new PaserJson<ColumnCategoryListBean>();
                        List<ColumnCategoryListBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list",
                                json).toString(), ColumnCategoryListBean.class);
                        if (null != beans ) {
                            // Load-more keeps the existing rows and adds the new page after them.
                            mDatas.addAll(beans);
                            mAdapter.notifyDataSetChanged();
                        }
                        else{
                            isLoadMore = 1;
                        }


                    }
                    break;
            }
        }

    };

    /**
     * 访问参数
     *
     * @param page
     */
    private void getData(int page) {
        // Builds the refresh request from TokenUtil's token params, the category, type 1 and page
        // 1. The reply comes back to mHanler as GET_DATA.
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getContext(), params);
        params.put("categoryId", mSectID);
        params.put("type", "1");
        params.put("page", String.valueOf(1));
        PracticeHomeResuest.getInstance().getArticleList(params, mHanler,
                GET_DATA);
    }

    /**
     * 上拉刷新访问参数
     *
     * @param page
     */
    private void getLoadMore(int page) {
        // Same request as getData but with the current page number, answered as GET_LOAD_MORE so
        // the rows are appended.
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getContext(), params);
        params.put("page", String.valueOf(page));
        params.put("categoryId", mSectID);
        params.put("type", "1");
        PracticeHomeResuest.getInstance().getArticleList(params, mHanler,
                GET_LOAD_MORE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.column_fragment, container, false);

        // The RefreshLayout is taken to be the ListView's direct parent, so the layout must nest
        // the list immediately inside it or this cast fails.
        onRefreshLayout = (RefreshLayout) view.findViewById(R.id.listView).getParent();

        mListView = (ListView) view.findViewById(R.id.listView);
        mAdapter = new ColumnFragmentAdapter(mActivity, mDatas,
                userBean);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new OnScroll());
        mListView.setAdapter(mAdapter);

        // The header takes list position 0, which is why adjustScroll places position 1, the first
        // data row, at the requested offset.
        View placeHolderView = inflater.inflate(R.layout.view_header_column,
                mListView, false);
        placeHolderView.setBackgroundColor(0xffffffff);
        mListView.addHeaderView(placeHolderView);

        onRefreshLayout.setOnRefreshListener(this);
        onRefreshLayout.setOnLoadListener(this);
        // 开始自动加载
        onRefreshLayout.setRefreshing(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    /**
     * Ignores a reset to 0 once the list is already past the header, and only records changes
     * under 10 px. Example: lastHeight 100 with scrollHeight 105 stores 105 and returns;
     * scrollHeight 150 calls setSelectionFromTop(1, 150).
     */
    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        if (Math.abs(scrollHeight - lastHeight) < 10) {
            Log.i(TAG, "scrollHeight =" + scrollHeight + " ,lastHeight ="
                    + lastHeight);
            lastHeight = scrollHeight;
            return;
        }
        lastHeight = scrollHeight;
        mListView.setSelectionFromTop(1, scrollHeight);

    }

    /**
     * Passes every list scroll on to the holder with mPosition added.
     */
    public class OnScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The holder is optional and is only set through setScrollTabHolder.
            if (mScrollTabHolder != null) {
                mScrollTabHolder.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount, mPosition);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount, int pagePosition) {

    }

    @Override
    public void onRefresh() {
        // 默认 page = 1，刷新时把数据拿回来
        page = 1;
        // Clearing the end marker lets the next load-more advance normally from page 1.
        isLoadMore = 0;
        getData(page);
    }

    @Override
    public void onLoad() {
        // Example: after pages 1 and 2 have loaded, page is 2 and this requests 3. If a reply has
        // already set isLoadMore to 1, this request goes back to page 1 instead.
        if (isLoadMore == 1) {
            isLoadMore = 0;
            // 默认恢复第一页数据
            page = 1;
        } else {
            // 否则就正常访问，不受影响
            page++;
        }
        // The loading spinner is turned on after the request is sent; the GET_LOAD_MORE branch of
        // the handler turns it off.
        getLoadMore(page);
        // 自动加载
        onRefreshLayout.setLoading(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1. The GET_DATA reply stops the spinner that onCreateView
        // started.
        onRefresh();
    }
}
