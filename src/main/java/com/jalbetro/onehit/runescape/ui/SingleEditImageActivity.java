/*
 * Lets the user crop a square region of a chosen image, optionally place one of five watermark
 * images on it, and return the saved result to the caller. onCreate reads the source path, sizes
 * the square crop area and loads the image; the watermark grid is built on the first window-focus
 * change. Picking a grid item attaches the single reusable MarkView over the crop area and records
 * its URI in waterMarkImgUri, which saveImage2File checks to decide whether to composite. The
 * confirm action saves on a background thread, then mHandler returns the new path under
 * WATER_MARK_EXTRA with RESULT_OK and closes the activity.
 */
package com.jalbetro.onehit.runescape.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.AbsActivity;
import com.jalbetro.onehit.runescape.adapter.WaterMarkGridAdapter;
import com.jalbetro.onehit.utils.FileUtils;
import com.jalbetro.onehit.utils.ImageUtil;
import com.jalbetro.onehit.utils.LocImageManager;
import com.jalbetro.onehit.utils.OneHitExecutor;
import com.jalbetro.onehit.utils.Utils;
import com.jalbetro.onehit.widget.cropimage.ClipImageLayout;
import com.jalbetro.onehit.widget.watermark.MarkView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 水印编辑 单图编辑页面
 *
 * ClassName: SingleEditImageActivity <br/>
 *
 */
public class SingleEditImageActivity extends AbsActivity {

    private static final String EXTRA_IMG_URI = "img_uri";

    private static final int SELECT_IMG_CODE = 10;
    private static final int SAVE_IMAGES_CODE = 11;      //保存到本地
    private static final int REQUEST_MARK_CODE = 12;      //加水印
    public  static final String SELECT_IMAGES_INTRA = "SELECT_IMAGES_INTRA";
    public  static final String WATER_MARK_EXTRA = "WATER_MARK_EXTRA";
    Toolbar mToolbar;
    ClipImageLayout mIvCover;       // 截屏
    RelativeLayout mLayCover; //水印布局
    GridView mMarkGrid;  //选择水印gridview
    WaterMarkGridAdapter mWaterMarkAdapter;
    /**
     * Starts empty, and onWindowFocusChanged relies on that to build the grid only once.
     */
    List<String> mWaterMarks = new ArrayList<>();     //水印数据源


