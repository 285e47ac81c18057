package com.jalbetro.onehit.posts;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbetro.onehit.TestSupport;

import stubserver.BackendServer;

/**
 * Fresh test data for the posts area (a new post) and finding views by text.
 */
final class Posts {

    private Posts() {
    }

    static String post(String userId, String content, String picture) {
        BackendServer s = TestSupport.server();
        synchronized (s.store) {
            String id = s.store.nextId("dynamics");
            s.store.add("dynamics", BackendServer.obj("dynamicId", id, "userId", userId, "content", content,
                    "publishLocation", "", "picture", picture, "titles", "", "publishTime", System.currentTimeMillis() / 1000));
            return id;
        }
    }

    /** The first view under root showing exactly this text. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    /** The nearest ancestor of the view showing this text that has the id (a list row). */
    static View row(Activity activity, String text, int id) {
        View v = text(activity, text);
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }
}
