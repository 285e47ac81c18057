/*
 * Maps HitLesson objects to rows of HIT_LESSON for greenDAO, keyed by the text lesson id, which
 * sits at column 13 of 33 rather than at the front. DaoMaster calls createTable and dropTable.
 * bindValues writes the fields to statement parameters 1 to 33 for inserts and updates. Both
 * readEntity methods rebuild a lesson from a cursor row, starting at a given column offset. The
 * Properties ordinals, the CREATE TABLE text, the bind indexes and the constructor arguments all
 * share one column order, so a field added or moved in one place must be changed in all four.
 */
package com.jalbetro.onehit.trainvideo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "HIT_LESSON".
*/
public class HitLessonDao extends AbstractDao<HitLesson, String> {

    public static final String TABLENAME = "HIT_LESSON";

    /**
     * Properties of entity HitLesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Columns follow HitLesson's 33-argument constructor. actionList is not a column.
         * LessonId is the key, so inserting a lesson whose id is already stored fails.
         */
        public final static Property BackgroundMusic = new Property(0, String.class, "backgroundMusic", false, "BACKGROUND_MUSIC");
        public final static Property BackgroundMusicPath = new Property(1, String.class, "backgroundMusicPath", false, "BACKGROUND_MUSIC_PATH");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property CollectStatus = new Property(3, String.class, "collectStatus", false, "COLLECT_STATUS");
        public final static Property CompleteTime = new Property(4, String.class, "completeTime", false, "COMPLETE_TIME");
        public final static Property DetailBackgroundMusic = new Property(5, String.class, "detailBackgroundMusic", false, "DETAIL_BACKGROUND_MUSIC");
        public final static Property DetailBackgroundMusicPath = new Property(6, String.class, "detailBackgroundMusicPath", false, "DETAIL_BACKGROUND_MUSIC_PATH");
        public final static Property Difficute = new Property(7, String.class, "difficute", false, "DIFFICUTE");
        public final static Property Duration = new Property(8, String.class, "duration", false, "DURATION");
        public final static Property Group = new Property(9, String.class, "group", false, "GROUP");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property WarmUpRestTime = new Property(11, int.class, "warmUpRestTime", false, "WARM_UP_REST_TIME");
        public final static Property TrainRestTime = new Property(12, int.class, "trainRestTime", false, "TRAIN_REST_TIME");
        public final static Property LessonId = new Property(13, String.class, "lessonId", true, "LESSON_ID");
        public final static Property LessonName = new Property(14, String.class, "lessonName", false, "LESSON_NAME");
        public final static Property Memo = new Property(15, String.class, "memo", false, "MEMO");
        public final static Property Orders = new Property(16, String.class, "orders", false, "ORDERS");
        public final static Property Picture = new Property(17, String.class, "picture", false, "PICTURE");
        public final static Property Sects = new Property(18, String.class, "sects", false, "SECTS");
        public final static Property SectsName = new Property(19, String.class, "sectsName", false, "SECTS_NAME");
        public final static Property Status = new Property(20, String.class, "status", false, "STATUS");
        public final static Property StudyOrNo = new Property(21, String.class, "studyOrNo", false, "STUDY_OR_NO");
        public final static Property TrainNumber = new Property(22, String.class, "trainNumber", false, "TRAIN_NUMBER");
        public final static Property TrainTime = new Property(23, String.class, "trainTime", false, "TRAIN_TIME");
        public final static Property UserId = new Property(24, String.class, "userId", false, "USER_ID");
        public final static Property VideoUrl = new Property(25, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoPath = new Property(26, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property Weapon = new Property(27, String.class, "weapon", false, "WEAPON");
        public final static Property WeaponName = new Property(28, String.class, "weaponName", false, "WEAPON_NAME");
        public final static Property TrainPlace = new Property(29, String.class, "trainPlace", false, "TRAIN_PLACE");
        public final static Property LessonSound = new Property(30, String.class, "lessonSound", false, "LESSON_SOUND");
        public final static Property LessonSoundPath = new Property(31, String.class, "lessonSoundPath", false, "LESSON_SOUND_PATH");
        public final static Property Sectsicon = new Property(32, String.class, "sectsicon", false, "SECTSICON");
    }

    /**
     * Null when the one-argument constructor built this DAO; attachEntity passes on whatever is
     * stored here.
     */
    private DaoSession daoSession;


    public HitLessonDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can hand it to each lesson it attaches.
     */
    public HitLessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so an existing HIT_LESSON is left in place instead of
        // making execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets the reserved SQL word GROUP serve as the column
        // for group; unquoted, that column name would not parse. Only the two rest times are NOT
        // NULL INTEGER, because they are Java ints. LESSON_ID carries the primary key from the
        // middle of the column list.
        db.execSQL("CREATE TABLE " + constraint + "\"HIT_LESSON\" (" + //
                "\"BACKGROUND_MUSIC\" TEXT," + // 0: backgroundMusic
                "\"BACKGROUND_MUSIC_PATH\" TEXT," + // 1: backgroundMusicPath
                "\"CHAPTER_ID\" TEXT," + // 2: chapterId
                "\"COLLECT_STATUS\" TEXT," + // 3: collectStatus
                "\"COMPLETE_TIME\" TEXT," + // 4: completeTime
                "\"DETAIL_BACKGROUND_MUSIC\" TEXT," + // 5: detailBackgroundMusic
                "\"DETAIL_BACKGROUND_MUSIC_PATH\" TEXT," + // 6: detailBackgroundMusicPath
                "\"DIFFICUTE\" TEXT," + // 7: difficute
                "\"DURATION\" TEXT," + // 8: duration
                "\"GROUP\" TEXT," + // 9: group
                "\"ICON\" TEXT," + // 10: icon
                "\"WARM_UP_REST_TIME\" INTEGER NOT NULL," + // 11: warmUpRestTime
                "\"TRAIN_REST_TIME\" INTEGER NOT NULL," + // 12: trainRestTime
                "\"LESSON_ID\" TEXT PRIMARY KEY NOT NULL ," + // 13: lessonId
                "\"LESSON_NAME\" TEXT," + // 14: lessonName
                "\"MEMO\" TEXT," + // 15: memo
                "\"ORDERS\" TEXT," + // 16: orders
                "\"PICTURE\" TEXT," + // 17: picture
                "\"SECTS\" TEXT," + // 18: sects
                "\"SECTS_NAME\" TEXT," + // 19: sectsName
                "\"STATUS\" TEXT," + // 20: status
                "\"STUDY_OR_NO\" TEXT," + // 21: studyOrNo
                "\"TRAIN_NUMBER\" TEXT," + // 22: trainNumber
                "\"TRAIN_TIME\" TEXT," + // 23: trainTime
                "\"USER_ID\" TEXT," + // 24: userId
                "\"VIDEO_URL\" TEXT," + // 25: videoUrl
                "\"VIDEO_PATH\" TEXT," + // 26: videoPath
                "\"WEAPON\" TEXT," + // 27: weapon
                "\"WEAPON_NAME\" TEXT," + // 28: weaponName
                "\"TRAIN_PLACE\" TEXT," + // 29: trainPlace
                "\"LESSON_SOUND\" TEXT," + // 30: lessonSound
                "\"LESSON_SOUND_PATH\" TEXT," + // 31: lessonSoundPath
                "\"SECTSICON\" TEXT);"); // 32: sectsicon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the drop throws when the table is missing; DaoMaster's
        // dropAllTables passes whatever its own caller gives it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIT_LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HitLesson entity) {
        // Statements are reused between entities, so clearing first makes each skipped null field
        // bind as SQL NULL rather than keep an earlier lesson's value.
        stmt.clearBindings();
 
        // Parameters are one past the Properties ordinal: backgroundMusic, at ordinal 0, binds at
        // 1, and sectsicon, at 32, binds at 33.
        String backgroundMusic = entity.getBackgroundMusic();
        if (backgroundMusic != null) {
            stmt.bindString(1, backgroundMusic);
        }
 
        // Each music, video and sound field has a matching path field in the next column, and the
        // two are bound independently, so either one may be null.
        String backgroundMusicPath = entity.getBackgroundMusicPath();
        if (backgroundMusicPath != null) {
            stmt.bindString(2, backgroundMusicPath);
        }
 
        // chapterId is plain text; the CREATE TABLE text declares no link from it to any other
        // table.
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
 
        String collectStatus = entity.getCollectStatus();
        if (collectStatus != null) {
            stmt.bindString(4, collectStatus);
        }
 
        // completeTime is written as whatever string the entity holds; nothing here checks its
        // format.
        String completeTime = entity.getCompleteTime();
        if (completeTime != null) {
            stmt.bindString(5, completeTime);
        }
 
        String detailBackgroundMusic = entity.getDetailBackgroundMusic();
        if (detailBackgroundMusic != null) {
            stmt.bindString(6, detailBackgroundMusic);
        }
 
        String detailBackgroundMusicPath = entity.getDetailBackgroundMusicPath();
        if (detailBackgroundMusicPath != null) {
            stmt.bindString(7, detailBackgroundMusicPath);
        }
 
        // difficute binds at 8 and duration at 9, both as text.
        String difficute = entity.getDifficute();
        if (difficute != null) {
            stmt.bindString(8, difficute);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(9, duration);
        }
 
        // group, at ordinal 9, binds at 10 and lands in the quoted GROUP column.
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(10, group);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(11, icon);
        }
        // The two rest times are ints and are always bound, so an unset value is stored as 0; they
        // take parameters 12 and 13 because they sit at ordinals 11 and 12.
        stmt.bindLong(12, entity.getWarmUpRestTime());
        stmt.bindLong(13, entity.getTrainRestTime());
 
