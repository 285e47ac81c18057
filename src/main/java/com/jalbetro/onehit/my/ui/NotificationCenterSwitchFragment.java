/*
 * Shows the locally stored notices in a refreshable list: each refresh clears the adapter and
 * refills it with every notice from DataBaseManager, then shows or hides the blank page. Refreshes
 * run when the view is created, on every onResume, and whenever the MessageReceiver gets its
 * broadcast. The receiver is created and registered in onResume and unregistered in onPause, so
 * those two calls must stay paired across the lifecycle. Long-pressing an item asks for
 * confirmation and then deletes the notice from both the database and the adapter. Tapping an item
 * opens a dynamic's detail page only when the type is 0.
 */
package com.jalbetro.onehit.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalbetro.onehit.Notice;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.my.adapter.NotificationAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * @描述：通知消息数据加载的fragment
 */

public class NotificationCenterSwitchFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "NotifCenSwitchFragment";
    private static final int GET_DYNAMIC = 0;
    private int mType = 0;//区分我的评论、动态、收到的赞
    private EasyRecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Bound to the looper of the thread that constructs the fragment; onLoadMore uses it to end
     * the load-more footer after a delay.
     */
    private Handler handler = new Handler();
    private int page = 0;
    private boolean hasNetWork = true;
    private List<Notice> notificationBeans;
    private RelativeLayout blankPager;
    private MessageReceiver mMessageReceiver;

    /**
     * The type is stored in the arguments bundle rather than a field, so onCreate can read it back
     * even when the system recreates the fragment.
     */
    public static NotificationCenterSwitchFragment newInstance(int type) {
        Bundle args = new Bundle();
        NotificationCenterSwitchFragment fragment = new NotificationCenterSwitchFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, so any other
        // construction fails here.
        mType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "oncreateView " + mType);
        View view = inflater.inflate(R.layout.fragment_notification_center_switch, null);
        blankPager = (RelativeLayout) view.findViewById(R.id.blank_pager);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created and assigned to the field in the same expression, so every call
        // below and every later refresh uses this one instance.
        recyclerView.setAdapterWithProgress(adapter = new NotificationAdapter(getActivity()));
        adapter.setMore(R.layout.recycler_load_more_layout, this);
        // Tapping the error view resumes loading more items.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resumeMore();
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only type 0 lists open a detail page; taps in other types do nothing.
                if (mType == 0) {
                    Notice bean = adapter.getItem(position);
                    if (bean != null) {
                        Intent intent = new Intent();
                        intent.putExtra("dynamicId", bean.getDynamicId());
                        intent.setClass(getActivity(), SinglePicDynamicDetailActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        //添加长按点击事件
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemClick(int position) {
                // The notice is read now, since a push may reload the list before the dialog's
                // click callback runs.
                final Notice notice = adapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("是否确认删除这条动态");
                builder.setNegativeButton("取消",null);
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Its comment id is the database key for the deletion.
                        DataBaseManager.getInstance(getActivity()).deleteNotice(notice.getCommentId());
                        adapter.remove(notice);
                    }
                });
                builder.show();
                // Returning true consumes the long press, so it is not also handled as a normal
                // click.
                return true;
            }
        });
        recyclerView.setRefreshListener(this);
        // Fills the list as soon as the view exists; onResume refreshes it again right after.
        onRefresh();
        return view;
    }

    @Override
    public void onLoadMore() {
        // There is no paging: every refresh already loads the whole notice table, so load-more
        // only stops its footer after 1000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopMore();
            }
        }, 1000);

    }

    @Override
    public void onRefresh() {
        // Clearing first keeps repeated refreshes (view creation, onResume, broadcast) from adding
        // the same notices twice.
        adapter.clear();
        loadData();
    }


    private void loadData() {
        Log.i(TAG, "load data , Type = " + mType);
        // The query ignores mType, so every type shows the same stored notices.
        List<Notice> notices = DataBaseManager.getInstance(getContext()).getAllNotice();
        adapter.addAll(notices);  //加入到EasyRecyclerView的标准适配器中
        // A null result shows the blank page; an empty list also shows it, and a non-empty one
        // hides it.
        if (notices == null){
            blankPager.setVisibility(View.VISIBLE);
        } else {
            if (notices.size() == 0){ //如果返回的集合没有内容，空页面显示
                blankPager.setVisibility(View.VISIBLE);
            } else { //如果返回的集合有内容，空页面消失
                blankPager.setVisibility(View.INVISIBLE);
            }
            // Ends the load-more state once the rows are in place.
            adapter.stopMore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
        // A new receiver is registered on each resume, and the field holds the latest one so
        // onPause can unregister it.
        registerMessageReceiver();
    }

    public void registerMessageReceiver() {
        //初始化一个自己定义的BroadcastReceiver(即下面的MessageReceiver)
        mMessageReceiver = new MessageReceiver();
        //IntentFilter用于过滤Intent
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        //把mMessageReceiver注册到系统中，可以接收指定IntentFilter指定action的Intent
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    //自己定义的BroadcastReceiver
    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Only intents carrying this action trigger a refresh; the filter in
         * registerMessageReceiver uses the same constant.
         */
        public static final String MESSAGE_RECEIVED_ACTION = "com.young.onehit.MESSAGE_RECEIVED_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                Log.d("MessageReceiverCODE", "MessageReceiverCODE" + "My Fragment");
                onRefresh();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration made in onResume; without it the activity would keep delivering
        // broadcasts to a paused fragment.
        getActivity().unregisterReceiver(mMessageReceiver);
    }
}
