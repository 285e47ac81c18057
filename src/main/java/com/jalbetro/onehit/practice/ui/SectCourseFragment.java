/*
 * newInstance stores the tab position and sect id as arguments, and onCreate reads them back.
 * onCreateView then adds the placeholder header, attaches CourseAdapter and the scroll forwarder,
 * and only after that requests the sect's lessons. A reply with code "1" replaces mDatas and
 * refreshes the adapter. The parent moves this list through adjustScroll so that the lessons line
 * up under its shared header.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.bean.CourseBean;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.practice.interfaces.ScrollTabHolder;
import com.jalbetro.onehit.practice.request.PracticeHomeResuest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.PaserJson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the sect catalogue (CourseDetailActivity): the lessons of one sect under a placeholder
 * header as tall as the shared header. List scrolling is reported to mScrollTabHolder with this
 * tab's position; a row opens the lesson detail.
 */
public class SectCourseFragment extends BaseFragment implements ScrollTabHolder {
    private static final String TAG = "SectCourseFragment";

    private static final int GET_DATA = 0;

    private static final String ARG_POSITION = "position";
    private static final String ARG_SECTID = "sectid";

    private String mSectID;

    /**
     * This tab's index, sent with every scroll report.
     */
    private int mPosition;

    private ListView mListView;

    /**
     * Null until setScrollTabHolder is called. Scroll reports are dropped until then.
     */
    protected ScrollTabHolder mScrollTabHolder;

    private List<CourseBean> mDatas = new ArrayList<>();

    private CourseAdapter mAdapter;

    /**
     * The values go into arguments rather than fields, so they survive when the system recreates
     * the fragment.
     */
    public static SectCourseFragment newInstance(int position, String sectid) {
        SectCourseFragment f = new SectCourseFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putString(ARG_SECTID, sectid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, so this fragment has to be created through
        // newInstance.
        mPosition = getArguments().getInt(ARG_POSITION);
        mSectID = getArguments().getString(ARG_SECTID);
    }

    private Handler mHanler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_DATA:
                    String response = (String) msg.obj;
                    Log.d(TAG, "GET_DATA, response = " + response);
                    if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                        String json = (String) MyJsonUtils.getJsonValue("data", response);
                        PaserJson<CourseBean> paserJson = new PaserJson<>();
                        List<CourseBean> beans = paserJson.getBeanList((String) MyJsonUtils.getJsonValue("lessonList", json), CourseBean.class);
                        // mDatas is replaced rather than appended to, so a repeated reply does not
                        // duplicate rows.
                        if (beans != null && mAdapter != null) {
                            mDatas.clear();
                            mDatas.addAll(beans);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("sectId", mSectID);
        PracticeHomeResuest.getInstance().getAllCourseInSect(params, mHanler, GET_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sect_course, container, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        // Inflated with mListView as parent but not attached, so it takes the list's layout
        // params. It becomes list position 0.
        View placeHolderView = inflater.inflate(R.layout.view_header_sect_course, mListView, false);
        mListView.addHeaderView(placeHolderView);
        mAdapter = new CourseAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new OnScroll());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder header.
                if (position < 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TrainDetailActivity.class);
                // ListView positions count the header. For example, position 1 is mDatas index 0
                // and position 3 is index 2.
                intent.putExtra("lesson_id", mDatas.get(position - 1).getLessonId());
                intent.putExtra("1", "2");
                startActivity(intent);
            }
        });
        // The request is sent only after mAdapter exists, so the reply can fill it.
        getData();
        return view;
    }

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // If asked for offset 0 while a lesson row (position 1 or later) is already first visible,
        // the list stays where it was instead of jumping back.
        if (scrollHeight == 0 && mListView.getFirstVisiblePosition() >= 1) {
            return;
        }
        // Places position 1, the first lesson just after the header, scrollHeight pixels below the
        // list's top. For example, 120 puts it 120 px down, with the rest of the header above it.
        mListView.setSelectionFromTop(1, scrollHeight);
    }

    /**
     * Required by ScrollTabHolder. This fragment only sends scroll reports and does nothing with
     * ones it receives.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }

    public class OnScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        /**
         * Every ListView scroll is passed on together with mPosition, so one holder can serve
         * several tabs.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollTabHolder != null) {
                mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, mPosition);
            }
        }
    }

    /**
     * Reads mDatas directly, so calling notifyDataSetChanged after that list changes is what
     * redraws the rows. Positions here exclude the header, because ListView wraps this adapter
     * once a header is added.
     */
    private class CourseAdapter extends BaseAdapter {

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
            // Reuses a recycled row when one is given. Every field is set again below, so no value
            // from another lesson is left behind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_move, parent, false);
            }
            CourseBean bean = mDatas.get(position);
            ImageLoader.getInstance().displayImage(bean.getPicture(), (ImageView) convertView.findViewById(R.id.course_img));
            ((TextView) convertView.findViewById(R.id.course_name)).setText(bean.getLessonName());
            ((TextView) convertView.findViewById(R.id.course_level)).setText(getString(R.string.course_difficulty, bean.getDifficute()));
            ((TextView) convertView.findViewById(R.id.course_time)).setText(getString(R.string.course_time, bean.getDuration()));
            ((TextView) convertView.findViewById(R.id.course_sect)).setText(bean.getSectsName());
            return convertView;
        }
    }
}
