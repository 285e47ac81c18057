package com.jalbetro.onehit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalbetro.onehit.bean.UserBean;
import com.jalbetro.onehit.common.OneHitApplication;
import com.jalbetro.onehit.common.OneHitSharePreferences;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.net.okhttp.OkHttpUtils;
import com.jalbetro.onehit.utils.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import stubserver.AccountApi;
import stubserver.BackendServer;
import stubserver.Store;

/**
 * Shared test helpers: the backend replacement, the stored user, waiting for replies that arrive
 * on the main looper, and reading what a screen shows.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The backend replacement, once the Application's background start-up has finished (screens
     * use the image loader it sets up).
     */
    public static BackendServer server() {
        waitFor(() -> OneHitApplication.getRefWatcher(RuntimeEnvironment.getApplication()) != null);
        try {
            return BackendServer.start();
        } catch (IllegalStateException portInUse) {
            // url.xml's port is taken by another test run on this machine: use a free one and
            // point the app's setting at it
            BackendServer server = BackendServer.start(freePort());
            AppConfig.getConfigMap().put("hostname", server.base() + "/");
            return server;
        }
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cancels the HTTP calls still running and removes every window still open (OneHitTestRunner
     * calls it after each test).
     */
    public static void closeWindows() {
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /**
     * Forgets the stored user cached in the preference singletons (they outlive one test).
     */
    public static void resetApp() {
        // replies still on their way from an earlier test must not land in this one
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        dispatcher.cancelAll();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        clearStatic(OneHitSharePreferences.class, "instance");
        clearStatic(OneHitSharePreferences.class, "userBean");
        // DataBaseManager keeps its connection open; each test's app opens its own database
        clearStatic(DataBaseManager.class, "db");
    }

    /**
     * Stores the seed user with this phone as logged in, as the log-in screen does.
     */
    public static UserBean loginAs(Context context, String phone) {
        BackendServer server = server();
        String json = AccountApi.member(server.store.find("users", "phone", phone)).toString();
        UserBean user = new Gson().fromJson(json, UserBean.class);
        OneHitSharePreferences.getInstance(context).setUserInfo(user);
        return user;
    }

    /**
     * A new server user with the given extra fields (name, value, ...), stored as logged in.
     */
    public static JsonObject freshUser(Context context, String nickName, String... fields) {
        BackendServer s = server();
        JsonObject u;
        synchronized (s.store) {
            u = AccountApi.newUser(s, "137" + System.nanoTime() % 100000000L, "", nickName);
            u.addProperty("token", "t" + System.nanoTime());
            for (int i = 0; i < fields.length; i += 2) u.addProperty(fields[i], fields[i + 1]);
            s.store.add("users", u);
        }
        resetApp();
        loginAs(context, Store.str(u, "phone"));
        return u;
    }

    /**
     * Runs the main looper until the condition holds (replies are delivered there), up to 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The texts of the visible TextViews (buttons included) under the activity's window.
     */
    public static List<String> visibleTexts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * The texts of the visible TextViews under this view (a dialog's window, a list row).
     */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
