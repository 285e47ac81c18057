/*
 * Opens the picture pager on two images served by the stub server, starting at index 1, and checks
 * it holds both pages, shows the second one first, and that tapping a page finishes the activity.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.widget.imagepager.ShowImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(OneHitTestRunner.class)
public class ShowImageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesThroughThePicturesFromTheGivenOneAndClosesOnATap() {
        String base = TestSupport.server().url("media/");
        // The list goes in as an ArrayList extra, and "image_index" 1 is the position the pager
        // should open on, so with two URLs the expected current item is 1 and not 0.
        Intent intent = new Intent(app, ShowImageActivity.class).putExtra("image_index", 1)
                .putExtra("image_urls", new ArrayList<>(Arrays.asList(base + "a.jpg", base + "b.jpg")));
        Activity a = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The last child the pager holds is a page view, so this click stands for a tap on the
        // picture itself.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(a.isFinishing());
    }
}
