package com.jalbetro.onehit.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.bean.VideoListBean;
import com.jalbetro.onehit.common.CommonConfig;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.BackendServer;
import stubserver.Store;
import stubserver.VideoApi;

/**
 * Helpers of the video area's tests: clips as the app receives them, the clip collects in the
 * server's store, running delayed main-thread work and reading a screen's private state.
 */
final class VideoTests {

    private VideoTests() {
    }

    static VideoListBean clip(BackendServer server, String id) {
        return new Gson().fromJson(VideoApi.clipOut(server.store.find("videoClips", "id", id)).toString(), VideoListBean.class);
    }

    static String title(BackendServer server, String id) {
        return Store.str(server.store.find("videoClips", "id", id), "title");
    }

    static boolean collected(BackendServer server, String userId, String clipId) {
        return VideoApi.collectOf(server.store, userId, VideoApi.COLLECT_TYPE_CLIP, clipId) != null;
    }

    static void collect(BackendServer server, String userId, String clipId) {
        server.store.add("collects", BackendServer.obj("userId", userId, "type", VideoApi.COLLECT_TYPE_CLIP, "targetId", clipId));
    }

    /** Runs main-thread work, delayed work (layout frames, posted callbacks) included. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Forgets the launch time and rating flags of earlier tests: CommonConfig keeps the
     * preferences of the first Application it saw, which outlives one test.
     */
    static void resetLaunchRecord() {
        try {
            Field config = CommonConfig.class.getDeclaredField("mConfig");
            config.setAccessible(true);
            config.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        CommonConfig.initPreferences(RuntimeEnvironment.getApplication());
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
