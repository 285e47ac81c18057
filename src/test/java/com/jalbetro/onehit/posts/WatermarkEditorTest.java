/*
 * Runs the single-image watermark editor end to end. It writes a small PNG to the cache, opens the
 * editor on its path, picks the first watermark from the grid, then confirms from the toolbar
 * menu. The test expects a RESULT_OK result whose extra names a non-empty output file.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.runescape.ui.SingleEditImageActivity;
import com.jalbetro.onehit.widget.watermark.MarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(OneHitTestRunner.class)
public class WatermarkEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cropsThePhotoWithTheChosenWatermarkAndReturnsTheNewFile() throws Exception {
        // A 40 by 30 blank ARGB bitmap, saved as PNG at quality 100, is enough input for the
        // editor to load and crop.
        File photo = new File(app.getCacheDir(), "edit.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, SingleEditImageActivity.class)
                .putExtra(SingleEditImageActivity.SELECT_IMAGES_INTRA, photo.getPath());
        Activity a = Robolectric.buildActivity(SingleEditImageActivity.class, intent).setup().get();
        // Robolectric's setup does not report window focus, so the test reports it by hand to run
        // whatever the editor starts when it gains focus.
        a.onWindowFocusChanged(true);
        GridView grid = (GridView) a.findViewById(R.id.grid);
        // Five children are expected in the watermark grid once its choices are loaded; clicking
        // before then would find no cell at position 0.
        TestSupport.waitFor(() -> grid.getChildCount() == 5);
        grid.getChildAt(0).performClick();
        // The overlay view for the chosen watermark is found by its asset tag, searched from the
        // window root.
        MarkView mark = (MarkView) a.findViewById(R.id.lay_cover).getRootView().findViewWithTag("assets://watermark1.png");
        // Confirming needs both the watermark bitmap loaded and the overlay laid out with a real
        // width, so the test waits for both.
        TestSupport.waitFor(() -> mark.getCoverBitmap() != null && mark.getWidth() > 0);

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_confirm, 0);
        // The result is set as the activity finishes, so the test waits for finishing before
        // reading the result code and intent.
        TestSupport.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra(SingleEditImageActivity.WATER_MARK_EXTRA);
        assertTrue(new File(path).length() > 0);
    }
}
