package com.jalbetro.onehit.lessons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.practice.utils.VideoFileUtils;
import com.jalbetro.onehit.trainvideo.HitAction;
import com.jalbetro.onehit.trainvideo.HitActionAudio;
import com.jalbetro.onehit.trainvideo.HitLesson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the lesson tests: seed lessons as the app parses them, local media files, dialogs,
 * and running the main looper's clock forward while players and replies proceed.
 */
final class LessonTests {

    private LessonTests() {
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the screen; closeAll destroys it (its EventBus subscriptions must not reach later tests). */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** Every sound and video the players open lasts 200 ms; storage and location are granted. */
    static void setUpHost() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
    }

    static JsonObject seedLesson(String lessonId) {
        return TestSupport.server().store.find("lessons", "lessonId", lessonId);
    }

    /** The seed lesson as getTrainDetail's client parses it, local paths filled in. */
    static HitLesson lesson(String lessonId) {
        HitLesson lesson = new Gson().fromJson(seedLesson(lessonId), HitLesson.class);
        VideoFileUtils.resetHitLessonMediaPath(lesson);
        return lesson;
    }

    /** Every media URL of the lesson: what the download fetches when nothing is stored yet. */
    static List<String> allMedia(HitLesson lesson) {
        List<String> urls = new ArrayList<>(Arrays.asList(lesson.getBackgroundMusic(), lesson.getVideoUrl(), lesson.getLessonSound()));
        for (HitAction a : lesson.getActionList()) {
            urls.addAll(Arrays.asList(a.getNameSound(), a.getBeginVideoUrl(), a.getVideoDemoUrl(), a.getEndVideoUrl(), a.getVideoStudyUrl()));
            for (HitActionAudio audio : a.getActionAudioList()) {
                urls.add(audio.getAudioUrl());
            }
        }
        urls.removeIf(String::isEmpty);
        return urls;
    }

    static void deleteMedia(HitLesson lesson) {
        for (String url : allMedia(lesson)) {
            new File(VideoFileUtils.createFlieNmae(url)).delete();
        }
    }

    static void writeMedia(HitLesson lesson) throws IOException {
        for (String url : allMedia(lesson)) {
            File file = new File(VideoFileUtils.createFlieNmae(url));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
    }

    /** Runs the main looper, its clock moving 100 ms a step, until the condition holds (60 s of clock at most). */
    static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met");
    }

    static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The texts under a dialog's window. */
    static List<String> texts(Dialog dialog) {
        return TestSupport.visibleTexts(dialog.getWindow().getDecorView());
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> true);
    }
}
