/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.jalbetro.onehit.runescape.ui;

public class RecyclerViewFragment {
}
