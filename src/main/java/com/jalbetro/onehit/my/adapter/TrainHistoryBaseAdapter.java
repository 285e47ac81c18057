/*
 * Feeds a sticky-header list of training history records grouped by year or by the month field of
 * each record's completeTime. The constructor computes the start index of each section and then
 * one label per section; these two arrays back the SectionIndexer methods. getHeaderId tells the
 * list which rows share a header, and getHeaderView draws the year or month label. setDatas only
 * swaps the list, so restore() must follow to rebuild the sections and refresh, while clear()
 * empties the data and both arrays together.
 */
package com.jalbetro.onehit.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.TrainHistBean;
import com.jalbetro.onehit.utils.AppConfig;
import com.jalbetro.onehit.utils.TimeUtils;
import com.jalbetro.onehit.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TrainHistoryBaseAdapter extends BaseAdapter implements
		StickyListHeadersAdapter, SectionIndexer {
	// year
	private static final int YEAR_SORT = 2;
	// month
	private static final int MONTH_SORT = 1;
	private LayoutInflater mInflater;
	private final Context mContext;
	/**
	 * Start position of each section in ascending order; it starts empty so the section lookups
	 * work before any data is indexed.
	 */
	private int[] mTimeIndices = new int[0];
	/**
	 * One label per entry of mTimeIndices, at the same index.
	 */
	private String[] mTimeLetters;
	private List<TrainHistBean> mDatas = new ArrayList<TrainHistBean>();
	/**
	 * YEAR_SORT or MONTH_SORT; any other value leaves the sections empty, every header id 0 and
	 * every header text empty.
	 */
	private int mType;

	/**
	 * Caches a row's views in its tag so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {

		CircleImageView lessonImg;

		TextView lessonNameTv;

		TextView sectNameTv;

		TextView weaponTv;

		TextView difficultyTv;

		TextView durationTv;

		TextView courseTime;

		TextView detailTime;

		View viewLine;

	}

	class HeaderViewHolder {
		TextView text;
		RelativeLayout floatBar;
		View topLine;
		View bottomLine;
	}

	/**
	 * Indices are built before letters because each letter is read from the row at a section
	 * start.
	 */
	public TrainHistoryBaseAdapter(Context context, List<TrainHistBean> data,
			int type) {
		this.mContext = context;
		this.mDatas = data;
		this.mInflater = LayoutInflater.from(context);
		this.mType = type;
		getTimeIndices();
		getTimeLetters();
	}

	/**
	 * Replaces the list only; the section arrays keep describing the old list until restore()
	 * runs.
	 */
	public void setDatas(List<TrainHistBean> mList) {
		this.mDatas = mList;
	}

	/**
	 * Records the position where the grouping key changes from the previous kept row. In year mode
	 * the key is the whole time, so "2017","2017","2018" gives [0,2]. In month mode the key is the
	 * second "-" field, so "2017-03-01","2017-03-09","2017-04-02" gives [0,2]. An empty list, or
	 * an empty first time in month mode, returns before mTimeIndices is reassigned.
	 */
	private void getTimeIndices() {
		ArrayList<Integer> timeIndices = new ArrayList<Integer>();
		if (mDatas.size() != 0) {
			if (mType == YEAR_SORT) {
				if (mDatas.size() == 0) {
					return;
				}
				String lastTime = mDatas.get(0).getCompleteTime();
				timeIndices.add(0);
				for (int i = 1; i < mDatas.size(); i++) {
					if (!lastTime.equals(mDatas.get(i).getCompleteTime())) {
						timeIndices.add(i);
						lastTime = mDatas.get(i).getCompleteTime();
					}
				}
			} else if (mType == MONTH_SORT) {
				if (mDatas.size() == 0)
					return;
				if (TextUtils.isEmpty(mDatas.get(0).getCompleteTime()))
					return;
				String lastTime = mDatas.get(0).getCompleteTime().split("-")[1];
				timeIndices.add(0);

				for (int i = 1; i < mDatas.size(); i++) {
					// Rows with an empty time never start a section and are not compared.
					if (TextUtils.isEmpty(mDatas.get(i).getCompleteTime()))
						continue;
					if (!lastTime.equals(mDatas.get(i).getCompleteTime()
							.split("-")[1])) {
						timeIndices.add(i);
						lastTime = mDatas.get(i).getCompleteTime().split("-")[1];
					}
				}
			}
			// Copies the boxed list into the int array that the section lookups read.
			mTimeIndices = new int[timeIndices.size()];
			for (int i = 0; i < timeIndices.size(); i++) {
				mTimeIndices[i] = timeIndices.get(i);
			}
		}
	}

	/**
	 * Month mode takes the month field ("03"), and year mode takes the whole time, from the row at
	 * each section start.
	 */
	private void getTimeLetters() {
		if (mTimeIndices == null) {
			return;
		}
		mTimeLetters = new String[mTimeIndices.length];
		if (mType == MONTH_SORT || mType == YEAR_SORT) {
			for (int i = 0; i < mTimeIndices.length; i++) {
				if (mType == MONTH_SORT) {
					mTimeLetters[i] = mDatas.get(mTimeIndices[i])
							.getCompleteTime().split("-")[1];
				} else if (mType == YEAR_SORT) {
					mTimeLetters[i] = mDatas.get(mTimeIndices[i])
							.getCompleteTime();
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_train_hist, parent,
					false);

			holder.lessonImg = (CircleImageView) convertView
					.findViewById(R.id.course_img);
			holder.lessonNameTv = (TextView) convertView
					.findViewById(R.id.course_name);
			holder.sectNameTv = (TextView) convertView
					.findViewById(R.id.course_sect);
			holder.difficultyTv = (TextView) convertView
					.findViewById(R.id.course_level);
			holder.durationTv = (TextView) convertView
					.findViewById(R.id.course_time);
			holder.weaponTv = (TextView) convertView
					.findViewById(R.id.course_weapon);
			holder.courseTime = (TextView) convertView
					.findViewById(R.id.cm_time);
			holder.detailTime = (TextView) convertView
					.findViewById(R.id.detail_time);
			holder.viewLine = convertView.findViewById(R.id.view_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider shows on the first and last rows only; a single-row list shows it through
		// the first branch.
		if (position == 0) {
			holder.viewLine.setVisibility(View.VISIBLE);
		} else if ((position + 1) == mDatas.size()) {
			holder.viewLine.setVisibility(View.VISIBLE);
		} else {
			holder.viewLine.setVisibility(View.GONE);
		}
		// The full image URL is the configured "filePath" base followed by the record's picture
		// path.
		ImageLoader.getInstance().displayImage(
				AppConfig.getUrlByName("filePath")
						+ mDatas.get(position).getPicture(), holder.lessonImg);
		holder.lessonNameTv.setText(mDatas.get(position).getLessonName());
		holder.sectNameTv.setText(mDatas.get(position).getCourseName());
		holder.courseTime.setText(TimeUtils.getMonthTime(mDatas.get(position)
				.getWholeTime()));
		holder.detailTime.setText(TimeUtils.getDetailTime(mDatas.get(position)
				.getWholeTime()));
		String difficulty = String.format(mContext.getResources().getString(
				R.string.course_difficulty), mDatas.get(position)
				.getDifficult());
		holder.difficultyTv.setText(difficulty);
		double duration = mDatas.get(position).getDuration();
		// The "#" pattern drops the fraction, so a duration of 12.6 shows as "13分钟".
		DecimalFormat df = new DecimalFormat("#");
		String time = df.format(duration) + "分钟";
		holder.durationTv.setText(String.valueOf(time));
		String weapon = mDatas.get(position).getWeapon();
		// The weapon label is hidden when the value is empty or "0".
		if (!TextUtils.isEmpty(weapon) && !weapon.equals("0")) {
			holder.weaponTv.setVisibility(View.VISIBLE);
			holder.weaponTv.setText(weapon);
		} else {
			holder.weaponTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = mInflater.inflate(
					R.layout.header_train_hist_sticky, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			holder.bottomLine = convertView
					.findViewById(R.id.view_bottom_line);
			holder.topLine = convertView.findViewById(R.id.view_top_line);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// Each header shows its bottom line and hides its top line.
		if (position >= 0) {
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.topLine.setVisibility(View.GONE);
		}
		String headerChar = "";
		if (mType == YEAR_SORT) {
			headerChar = String.format(mContext.getResources().getString(
					R.string.year), mDatas.get(position).getCompleteTime());
		} else if (mType == MONTH_SORT) {
			// Leading zeros are stripped so month "03" appears as "3".
			headerChar = String.format(mContext.getResources().getString(
					R.string.month), getMonth(mDatas, position).replaceFirst("^0*", ""));
		}
		holder.text.setText(headerChar);
		return convertView;
	}

	/**
	 * Month "03" parses to 3 and year "2017" to 2017; rows with equal ids sit under one header. In
	 * month mode a row with an empty time takes the month of the nearest earlier row through
	 * getMonth, and if no earlier row has one its id stays 0.
	 */
	@Override
	public long getHeaderId(int position) {
		long id = 0;
		if (mType == MONTH_SORT) {
			String month = getMonth(mDatas, position);
			if (!TextUtils.isEmpty(month)) {
				id = Long.parseLong(month);
			}
		} else if (mType == YEAR_SORT) {
			id = Long.parseLong(mDatas.get(position).getCompleteTime());
		}
		return id;
	}

	/**
	 * Month field of the nearest row at or before position with a non-empty time, or "" if none,
	 * so a row with an empty time stays under the header of the section before it.
	 */
	static String getMonth(List<TrainHistBean> datas, int position) {
		for (int i = position; i >= 0; i--) {
			String time = datas.get(i).getCompleteTime();
			if (!TextUtils.isEmpty(time)) {
				return time.split("-")[1];
			}
		}
		return "";
	}

	/**
	 * Clamps out-of-range sections: with indices [0,2], section 5 returns 2, section -1 returns 0,
	 * and no sections returns 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (mTimeIndices.length == 0) {
			return 0;
		}

		if (section >= mTimeIndices.length) {
			section = mTimeIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return mTimeIndices[section];
	}

	/**
	 * Returns the section just before the first start greater than position: with [0,2], position
	 * 1 gives 0 and position 3 gives 1.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < mTimeIndices.length; i++) {
			if (position < mTimeIndices[i]) {
				return i - 1;
			}
		}
		return mTimeIndices.length - 1;
	}

	@Override
	public Object[] getSections() {
		return mTimeLetters;
	}

	/**
	 * Resets the data and both section arrays together so the indexer never points past the list.
	 */
	public void clear() {
		mDatas = new ArrayList<TrainHistBean>();
		mTimeIndices = new int[] {};
		mTimeLetters = new String[] {};
		notifyDataSetChanged();
	}

	/**
	 * Call after setDatas so the headers and the indexer match the new list.
	 */
	public void restore() {
		// letters are derived from the indices, so indices come first
		getTimeIndices();
		getTimeLetters();
		notifyDataSetChanged();
	}

}
