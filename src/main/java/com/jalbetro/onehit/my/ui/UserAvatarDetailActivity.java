/*
 * Full-screen viewer for the image whose address arrives in the photoPath extra. It shows the
 * bundled default avatar at once, then loads the real image on the shared executor and swaps it in
 * when the load finishes. Tapping the image closes the screen.
 */
package com.jalbetro.onehit.my.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.utils.OneHitExecutor;
import com.jalbetro.onehit.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserAvatarDetailActivity extends BaseActivity implements View.OnClickListener {

    private ZoomImageView userAvatarImage;
    private String photoPath;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_avatar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        photoPath = getIntent().getStringExtra("photoPath");
        userAvatarImage = (ZoomImageView) findViewById(R.id.photo);
        userAvatarImage.setOnClickListener(this);
        // The display rect spans the whole screen, so 1080 by 1920 gives Rect(0, 0, 1080, 1920);
        // top is 0, so subtracting it leaves the height unchanged.
        int left = 0;
        int top = 0;
        int right = Utils.getScreenWidth(context);
        int bottom = Utils.getScreenHeight(context) - top;
        userAvatarImage.setDisplayRect(new Rect(left, top, right, bottom));
        Bitmap loadBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_avatar);
        userAvatarImage.setImageBitmap(loadBitmap);
        new DisplayImageTask().executeOnExecutor(OneHitExecutor.getExecutor(), photoPath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                finish();
                break;
        }
    }

    class DisplayImageTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... data) {

            // loadImageSync blocks until the image is loaded, which is why it runs in
            // doInBackground rather than on the main thread.
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(data[0]);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // On a null result the default avatar stays on screen.
            if (result != null) {
                userAvatarImage.setImageBitmap(result);
                bitmap = result;
            }
        }
    }
}
