/*
 * Prepares the process at launch. The analytics and sharing SDKs, the preference store and the
 * Fresco pipeline are set up on the main thread, and the image loader, maps, bug reporting,
 * database, push, Stetho and LeakCanary are set up on a background thread. Static getters hand out
 * the application as a Context and the leak watcher. Activities registered through addActivity are
 * kept in a list, so finishActivity can finish them all and then kill the process. Public static
 * fields hold broadcast action names and playback state shared across the process.
 */
package com.jalbetro.onehit.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.bugtags.library.Bugtags;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.stetho.Stetho;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.db.DataBaseManager;
import com.jalbetro.onehit.imageloader.cacheConfig.CusFrescoCacheKeyFactory;
import com.jalbetro.onehit.imageloader.cacheConfig.CusImageLoaderFileGenerator;
import com.jalbetro.onehit.utils.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class OneHitApplication extends Application {
    private static final String TAG = OneHitApplication.class.getSimpleName();
    private static OneHitApplication application;
    /**
     * Entries stay until removeActivity is called, so an activity that is never removed remains
     * referenced here.
     */
    ArrayList<Activity> mActivityList = new ArrayList<>();
    /**
     * Assigned only at the end of the background thread started in onCreate, so it is null until
     * that thread finishes.
     */
    private RefWatcher refWatcher;
    //广播事件
    public final static String CHANGE_SECT = "change_sect";
    public static final String HIDE_ANIMATION = "hide_animation";
    public static final String SHOW_ANIMATION = "show_animation";
    public static final String TRAIN_OVER = "train_over";
    /**
     * These mutable statics are shared across the process and reset on restart; TYPE and PLAY_TIME
     * start at 0.
     */
    public static String IS_PLAY = "";
    //视频播放的类型
    public static int TYPE ;
    //各自播放的时间点
    public static int PLAY_TIME ;

    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);// 友盟初始化

        MultiDex.install(this);
        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);

        long start = System.currentTimeMillis();
        // From here on, getContext() returns this instance; before this line it returns null.
        application = this;
        AppConfig.init(this);
        // Preferences are initialized synchronously, unlike the SDK setup on the background thread
        // below.
        initConfig();
        long middle = System.currentTimeMillis();
        /**
         *  下面的几个imagepipelineconfig的配置
         *  setDownsampleEnabled 启用图片的下采样，下采样是通过对图片进行抽样减小图片的过程
         *  setWebpSupportEnabled 添加Webp的支持
         *  setCacheKeyFactory 缓存的的key
         */
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .experiment().setWebpSupportEnabled(true)
                .setCacheKeyFactory(CusFrescoCacheKeyFactory.getInstance())
                .build();
        // Fresco is initialized synchronously, so it is ready before any activity that starts
        // after onCreate can use it.
        Fresco.initialize(this, imagePipelineConfig);
        // The thread is never joined, so image loading, the database, push and the other SDKs
        // below may not be ready when the first activity starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper for SDK calls that create Handlers;
                // Looper.loop() is not called, so the thread ends when run() returns.
                Looper.prepare();
                initImageLoad();
                initUMeng();
                SDKInitializer.initialize(OneHitApplication.this);
                Bugtags.start("YOUR_BUGTAGS_APP_KEY", OneHitApplication.this, 0);
                setupDatabase();
                //jpush初始化
                JPushInterface.setDebugMode(false);//setDebugMode(false) 关闭开发模式
                // JPush is initialized before JPushUtil registers with it.
                JPushInterface.init(OneHitApplication.this);
                JPushUtil.registJPush(OneHitApplication.this);
                Log.i(TAG, "register JPush");
                //Stetho.Initializer 初始化器构造器，带来更多的控制权
                Stetho.initialize(
                        Stetho.newInitializerBuilder(OneHitApplication.this)
                                .enableDumpapp(Stetho.defaultDumperPluginsProvider(OneHitApplication.this))
                                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(OneHitApplication.this))
                                .build()
                );
                //leakCanary检测内存泄露时使用
                refWatcher = LeakCanary.install(OneHitApplication.this);
            }
        }).start();
        // middle - start covers only AppConfig.init and initConfig; end - start also covers Fresco
        // setup and starting the thread, but not the thread's work. For example, start 1000,
        // middle 1012 and end 1040 log 12 and 40.
        Log.d("Application", "init time = " + (middle - start));
        long end = System.currentTimeMillis();
        Log.d("Application", "start time = " + (end - start));

    }

    private void initConfig() {
        CommonConfig.initPreferences(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private void setupDatabase() {
        // Called only for its side effect of creating the database manager with this context; the
        // return value is discarded.
        DataBaseManager.getInstance(this);
    }

    private void initUMeng() {
        //umeng 微信分享配置
        Config.DEBUG = true;
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        //umeng 新浪分享配置
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com");
        //umeng qq分享配置
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initImageLoad() {
        //内存缓存的大小，默认缓存的是强引用，即不能随意回收不需要的图片 LruMemoryCache
        int memoryCacheSize = 2 * 1024 * 1024;//2M
        // This value is passed to threadPriority, not to the pool size, so 3 is a thread priority
        // in Java's 1 to 10 range; the pool size is not set here.
        int threadCount = 3;
        //默认的图片显示选项
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).
                cacheOnDisk(true).showImageOnFail(R.mipmap.default_image).build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.
                Builder(getApplicationContext())
                .threadPriority(threadCount)  //线程优先级
                .memoryCacheSize(memoryCacheSize)
                .defaultDisplayImageOptions(options)
                .tasksProcessingOrder(QueueProcessingType.LIFO)  //设置图片下载队列的执行顺序
                .imageDownloader(new BaseImageDownloader(getApplicationContext())) //下载器，可设置超时时间
                .diskCacheFileNameGenerator(new CusImageLoaderFileGenerator())
                .diskCacheSize(500 * 1024 * 1024)  //缓存到磁盘的最大大小
                .diskCacheFileCount(2000)  //缓存到磁盘的最大文件数目
                .build();
        //全局初始化  ，应在在Application中调用
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return application;
    }

    /**
     * The context's application context must be a OneHitApplication, or the cast throws
     * ClassCastException; the result is null until the background thread has installed LeakCanary.
     */
    public static RefWatcher getRefWatcher(Context context) {
        OneHitApplication application = (OneHitApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    /**
     * 初始化异常捕获监听器
     */
    public void init() {
        // Replaces the default uncaught-exception handler for the whole process, so it applies to
        // every thread that has no handler of its own; this happens only when init() is called.
        AppExceptionHandler catchExcep = new AppExceptionHandler(this);
        //根设置为我们自定义的异常处理器
        Thread.setDefaultUncaughtExceptionHandler(catchExcep);
    }

    public void removeActivity(Activity activity) {
        // Removes the first matching entry; if the activity is not in the list, nothing happens.
        mActivityList.remove(activity);
    }

    public void addActivity(Activity activity) {
        // Duplicates are allowed, so an activity added twice has to be removed twice.
        mActivityList.add(activity);
    }

    public void finishActivity() {
        // Null entries are skipped; the process is killed right after finish() is requested, so
        // the lifecycle callbacks that finish() schedules may not run.
        for (Activity activity : mActivityList) {
            if (null != activity) {
                activity.finish();
            }
        }
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
