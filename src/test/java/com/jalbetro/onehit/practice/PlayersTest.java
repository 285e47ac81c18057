/*
 * Opens the plain video player with a stub-server clip URL and checks that its inner VideoView was
 * given that URL and told to start.
 */
package com.jalbetro.onehit.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.ui.VideoActivity;
import com.jalbetro.onehit.widget.CommonVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The plain URL player (reached by nothing) plays the URL it is given.
 */
@RunWith(OneHitTestRunner.class)
public class PlayersTest {

    @Test
    public void plainPlayerPlaysTheGivenUrl() {
        String url = TestSupport.server().url("media/clip1.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        // The URL travels under the FROM_TYPE key, which this player reads as its source.
        intent.putExtra(VideoActivity.FROM_TYPE, url);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        CommonVideoView player = (CommonVideoView) activity.findViewById(R.id.tu_preview);
        // The wrapper's first child is the platform VideoView, whose shadow records the URI and
        // playback state.
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        // START means start() was called on the video, not that any frames played.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}
