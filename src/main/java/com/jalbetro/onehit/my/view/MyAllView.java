package com.jalbetro.onehit.my.view;

/**
 * The user centre's view: opens the screen for the entry titled title.
 */
public interface MyAllView {

    void switchActivity(String title);
}
