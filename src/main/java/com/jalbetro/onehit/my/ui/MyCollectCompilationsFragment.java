/*
 * Shows the user's collected training packages in a pull-to-refresh list and lets a long press
 * remove one. Each refresh comes from the swipe gesture or from onResume and sends getMyCollect
 * with type "2". mHanler takes the raw response, replaces the adapter contents and shows or hides
 * the blank layout. A confirmed delete sends addPackageCollect with the package id and drops the
 * row locally at once. mHanlerDeleteCollect then refreshes again when the server answers with code
 * "1". The handlers touch mAdapter and blankRl, so both must be bound before a response is
 * handled.
 */
package com.jalbetro.onehit.my.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.adapter.MyCollectCompilationFragmentAdapter;
import com.jalbetro.onehit.my.request.CollectRequest;
import com.jalbetro.onehit.practice.bean.TrainingPackageListBean;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectCompilationsFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private View mView;
    private EasyRecyclerView mReclerView;
    /**
     * Created in onCreateView and shared by the list, the delete dialog and both handlers; holds
     * TrainingPackageListBean rows.
     */
    private MyCollectCompilationFragmentAdapter mAdapter;
    private String TAG = this.getClass().getCanonicalName();
    /**
     * Empty-state container, assigned in initView; shown when a refresh yields no rows, hidden
     * otherwise.
     */
    private RelativeLayout blankRl;
    private TextView tvBlank;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.activity_my_collect_fragment, null);
        mReclerView = (EasyRecyclerView) mView.findViewById(R.id.easy_recylerview);
        mReclerView.setLayoutManager(new LinearLayoutManager(context));
        // setAdapterWithProgress shows the progress view until the adapter first receives data.
        mReclerView.setAdapterWithProgress(mAdapter = new MyCollectCompilationFragmentAdapter(mActivity));
        // Tapping the error view calls resumeMore on the adapter.
        mAdapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.resumeMore();
            }
        });
        mReclerView.setRefreshListener(this);
        // A long press opens the delete confirmation for that row; returning false leaves the long
        // press unconsumed.
        mAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int i) {
                deleteCollect(i);
                return false;
            }
        });
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Asks before removing the package at adapter position pos; the cancel button has no listener,
     * so it only closes the dialog.
     */
    private void deleteCollect(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_text_hint);
        builder.setNegativeButton(R.string.btn_cancel,null);
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String,String> params = new HashMap<>();
                // The id is read before remove(pos) below, which shifts every later row up by one.
                params.put("packageId",mAdapter.getItem(pos).getId());
                params.put("token", OneHitSharePreferences.getInstance(mActivity).getUserInfo().getToken());
                // The answer arrives on mHanlerDeleteCollect, not on mHanler, so it never replaces
                // the list directly.
                PracticeHomeResuest.getInstance().addPackageCollect(params,mHanlerDeleteCollect);
                // The row disappears without waiting for the server; if the reply is not code "1",
                // no refresh follows and the row stays hidden until the next refresh.
                mAdapter.remove(pos);
            }
        });
        builder.show();
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set mView.
     */
    private void initView() {
        blankRl = (RelativeLayout) mView.findViewById(R.id.root_layout);
        tvBlank = (TextView) mView.findViewById(R.id.tv_blank);
        tvBlank.setText(R.string.blank_collect_compilations);
    }

    @Override
    public void onRefresh() {
        getDatas();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Handles getMyCollect responses; the no-argument constructor binds it to the looper of the
     * thread that builds the fragment.
     */
    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            // Only code "1" changes anything; any other code leaves the current rows and blank
            // state untouched.
            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                String json = ((String) MyJsonUtils.getJsonValue("data", response));
                PaserJson<TrainingPackageListBean> sectPaserJson = new PaserJson<TrainingPackageListBean>();
                List<TrainingPackageListBean> sectBeans = sectPaserJson.getBeanList(((String) MyJsonUtils.getJsonValue("list", json)), TrainingPackageListBean.class);
                // clear before addAll replaces the rows instead of appending, so repeated
                // refreshes never duplicate them. Example: a list of 3 packages gives 3 rows and
                // hides blankRl; an empty list gives 0 rows and shows it.
                mAdapter.clear();
                mAdapter.addAll(sectBeans);
                if (sectBeans != null && sectBeans.size() > 0){
                    blankRl.setVisibility(View.GONE);
                }else {
                    blankRl.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * The token comes from TokenUtil. Type "2" is the only difference from the lesson ("1") and
     * news ("3") calls to the same getMyCollect. The final 0 is the message code, which mHanler
     * ignores.
     */
    public void getDatas() {
        Map<String, String> params = new HashMap<>();
        TokenUtil.setParamToken(getActivity(), params);
        params.put("type","2");
        CollectRequest.getInstance().getMyCollect(params, mHanler, 0);
    }

    /**
     * Receives delete responses; on success it reloads the whole list so the rows match the
     * server.
     */
    private Handler mHanlerDeleteCollect = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String response = (String) msg.obj;
            Log.d(TAG, "GET_SECTS, response = " + response);
            if (((String) MyJsonUtils.getJsonValue("code", response)).equals("1")) {
                onRefresh();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means the list is fetched again each time the fragment returns
        // to the foreground.
        onRefresh();
    }

}
