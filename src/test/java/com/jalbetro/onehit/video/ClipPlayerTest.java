/*
 * Exercises the clip player activity under Robolectric by driving the platform video callbacks by
 * hand. Each test opens the player with a clip bean from the stub server; prepare then fires the
 * view's prepared listener with a MediaPlayer that reports 65 s, and endPanel fires completion
 * once recommendations are loaded, which shows the end-of-clip dialog. The tests read back the
 * URI, playback state and labels the activity sets, collect toggles mirrored in the server store,
 * the login prompt for guests, swipe seeking, sharing and receiver cleanup on destroy.
 */
package com.jalbetro.onehit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.OneHitVideoVideoActivity;
import com.jalbetro.onehit.trainvideo.HitVideoView;
import com.jalbetro.onehit.utils.ScreenListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

import stubserver.BackendServer;

@RunWith(OneHitTestRunner.class)
public class ClipPlayerTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TestSupport.resetApp();
        // Every data source reports 65000 ms with no preparation delay, so prepare() finishes at
        // once and 65 s shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(65000, 0));
    }

    /**
     * Both extras are set as the activity reads them; the receiver test builds the same pair again
     * because it needs the controller rather than the activity.
     */
    private OneHitVideoVideoActivity open(String clipId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneHitVideoVideoActivity.class);
        intent.putExtra(OneHitVideoVideoActivity.FROM_TYPE, VideoTests.clip(server, clipId));
        intent.putExtra(OneHitVideoVideoActivity.FROM_TAG, "OneHitViedeo");
        return Robolectric.buildActivity(OneHitVideoVideoActivity.class, intent).setup().get();
    }

    /** The clip's player reports it prepared, as the platform player does once the URL loads. */
    private ShadowVideoView prepare(OneHitVideoVideoActivity activity) throws Exception {
        ShadowVideoView video = shadowOf((HitVideoView) activity.findViewById(R.id.tu_preview));
        // Set on the shadow as well, so the view's own duration agrees with the 65000 ms the media
        // info provider gives the player.
        video.setDuration(65000);
        MediaPlayer player = new MediaPlayer();
        // The data source must be set before prepare(), and it is the URI the activity gave the
        // view, so the provider's media info applies to it.
        player.setDataSource(video.getVideoURIString());
        player.prepare();
        // The activity's own listener is called; the state and time-label checks after prepare
        // depend on this call.
        video.getOnPreparedListener().onPrepared(player);
        return video;
    }

    /** Plays the clip to its end once the recommend list is in, and returns the end panel's list. */
    private RecyclerView endPanel(OneHitVideoVideoActivity activity, ShadowVideoView video) {
        // Completion is fired only once the recommend list has data, so the end panel has rows to
        // show.
        TestSupport.waitFor(() -> !((List<?>) VideoTests.field(activity, "mRecommendData")).isEmpty());
        video.getOnCompletionListener().onCompletion(null);
        VideoTests.settle();
        // The end panel is the latest dialog, and its recycler view holds the recommended clips.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
    }

    @Test
    public void playsTheClipAndItsCollectToggleReachesTheServer() throws Exception {
        TestSupport.loginAs(RuntimeEnvironment.getApplication(), "13800000001");
        // Clip 9 is in user 1's collection beforehand, so the collect icon must start out full.
        VideoTests.collect(server, "1", "9");
        OneHitVideoVideoActivity activity = open("9");

        ShadowVideoView video = prepare(activity);
        assertEquals(server.url("media/clip9.mp4"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(VideoTests.title(server, "9"), ((TextView) activity.findViewById(R.id.video_title)).getText().toString());

        ImageView collect = (ImageView) activity.findViewById(R.id.iv_collect);
        // Polled rather than asserted at once, since the icon is expected to turn full only after
        // the collected state arrives.
        TestSupport.waitFor(() -> VideoTests.drawableRes(collect) == R.mipmap.collect_full_light);
        collect.performClick();
        // The toast marks the end of the request; only then is the server store checked.
        TestSupport.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(VideoTests.collected(server, "1", "9"));

        collect.performClick();
        TestSupport.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(VideoTests.collected(server, "1", "9"));
        assertEquals(R.mipmap.collect_full_light, VideoTests.drawableRes(collect));
    }

    @Test
    public void aGuestsCollectTapOpensTheLoginPrompt() throws Exception {
        OneHitVideoVideoActivity activity = open("10");
        prepare(activity);

        // No user is logged in here, so the tap is expected to show a dialog with a login button.
        activity.findViewById(R.id.iv_collect).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void theEndPanelOffersRecommendedClipsThatPlayInPlace() throws Exception {
        OneHitVideoVideoActivity activity = open("3");
        ShadowVideoView video = prepare(activity);
        RecyclerView recommended = endPanel(activity, video);
        // clips of the same sect come first: 八极拳 clips 11 and 7
        View first = recommended.getLayoutManager().findViewByPosition(0);
        assertEquals(VideoTests.title(server, "11"), ((TextView) first.findViewById(R.id.tv_item_title)).getText().toString());

        first.performClick();
        VideoTests.settle();
        // A tap on a recommended row closes the end panel and loads that clip into the same view
        // instead of starting a new activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(server.url("media/clip11.mp4"), video.getVideoURIString());
        assertEquals(VideoTests.title(server, "11"), ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
    }

    @Test
    public void aRightSwipeSeeksOnFromThePlayingPosition() throws Exception {
        OneHitVideoVideoActivity activity = open("4");
        prepare(activity);
        HitVideoView video = (HitVideoView) activity.findViewById(R.id.tu_preview);
        // Playback is put at 40000 ms before the swipe.
        video.seekTo(40000);

        // Four points 70 px apart and 50 ms apart in time: down at x 50, moves at 120 and 190, up
        // at 260, 210 px to the right in all.
        float[] xs = {50, 120, 190, 260};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.onTouchEvent(MotionEvent.obtain(0, i * 50, action, xs[i], 200, 0));
        }

        // The swipe moved playback from 40000 to 42000 ms, 2000 ms on; the test fixes that amount,
        // not how the activity derives it from the 210 px.
        assertEquals(42000, video.getCurrentPosition());
    }

    @Test
    public void theShareButtonSharesTheRecommendedClipNowPlaying() throws Exception {
        OneHitVideoVideoActivity activity = open("3");
        RecyclerView recommended = endPanel(activity, prepare(activity));
        // Clip 11 is played first, so the share dialog must name the clip now playing, not the one
        // the activity was opened with.
        recommended.getLayoutManager().findViewByPosition(0).performClick();
        VideoTests.settle();

        activity.findViewById(R.id.iv_share).performClick();

        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.tv_video_name);
        assertEquals(VideoTests.title(server, "11"), name.getText().toString());
    }

    @Test
    public void afterATopBarShareOnlyTheNextPrepareStaysPaused() throws Exception {
        OneHitVideoVideoActivity activity = open("3");
        ShadowVideoView video = prepare(activity);
        activity.findViewById(R.id.iv_share).performClick();
        // Shares through the dialog's WeChat target; settle lets the resulting work finish before
        // the next prepare.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_wexin).performClick();
        VideoTests.settle();

        // The first prepare after sharing leaves the video paused and the second starts it again,
        // so the pause applies to one prepare only.
        prepare(activity);
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        prepare(activity);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void closingThePlayerUnregistersItsScreenReceiver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneHitVideoVideoActivity.class);
        intent.putExtra(OneHitVideoVideoActivity.FROM_TYPE, VideoTests.clip(server, "9"));
        intent.putExtra(OneHitVideoVideoActivity.FROM_TAG, "OneHitViedeo");
        ActivityController<OneHitVideoVideoActivity> player = Robolectric.buildActivity(OneHitVideoVideoActivity.class, intent).setup();
        // Runs the player through pause, stop and destroy before the receiver list is read.
        player.pause().stop().destroy();
        // Receivers are matched by enclosing class because the screen receiver is a type nested in
        // ScreenListener.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == ScreenListener.class));
    }
}
