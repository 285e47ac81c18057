package com.jalbetro.onehit;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        TestSupport.server();
        assertNotNull(Robolectric.buildActivity(WBShareActivity.class).setup().get());
    }
}
