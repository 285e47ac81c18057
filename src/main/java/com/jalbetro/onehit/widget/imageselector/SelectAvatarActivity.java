/*
 * Builds a plain ListView in code that shows the file names of the device's images, most recently
 * added first. Tapping a row returns that row's full path as the result and finishes the activity.
 */
package com.jalbetro.onehit.widget.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalbetro.onehit.common.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture from the device's images, newest first; the result carries its path as
 * "select_img_path".
 */
public class SelectAvatarActivity extends BaseActivity {

    public static final String SELECT_IMG_PATH = "select_img_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Paths keep the query order, and names is built from the same list, so a list
                // position indexes paths directly.
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaving with back sets no result, so the caller then sees RESULT_CANCELED with
                // no data.
                setResult(RESULT_OK, new Intent().putExtra(SELECT_IMG_PATH, paths.get(position)));
                finish();
            }
        });
        setContentView(listView);
    }
}
