/*
 * Covers the home screen under Robolectric: the paged clip list, the header icons and double back
 * press, banner taps, the upgrade prompt and the rating prompt. Each test gets the stub server, a
 * reset app and a reset launch record, with storage permission granted before any home is built.
 * The clip list is read from the activity's adapter field after settling, and later pages are
 * fetched by scrolling the recycler view to its last row. The rating tests set the launch stamp
 * and start flag in CommonConfig, go back from a clip and reopen the home, then read the prompt
 * flags in the preferences.
 */
package com.jalbetro.onehit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.CommonConfig;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.main.ui.MainOneHitActivity;
import com.jalbetro.onehit.my.ui.UserCenterActivity;
import com.jalbetro.onehit.practice.adapter.OneHitVideoFragmentAdapter;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.jalbetro.onehit.practice.ui.SearchVideoActivity;
import com.jalbetro.onehit.widget.browser.BrowserActivity;
import com.jalbetro.onehit.widget.carousel.RollPagerView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.BackendServer;
import stubserver.Store;

@RunWith(OneHitTestRunner.class)
public class VideoHomeTest {
    /**
     * One day is 86,400,000 ms; DAY is long, so days * DAY is computed in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetApp();
        VideoTests.resetLaunchRecord();
        // storage granted: the home copies its sounds instead of asking
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainOneHitActivity openHome() {
        return Robolectric.buildActivity(MainOneHitActivity.class).setup().get();
    }

    private static List<VideoListBean> clips(MainOneHitActivity home) {
        VideoTests.settle();
        // Settled first so pending page results are in the adapter when its data is read.
        return ((OneHitVideoFragmentAdapter) VideoTests.field(home, "tAdapter")).getAllData();
    }

    private static RecyclerView list(MainOneHitActivity home) {
        return ((EasyRecyclerView) home.findViewById(R.id.easy_recylerview)).getRecyclerView();
    }

    private static void scrollToEnd(MainOneHitActivity home) {
        RecyclerView list = list(home);
        // Scrolling to the last row is how the list asks for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        VideoTests.settle();
    }

    @Test
    public void theListShowsTheServersClipsAndLoadsTheNextPage() {
        MainOneHitActivity home = openHome();
        // The first page is expected to hold 10 clips.
        TestSupport.waitFor(() -> clips(home).size() == 10);
        // newest first: clip 14 heads the list
        assertTrue(TestSupport.visibleTexts(home).contains(VideoTests.title(server, "14")));

        scrollToEnd(home);
        TestSupport.waitFor(() -> clips(home).size() > 10);
        // Scrolls again on every poll, since one scroll is not expected to reach the end of the
        // list.
        TestSupport.waitFor(() -> {
            scrollToEnd(home);
            return TestSupport.visibleTexts(home).contains("没有更多了");
        });
        Set<String> ids = new HashSet<>();
        for (VideoListBean clip : clips(home)) ids.add(clip.getId());
        // After the last page every stored clip is listed, and an id set of the same size shows
        // that no clip came twice.
        assertEquals(server.store.all("videoClips").size(), clips(home).size());
        assertEquals(clips(home).size(), ids.size());
    }

    @Test
    public void theIconsOpenTheUserCentreAndSearchAndBackTwiceLeaves() {
        MainOneHitActivity home = openHome();
        home.findViewById(R.id.iv_usercenter_click).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_top_search_icon).performClick();
        assertEquals(SearchVideoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The first back only shows the exit hint toast; a second back right after finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出一招", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aBannerTapOpensWhatItsRelatedTypeNames() {
        MainOneHitActivity home = openHome();
        RollPagerView banners = (RollPagerView) home.findViewById(R.id.practice_top_view);
        // Two banner pages are expected: one with relatedType 3 that opens the browser and one
        // with relatedType 11 that opens a clip.
        TestSupport.waitFor(() -> banners.getViewPager().getAdapter() != null && banners.getViewPager().getChildCount() == 2);

        ViewPager pager = banners.getViewPager();
        // Every banner page is clicked before any started intent is collected.
        for (int i = 0; i < pager.getChildCount(); i++) pager.getChildAt(i).performClick();
        List<Intent> started = new ArrayList<>();
        // Intents are gathered until two have started; the checks below accept them in either
        // order.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null) started.add(next);
            return started.size() == 2;
        });

        JsonObject ad = server.store.findAll("banners", "relatedType", "3").get(0);
        JsonObject clipBanner = server.store.findAll("banners", "relatedType", "11").get(0);
        for (Intent intent : started) {
            String screen = intent.getComponent().getClassName();
            if (screen.equals(BrowserActivity.class.getName())) {
                // The relatedType 3 banner opens the browser with the banner's stored url.
                assertEquals(Store.str(ad, "url"), intent.getStringExtra(BrowserActivity.INTRE_URL));
            } else {
                assertEquals(OneHitVideoVideoActivity.class.getName(), screen);
                VideoListBean clip = intent.getParcelableExtra(OneHitVideoVideoActivity.FROM_TYPE);
                assertEquals(Store.str(clipBanner, "videoClipsId"), clip.getId());
                // The relatedType 11 banner opens the player with its stored videoClipsId, and the
                // clip's URL follows the server's media/clip plus id plus .mp4 naming.
                assertEquals(server.url("media/clip" + clip.getId() + ".mp4"), clip.getUrl());
            }
        }
    }

    @Test
    public void theUpgradePromptShowsOnlyForANewerVersion() {
        MainOneHitActivity current = openHome();
        VideoTests.settle();
        // With only the stored upgrade rows, no dialog may be showing after the home settles.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        current.finish();

        // versionCode 99 is expected to be above the app's own, so this row must bring up the
        // prompt.
        JsonObject newer = BackendServer.obj("versionCode", 99, "downloadUrl", server.url("media/onehit99.apk"),
                "updateInstall", "0", "versionContent", "新版本：视频搜索更快了");
        server.store.add("upgrade", newer);
        // The row is removed in finally, so it does not outlive this test even when an assertion
        // fails.
        try {
            openHome();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_upgrade_content);
            assertEquals("新版本：视频搜索更快了", content.getText().toString());
        } finally {
            server.store.remove("upgrade", newer);
        }
    }

    /** The launch stamp this many days ago, then back from a clip opened on the home, then the home. */
    private void backFromAClipDaysAfterLaunch(int days) {
        // The start flag is cleared and the launch stamp moved back days * DAY ms; for 8 days that
        // is 691,200,000 ms.
        CommonConfig.getInstance().setStartApp(false);
        CommonConfig.getInstance().setStartLaunch(System.currentTimeMillis() - days * DAY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneHitVideoVideoActivity.class);
        intent.putExtra(OneHitVideoVideoActivity.FROM_TYPE, VideoTests.clip(server, "2"));
        intent.putExtra(OneHitVideoVideoActivity.FROM_TAG, "OneHitViedeo");
        // The player is built with the home's tag and left with back before the home is opened,
        // and the home's rating check is what this test observes.
        Robolectric.buildActivity(OneHitVideoVideoActivity.class, intent).setup().get().onBackPressed();
        openHome();
        VideoTests.settle();
    }

    @Test
    public void theRatingPromptShowsOnTheFirstDay() {
        backFromAClipDaysAfterLaunch(1);
        // One day after launch the rating dialog is showing with its evaluate button.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_evaluate).isShown());
        // the first day's prompt, which is shown once; the seventh day's is still to come
        OneHitSharePreferences prefs = OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(prefs.getIsCloseOneComment());
        assertTrue(prefs.getIsCloseTwoComment());
    }

    @Test
    public void theRatingPromptShowsAgainFromTheSeventhDay() {
        backFromAClipDaysAfterLaunch(8);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_evaluate).isShown());
        OneHitSharePreferences prefs = OneHitSharePreferences.getInstance(RuntimeEnvironment.getApplication());
        // On day 8 the first-day flag is closed and the second is open, the reverse of day 1.
        assertTrue(prefs.getIsCloseOneComment());
        assertFalse(prefs.getIsCloseTwoComment());
    }
}
