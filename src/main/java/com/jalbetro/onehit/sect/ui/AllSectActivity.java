/*
 * Screen that lists sects in a two-column grid under a full-width header row. onCreate binds the
 * views, registers with the event bus, sets up the toolbar and the adapter, and then requests the
 * sects. The reply arrives on mHanler, which filters the list, marks each item's column side and
 * the last item, builds a fresh adapter and fills it. A SectEvent received on the main thread
 * closes the screen, and onDestroy removes the bus registration.
 */
package com.jalbetro.onehit.sect.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.SelectSectBean;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.event.SectEvent;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.sect.adapter.SectWithDividerAdapter;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllSectActivity extends BaseActivity {
    private static final String TAG = "AllSectActivity";
    /**
     * Message what value that routes the sects reply to its branch in mHanler.
     */
    private static final int GET_ALL_SECTS = 0;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.recyclerView)
    EasyRecyclerView mRecyclerView;
    private SectWithDividerAdapter adapter;
    /**
     * Rows handed to the adapter: a SelectSectBean header first when any sect is kept, then the
     * SectBean items. It is cleared and rebuilt on each successful reply that contains a list.
     */
    private List<Object> mDatas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sect);
        ButterKnife.bind(this);
        // Without this registration updateSectSuccess would get no events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initToolbar();
        initAdapter();
        getAllSects();
    }

    private void initAdapter() {
        // Starts with no data, so the progress view shows until the reply fills it.
        adapter = new SectWithDividerAdapter(this,null);
        mRecyclerView.setAdapterWithProgress(adapter);

        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items whose view type is 1 take all 2 spans and fill the row; every other item
                // takes 1 span, so two sit side by side.
                return adapter.getItemViewType(position) == 1 ? manager.getSpanCount() : 1;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getAllSects() {
        Map<String, String> params = new HashMap<>();
        // Adds the token to the parameters next to the type filter; the reply is posted to mHanler
        // with what set to GET_ALL_SECTS.
        TokenUtil.setParamToken(this, params);
        params.put("type", "2");
        PracticeHomeResuest.getInstance().getSects(params, mHanler, GET_ALL_SECTS);
    }

    private void initToolbar() {
        int titleRes = R.string.all_sect_title;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(titleRes);
        toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
        setSupportActionBar(toolbar);
        // Shows the up arrow; its android.R.id.home click is handled in onOptionsItemSelected,
        // which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ALL_SECTS:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    // Only codes "1" and "0" are handled; any other code leaves the list
                    // unchanged.
                    if (code.equals("1")) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<SectBean> paserJson = new PaserJson<>();
                        // The sect list is nested under data.list in the reply.
                        List<SectBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("list", json).toString(), SectBean.class);
                        boolean isAddSect = false;
                        List<SectBean> sect = new ArrayList<>();
                        if (beans != null) {
                            mDatas.clear();
                            for (SectBean bean : beans) {
                                // Keeps beans whose type is "1" and whose flag is not "1"; all
                                // others are left out of the grid.
                                if (!"1".equals(bean.getFlag()) && "1".equals(bean.getType())) {
                                    sect.add(bean);
                                }
                            }

                            // isLeft alternates so that kept sects are marked left, right, left
                            // and so on. With three kept sects they get true, false and true.
                            boolean isLeft = true;
                            for (SectBean sectBean : sect) {
                                // The header is added once, just before the first kept sect, so no
                                // header appears when no sect is kept.
                                if (!isAddSect) {
                                    mDatas.add(new SelectSectBean("选择门派", "选择一个你喜欢的门派，进行系统的练习",true));
                                    isAddSect = true;
                                }
                                sectBean.setIsLeft(isLeft);
                                if (!isLeft) {
                                    isLeft = true;
                                } else {
                                    isLeft = false;
                                }
                                mDatas.add(sectBean);
                            }
                            // When any sect is kept, the final row is always a SectBean, because
                            // the header only ever comes before sects.
                            if (!mDatas.isEmpty()) {
                                ((SectBean) mDatas.get(mDatas.size() - 1)).setLast(true);
                            }
                            // A new adapter and grid manager replace the ones made in onCreate
                            // before the rows are added.
                            initAdapter();
                            adapter.addAll(mDatas);
                        }
                    } else if (code.equals("0")) {
                        // For code "0" the adapter receives an empty list instead of data.
                        adapter.addAll(new ArrayList<>());
                    }
                    break;
            }
        }
    };

    /**
     * Any SectEvent posted on the default bus closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSectSuccess(SectEvent event){
        finish();
    }
}
