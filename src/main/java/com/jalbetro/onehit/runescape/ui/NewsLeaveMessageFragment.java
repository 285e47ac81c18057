/*
 * Shows a paged article list for one category in a pull-to-refresh list with a load-more footer.
 * Refresh and load-more each send a request through PracticeHomeResuest with the same parameters,
 * differing only in the message code. mHanler applies each reply: the first-page code replaces the
 * adapter contents and the load-more code appends to them. The page and isLoadMore fields are
 * shared by onRefresh, onLoadMore and the handler, and together they pick which page is requested
 * next. The fragment has to be built through newInstance, because onCreate reads its arguments
 * without checking them.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.NewsBean;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.runescape.adapter.NewsLeaveMessageFragmentAdapter;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详述：动态
 *
 */

public class NewsLeaveMessageFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener
        , SwipeRefreshLayout.OnRefreshListener {
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Current page number: onRefresh sets it to 1 and onLoadMore advances it, so the first
     * load-more asks for page 2.
     */
    private int page = 0;
    /**
     * The handler sets this to 1 when a reply carries no list, and the next onLoadMore then
     * restarts from page 1 instead of incrementing.
     */
    private int isLoadMore = 0; // 1 加载更多

    private EasyRecyclerView mRecyclerView;
    private NewsLeaveMessageFragmentAdapter mAdapter;

    private static final String ARG_POSITION = "position";
    private static final String ARG_SECTID = "sectid";

    private String mID;
    private int mPosition;

    private RelativeLayout blankRl;

    private UserBean userBean;
    /**
     * Passed to the adapter when it is created; it is appended to only when a first-page reply
     * arrives.
     */
    private List<NewsBean> newsMdata = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless newInstance or setArguments supplied a Bundle, so this
        // line depends on the factory.
        mPosition = getArguments().getInt(ARG_POSITION);
        mID = getArguments().getString(ARG_SECTID);
        userBean = getUserBean();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_message, container, false);

        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_recylerview);
        blankRl=(RelativeLayout)view.findViewById(R.id.root_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        setRecycleerView();

        return view;
    }

    private void setRecycleerView() {
        mRecyclerView.setAdapterWithProgress(mAdapter = new NewsLeaveMessageFragmentAdapter(mActivity,newsMdata, userBean));
        mAdapter.setMore(R.layout.view_more, this);
        // Clicking the error view calls resumeMore, which retries the load-more that failed.
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapter.resumeMore();
            }
        });
        mRecyclerView.setRefreshListener(this);
        // Shows the refresh indicator and starts the page-1 load at once. onResume also calls
        // onRefresh, so the first display sends page 1 twice.
        mRecyclerView.setRefreshing(true);
        onRefresh();
    }

    public NewsLeaveMessageFragment() {
        // Required empty public constructor
    }

    public static NewsLeaveMessageFragment newInstance(int position, String _sectId) {
        NewsLeaveMessageFragment fragment = new NewsLeaveMessageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_SECTID, _sectId);
        fragment.setArguments(args);
        return fragment;
    }

    private static final int GET_SECT_COURSE = 0;
    private static final int GET_SECT_LOADMORE = 1;

    /**
     * Both request methods add the token from TokenUtil, the category id from the arguments, a
     * fixed type of 2 and the page. The reply comes back to mHanler under the given what code.
     */
    private void getData(int page) {

        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getContext(), params);
        params.put("categoryId", mID);
        params.put("type", "2");
        params.put("page", String.valueOf(page));

        PracticeHomeResuest.getInstance().getArticleList(params, mHanler, GET_SECT_COURSE);

    }


    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates it, so
     * replies update views on that thread.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SECT_COURSE: {
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_SECT_COURSE, response = " + response);
                    // Only a code of "1" is acted on; any other code leaves the list and the blank
                    // view as they were.
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if ("1".equals(code)) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<NewsBean> paserJson = new PaserJson<NewsBean>();
                        // The data field is read as JSON in turn, and its list field is parsed
                        // into NewsBean objects.
                        List<NewsBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), NewsBean.class);
                        // A parsed list, even an empty one, replaces the adapter contents and
                        // hides the blank view. A null list shows the blank view and marks the
                        // next load-more to restart at page 1.
                        if (beans != null) {
                            mAdapter.clear();
                            mAdapter.addAll(beans);
                            newsMdata.addAll(beans);
                            mAdapter.notifyDataSetChanged();
                            blankRl.setVisibility(View.GONE);
                        }else{
                            isLoadMore=1;
                            blankRl.setVisibility(View.VISIBLE);
                        }

                    }
                    break;
                }
                case GET_SECT_LOADMORE: {
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_SECT_LOADMORE, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if ("1".equals(code)) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<NewsBean> paserJson = new PaserJson<NewsBean>();
                        List<NewsBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), NewsBean.class);
                        // An empty page removes the adapter's footers, including the load-more
                        // view. The empty list is still added below, which adds nothing.
                        if(beans != null && beans.size()==0){
                            mAdapter.removeAllFooter();
                        }
                        if (beans != null) {
                            mAdapter.addAll(beans);
                            mAdapter.notifyDataSetChanged();
                            blankRl.setVisibility(View.GONE);
                        }else{
                            // A null list on load-more clears everything already shown, not just
                            // this page.
                            mAdapter.clear();
                            isLoadMore=1;
                            blankRl.setVisibility(View.VISIBLE);
                        }

                    }
                }
                break;
            }
        }
    };


    private void getLoadMOreData(int page) {

        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(getContext(), params);
        params.put("categoryId", mID);
        params.put("type", "2");
        params.put("page", String.valueOf(page));
        PracticeHomeResuest.getInstance().getArticleList(params, mHanler, GET_SECT_LOADMORE);

    }

    @Override
    public void onRefresh() {
        mAdapter.clear();
        page = 1;
        isLoadMore = 0;
        getData(page);
    }

    @Override
    public void onLoadMore() {
        // Example: after a refresh page is 1, so load-more requests 2, then 3. If a reply had a
        // null list, the next call requests page 1 again.
        if (isLoadMore == 1) {
            isLoadMore = 0;
            page = 1;
        } else {
            page++;
        }
        getLoadMOreData(page);
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }
}
