/*
 * Checks TeachLandVideoActivity with the first action of seed lesson 1. With the study video and
 * the background track deleted first, the screen must end with both files present and the video
 * view pointing at the local study-video path. The voice button must then flip the teach-voice
 * preference. setUp prepares the server, app and media host through LessonTests, and tearDown
 * destroys every activity that LessonTests.start opened.
 */
package com.jalbetro.onehit.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.practice.ui.TeachLandVideoActivity;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitLesson;
import com.jalbetro.onehit.trainvideo.HitVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(OneHitTestRunner.class)
public class TeachLandVideoTest {

    @After
    public void tearDown() {
        LessonTests.closeAll();
    }

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.resetApp();
        LessonTests.setUpHost();
    }

    @Test
    public void playsTheActionsStudyVideoAndTogglesTheBackgroundTrack() {
        HitLesson lesson = LessonTests.lesson("1");
        HitAction action = lesson.getActionList().get(0);
        String video = VideoFileUtils.createFlieNmae(action.getVideoStudyUrl());
        String music = VideoFileUtils.createFlieNmae(lesson.getBackgroundMusic());
        // Deleting both local files first means that their existence afterwards shows the screen
        // created them.
        new File(video).delete();
        new File(music).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachLandVideoActivity.class)
                .putExtra(TeachLandVideoActivity.INTRA_ACTION, action)
                .putExtra(TeachLandVideoActivity.INTRA_BG, lesson.getBackgroundMusic());
        TeachLandVideoActivity activity = LessonTests.start(TeachLandVideoActivity.class, intent);
        HitVideoView videoView = (HitVideoView) activity.findViewById(R.id.tu_preview);
        // runUntil advances the main-looper clock in 100 ms steps until the video view's path
        // equals the local file.
        LessonTests.runUntil(() -> video.equals(shadowOf(videoView).getVideoPath()));
        assertTrue(new File(video).exists());
        assertTrue(new File(music).exists());

        // The preference is read before the click, so the check holds whatever value earlier tests
        // left.
        boolean voice = OneHitSharePreferences.getInstance(activity).getNeedVoiceInTeach();
        activity.findViewById(R.id.iv_voice).performClick();
        assertEquals(!voice, OneHitSharePreferences.getInstance(activity).getNeedVoiceInTeach());
    }
}
