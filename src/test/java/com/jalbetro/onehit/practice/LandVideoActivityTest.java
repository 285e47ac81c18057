/*
 * Opens the landscape demo player with no extras and checks that its teach button starts
 * TeachLandVideoActivity.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.LandVideoActivity;
import com.jalbetro.onehit.practice.ui.TeachLandVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The landscape demo player (reached by nothing) opens the teaching video.
 */
@RunWith(OneHitTestRunner.class)
public class LandVideoActivityTest {

    @Test
    public void landscapePlayerOpensTheTeachingVideo() {
        TestSupport.server();
        LandVideoActivity activity = Robolectric.buildActivity(LandVideoActivity.class).setup().get();
        // The click is recorded by Robolectric as a started intent rather than launching the
        // screen, so only the intent's target is checked.
        activity.findViewById(R.id.iv_teach).performClick();
        assertEquals(TeachLandVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
