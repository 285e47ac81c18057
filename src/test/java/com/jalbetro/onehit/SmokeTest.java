package com.jalbetro.onehit;

import static org.junit.Assert.assertNotNull;

import com.jalbetro.onehit.common.OneHitApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void applicationInitRunsWhole() {
        TestSupport.waitFor(() -> OneHitApplication.getRefWatcher(RuntimeEnvironment.getApplication()) != null);
        assertNotNull(com.nostra13.universalimageloader.core.ImageLoader.getInstance());
    }
}
