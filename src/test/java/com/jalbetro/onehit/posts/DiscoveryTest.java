/*
 * Drives the discovery feed, the nearby and same-sect people list, and the feed adapter's like
 * button against the stub server. Each test creates a fresh user, seeds the server store where
 * needed, builds the screen with Robolectric, and then polls the visible texts until the network
 * results arrive. No app screen adds the feed fragment, so the nested Host activity supplies a
 * container for it. The last test drives FocusAdapter directly with a one-item feed, which checks
 * the like request without depending on what the feed loads.
 */
package com.jalbetro.onehit.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.TimeLineDynamicBean;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.runescape.adapter.FocusAdapter;
import com.jalbetro.onehit.runescape.ui.DiscoveryFragment;
import com.jalbetro.onehit.runescape.ui.NearbySameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class DiscoveryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Hosts the feed fragment, which no screen of the app adds. */
    public static class Host extends AbsActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The container gets the id R.id.lay_fragment so the fragment transaction can find it.
            // commitNow attaches DiscoveryFragment synchronously, so its views exist as soon as
            // setup() returns.
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.lay_fragment);
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(R.id.lay_fragment, new DiscoveryFragment()).commitNow();
        }
    }

    @Test
    public void showsBannersAndSelectedPostsAndOpensNearbyPeople() {
        JsonObject me = TestSupport.freshUser(app, "发现者");
        // A post by the current user with a stub-server picture, which the feed is expected to
        // list among its selected posts.
        Posts.post(Store.str(me, "userId"), "精选里的新动态", TestSupport.server().url("media/new.jpg"));
        Activity a = Robolectric.buildActivity(Host.class).setup().get();
        // The nearby button is checked as well, because findViewById returns null until that part
        // of the feed has been built.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("精选里的新动态")
                && a.findViewById(R.id.nearby_button) != null);
        assertTrue(TestSupport.visibleTexts(a).contains("发现者"));
        a.findViewById(R.id.nearby_button).performClick();
        // Robolectric records the intent instead of starting the activity, so the test can read
        // its target and extras.
        Intent nearby = shadowOf(a).getNextStartedActivity();
        assertEquals(NearbySameActivity.class.getName(), nearby.getComponent().getClassName());
        // Type 0 is the value the nearby-people test passes. The same-sect test passes 1.
        assertEquals(0, nearby.getIntExtra("type", -1));
    }

    @Test
    public void nearbyPeopleAreTheCloseOnesAndCanBeFollowed() {
        BackendServer s = TestSupport.server();
        JsonObject me = TestSupport.freshUser(app, "北京人");
        // Stores the user's position. The stub server decides who counts as close, and the
        // assertions expect two seeded users in and one out.
        s.store.add("positions", BackendServer.obj("userId", Store.str(me, "userId"), "lat", 39.91, "lng", 116.40));
        Intent intent = new Intent(app, NearbySameActivity.class).putExtra("type", 0);
        Activity a = Robolectric.buildActivity(NearbySameActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("少林小僧"));
        assertTrue(TestSupport.visibleTexts(a).contains("武当道长"));
        assertTrue(!TestSupport.visibleTexts(a).contains("峨眉女侠"));

        // R.id.nearby_row is the row ancestor that holds the text, so the follow button is found
        // inside the same row as the name.
        Posts.row(a, "少林小僧", R.id.nearby_row).findViewById(R.id.item_fans_focus_button).performClick();
        // The row is looked up again on each poll, not reused, so a redrawn list is still found.
        TestSupport.waitFor(() -> Posts.row(a, "少林小僧", R.id.nearby_row).findViewById(R.id.item_fans_focus_button)
                .isShown() && TestSupport.visibleTexts(a).contains("关注中"));
        // "11" is the userId that following "少林小僧" produces, so exactly this follow record must
        // exist.
        assertEquals("11", Store.str(s.store.findAll("follows", "fromUserId", Store.str(me, "userId")).get(0), "toUserId"));
    }

    @Test
    public void sameSectPeopleShareMySect() {
        JsonObject me = TestSupport.freshUser(app, "少林弟子");
        // Sets the sect to "1" on the object freshUser returned, before the screen is built, so
        // the same-sect query uses it.
        me.addProperty("currentSect", "1");
        Intent intent = new Intent(app, NearbySameActivity.class).putExtra("type", 1);
        Activity a = Robolectric.buildActivity(NearbySameActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(a).contains("峨眉女侠"));
        assertTrue(TestSupport.visibleTexts(a).containsAll(java.util.Arrays.asList("同门派的人", "少林小僧")));
        assertTrue(!TestSupport.visibleTexts(a).contains("武当道长"));
    }

    @Test
    public void aSecondLikeTapWhileTheFirstIsPendingIsNotSentAgain() {
        TestSupport.freshUser(app, "关注者");
        // The post belongs to user "11" and has no picture.
        String id = Posts.post("11", "关注的人的动态", "");
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        BaseFragment f = (BaseFragment) a.getSupportFragmentManager().findFragmentById(R.id.lay_fragment);
        List<TimeLineDynamicBean> feed = new ArrayList<>();
        // A hand-built feed item with laudCount "0" and laudStatus 1 gives the adapter known
        // starting values without loading the feed.
        feed.add(new Gson().fromJson("{\"dynamicId\":\"" + id + "\",\"userId\":\"11\",\"laudCount\":\"0\",\"laudStatus\":1}",
                TimeLineDynamicBean.class));
        FocusAdapter adapter = new FocusAdapter(f, feed);
        // Paired with setUnRegister in the finally block, so the registration is undone even when
        // an assertion fails.
        adapter.setRegister(true);
        try {
            View row = adapter.getView(0, null, new FrameLayout(a));
            // The second tap comes while the first request is still in flight.
            row.findViewById(R.id.iv_good).performClick();
            row.findViewById(R.id.iv_good).performClick();
            // Waits until OkHttp has no running calls and the count reads "1", so any duplicate
            // request would have been sent by then.
            TestSupport.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && "1".equals(((TextView) row.findViewById(R.id.tv_like_count)).getText().toString()));
            // Runs any queued main-thread callbacks, so a late response would already show in the
            // assertions below.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_count)).getText().toString());
            // The bean's count must match the view. A second like request would change the count
            // again.
            assertEquals("1", feed.get(0).getLaudCount());
        } finally {
            adapter.setUnRegister(true);
        }
    }
}
