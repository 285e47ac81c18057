/*
 * Empty profile model: loadProfile does nothing, and nothing here invokes the nested listener's
 * success or failure callbacks.
 */
package com.jalbetro.onehit.my.model;

public class MyAllModelImpl implements MyAllModel {

    private static final String TAG = MyAllModelImpl.class.getSimpleName();

    public MyAllModelImpl() {

    }

    @Override
    public void loadProfile(final String url) {
    }

    public interface onLoadProfileListen {
        public void onSuccess();
        public void onFailure();
    }
}
