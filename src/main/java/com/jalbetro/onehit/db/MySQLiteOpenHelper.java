package com.jalbetro.onehit.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalbetro.onehit.trainvideo.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper for "onehit-db". An upgrade drops every table and creates them again, so stored
 * letters, notices and lessons are lost.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
