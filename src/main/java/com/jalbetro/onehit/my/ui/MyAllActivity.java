/*
 * Shows activity_my_all under a toolbar whose title comes from the "title" intent extra, and whose
 * navigation icon closes the activity.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;

public class MyAllActivity extends AbsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_all);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        // A missing extra falls back to a fixed title string.
        if(title == null){
            title = "heeh";
        }
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_maps_place);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
