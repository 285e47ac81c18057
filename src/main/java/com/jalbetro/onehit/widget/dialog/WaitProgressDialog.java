/*
 * Declares an empty class with no fields or methods.
 */
package com.jalbetro.onehit.widget.dialog;

public class WaitProgressDialog {
}
