/*
 * Shows one topic, looked up by id or by title from the launching intent, as a list with a header
 * row (participant count), post rows and a footer row. onCreate binds views, wires the app bar
 * buttons and, only when a user is logged in, sends one detail request. The reply arrives on the
 * main thread through handleEvent, which parses it into topicDetail and laudUsers, hands
 * topicDetail to PostUtil and refreshes the adapter. The adapter reads topicDetail and postUtil as
 * state shared with these handlers.
 */
package com.jalbetro.onehit.runescape.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.LaudUser;
import com.jalbetro.onehit.bean.TopicDetail;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.common.OneHitViewUtil;
import com.jalbetro.onehit.common.PostHolder;
import com.jalbetro.onehit.common.PostUtil;
import com.jalbetro.onehit.controller.events.ReqErrorEvent;
import com.jalbetro.onehit.dialog.NotLoginDialog;
import com.jalbetro.onehit.http.DefaultRequestEvent;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Constants;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.SysShareUtil;
import com.jalbetro.onehit.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicActivity extends AbsActivity {
    @Bind(R.id.back_button)
    ImageButton backButton;
    @Bind(R.id.topic_name)
    TextView    topicName;
    @Bind(R.id.share_button)
    ImageView   sharebbutton;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int HEADER = 0;
    private static int NORMAL = 1;
    private static int FOOTER = 2;
    /**
     * Intent extras: a non-empty activeId wins over activeName, and with both empty no request is
     * sent.
     */
    private String     activeId;
    private String     activeName;
    private OneHitViewUtil   oneHitViewUtil;
    private MyAdapter        adapter;
    /**
     * Keeps one list instance whose contents setData replaces from each parsed response.
     */
    private List<LaudUser>   laudUsers;
    /**
     * Starts as an empty TopicDetail so the fab click and header binding have an object before any
     * response; setData swaps in the parsed one.
     */
    private TopicDetail      topicDetail;
    private String           userId;
    private PostUtil postUtil;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        topicDetail = new TopicDetail();
        oneHitViewUtil = new OneHitViewUtil(mActivity);
        laudUsers = new ArrayList<>();

        activeId = getIntent().getStringExtra("activeId");
        mLog("activeId=" + activeId);
        activeName = getIntent().getStringExtra("activeName");
        mLog("activeName=" + activeName);

        initAppBar();
        // Both lookups send user credentials (user id or token), so they only run when logged in;
        // otherwise a dialog is shown and the list stays unfilled.
        boolean hasLogin = checkLogined();
        if(hasLogin) {
            userId = OneHitSharePreferences.getInstance(context).getUserId();
            if (!TextUtils.isEmpty(activeId)) {
                getTopicDetailById();
            } else if (!TextUtils.isEmpty(activeName)) {
                getTopicDetailByName();
            }
        }
        else{
            NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
            dialog.show();
        }


        // setView uses postUtil and the adapter, so no detail response may be handled before these
        // lines run.
        postUtil = new PostUtil(mActivity);
        adapter = new MyAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
    }

    private void getTopicDetailById() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("activeId", activeId);
        // Tag GET_ACTIVE_DETAIL_BY_ID routes this response back through handleEvent; the title
        // lookup uses tag GET_ACTIVE_DETAIL_BY_NAME.
        oneHitRequest.getActiveDetailById(params, Constants.GET_ACTIVE_DETAIL_BY_ID);
    }

    /**
     * Title lookup sends the session token in place of the user id.
     */
    private void getTopicDetailByName() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", getToken());
        params.put("title", activeName);
        mLog("params=" + params.toString());
        oneHitRequest.getActiveDetailByTitle(params, Constants.GET_ACTIVE_DETAIL_BY_NAME);
    }

    /**
     * Both detail tags share one path because setData extracts the same activityKey payload from
     * either response; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void handleEvent(DefaultRequestEvent event) {
        switch (event.requestTag) {
            case Constants.GET_ACTIVE_DETAIL_BY_ID:
                setView(event.response);
                break;
            case Constants.GET_ACTIVE_DETAIL_BY_NAME:
                setView(event.response);
                break;
        }
    }

    /**
     * Order matters: setData must replace topicDetail first, since the header text, PostUtil and
     * the adapter's row positions all read the new object.
     */
    private void setView(String response) {
        setData(response);
        setHeaderViewData();
        postUtil.setTopicDetail(topicDetail);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets type 4 on every entry of topicDetail.dynamicList.
     */
    private void setTestData() {
        for(int i=0; i< topicDetail.dynamicList.size(); i++){
            topicDetail.dynamicList.get(i).type = 4;
        }
    }

    /**
     * Receives request errors on the main thread; no tag is matched, so an error leaves the screen
     * as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void handleErrorEvent(ReqErrorEvent event) {
        switch (event.getRequestTag()) {
        }
    }

    /**
     * 初始化 AppBar
     */
    private void initAppBar() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        sharebbutton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The shared text is fixed and does not depend on the topic shown.
                String content = "「一招，打开自己的另一面。」加入一招，体验全新的武道世界，你也一起来吧。http://app.example";
                SysShareUtil.share(TopicActivity.this, content);
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Login is checked again at click time; activeId is whatever the intent held, so
                // after a title lookup it can be null while the title comes from the parsed
                // detail.
                if(checkLogined()) {
                    ActivityUtils.startPublishDynamicActivity(mActivity, activeId, topicDetail.title);
                }
                else{
                    NotLoginDialog dialog = new NotLoginDialog(mActivity, "");
                    dialog.show();
                }
            }
        });
    }



    private void setHeaderViewData() {
        topicName.setText(topicDetail.title);
    }

    /**
     * Pulls the JSON string under activityKey, parses it into a new TopicDetail, then refills
     * laudUsers from its userList.
     */
    private void setData(String response) {
        mLog("GET_ACTIVITY_DETAIL, response = " + response);
        String json = (String) MyJsonUtils.getJsonValue("activityKey", response);
        PaserJson<TopicDetail> paserJson = new PaserJson<>();
        topicDetail = paserJson.getBean(json, TopicDetail.class);
        laudUsers.clear();
        laudUsers.addAll(topicDetail.userList);
    }


    /**
     * Footer row with no fields of its own; its layout is shown as inflated.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View view) {
            super(view);
            ButterKnife.bind(view);
        }
    }

    /**
     * Holds the header's participant-count text and avatar stack container; only the count is
     * filled in onBindViewHolder.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView participantNumber;
        FrameLayout mLayAvatarStack;

        HeaderHolder(View view) {
            super(view);
            participantNumber = (TextView) view.findViewById(R.id.participant_number);
            mLayAvatarStack = (FrameLayout) view.findViewById(R.id.lay_avatar_stack);

        }

    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Header and footer inflate their own layouts; post rows take their holder from PostUtil
         * with type 0, so PostUtil decides the post row's views.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == HEADER) {
                View headerView = getLayoutInflater().inflate(R.layout.topic_header_view, mRecyclerView, false);
                holder = new HeaderHolder(headerView);
            } else if (viewType == FOOTER) {
                View footerView = getLayoutInflater().inflate(R.layout.foot_discover_view, mRecyclerView, false);
                holder = new FooterHolder(footerView);
            } else {
                getLayoutInflater().inflate(R.layout.item_post, mRecyclerView, false);
                holder = postUtil.getViewHolder(context, 0);
            }
            return holder;
        }

        /**
         * Post rows map to index position - 1 in PostUtil's list because the header takes position
         * 0, e.g. position 3 binds item 2; footer rows need no binding.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == HEADER) {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.participantNumber.setText("已有" + topicDetail.attendNumber + "人参加");
            }

            if (getItemViewType(position) == NORMAL) {
                PostHolder postHolder = (PostHolder) holder;
                postUtil.setTopicPostView(postHolder, position - 1);
            }
        }

        /**
         * Adds 2 to the topic list size for header and footer, e.g. 5 posts give 7 rows; when the
         * list check fails the count is 0 and not even the header appears.
         */
        @Override public int getItemCount() {

            return Utils.isNotListNull(postUtil.getTopicList()) ? postUtil.getTopicList().size() + 2 : 0;
        }

        /**
         * With n entries in dynamicList, position 0 is the header, 1 to n are posts and n + 1 is
         * the footer, e.g. n = 3 gives header 0, posts 1–3, footer 4.
         */
        @Override public int getItemViewType(int position) {
            if (position == 0) {
                return HEADER;
            } else if (position == topicDetail.dynamicList.size() + 1) {
                return FOOTER;
            } else {
                return NORMAL;
            }
        }
    }

}
