/*
 * Lists lessons in a recycler view and narrows them with four popup filters for course type,
 * weapon, difficulty and duration. onCreate asks the server for the filter options and for an
 * unfiltered lesson list. Both replies come back through mHanler, which tells them apart by the
 * codes GET_FILTER and GET_FILTER_COURSE. The options reply fills three menus and three
 * title-to-value maps; the duration menu and its map are built locally. Picking a menu item shows
 * its title on the filter bar, updates the shared params map through filterCourse and requests the
 * list again, so the active filters combine.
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
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.bean.DifficultyBean;
import com.jalbetro.onehit.bean.SectBean;
import com.jalbetro.onehit.bean.WeaponBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.practice.adapter.MoveAdapter;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMoveActivity extends AbsActivity implements RecyclerArrayAdapter.OnLoadMoreListener, View.OnClickListener {

    private static final String TAG = "SearchMoveActivity";

    /**
     * Message codes passed with each request and matched in mHanler, to tell the lesson-list reply
     * from the filter-options reply.
     */
    private static final int GET_FILTER_COURSE 			 = 0;
    private static final int GET_FILTER  			     = 1;

    private EasyRecyclerView recyclerView;
    private MoveAdapter moveAdapter;
    /**
     * The four clickable filter bars; onClick matches their ids to open the right menu.
     */
    private RelativeLayout mSectFilter;
    private RelativeLayout mWeaponFilter;
    private RelativeLayout mDiffFilter;
    private RelativeLayout mDuraFilter;

    private TextView mSectName;
    private TextView mWeaponName;
    private TextView mDiffName;
    private TextView mDuraName;
    private RelativeLayout blankPager;
    private PopupMenu mSectMenu;

    /**
     * Maps each sect menu title to the id sent as filter_courseId. Titles are the keys, so if two
     * options share a title, only the later value is kept.
     */
    private HashMap<String, String> mSectValues = new HashMap<>();
    private PopupMenu mWeaponMenu;

    private HashMap<String, String> mWeaponValues = new HashMap<>();
    private PopupMenu mDiffMenu;
    private HashMap<String, String> mDiffValues = new HashMap<>();
    private PopupMenu mDurationMenu;

    private HashMap<String, String> mDuraValues = new HashMap<>();
    /**
     * The active filters, sent with every lesson request. It starts empty, so the first request is
     * unfiltered, and filterCourse adds or removes one key per selection.
     */
    Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_move);
        initToolbar();
        // The menus do not exist yet at this point. Replies posted to mHanler are queued on the
        // main thread's looper, so they are handled only after onCreate returns, by which time
        // initPopupMenus has run.
        getFilter();

        blankPager = (RelativeLayout) findViewById(R.id.blank_pager);
        recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        moveAdapter = new MoveAdapter(this);
        recyclerView.setAdapter(moveAdapter);

        // Uses the params field, still empty here, together with the GET_FILTER_COURSE code, so
        // the reply replaces the adapter contents.
        PracticeHomeResuest.getInstance().getFindMore(params, mHanler, GET_FILTER_COURSE);

        mSectFilter = (RelativeLayout) findViewById(R.id.type_spinner);
        mSectFilter.setOnClickListener(this);
        mWeaponFilter = (RelativeLayout) findViewById(R.id.weapon_spinner);
        mWeaponFilter.setOnClickListener(this);
        mDiffFilter = (RelativeLayout) findViewById(R.id.level_spinner);
        mDiffFilter.setOnClickListener(this);
        mDuraFilter = (RelativeLayout) findViewById(R.id.distance_spinner);
        mDuraFilter.setOnClickListener(this);

        mSectName = (TextView)findViewById(R.id.sect_kind);
        mWeaponName = (TextView)findViewById(R.id.weapon_kind);
        mDiffName = (TextView)findViewById(R.id.diff_kind);
        mDuraName = (TextView)findViewById(R.id.dura_kind);

        initPopupMenus();

        // duration options are fixed locally, not loaded from the server
        mDurationMenu.getMenu().add("时长不限");
        // The "no limit" entry maps to an empty value, which filterCourse treats as removing
        // filter_duration; choosing >20m, for example, sends filter_duration=21.
        mDuraValues.put("时长不限","");
        mDurationMenu.getMenu().add("<10m");
        mDuraValues.put("<10m","10");
        mDurationMenu.getMenu().add("<15m");
        mDuraValues.put("<15m","15");
        mDurationMenu.getMenu().add("<20m");
        mDuraValues.put("<20m","20");
        mDurationMenu.getMenu().add(">20m");
        mDuraValues.put(">20m","21");

    }

    private void initPopupMenus(){
        // Each menu is anchored to its filter bar; when an item is selected, its title is written
        // into that bar's label before the list is filtered.
        mSectMenu = new PopupMenu(this, mSectFilter);
        mSectMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mSectName.setText(item.getTitle());
                // The selected title is looked up in this menu's map to get the value sent as
                // filter_courseId.
                filterCourse("filter_courseId", mSectValues.get(item.getTitle()));
                return true;
            }
        });

        mWeaponMenu = new PopupMenu(this, mWeaponFilter);
        mWeaponMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mWeaponName.setText(item.getTitle());
                // Weapon choices are sent under filter_weapon.
                filterCourse("filter_weapon", mWeaponValues.get(item.getTitle()));
                return true;
            }
        });

        mDiffMenu = new PopupMenu(this, mDiffFilter);
        mDiffMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mDiffName.setText(item.getTitle());
                // Difficulty choices are sent under filter_difficute.
                filterCourse("filter_difficute", mDiffValues.get(item.getTitle()));
                return true;
            }
        });

        mDurationMenu = new PopupMenu(this, mDuraFilter);
        mDurationMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mDuraName.setText(item.getTitle());
                // Duration choices are sent under filter_duration, using the map built locally in
                // onCreate.
                filterCourse("filter_duration", mDuraValues.get(item.getTitle()));
                return true;
            }
        });
    }


    private void getFilter() {
        // This local map hides the params field, so the options request goes out empty and leaves
        // the active filters untouched.
        Map<String, String> params = new HashMap<>();
        PracticeHomeResuest.getInstance().getFilter(params, mHanler, GET_FILTER);
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Installing the toolbar as the action bar routes its home item through
        // onOptionsItemSelected; the navigation listener below also finishes the activity.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back_dark);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes the screen; all other items fall through to the default
            // handling.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        Log.i(TAG, "onLoadMore");

    }



    /**
     * Built on the main thread with the default constructor, so its messages are handled there and
     * the handler can touch views directly.
     */
    private Handler mHanler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_FILTER_COURSE:

                    // msg.obj is expected to hold the raw response text. Only a code of 1 is
                    // handled; any other code leaves the list and the blank page as they were.
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_FILTER_COURSE, response = " + response);
                    String code = (String) MyJsonUtils.getJsonValue("code", response);
                    if (code.equals("1")) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<CourseBean> paserJson = new PaserJson<>();
                        // lessonList sits inside the data object, so the response is unwrapped
                        // twice before parsing.
                        List<CourseBean> beans = paserJson.getBeanList(MyJsonUtils.getJsonValue("lessonList", json).toString(), CourseBean.class);
                        if (beans != null) {
                            // Clearing and then adding replaces the whole list on each filter
                            // change; if parsing returns null, both steps are skipped and the
                            // previous results stay on screen.
                            moveAdapter.clear();
                            moveAdapter.addAll(beans);
                        }
                        if (beans != null && beans.size() > 0){
                            // Marks the final lesson of the reply with isLast set to 1; with five
                            // lessons, that is the one at index 4.
                            beans.get(beans.size()-1).setIsLast("1");
                        }
                        // The blank page shows only when the adapter ends up empty, for example
                        // when an empty list came back.
                        if (moveAdapter.getCount() == 0){
                            blankPager.setVisibility(View.VISIBLE);
                        }
                        else {
                            blankPager.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                // Builds the sect, weapon and difficulty menus. Each non-null list gets a leading
                // "no limit" item mapped to an empty value; a null list leaves its menu with no
                // items.
                case GET_FILTER:
                    String response3 = (String) msg.obj;
                    Log.d(TAG, "GET_SECTS, response = " + response3);
                    String code3 = (String) MyJsonUtils.getJsonValue("code", response3);
                    if (code3.equals("1")) {
                        String json3 = (String) MyJsonUtils.getJsonValue("data", response3);

                        PaserJson<SectBean> paserJson = new PaserJson<>();
                        List<SectBean> courses = paserJson.getBeanList((String) MyJsonUtils.getJsonValue("courselist", json3), SectBean.class);
                        if (courses != null){
                            mSectMenu.getMenu().add("类型不限");
                            mSectValues.put("类型不限","");
                            for (SectBean sect: courses){
                                mSectMenu.getMenu().add(sect.getCourseName());
                                // The course id becomes the filter_courseId value for this title.
                                mSectValues.put(sect.getCourseName(), sect.getCourseId());
                            }
                        }

                        PaserJson<WeaponBean> paserJson2 = new PaserJson<>();
                        List<WeaponBean> weapons = paserJson2.getBeanList((String) MyJsonUtils.getJsonValue("weaponlist", json3), WeaponBean.class);
                        if (weapons != null){
                            mWeaponMenu.getMenu().add("器械不限");
                            mWeaponValues.put("器械不限","");
                            for (WeaponBean weapon: weapons){
                                mWeaponMenu.getMenu().add(weapon.getName());
                                // What gets sent is the weapon's value, not its name.
                                mWeaponValues.put(weapon.getName(), weapon.getValue());
                            }

                        }

                        PaserJson<DifficultyBean> paserJson3 = new PaserJson<>();
                        List<DifficultyBean> diffs = paserJson3.getBeanList((String) MyJsonUtils.getJsonValue("difficultlist", json3), DifficultyBean.class);
                        if (diffs != null){
                            mDiffMenu.getMenu().add("难度不限");
                            mDiffValues.put("难度不限","");
                            for (DifficultyBean diff: diffs){
                                mDiffMenu.getMenu().add(diff.getName());
                                // Difficulty is sent by its sort value.
                                mDiffValues.put(diff.getName(), diff.getSort());
                            }
                        }
                    }
                    break;
            }
        }
    };

    private void  filterCourse(String param, String message){
        // Putting the value and then removing it when empty means an empty or null value clears
        // the key. Picking a "no limit" item therefore drops that one filter while the others stay
        // set.
        params.put(param, message);
        if (TextUtils.isEmpty(message)){
            params.remove(param);
        }
        // Every change resends the whole params map, and the reply replaces the adapter contents
        // through GET_FILTER_COURSE.
        PracticeHomeResuest.getInstance().getFindMore(params, mHanler, GET_FILTER_COURSE);
    }

    @Override
    public void onClick(View view) {
        // Each filter bar opens its own menu; initPopupMenus gave the menus these bars as anchors.
        switch (view.getId()){
            case R.id.type_spinner:
                mSectMenu.show();
                break;
            case R.id.weapon_spinner:
                mWeaponMenu.show();
                break;
            case R.id.level_spinner:
                mDiffMenu.show();
                break;
            case R.id.distance_spinner:
                mDurationMenu.show();
                break;
        }
    }

}
