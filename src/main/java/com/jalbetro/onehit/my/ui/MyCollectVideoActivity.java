/*
 * Shows the user's collected videos in a pull-to-refresh list and lets the user remove one with a
 * long press. Each onResume and each swipe calls onRefresh, which sends a type "4" collect query
 * through CollectRequest. The reply arrives on mHanler, which replaces the adapter rows and shows
 * or hides the empty-state layout. A confirmed delete sends a cancel request and drops the row at
 * once; a successful reply on mHanlerDeleteCollect shows a toast and reloads the whole list.
 * Tapping a row opens the video screen for that bean.
 */
package com.jalbetro.onehit.my.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.adapter.MyCollectVideoFragmentAdapter;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.ToastUtils;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectVideoActivity extends AbsActivity implements
        RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Logging tag taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getCanonicalName();
    private EasyRecyclerView mReclerView;
    private MyCollectVideoFragmentAdapter mAdapter;
    private RelativeLayout blankRl;
    private TextView tvBlank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collectvideo);
        // Runs after setContentView because initView looks up every view by id in that layout.
        initView();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);//在布局中
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        setSupportActionBar(toolbar);
    }

    private void initView() {
        initToolbar();

        blankRl = (RelativeLayout) findViewById(R.id.root_layout);
        tvBlank = (TextView) findViewById(R.id.tv_blank);
        // Empty-state text inside blankRl, which mHanler shows only when a load returns no rows.
        tvBlank.setText("尚未收藏任何视频");

        mReclerView = (EasyRecyclerView) findViewById(R.id.easy_recylerview);
        mReclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter is created and stored in mAdapter in one expression; the load handler and
        // the delete flow both use it.
        mReclerView
                .setAdapterWithProgress(mAdapter = new MyCollectVideoFragmentAdapter(mActivity));

        mAdapter.setError(R.layout.view_error).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.resumeMore();
                    }
                });

        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int position) {
                //弹出刪除提醒框
                deleteCollect(position);
                // Returning true marks the long press as consumed, so it is not also handled as a
                // plain tap.
                return true;
            }
        });

        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                VideoListBean bean = mAdapter.getItem(position);
                ActivityUtils.goOneHitVideoActivity(mActivity, bean, "");
            }
        });
        // A swipe-down calls onRefresh, which reloads the full list rather than a page.
        mReclerView.setRefreshListener(this);
    }

    /**
     * Nothing is sent if the user cancels, because the negative button has no listener and only
     * closes the dialog.
     */
    private void deleteCollect(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.delete_text_hint);
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, String> params = new HashMap<String, String>();
                // The id must be read before mAdapter.remove(pos) below. After a removal, pos
                // points at the next row: with three rows, deleting row 1 would send row 2's id,
                // and deleting the last row would point past the end.
                params.put("videoClipsId", mAdapter.getItem(pos).getId());

                // The token comes from stored user info here, while getDatas adds it through
                // TokenUtil.
                params.put("token", OneHitSharePreferences.getInstance(mActivity).getUserInfo().getToken());

                CollectRequest.getInstance().cancelMyCollectVideo(params, mHanlerDeleteCollect, 0);

                // The row is removed locally without waiting for the server; a successful reply
                // then reloads the list.
                mAdapter.remove(pos);
            }
        });

        builder.show();
    }

    /**
     * CollectRequest delivers the raw JSON reply to mHanler as msg.obj, which handleMessage casts
     * to String.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<String, String>();
        TokenUtil.setParamToken(this, params);
        params.put("type", "4");
        CollectRequest.getInstance().getMyCollect(params, mHanler, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again each time the screen returns to the foreground, for example
        // after coming back from the video screen opened by a row tap.
        onRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://左上角返回按钮回调
                finish();
                break;
            default:
                break;
        }
        // The event still goes on to super after finish has been called.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs on
     * the UI thread and can change the adapter and views directly.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            // Only a code of "1" is handled; any other reply leaves the current rows and the
            // empty-state visibility unchanged.
            if (MyJsonUtils.getJsonValue("code", response).equals("1")) {
                String json = (String) MyJsonUtils.getJsonValue("data",
                        response);
                PaserJson<VideoListBean> sectPaserJson = new PaserJson<>();
                // Rows come from data.list: the data value is read as a string, and its list field
                // is parsed into VideoListBean objects.
                List<VideoListBean> sectBeans = sectPaserJson.getBeanList((String) MyJsonUtils.getJsonValue("list", json), VideoListBean.class);
                // Clearing before addAll makes each successful load replace the rows instead of
                // appending, so repeated refreshes don't duplicate them.
                mAdapter.clear();
                mAdapter.addAll(sectBeans);

                // A null or empty list shows blankRl; one or more rows hide it.
                if (sectBeans != null && sectBeans.size() > 0) {
                    blankRl.setVisibility(View.GONE);
                } else {
                    blankRl.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Handles the reply to a cancel request. Success shows a toast and reloads, so the list
     * matches the server after the local removal.
     */
    private Handler mHanlerDeleteCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            if (MyJsonUtils.getJsonValue("code", response).equals("1")) {
                ToastUtils.show(MyCollectVideoActivity.this, getResources().getString(R.string.cancel_collect_succes));
                onRefresh();

            }
        }
    };
}
