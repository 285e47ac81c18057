/*
 * Main-screen presenter contract with one call that switches navigation by index.
 */
package com.jalbetro.onehit.main.presenter;

public interface MainPresenter {
    void switchNavigation(int currentIndex);
}
