/*
 * Uploads one local file to Qiniu storage in three steps. uploadPicToServer stores the path and
 * listener and asks TokenRequest for an upload token. The token comes back as a TokenEvent on the
 * default EventBus, and getTokenEvent handles it on the main thread: it unregisters, then passes
 * the file to a Qiniu UploadManager under a generated key. The listener hears only of successful
 * uploads and receives that generated key.
 */
package com.jalbetro.onehit.fileupload;

import android.content.Context;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FileUploader {
    private static final String TAG = "FileUploader";
    private String filePath = "";
    private UploadCompleteListener completeListener;
    private Context mContext;
    /**
     * Registers this object with the default EventBus. getTokenEvent
     * unregisters the same object, so the two calls must stay paired.
     */
    public FileUploader(Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    private void getUpTokenByKey() {
        Map<String, String> map = new HashMap<>();
        TokenRequest.getInstance().getUploadToken(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTokenEvent(TokenEvent message) {
        final String uploadtoken = message.getToken();
        // Unregistering first means this instance ignores any later TokenEvent, so each upload
        // needs a new FileUploader.
        EventBus.getDefault().unregister(this);
        UploadManager uploadManager = new UploadManager();
        File imageFile = new File(filePath);
        Random random = new Random();
        // The key is one random digit, then the current time in milliseconds, then a random number
        // below 1000000, joined as text: digit 7, time 1234 and number 56 give "7123456".
        final String keyPath = "" + random.nextInt(10) + System.currentTimeMillis() + random.nextInt(1000000);
        uploadManager.put(imageFile, keyPath, uploadtoken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                // A failed upload only logs and returns, so the listener is not called for it.
                if (info == null || !info.isOK()) {
                    Log.e(TAG, "upload failed: " + info);
                    return;
                }
                Log.d(TAG, "upload successful");
                if (completeListener!=null){
                    // Reports keyPath, the key chosen here, not the key argument handed back to
                    // the handler.
                    completeListener.onComplete(keyPath);
                }
            }
        }, null);
    }


    /**
     * filePath and the listener are set before the token is requested because getTokenEvent reads
     * both when the token arrives.
     */
    private void uploadPicToServer(String filePath, UploadCompleteListener listener) {
        this.filePath = filePath;
        this.completeListener = listener;
        getUpTokenByKey();
    }


    public interface UploadCompleteListener{
        void onComplete(String key);
    }
}
