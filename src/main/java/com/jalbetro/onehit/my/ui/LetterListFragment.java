/*
 * Lists private-message conversations, one row per group, read from the local database and not
 * from the network. Each refresh clears the adapter and reloads DataBaseManager.getLetterByGroup.
 * onResume registers a broadcast receiver and reloads, and onPause unregisters it, so a matching
 * broadcast reloads the list while the fragment is in front. A tap opens ChatDetailActivity only
 * when the type argument is 1. A confirmed long-press deletes every letter exchanged with the
 * other user, then reloads.
 */
package com.jalbetro.onehit.my.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbetro.onehit.Letter;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.my.adapter.LetterGroupAdapter;
import com.jalbetro.onehit.utils.ProfileUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

/**
 * 私信列表fragment
 */
public class LetterListFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "NotifCenSwitchFragment";

    private static final int GET_PRIVATE_MESSAGE = 1;

    private EasyRecyclerView recyclerView;

    private List<Letter> mLetters;

    private LetterGroupAdapter adapter;

    private LetterGroupAdapter mLetterAdapter;

    /**
     * Read from the "type" argument in onCreate. Only type 1 opens the chat screen on tap.
     */
    private int mType = 1;

    /**
     * Loaded in onActivityCreated and used by the tap handler to tell which side of a letter is
     * the other user.
     */
    private UserBean mCurUserBean;

    private MessageReceiver mMessageReceiver;

    /**
     * Used only by onLoadMore.
     */
    private Handler handler = new Handler();
    private int page = 0;
    private boolean hasNetWork = true;
    /**
     * Stores the type in the arguments that onCreate reads back, so the fragment has to be built
     * through this method.
     */
    public static LetterListFragment newInstance(int type) {
        Bundle args = new Bundle();
        LetterListFragment fragment = new LetterListFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification_center_switch, null);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        //设置item
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置adapter
        recyclerView.setAdapterWithProgress((adapter = new LetterGroupAdapter(getActivity())));

        // searchLetterList calls stopMore after every load, which ends the footer's load-more
        // state each time.
        adapter.setMore(R.layout.recycler_load_more_layout, this);

        adapter.setError(R.layout.view_error)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the error view resumes the load-more footer.
                        adapter.resumeMore();
                    }
                });

        /**
         * 点击条目跳转到聊天详情页
         */
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if(mType == 1){
                    Intent intent = new Intent();
                    // If the letter was addressed to the current user, the other party is the
                    // sender, so the sender's name is shown; otherwise the recipient's name is
                    // used. Both ids are passed through whichever way round they are.
                    if(adapter.getItem(position).getLetter_to_user_id().equals(mCurUserBean.getUserId())){
                        intent.putExtra("otherName",adapter.getItem(position).getLetter_from_user_name());
                    }else {
                        intent.putExtra("otherName",adapter.getItem(position).getLetter_to_user_name());
                    }
                    intent.putExtra("toUserId",adapter.getItem(position).getLetter_to_user_id());
                    intent.putExtra("fromUserId",adapter.getItem(position).getLetter_from_user_id());
                    intent.setClass(getActivity(), ChatDetailActivity.class);
                    startActivity(intent);
                }
            }
        });

        /**
         * 长按删除与该用户的私信
         */
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemClick(final int position) {

                final Letter letter = adapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("是否确认删除这条私信");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The same rule picks the other user's id here, but the current id comes
                        // from ProfileUtils instead of mCurUserBean. All letters with that user
                        // are removed, not only the one pressed.
                        if(letter.getLetter_to_user_id().equals(ProfileUtils.getUserId(getActivity()))){
                            DataBaseManager.getInstance(getActivity()).deleteAllLetter(letter.getLetter_from_user_id());
                        }else{
                            DataBaseManager.getInstance(getActivity()).deleteAllLetter(letter.getLetter_to_user_id());
                        }
                        // The list is reloaded here because the database delete above does not
                        // touch it, and a push may have reloaded it with new rows since the press.
                        onRefresh();
                    }
                });
                builder.show();
                return true;
            }
        });

        recyclerView.setRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCurUserBean = OneHitSharePreferences.getInstance(getActivity()).getUserInfo();
    }

    @Override
    public void onResume() {
        // The receiver is registered here and unregistered in onPause, so the two calls always
        // come in pairs. Each resume also reloads the list from the database.
        super.onResume();
        registerMessageReceiver();
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Clearing first keeps reloads from adding the same groups twice. If the database returns
        // null, the list stays empty.
        adapter.clear();
        loadData();

    }
    /**
     * 从本地数据库加载数据
     */
    private void loadData(){
        searchLetterList();
    }

    /**
     *  请求本地数据库
     *
     */
    private void searchLetterList(){
        List<Letter> letters = DataBaseManager.getInstance(getContext()).getLetterByGroup();
        if(letters!=null){
            adapter.addAll(letters);
            adapter.notifyDataSetChanged();
        }
        adapter.stopMore();
    }


    /**
     * 注册推送消息的接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects the order of ordered broadcasts. The receiver listens for the
        // single action declared in MessageReceiver.
        filter.setPriority(1000);
        filter.addAction(MessageReceiver.MESSAGE_RECEIVED_ACTION);
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        public static final String MESSAGE_RECEIVED_ACTION = "com.young.onehit.MESSAGE_RECEIVED_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                Log.d("MessageReceiverCODE","MessageReceiverCODE"+"My Fragment");
                // Any broadcast with this action reloads the whole list from the database.
                onRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String jsonValue = msg.obj.toString();
            Log.i(TAG, jsonValue);
            switch (msg.what) {

            }
        }
    };
}
