/*
 * Walks the view tree depth-first from the window's decor view and gathers every TextView with a
 * matching id, in child order. textViews starts the walk and collect recurses through it, so
 * get(0) is the first match in layout order.
 */
package com.jalbetro.onehit.sects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds every TextView with an id under a screen (list rows repeat their ids).
 */
final class TestViews {

    private TestViews() {
    }

    static List<TextView> textViews(Activity activity, int id) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<TextView> found) {
        // A view with the same id that is not a TextView is skipped, but the walk still descends
        // into it when it is a ViewGroup.
        if (view.getId() == id && view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
