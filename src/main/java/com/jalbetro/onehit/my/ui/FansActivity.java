/*
 * Shows one of three user lists, chosen by the "type" intent extra: fans (10), followed users
 * (11), or users who liked a post (12). onCreate reads the type and an optional "dynamicId", sets
 * the toolbar title and picks the adapter. On every onResume and pull-to-refresh, getFans sends
 * the request that matches the type, passing mHanler and a message code. The handler parses a
 * reply whose code is "1": it replaces the adapter contents, wires item clicks to open the user's
 * profile, and shows or hides the blank page. Rows in the followed list report an unfollow back
 * through cancelAttention.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LaudUserDetail;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.my.adapter.FansAdapter;
import com.jalbetro.onehit.my.adapter.LaudUserListAdapter;
import com.jalbetro.onehit.my.request.FansRequest;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 粉丝模块
 */
public class FansActivity extends AbsActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, FansAdapter.FocusCancelListener{

    private static final String TAG = "FansActivity";
    /* Handler Statutes*/
    private static final int GET_FANS = 0;
    /**
     * These message codes tell the handler which request a reply belongs to, and so how to parse
     * it.
     */
    private static final int GET_FOCUS= 1;
    private static final int GET_LAUD= 2;

    //页面类型 key、value
    public static final String TYPE = "type";
    //页面类型 粉丝
    public static final int FANS = 10;
    //关注页面
    public static final int FOCUS = 11;
    //点赞页面
    public static final int LAUD=12;
    //页面类型
    private int mType = FANS; // 10为粉丝页 11为关注页 12为点赞页
    private EasyRecyclerView recyclerView;
    /**
     * Holds a LaudUserListAdapter for the like page and a FansAdapter for the other two pages. It
     * is a raw type because items are either UserBean or LaudUserDetail.
     */
    private RecyclerArrayAdapter adapter;
    /**
     * Shown only when a fans or followed reply, or an unfollow, leaves the list empty.
     */
    private RelativeLayout blankPager;
    private TextView blankMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        //获取页面类型 从前一个页面加载
        mType = getIntent().getIntExtra("type", FANS);
        blankPager = (RelativeLayout) findViewById(R.id.blank_pager);
        blankMsg = (TextView) findViewById(R.id.blank_msg);
        Log.i(TAG, "current" + mType);
        if(getIntent()!=null){
            // getStringExtra returns null when the extra is absent. getFans tests this with
            // TextUtils.isEmpty, which treats null and "" alike.
            mDynamicId = getIntent().getStringExtra("dynamicId");
        }
        initToolbar();
        initListView();
    }

    private void initListView(){
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The fans and followed pages share FansAdapter, which the GET_FOCUS branch later relies
        // on when it casts the adapter.
        if(mType==LAUD){
            recyclerView.setAdapterWithProgress(adapter = new LaudUserListAdapter(this));

        }else{

            recyclerView.setAdapterWithProgress(adapter = new FansAdapter(this));
        }
        // Tapping the error view calls resumeMore so that loading more items is tried again.
        adapter.setError(R.layout.view_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.resumeMore();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume means the list is reloaded on return from a profile page, for
        // example after unfollowing someone there.
        getFans();
    }

    private String mDynamicId = "";
    /**
     * 获取粉丝、关注或点赞数据
     * */
    private void getFans(){
        if(mType == FANS){
            blankMsg.setText(R.string.no_fans);
            // Records the page type in a static field of OneHitApplication, 10 here and 11 or 12
            // below, matching the constants.
            OneHitApplication.TYPE = 10;
            Map<String,String> params = new HashMap<>();
            UserBean user = OneHitSharePreferences.getInstance(this).getUserInfo();
            // The token is added only when a stored user has one; otherwise the request carries
            // only the type.
            if(null != user && null != user.getToken()){
                params.put("token",user.getToken());
            }
            // The fans request sends type "2", and the followed request below sends "1"; both go
            // through the same FansRequest instance.
            params.put("type","2");
            FansRequest.getInstance().getFans(params,mHanler,GET_FANS);
        }else if(mType == FOCUS){
            blankMsg.setText(R.string.no_favourite);
            OneHitApplication.TYPE = 11;
            Map<String,String> params = new HashMap<>();
            UserBean user = OneHitSharePreferences.getInstance(this).getUserInfo();
            if(null != user && null != user.getToken()){
                params.put("token",user.getToken());
            }
            params.put("type","1");
            FansRequest.getInstance().getFocus(params,mHanler,GET_FOCUS);
        }else if(mType  == LAUD){
            OneHitApplication.TYPE = 12;
            // Without a post id no request is sent, so the like list stays in the adapter's
            // progress state.
            if(!TextUtils.isEmpty(mDynamicId)){
                Map<String,String> params = new HashMap<>();
                params.put("dynamicId",mDynamicId);
                // The token comes from mActivity rather than from the stored user info used by the
                // other two branches.
                params.put("token",mActivity.getToken());
                FansRequest.getInstance().getLauds(params,mHanler,GET_LAUD);
            }
        }

    }

    /**
     * 根据页面类型，头部设置
     * */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Stays app_name when mType matches none of the three page constants.
        int titleRes = R.string.app_name;
        switch (mType){
            case FANS:
                titleRes = R.string.title_activity_fans;
                break;
            case FOCUS:
                titleRes = R.string.title_activity_favourites;
                break;
            case LAUD:
                titleRes = R.string.title_activity_laud;
                break;
        }
        toolbar.setTitle(titleRes);
        setSupportActionBar(toolbar);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow closes this screen.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        // After a two-second delay this adds an empty list, so no further page is fetched.
        mHanler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.addAll(new ArrayList<UserBean>());
            }
        }, 2000);

    }

    @Override
    public void onRefresh() {
        // Clears the list immediately and then refetches; a successful reply clears it again
        // before adding rows.
        adapter.clear();
        getFans();
    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views. Each message needs a non-null obj because of the toString call.
     */
    private Handler mHanler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = msg.obj.toString();
            switch (msg.what){
                case GET_FANS:
                    // The code is read as a String. On "1" the reply is shown; on "0" nothing
                    // changes.
                    String code = (String) MyJsonUtils.getJsonValue("code",response);
                    if(code.equals("1")){
                        // Clearing first keeps repeated resumes from stacking duplicate rows.
                        adapter.clear();
                        PaserJson<UserBean> pJson = new PaserJson<>();
                        String json = MyJsonUtils.getJsonValue("data",response).toString();
                        final List<UserBean> data = pJson.getBeanList((String)MyJsonUtils.getJsonValue("list",json),UserBean.class);
                    /*添加item的点击事件 防止并发问题 使用内部的末尾temp*/
                        final List<UserBean> temp = data;
                        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ActivityUtils.startFriendInfoActivity(mActivity,temp.get(position).getUserId() );
                            }
                        });
                        adapter.addAll(data);
                        // The blank page is shown or hidden here to match the reply.
                        if(data.size()==0){
                            blankPager.setVisibility(View.VISIBLE);
                        }else{
                            blankPager.setVisibility(View.GONE);
                        }
                    }else if(code.equals("0")){

                    }
                    break;

                case GET_FOCUS:
                    code = (String) MyJsonUtils.getJsonValue("code",response);
                    if(code.equals("1")){
                        adapter.clear();
                        PaserJson<UserBean> pJson = new PaserJson<>();
                        String json = MyJsonUtils.getJsonValue("data",response).toString();
                        final List<UserBean> data = pJson.getBeanList((String)MyJsonUtils.getJsonValue("list",json),UserBean.class);

                        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reads the row from the adapter rather than from the reply list,
                                // so positions stay right after cancelAttention removes rows.
                                ActivityUtils.startFriendInfoActivity(mActivity,((UserBean)adapter.getItem(position)).getUserId() );
                            }
                        });
                        adapter.addAll(data);
                        ((FansAdapter)adapter).setListener(FansActivity.this);
                        if(data.size()==0){
                            blankPager.setVisibility(View.VISIBLE);
                        }else{
                            blankPager.setVisibility(View.GONE);
                        }
                    }else if(code.equals("0")){

                    }
                    break;
                case GET_LAUD:
                    code = (String) MyJsonUtils.getJsonValue("code",response);
                    if(code.equals("1")){
                        adapter.clear();
                        PaserJson<LaudUserDetail> pJson = new PaserJson<>();
                        // Here the data value is cast straight to String, while the other branches
                        // call toString on it.
                        String json =(String) MyJsonUtils.getJsonValue("data",response);
                        final List<LaudUserDetail> data = pJson.getBeanList((String)MyJsonUtils.getJsonValue("list",json),LaudUserDetail.class);
                    /*添加item的点击事件 防止并发问题 使用内部的末尾temp*/
                        final List<LaudUserDetail> temp = data;

                        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ActivityUtils.startFriendInfoActivity(mActivity,temp.get(position).getUserId() );
                            }
                        });
                        // Unlike the other two branches, this one leaves blankPager as it is.
                        adapter.addAll(data);

                    }else if(code.equals("0")){

                    }
                    break;
            }

        }
    };

    /**
     * 取消关注 从关注列表移除
     * */
    @Override
    public void cancelAttention(int position) {
        // Removes the row and shows the blank page once the last one is gone. For example,
        // unfollowing the only followed user drops the count to 0 and reveals blankPager.
        adapter.remove(position);
        if(adapter.getCount() == 0){
            blankPager.setVisibility(View.VISIBLE);
        }
    }
}
