/*
 * Lists device images in a three-column grid, hands the chosen one to SingleEditImageActivity and
 * passes that activity's result straight back to the caller. onCreate fills mPhotos from the media
 * store before building the ImageGridAdapter over it, preselects any path passed in, and keeps
 * confirm disabled until a selection exists. Confirm starts the editor with EDIT_IMG_CODE, and
 * only a RESULT_OK answer for that code finishes this screen.
 */
package com.jalbetro.onehit.widget.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.runescape.ui.SingleEditImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one photo from the device's images (newest first). Extras: SELECTED_IMG_INTRA, the path
 * chosen before (shown selected), and COME_FROM_INTRA, the caller's name. On confirm the chosen
 * photo goes to the watermark editor, whose WATER_MARK_EXTRA (the edited file) is returned with
 * RESULT_OK.
 */
public class ImageSelectActivity extends BaseActivity {
    public static final String SELECTED_IMG_INTRA = "SELECTED_IMG_INTRA";
    public static final String COME_FROM_INTRA = "COME_FROM_INTRA";
    public static final String WATER_MARK_EXTRA = "WATER_MARK_EXTRA";
    /**
     * Request code that onActivityResult matches to recognise the editor's answer.
     */
    private static final int EDIT_IMG_CODE = 11;

    private ImageGridAdapter mAdapter;
    private List<String> mPhotos = new ArrayList<>();
    private TextView mTvConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then.
                String path = mAdapter.getSelectedImgPath();
                if (!TextUtils.isEmpty(path)) {
                    // the watermark editor crops the photo and returns WATER_MARK_EXTRA itself
                    Intent intent = new Intent(ImageSelectActivity.this, SingleEditImageActivity.class);
                    intent.putExtra(SingleEditImageActivity.SELECT_IMAGES_INTRA, path);
                    startActivityForResult(intent, EDIT_IMG_CODE);
                }
            }
        });
        // Runs first, so mPhotos is already full when it is handed to the adapter and the adapter
        // is attached.
        loadPhotos();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_photos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new ImageGridAdapter(this, 3, mPhotos);
        mAdapter.setShowCamera(false);
        String selected = getIntent().getStringExtra(SELECTED_IMG_INTRA);
        if (!TextUtils.isEmpty(selected)) {
            mAdapter.setSelectedImgPath(selected);
        }
        mAdapter.setOnSelectedListener(new ImageGridAdapter.OnSelectedListener() {
            @Override
            public void onSelected(String path) {
                // Enables confirm on the first selection; this listener never disables it.
                mTvConfirm.setEnabled(true);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Confirm starts enabled only when a previous path was passed in, which matches the
        // preselection above.
        mTvConfirm.setEnabled(!TextUtils.isEmpty(selected));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_IMG_CODE && resultCode == RESULT_OK) {
            // The editor's data intent is forwarded unchanged. A cancelled edit leaves this screen
            // open, so the user can pick again.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void loadPhotos() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query may return null; the grid then starts empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no file path are skipped, so each entry given to the grid is a
                // non-empty path, most recently modified first.
                if (!TextUtils.isEmpty(path)) {
                    mPhotos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }
}
