package com.jalbetro.onehit.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A request's outcome: parseNetworkResponse runs on the network thread, then onResponse or onError
 * on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    @SuppressWarnings("unchecked")
    public void deliverResponse(Object response) {
        onResponse((T) response);
    }
}
