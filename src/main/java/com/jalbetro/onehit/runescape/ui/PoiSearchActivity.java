/*
 * Starts a Baidu nearby POI search around the coordinates in the intent and fills the list from
 * the result. Tapping a place puts that PoiInfo in the result intent under SELECT_POI_EXTRA with
 * RESULT_OK and finishes. Leaving by the back button finishes without a result, so the caller gets
 * RESULT_CANCELED. The PoiSearch is destroyed in onDestroy.
 */
package com.jalbetro.onehit.runescape.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.adapter.PoiSeachAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Lists the places near LATITUDE_INTRA / LONGITUDE_INTRA (Baidu POI search). Tapping one returns
 * it as SELECT_POI_EXTRA with RESULT_OK.
 */
public class PoiSearchActivity extends BaseActivity {
    public static final String LATITUDE_INTRA = "LATITUDE_INTRA";
    public static final String LONGITUDE_INTRA = "LONGITUDE_INTRA";
    public static final String SELECT_POI_EXTRA = "SELECT_POI_EXTRA";

    private PoiSearch mPoiSearch;
    private PoiSeachAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EasyRecyclerView recyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PoiSeachAdapter(this);
        mAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent data = new Intent();
                // The adapter's item at the tapped position is the PoiInfo taken from the search
                // result.
                data.putExtra(SELECT_POI_EXTRA, mAdapter.getItem(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapterWithProgress(mAdapter);

        // Missing extras default to 0, so the search then centers on latitude 0, longitude 0.
        double latitude = getIntent().getDoubleExtra(LATITUDE_INTRA, 0);
        double longitude = getIntent().getDoubleExtra(LONGITUDE_INTRA, 0);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Cleared first. A result with no POI list leaves the list empty instead of
                // keeping old rows.
                mAdapter.clear();
                if (result.getAllPoi() != null) {
                    mAdapter.addAll(result.getAllPoi());
                }
            }
        });
        // Searches a 1000 m radius and asks for page 0 only; later pages are never requested.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(new LatLng(latitude, longitude))
                .radius(1000)
                .pageNum(0));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the search object is released while the activity is ending.
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
