/*
 * Tab index constants and the switch calls a main screen must implement.
 */
package com.jalbetro.onehit.main.view;

public interface MainView {

    int PRACTICE = 0;
    int MARTIAL = 1;
    int QUACKS = 2;
    int MY = 3;

    void switch2Practice();

    void switch2Martial();

    void switch2My();
}
