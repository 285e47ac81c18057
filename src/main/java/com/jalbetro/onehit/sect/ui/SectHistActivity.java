/*
 * Screen that shows history records grouped by chapter in an expandable list. onCreate reads the
 * course, chapter and isend strings from the intent, sets up the toolbar, sends the history
 * request and attaches HistoryAdapter. mHanler parses the reply, appends each chapter name to
 * group and its records to outer, expands every group and refreshes the adapter. Code "0" shows a
 * blank page instead. Tapping a record opens the detail screen with that record's lesson id.
 */
package com.jalbetro.onehit.sect.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.SectHistoryBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.practice.ui.TrainDetailActivity;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectHistActivity extends com.jalbetro.onehit.common.AbsActivity {

	public static final String TAG = "SectHistActivity";
	private ExpandableListView listview;

	/**
	 * Intent extra keys read in onCreate; their values are sent on as request parameters of the
	 * same names.
	 */
	public static final String COURSEID = "courseId";
	public static final String CHAPTERID = "chapterId";
	public static final String ISEND = "isend";
	private String mChapterId ="";
	private String mIsEnd = "";
	private String mCourseId ="";

	private final static int GET_SECT_HIST = 0;

	/**
	 * Chapter names, one per group. The records for group i are in outer.get(i), so both lists
	 * must grow together at the same index.
	 */
	private List<String> group = new ArrayList<>();
	private List<List<SectHistoryBean>> outer = new ArrayList<>();
	private RelativeLayout mBlankLayout;


	private HistoryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sect_hist);
		mBlankLayout = (RelativeLayout) findViewById(R.id.blank_pager);
		// getStringExtra returns null for a missing extra, which replaces the empty default.
		if (getIntent() != null) {
			mCourseId = getIntent().getStringExtra(COURSEID);
			mChapterId = getIntent().getStringExtra(CHAPTERID);
			mIsEnd = getIntent().getStringExtra(ISEND);
		}

		initToolbar();

		// The request goes out before listview and adapter are created. The handler code that uses
		// them relies on the reply arriving after onCreate has finished.
		getHistory();
		listview = (ExpandableListView) findViewById(R.id.history_list);
		//去掉默认图标
		listview.setGroupIndicator(null);
		listview.setDivider(null);

		adapter = new HistoryAdapter();
		listview.setAdapter(adapter);		//绑定数据

	}

	private void getHistory() {
		Map<String, String> params = new HashMap<>();
		TokenUtil.setParamToken(this, params);
		params.put("chapterId", mChapterId);
		params.put("isend", mIsEnd);
		params.put("courseId", mCourseId);
		PracticeHomeResuest.getInstance().getSectHistory(params, mHanler, GET_SECT_HIST);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.dark));
		setSupportActionBar(toolbar);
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

	private Handler mHanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case GET_SECT_HIST:
					String response = (String) msg.obj;
					Log.d(TAG, "GET_SECT_HIST, response = " + response);
					String code = (String) MyJsonUtils.getJsonValue("code", response);
					PaserJson<SectHistoryBean> paserJson = new PaserJson<>();
					if (code.equals("1")) {
						String json = (String) MyJsonUtils.getJsonValue("data", response);
						String jsonData = (String) MyJsonUtils.getJsonValue("dataList", json);
						List<SectHistoryBean> beans = paserJson.getBeanList(jsonData, SectHistoryBean.class);
						ArrayList<SectHistoryBean> datas = new ArrayList<>();
						// A null parsed list is treated as an empty one.
						for (SectHistoryBean bean : beans != null ? beans : new ArrayList<SectHistoryBean>()) {
							// A record joins the current group only when its chapter name equals
							// the last group name; otherwise a new group starts. Records therefore
							// need to arrive ordered by chapter. For example, chapters A, A, B, A
							// give groups A, B, A holding 2, 1 and 1 records.
							if (!group.isEmpty() && bean.getChapterName().equals(group.get(group.size() - 1))) {
								datas.add(bean);
							} else {
								group.add(bean.getChapterName());
								// Each new group gets its own list, added to outer right away, so
								// later records of the same chapter reach it through datas.
								datas = new ArrayList<>();
								datas.add(bean);
								outer.add(datas);
							}
						}
						for (int i = 0; i < group.size(); i++) {
							listview.expandGroup(i); //默认展开所有分组
						}
						adapter.notifyDataSetChanged();
					} else if ("0".equals(code)) {
						// Code "0" reveals the blank page layout; any other code changes nothing
						// on screen.
						mBlankLayout.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};


	// 添加适配器
	public class HistoryAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			// The counts come straight from group and outer, which stay the same length.
			return group.size();
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return outer.get(groupPosition).size();
		}
		@Override
		public String getGroup(int groupPosition) {
			// getGroup and getChild return empty strings; the row views read group and outer
			// directly instead.
			return "";
		}
		@Override
		public String getChild(int groupPosition, int childPosition) {
			return "";
		}
		@Override
		public long getGroupId(int groupPosition) {
			// All ids are 0 and hasStableIds is false, so the list cannot tell rows apart by id.
			return 0;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view and ignores convertView, so group rows are never
			// reused.
			LayoutInflater minflater = (LayoutInflater)SectHistActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v1 = minflater.inflate(R.layout.item_train_history_one, null);
			TextView kind = (TextView)v1.findViewById(R.id.my_histroy_kind);
			kind.setText(group.get(groupPosition));
			ImageView ima = (ImageView)v1.findViewById(R.id.my_history_arror);
			// The arrow points down while the group is expanded and up while it is collapsed.
			if (isExpanded){
				ima.setBackgroundResource(R.mipmap.arrow_down);
			}else{
				ima.setBackgroundResource(R.mipmap.arrow_up);

			}
			return v1;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent){
			LayoutInflater minflater = (LayoutInflater)SectHistActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Like the group rows, child rows are inflated anew on every call.
			View v2 = minflater.inflate(R.layout.item_train_history_two, null);
			TextView arts = (TextView)v2.findViewById(R.id.history_arts);
			TextView time = (TextView)v2.findViewById(R.id.history_time);
			arts.setText(outer.get(groupPosition).get(childPosition).getLessonName());
			time.setText(outer.get(groupPosition).get(childPosition).getCompleteTime());
			// Stored as a final local so the click listener keeps this row's lesson id.
			final String lessonId = outer.get(groupPosition).get(childPosition).getLessonId();
			v2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SectHistActivity.this, TrainDetailActivity.class);
					intent.putExtra("lesson_id",lessonId);
					startActivity(intent);
				}
			});
			return v2;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children report that they cannot be selected; taps reach the row's own click
			// listener set in getChildView.
			return false;
		}
	}

}
