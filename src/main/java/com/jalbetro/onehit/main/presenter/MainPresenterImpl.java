/*
 * Turns a bottom-bar selection into a call on MainView: the onehit, sect and my menu ids pick the
 * practice, martial and my tabs.
 */
package com.jalbetro.onehit.main.presenter;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.main.view.MainView;

/**
 * Maps a bottom-bar menu item id to the tab the view shows.
 */
public class MainPresenterImpl implements MainPresenter {
    private MainView mMainView;

    public MainPresenterImpl(MainView mainView) {
        this.mMainView = mainView;
    }

    @Override
    public void switchNavigation(int currentIndex) {
        switch (currentIndex) {
            case R.id.onehit:
                mMainView.switch2Practice();
                break;
            case R.id.sect:
                mMainView.switch2Martial();
                break;
            case R.id.my:
                mMainView.switch2My();
                break;
            // Any other id is ignored, so the view keeps its current tab.
            default:
                break;
        }
    }
}
