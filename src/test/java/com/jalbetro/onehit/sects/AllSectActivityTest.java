/*
 * Checks the sect list screen for a fresh user whose currentSect is empty. AllSectActivity must
 * show the list heading, each open sect with its course name, and no "昆仑" row. A tap on the "峨眉"
 * card must start SectDetailActivity with that sect's id in the "sectid" extra.
 */
package com.jalbetro.onehit.sects;

import static com.jalbetro.onehit.TestSupport.visibleTexts;
import static com.jalbetro.onehit.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.sect.ui.AllSectActivity;
import com.jalbetro.onehit.sect.ui.SectDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(OneHitTestRunner.class)
public class AllSectActivityTest {

    @Test
    public void listsTheOpenSectsAndARowOpensItsDetail() {
        TestSupport.freshUser(RuntimeEnvironment.getApplication(), "观派", "currentSect", "");
        AllSectActivity activity = Robolectric.buildActivity(AllSectActivity.class).setup().get();
        // The list assertions only run once "峨眉" is visible, so they see the filled list rather
        // than a half-bound one.
        waitFor(() -> visibleTexts(activity).contains("峨眉"));
        assertTrue(visibleTexts(activity).containsAll(java.util.Arrays.asList("全部门派", "少林", "少林拳入门", "武当", "峨眉刺基础")));
        assertFalse(visibleTexts(activity).contains("昆仑"));

        View card = null;
        // Every row repeats the sect_name id, so findViewById would return only the first row;
        // TestViews collects all of them and the loop keeps the parent of the one whose text
        // matches. If no row matches, card stays null and the click throws.
        for (TextView name : TestViews.textViews(activity, R.id.sect_name)) {
            if ("峨眉".equals(name.getText().toString())) card = (View) name.getParent();
        }
        card.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id is read as a String extra, so an int put under "sectid" would come back null
        // here.
        assertEquals("3", detail.getStringExtra("sectid"));
    }
}
