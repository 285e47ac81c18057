/*
 * Holds app-wide constants: fixed storage directory paths, request codes, push message type codes
 * and default account strings.
 */
package com.jalbetro.onehit.common;

public class MyContents {
    public static final String APP_DIR = "/data/data/com.jalbetro.onehit";
    public static final String FILE_DIR = "/data/data/com.jalbetro.onehit/files/";
    public static final String LESSON_FILE_DIR = "/data/data/com.jalbetro.onehit/movies/";
    public static final String AUDIO_PATH = "/storage/emulated/0/onehit/";

    /**
     * The five request codes have distinct values, 0x100 through 0x104, so none of them collides
     * with another.
     */
    public static final int HEADER_REQ_CAMERA = 0x101;
    public static final int REQ_CAMERA = 0x100;
    public static final int HEADER_REQ_MEDIASTORE = 0x102;
    public static final int REQ_MEDIASTORE = 0x104;
    public static final int HEADER_REQ_CROP = 0x103;

    public static final int PUSHINFO_COM = 111;//信息广播
    public static final int PUSHINFO_PRIVATE = 112;//私信
    public static final int PUSHINFO_TRAIN = 113;//训练

    public static final String DEFAULTUSERNAME = "12300000000";
    public static final String DEFAULTPASSWORD = "123456";
}