    /**
     * The rendered watermark layer: the MarkView cover listener assigns it, and saveImage2File
     * rebuilds it from the MarkView before compositing.
     */
    private Bitmap mMarkBitmap;                  //水印图
    private String mImagePath = "";             //传过来的路径
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_confirm:
                    onConfirmClick();
                    break;
            }
            return true;
        }
    };

    /**
     * Receives the saved path from the save thread on the thread that created the activity. An
     * empty path from a failed save is still returned with RESULT_OK.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SAVE_IMAGES_CODE:
                    String newImagePath=(String)msg.obj;
                    Intent intent = new Intent();
                    intent.putExtra(WATER_MARK_EXTRA,newImagePath);
                    setResult(Activity.RESULT_OK, intent);
                    //关闭页面
                    finish();
                    break;
            }
        }
    };

    int SAVE_SUCCESS = 1;
    int SAVE_FAILED = 0;
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_edit_image);
        if(null!=getIntent()){
            // getStringExtra returns null when the extra is absent, so the empty default is
            // replaced by null in that case.
            mImagePath=getIntent().getStringExtra(SELECT_IMAGES_INTRA);
        }
        initToolBar();
        initView();
        initData();
    }

    private void initView() {
        mIvCover = (ClipImageLayout) findViewById(R.id.iv_cover);
        mLayCover = (RelativeLayout) findViewById(R.id.lay_cover);
        mWaterMarkTitle = (TextView) findViewById(R.id.tv_label_watermark);
        //调整截屏FrameLayout
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        // The crop container is made square at the screen width, e.g. 1080x1080 on a
        // 1080-pixel-wide screen, and sits below a top margin of settings_item_height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,width);
        params.topMargin = (int) getResources().getDimension(R.dimen.settings_item_height);
        mLayCover.setLayoutParams(params);
        // Creates the MarkView early with an empty URI and adds it to the crop container, so later
        // selections reuse this instance; it also resets waterMarkImgUri to empty.
        mMarkView = generateMarkView("");   //水印派生
        mMarkGrid = (GridView) findViewById(R.id.grid);
    }

    private void initData() {
        //加载要编辑的图片
        mIvCover.getmZoomImageView().setTag(mImagePath);
        mIvCover.setImage(mImagePath);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, but once setGridView has filled the list its size is 5, so
        // the grid is built only once.
        if (mWaterMarks.size() == 0) {
            setGridView();
        }
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setBackgroundResource(R.color.toolbar_green_color);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setOnMenuItemClickListener(onMenuItemClick);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void onConfirmClick() {
        //保存照片在本地
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String newImagePth=saveImage2File();
                Message msg =new Message();
                msg.what=SAVE_IMAGES_CODE;
                msg.obj=newImagePth;
                mHandler.sendMessage(msg);
            }
        });
        saveThread.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_select_img_activity, menu);
        return true;
    }


    /**
     * Returns the saved file path, or an empty string when there is no crop view or clipping
     * yields no bitmap.
     */
    public String saveImage2File() {
        if (mIvCover == null) {
            return "";
        }
        //1.获取截屏Bitmap
        Bitmap coverBitmap = mIvCover.clip();
        if (coverBitmap == null) {
            return "";
        }

        //2.获取水印图Bitmap
        if (TextUtils.isEmpty(waterMarkImgUri)) {
            String plainPath = ImageUtil.saveBitmap(coverBitmap);
            if (FileUtils.isFileExist(plainPath)) {
                LocImageManager.getManager(this).addImage(plainPath);
                savePhoto(coverBitmap);
            }
            imageUrl = plainPath;
            return plainPath;
        }
        int l = mMarkView.getLeft();
        int t = mMarkView.getTop();
        int r = mMarkView.getRight();
        int b = mMarkView.getBottom();
        // The watermark layer takes the MarkView's bounds; for example left 100, right 400, top
        // 50, bottom 250 gives 300x200. The MarkView's cover bitmap is drawn into it through the
        // MarkView's current matrix.
        mMarkBitmap = Bitmap.createBitmap(r - l, b - t, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMarkBitmap);
        canvas.drawBitmap(mMarkView.getCoverBitmap(), mMarkView.getCurMatrix(), null);
        canvas.save(Canvas.ALL_SAVE_FLAG);//保存
        canvas.restore();
        //3.将mMarkView的Bitmap绘制到coverBitmap上
        Bitmap newBm = createBitmap(coverBitmap, mMarkBitmap);

        mIvCover.setDrawingCacheEnabled(false);
        // 保存bitmap
        String imagePath = ImageUtil.saveBitmap(newBm);
        // The local image registration and the album copy happen only if the saved file exists.
        if (FileUtils.isFileExist(imagePath)) {
            //先获取本地图片集合
            LocImageManager.getManager(this).addImage(imagePath);
            //将图片喂到系统相册
            savePhoto(newBm);
        }
        // The path is kept in imageUrl as well as returned to the save thread for the handler.
        imageUrl=imagePath;//保存到本地的图片新地址
        return imagePath;
    }


    private MarkView mMarkView = null;

    private void savePhoto(Bitmap bitmap) {
        // Album insertion runs on the shared OneHitExecutor, so it does not hold up the save
        // thread; onPostExecute ignores its result.
        new SavePhotoToAlbumTask().executeOnExecutor(OneHitExecutor.getExecutor(), bitmap);
    }

    class SavePhotoToAlbumTask extends AsyncTask<Bitmap, Integer, Integer> {

        @Override
        protected Integer doInBackground(Bitmap... params) {
            //保存系统相册
            int savePhotoState = savePhotoSystemAlbum(params[0]);
            return savePhotoState;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }

    }

    String url;

    /**
     * Inserts the bitmap into MediaStore with an empty title and description, passes the returned
     * content URI to Utils.refreshSystemAlbum and keeps it in the url field. Any exception yields
     * SAVE_FAILED.
     */
    private int savePhotoSystemAlbum(Bitmap bitmap) {
        try {
            String url = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), bitmap, "", "");
            Utils.refreshSystemAlbum(context, url);
            this.url = url;
            return SAVE_SUCCESS;
        } catch (Exception e) {
            return SAVE_FAILED;
        }

    }


    /**
     * Returns a new ARGB_8888 bitmap the size of src, with src drawn at the origin and the
     * watermark drawn at the MarkView's offset; returns null when src is null.
     */
    private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
        Log.d("createBitmap", "create a new bitmap");
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int ww = watermark.getWidth();
        int wh = watermark.getHeight();
        //create the new blank bitmap
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        //draw src into
        cv.drawBitmap(src, 0, 0, null);//在 0，0坐标开始画入src
        //draw watermark into
        int ml = mMarkView.getLeft();
        int mt = mMarkView.getTop();
        // The crop view is clipped again to get the clipped image's size, and the code treats a
        // smaller clip as centred in the crop view. Half the size difference is therefore
        // subtracted from the MarkView position. Example: a 1080-wide view with a 900-wide clip
        // gives cl 90, so a MarkView left of 300 draws the watermark at x 210.
        Bitmap coverbitmap = mIvCover.clip();
        int cl = 0, ct = 0;
        if (coverbitmap.getWidth() < mIvCover.getWidth()) {
            cl = (mIvCover.getWidth() - coverbitmap.getWidth()) / 2;
        }
        if (coverbitmap.getHeight() < mIvCover.getHeight()) {
            ct = (mIvCover.getHeight() - coverbitmap.getHeight()) / 2;
        }
        int wl = ml - cl;
        int wt = mt - ct;
        cv.drawBitmap(watermark, wl, wt, null);
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);//保存
        //store
        cv.restore();
        return newb;

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private TextView mWaterMarkTitle;
    private String waterMarkImgUri = "";

    private void setGridView() {
        mWaterMarks = new ArrayList<String>();
        mWaterMarks.add("assets://watermark1.png");
        mWaterMarks.add("assets://watermark2.png");
        mWaterMarks.add("assets://watermark3.png");
        mWaterMarks.add("assets://watermark4.png");
        mWaterMarks.add("assets://watermark5.png");
        //Gridview 赋值
        int itemWidth = (int) getResources().getDimension(R.dimen.watermark_item_width);  //item宽度
        int spaceWidth = (int) getResources().getDimension(R.dimen.watermark_item_space);  //item之间的间隔
        boolean isHasNavigation = checkDeviceHasNavigationBar(this);

        // On a device without a navigation bar, each item grows by search_move_ll_h.
        if (!isHasNavigation) {
            itemWidth += getResources().getDimension(R.dimen.search_move_ll_h);
        }
        // The grid is a single row whose width is item count times item-plus-spacing, e.g. 5 × (60
        // + 10) = 350 px. Its height equals one item, and it has one column per item.
        int gridviewWidth = mWaterMarks.size() * (itemWidth + spaceWidth);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
                itemWidth);
        mMarkGrid.setLayoutParams(params); // 设置GridView布局参数
        mMarkGrid.setColumnWidth(itemWidth); // 列表项宽
        mMarkGrid.setHorizontalSpacing(spaceWidth);// 列表项水平间距
        mMarkGrid.setStretchMode(GridView.NO_STRETCH);
        mMarkGrid.setNumColumns(mWaterMarks.size()); // 设置列数量
        mWaterMarkAdapter = new WaterMarkGridAdapter(this, mWaterMarks, mMarkGrid);
        mMarkGrid.setAdapter(mWaterMarkAdapter);

        mWaterMarkAdapter.setOnImageSelectListener(new WaterMarkGridAdapter.OnImageSelectListener() {

            @Override
            public void onSelecteItem(String imageUri, boolean isSelected) {
                if (mMarkView != null) {
                    mLayCover.removeView(mMarkView);
                    waterMarkImgUri = "";
                    mMarkView.setImageBitamp(null);
                }
                if (isSelected) {
                    waterMarkImgUri = imageUri;
                    generateMarkView(imageUri);
                }
            }

        });
    }

    private void setMarkViewBitmap(final String url) {
        if (mMarkView != null) {
            //异步加载图片,保证imageuri与url对应
            mMarkView.setTag(url);
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (url.equals(mMarkView.getTag())) { //保证url与tag对应
                        mMarkView.setImageBitamp(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    super.onLoadingCancelled(imageUri, view);
                }
            });
        }
    }

    /**
     * Reuses the one MarkView: it resets the view's listeners and tag, starts loading the image
     * and adds the view to mLayCover. addView throws if the view still has a parent, so callers
     * must remove it first, as the grid listener does.
     */
    private MarkView generateMarkView(final String url) {
        waterMarkImgUri = url;
        if (mMarkView == null) {
            mMarkView = (MarkView) LayoutInflater.from(this).inflate(R.layout.lay_mark_view, null);
        }
        mMarkView.setOnDeleteListener(new MarkView.OnDeleteListener() {
            @Override
            public void onDelete() {
                // Deleting the mark clears the URI, detaches the view and clears the grid
                // selection, so saving falls back to the plain image.
                waterMarkImgUri = "";
                mLayCover.removeView(mMarkView);
                mWaterMarkAdapter.clearSelected();
            }
        });
        mMarkView.setTag(url);
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (url.equals(mMarkView.getTag())) { //保证url与tag对应
                    mMarkView.setImageBitamp(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
            }
        });

        mMarkView.setOnCoverChangedListener(new MarkView.OnCoverChangedListener() {
            @Override
            public void onCoverChanged(Bitmap coverBm) {
                // Keeps the latest cover bitmap reported by MarkView; saveImage2File rebuilds
                // mMarkBitmap anyway before compositing.
                mMarkBitmap = coverBm;
            }
        });
        mLayCover.addView(mMarkView);
        Log.i("dev_user", "Clild count = " + mLayCover.getChildCount());
        return mMarkView;
    }

    /**
     * 判断是否有虚拟按键
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework's config_showNavigationBar boolean when that resource exists.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property qemu.hw.mainkeys overrides the resource: "1" means no navigation
            // bar and "0" means one. Any other value, or a reflection failure caught below, keeps
            // the resource's answer.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
}