        // lessonId, at ordinal 13, binds at 14. If it is null, the parameter stays unbound, NULL
        // meets the PRIMARY KEY NOT NULL column and the insert fails.
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(14, lessonId);
        }
 
        String lessonName = entity.getLessonName();
        if (lessonName != null) {
            stmt.bindString(15, lessonName);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(16, memo);
        }
 
        // orders is text, so an SQL ORDER BY on it compares strings and puts "10" before "9".
        String orders = entity.getOrders();
        if (orders != null) {
            stmt.bindString(17, orders);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(18, picture);
        }
 
        // sects and sectsName occupy ordinals 18 and 19, so they bind at 19 and 20.
        String sects = entity.getSects();
        if (sects != null) {
            stmt.bindString(19, sects);
        }
 
        String sectsName = entity.getSectsName();
        if (sectsName != null) {
            stmt.bindString(20, sectsName);
        }
 
        // status and studyOrNo are stored as text, whatever values the entity uses for them.
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(21, status);
        }
 
        String studyOrNo = entity.getStudyOrNo();
        if (studyOrNo != null) {
            stmt.bindString(22, studyOrNo);
        }
 
        // trainNumber and trainTime are kept as strings, unlike the two int rest times, so no
        // numeric constraint applies to them.
        String trainNumber = entity.getTrainNumber();
        if (trainNumber != null) {
            stmt.bindString(23, trainNumber);
        }
 
        String trainTime = entity.getTrainTime();
        if (trainTime != null) {
            stmt.bindString(24, trainTime);
        }
 
        // userId is an ordinary nullable column here, with no uniqueness or key role.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(25, userId);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(26, videoUrl);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(27, videoPath);
        }
 
        // weapon and weaponName bind at 28 and 29, and trainPlace follows at 30.
        String weapon = entity.getWeapon();
        if (weapon != null) {
            stmt.bindString(28, weapon);
        }
 
        String weaponName = entity.getWeaponName();
        if (weaponName != null) {
            stmt.bindString(29, weaponName);
        }
 
        String trainPlace = entity.getTrainPlace();
        if (trainPlace != null) {
            stmt.bindString(30, trainPlace);
        }
 
        String lessonSound = entity.getLessonSound();
        if (lessonSound != null) {
            stmt.bindString(31, lessonSound);
        }
 
        String lessonSoundPath = entity.getLessonSoundPath();
        if (lessonSoundPath != null) {
            stmt.bindString(32, lessonSoundPath);
        }
 
        // sectsicon is the last field and fills parameter 33; a field added after it would take
        // 34, with matching changes to the table text and both readers.
        String sectsicon = entity.getSectsicon();
        if (sectsicon != null) {
            stmt.bindString(33, sectsicon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HitLesson entity) {
        // Wraps the platform statement so both entry points share the binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(HitLesson entity) {
        // Called when greenDAO attaches a loaded or stored lesson; afterwards the lesson receives
        // this DAO's session through __setDaoSession, null if the one-argument constructor built
        // the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the fourteenth column of this entity's block: with offset 0 it is read from
        // column 13, and with offset 27 from column 40.
        return cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
    }    

    @Override
    public HitLesson readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; a TEXT column holding NULL becomes a null
        // field, and the two int columns are read directly.
        HitLesson entity = new HitLesson( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // backgroundMusic
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backgroundMusicPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // collectStatus
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // completeTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // detailBackgroundMusic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // detailBackgroundMusicPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // difficute
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // duration
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // group
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // icon
            cursor.getInt(offset + 11), // warmUpRestTime
            cursor.getInt(offset + 12), // trainRestTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lessonId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // lessonName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // memo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // orders
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // picture
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sects
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sectsName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // status
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // studyOrNo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // trainNumber
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // trainTime
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // userId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // videoUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoPath
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // weapon
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // weaponName
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // trainPlace
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lessonSound
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lessonSoundPath
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32) // sectsicon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HitLesson entity, int offset) {
        // Overwrites every field of an existing lesson from the row; greenDAO uses this form when
        // it refreshes an entity it already holds.
        entity.setBackgroundMusic(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBackgroundMusicPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCollectStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompleteTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDetailBackgroundMusic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDetailBackgroundMusicPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDifficute(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroup(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIcon(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // The rest times are read without null checks, which their NOT NULL columns make
        // unnecessary.
        entity.setWarmUpRestTime(cursor.getInt(offset + 11));
        entity.setTrainRestTime(cursor.getInt(offset + 12));
        // The key is set like any other field here, so the object takes whatever id the row holds.
        entity.setLessonId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLessonName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMemo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOrders(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPicture(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSects(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSectsName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setStatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStudyOrNo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setTrainNumber(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setTrainTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUserId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoPath(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setWeapon(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWeaponName(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTrainPlace(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLessonSound(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLessonSoundPath(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSectsicon(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HitLesson entity, long rowId) {
        // The primary key is the lesson id text, not SQLite's rowid, so the rowId from the insert
        // is discarded and the entity keeps its own id.
        return entity.getLessonId();
    }
    
    @Override
    public String getKey(HitLesson entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLessonId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HitLesson entity) {
        // This dereferences entity without a check, so callers must pass a non-null lesson; a null
        // lessonId counts as having no key.
        return entity.getLessonId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh on lessons.
        return true;
    }
    
}
