package com.jalbetro.onehit.messages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Finding shown rows by their text, and answering the confirm dialog.
 */
final class Ui {

    private Ui() {
    }

    /** The visible TextView under root showing exactly text, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView or ListView) that holds the view. */
    static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a list row: the clickable part inside it (a cover, say), else the row itself. */
    static void tap(View row) {
        View part = clickable(row);
        (part != null ? part : row).performClick();
    }

    private static View clickable(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.hasOnClickListeners() ? child : clickable(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
