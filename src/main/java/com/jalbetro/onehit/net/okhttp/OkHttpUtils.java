/*
 * One lazily created instance holds the shared OkHttpClient (10 s connect timeout, 30 s read
 * timeout) and a Handler on the main looper. A RequestBuilder collects params, headers and files,
 * and build() picks the body type from the method and from whether files were added.
 * RequestCall.execute enqueues the request on the shared client. The okhttp callback runs off the
 * main thread, calls parseNetworkResponse there, and then posts either deliverResponse or onError
 * through the Handler. Tags group calls so that cancelTag and RequestCall.cancel can stop them
 * together.
 */
package com.jalbetro.onehit.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalbetro.onehit.net.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's small HTTP layer over okhttp3: OkHttpUtils.get()/post() give a builder with url,
 * params and tag; build() gives a RequestCall whose execute(callback) runs the request in the
 * background and delivers the outcome on the main thread. GET params go in the query string,
 * POST params as a form, or as a multipart body when files are added.
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so that threads arriving together on first use create only one client. Every
     * execute and every tag cancellation goes through this instance.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    /**
     * The static factories do not touch getInstance. The client is first created when a call is
     * executed or cancelled by tag.
     */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Cancels every queued or running call that carries this tag.
     */
    public void cancelTag(Object tag) {
        // Both the queued and the running lists are scanned, because a call moves from one to the
        // other and a match in either must be stopped. tag must be non-null, since equals is
        // called on it.
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public static class RequestBuilder {
        private final boolean isPost;
        private String url;
        private Object tag;
        /**
         * LinkedHashMap keeps insertion order, so params and headers go out in the order they were
         * added. A repeated key keeps its first position but takes the latest value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Each entry is {name, filename, File}, read back by index and cast in build().
         */
        private final List<Object[]> files = new ArrayList<>();

        RequestBuilder(boolean isPost) {
            this.isPost = isPost;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * Adds a file part (POST only); the body is then multipart/form-data.
         */
        public RequestBuilder addFile(String name, String filename, File file) {
            files.add(new Object[]{name, filename, file});
            return this;
        }

        public RequestCall build() {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            // Three cases: POST with files gives multipart, POST without files gives a url-encoded
            // form, and GET puts params in the query string. Files added to a GET builder are not
            // sent.
            if (isPost && !files.isEmpty()) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Entries with a null key or value are skipped instead of sent; all three
                    // branches apply the same rule.
                    if (entry.getKey() != null && entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                for (Object[] file : files) {
                    multipart.addFormDataPart((String) file[0], (String) file[1],
                            RequestBody.create(MediaType.parse("application/octet-stream"), (File) file[2]));
                }
                builder.url(url).post(multipart.build());
            } else if (isPost) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        form.add(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(url).post(form.build());
            } else {
                // Params are appended to any query the url already has. For example, a url with
                // query page=1 plus the param size=10 gives page=1&size=10.
                HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                builder.url(httpUrl.build()).get();
            }
            // The tag is also stored on the okhttp Request, which is the value cancelTag compares.
            if (tag != null) {
                builder.tag(tag);
            }
            return new RequestCall(builder.build(), tag);
        }
    }

    public static class RequestCall {
        private final Request request;
        private final Object tag;
        /**
         * Set by execute and null before it, so calling cancel before execute only cancels by tag.
         */
        private Call call;

        RequestCall(Request request, Object tag) {
            this.request = request;
            this.tag = tag;
        }

        public void execute(final Callback callback) {
            final OkHttpUtils utils = getInstance();
            // Each execute makes a fresh Call and replaces the stored one, so cancel() reaches
            // only the latest call directly.
            call = utils.mOkHttpClient.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // okhttp calls these methods on its own threads. Posting through the
                    // main-looper Handler makes onError and onResponse run on the main thread.
                    utils.mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        // A non-2xx status becomes an IOException so it reaches onError the same
                        // way a parse failure does. For example, a 404 gives the message "HTTP
                        // 404".
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // Parsing, such as reading the body or writing a file, happens here on the
                        // network thread. It must finish with the body before the finally block
                        // closes it.
                        final Object result = callback.parseNetworkResponse(response);
                        utils.mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.deliverResponse(result);
                            }
                        });
                    } catch (final Exception e) {
                        utils.mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(call, e);
                            }
                        });
                    } finally {
                        // Closes the response on every path, whether parsing succeeded or threw.
                        response.close();
                    }
                }
            });
        }

        /**
         * Cancels this call and every other call with the same tag.
         */
        public void cancel() {
            // Cancelling does not withdraw a result or error that has already been posted to the
            // main thread.
            if (call != null) {
                call.cancel();
            }
            if (tag != null) {
                getInstance().cancelTag(tag);
            }
        }
    }
}
