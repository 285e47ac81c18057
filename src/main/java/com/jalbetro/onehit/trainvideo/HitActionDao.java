/*
 * Maps HitAction objects to rows of the HIT_ACTION table for greenDAO, keyed by the text action
 * id. DaoMaster calls createTable and dropTable. bindValues writes an entity's 27 fields to
 * statement parameters 1 to 27 for inserts and updates. The two readEntity methods turn a cursor
 * row back into an object, starting from a given column offset. Every method depends on one column
 * order, fixed by the Properties ordinals, the CREATE TABLE text, the bind indexes and the
 * constructor arguments, so adding or moving a field means changing all four together.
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
 * DAO for table "HIT_ACTION".
*/
public class HitActionDao extends AbstractDao<HitAction, String> {

    public static final String TABLENAME = "HIT_ACTION";

    /**
     * Properties of entity HitAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Columns follow HitAction's 27-argument constructor. bgUrl and actionAudioList are not
         * columns. ActionId is the key (HitActionAudioDao joins its audio list on it), so inserting
         * an action whose id is already stored fails.
         */
        public final static Property ActionId = new Property(0, String.class, "actionId", true, "ACTION_ID");
        public final static Property LessonId = new Property(1, String.class, "lessonId", false, "LESSON_ID");
        public final static Property BeginVideoUrl = new Property(2, String.class, "beginVideoUrl", false, "BEGIN_VIDEO_URL");
        public final static Property BeginVideoPath = new Property(3, String.class, "beginVideoPath", false, "BEGIN_VIDEO_PATH");
        public final static Property Duration = new Property(4, String.class, "duration", false, "DURATION");
        public final static Property EndVideoUrl = new Property(5, String.class, "endVideoUrl", false, "END_VIDEO_URL");
        public final static Property EndVideoPath = new Property(6, String.class, "endVideoPath", false, "END_VIDEO_PATH");
        public final static Property Icon = new Property(7, String.class, "icon", false, "ICON");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        public final static Property NameSound = new Property(9, String.class, "nameSound", false, "NAME_SOUND");
        public final static Property NameSoundPath = new Property(10, String.class, "nameSoundPath", false, "NAME_SOUND_PATH");
        public final static Property Orders = new Property(11, String.class, "orders", false, "ORDERS");
        public final static Property Picture = new Property(12, String.class, "picture", false, "PICTURE");
        public final static Property ProcessSound = new Property(13, String.class, "processSound", false, "PROCESS_SOUND");
        public final static Property RestTime = new Property(14, String.class, "restTime", false, "REST_TIME");
        public final static Property StageID = new Property(15, String.class, "stageID", false, "STAGE_ID");
        public final static Property StageName = new Property(16, String.class, "stageName", false, "STAGE_NAME");
        public final static Property Type = new Property(17, String.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(18, String.class, "typeName", false, "TYPE_NAME");
        public final static Property VideoDemoUrl = new Property(19, String.class, "videoDemoUrl", false, "VIDEO_DEMO_URL");
        public final static Property VideoDemoPath = new Property(20, String.class, "videoDemoPath", false, "VIDEO_DEMO_PATH");
        public final static Property VideoStudyUrl = new Property(21, String.class, "videoStudyUrl", false, "VIDEO_STUDY_URL");
        public final static Property VideoStudyPath = new Property(22, String.class, "videoStudyPath", false, "VIDEO_STUDY_PATH");
        public final static Property Times = new Property(23, int.class, "times", false, "TIMES");
        public final static Property Trainingtype = new Property(24, int.class, "trainingtype", false, "TRAININGTYPE");
        public final static Property TrainingDuration = new Property(25, float.class, "trainingDuration", false, "TRAINING_DURATION");
        public final static Property Trainingtimes = new Property(26, int.class, "trainingtimes", false, "TRAININGTIMES");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands entities a
     * null session.
     */
    private DaoSession daoSession;


    public HitActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session; keeping the session here lets attachEntity pass it
     * on to each entity it attaches.
     */
    public HitActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing HIT_ACTION alone instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The 23 string fields become nullable TEXT columns. The four primitive fields are NOT
        // NULL, since a Java int or float always has a value to store, and trainingDuration is
        // REAL because it is a float.
        db.execSQL("CREATE TABLE " + constraint + "\"HIT_ACTION\" (" + //
                "\"ACTION_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: actionId
                "\"LESSON_ID\" TEXT," + // 1: lessonId
                "\"BEGIN_VIDEO_URL\" TEXT," + // 2: beginVideoUrl
                "\"BEGIN_VIDEO_PATH\" TEXT," + // 3: beginVideoPath
                "\"DURATION\" TEXT," + // 4: duration
                "\"END_VIDEO_URL\" TEXT," + // 5: endVideoUrl
                "\"END_VIDEO_PATH\" TEXT," + // 6: endVideoPath
                "\"ICON\" TEXT," + // 7: icon
                "\"NAME\" TEXT," + // 8: name
                "\"NAME_SOUND\" TEXT," + // 9: nameSound
                "\"NAME_SOUND_PATH\" TEXT," + // 10: nameSoundPath
                "\"ORDERS\" TEXT," + // 11: orders
                "\"PICTURE\" TEXT," + // 12: picture
                "\"PROCESS_SOUND\" TEXT," + // 13: processSound
                "\"REST_TIME\" TEXT," + // 14: restTime
                "\"STAGE_ID\" TEXT," + // 15: stageID
                "\"STAGE_NAME\" TEXT," + // 16: stageName
                "\"TYPE\" TEXT," + // 17: type
                "\"TYPE_NAME\" TEXT," + // 18: typeName
                "\"VIDEO_DEMO_URL\" TEXT," + // 19: videoDemoUrl
                "\"VIDEO_DEMO_PATH\" TEXT," + // 20: videoDemoPath
                "\"VIDEO_STUDY_URL\" TEXT," + // 21: videoStudyUrl
                "\"VIDEO_STUDY_PATH\" TEXT," + // 22: videoStudyPath
                "\"TIMES\" INTEGER NOT NULL," + // 23: times
                "\"TRAININGTYPE\" INTEGER NOT NULL," + // 24: trainingtype
                "\"TRAINING_DURATION\" REAL NOT NULL," + // 25: trainingDuration
                "\"TRAININGTIMES\" INTEGER NOT NULL);"); // 26: trainingtimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIT_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HitAction entity) {
        // greenDAO reuses a compiled statement across entities, so clearing first turns a skipped
        // null field into SQL NULL instead of leaving the previous entity's value bound.
        stmt.clearBindings();
 
        // Bind positions are one-based while Properties ordinals start at zero, so each field
        // binds at its ordinal plus one: actionId, at ordinal 0, goes to parameter 1.
        String actionId = entity.getActionId();
        if (actionId != null) {
            // A null actionId stays unbound, which puts NULL into the PRIMARY KEY NOT NULL column
            // and makes the insert fail.
            stmt.bindString(1, actionId);
        }
 
        String lessonId = entity.getLessonId();
        if (lessonId != null) {
            stmt.bindString(2, lessonId);
        }
 
        // Each media item has a url field and a path field in neighbouring columns; they are bound
        // independently, so either one may be null.
        String beginVideoUrl = entity.getBeginVideoUrl();
        if (beginVideoUrl != null) {
            stmt.bindString(3, beginVideoUrl);
        }
 
        String beginVideoPath = entity.getBeginVideoPath();
        if (beginVideoPath != null) {
            stmt.bindString(4, beginVideoPath);
        }
 
        // duration is stored as TEXT here, unlike trainingDuration, which is a REAL column near
        // the end.
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(5, duration);
        }
 
        String endVideoUrl = entity.getEndVideoUrl();
        if (endVideoUrl != null) {
            stmt.bindString(6, endVideoUrl);
        }
 
        String endVideoPath = entity.getEndVideoPath();
        if (endVideoPath != null) {
            stmt.bindString(7, endVideoPath);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(8, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String nameSound = entity.getNameSound();
        if (nameSound != null) {
            stmt.bindString(10, nameSound);
        }
 
        String nameSoundPath = entity.getNameSoundPath();
        if (nameSoundPath != null) {
            stmt.bindString(11, nameSoundPath);
        }
 
        // orders is bound as text, so an SQL sort on ORDERS compares strings and puts "10" before
        // "9".
        String orders = entity.getOrders();
        if (orders != null) {
            stmt.bindString(12, orders);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(13, picture);
        }
 
        String processSound = entity.getProcessSound();
        if (processSound != null) {
            stmt.bindString(14, processSound);
        }
 
        String restTime = entity.getRestTime();
        if (restTime != null) {
            stmt.bindString(15, restTime);
        }
 
        // stageID sits at ordinal 15 and binds at 16; stageName follows at 17.
        String stageID = entity.getStageID();
        if (stageID != null) {
            stmt.bindString(16, stageID);
        }
 
        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(17, stageName);
        }
 
        // type and typeName are separate text columns, at parameters 18 and 19.
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(18, type);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(19, typeName);
        }
 
        String videoDemoUrl = entity.getVideoDemoUrl();
        if (videoDemoUrl != null) {
            stmt.bindString(20, videoDemoUrl);
        }
 
        String videoDemoPath = entity.getVideoDemoPath();
        if (videoDemoPath != null) {
            stmt.bindString(21, videoDemoPath);
        }
 
        String videoStudyUrl = entity.getVideoStudyUrl();
        if (videoStudyUrl != null) {
            stmt.bindString(22, videoStudyUrl);
        }
 
        // videoStudyPath, at ordinal 22, is the last nullable field; every field after it is a
        // primitive.
        String videoStudyPath = entity.getVideoStudyPath();
        if (videoStudyPath != null) {
            stmt.bindString(23, videoStudyPath);
        }
        // The primitive fields are bound unconditionally, so an int that was never set is stored
        // as 0 and never as NULL.
        stmt.bindLong(24, entity.getTimes());
        stmt.bindLong(25, entity.getTrainingtype());
        // The float widens to double for binding: 0.1f is bound as 0.10000000149011612, and
        // getFloat in readEntity narrows it back to 0.1f.
        stmt.bindDouble(26, entity.getTrainingDuration());
        // trainingtimes, at ordinal 26, takes the last parameter, 27.
        stmt.bindLong(27, entity.getTrainingtimes());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HitAction entity) {
        // Wraps the platform statement so this entry point shares the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(HitAction entity) {
        // Called when greenDAO attaches a loaded or stored action; afterwards the action receives
        // this DAO's session through __setDaoSession, or null if the one-argument constructor
        // built the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them, so with offset 0 it is column 0 and with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HitAction readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order, so this call must match HIT_ACTION's layout;
        // a TEXT column holding NULL comes back as a null field.
        HitAction entity = new HitAction( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // actionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lessonId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // beginVideoUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // beginVideoPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endVideoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endVideoPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // icon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameSound
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // nameSoundPath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // orders
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // picture
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // processSound
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // restTime
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // stageID
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // stageName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // type
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // typeName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // videoDemoUrl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // videoDemoPath
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // videoStudyUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // videoStudyPath
            cursor.getInt(offset + 23), // times
            cursor.getInt(offset + 24), // trainingtype
            cursor.getFloat(offset + 25), // trainingDuration
            cursor.getInt(offset + 26) // trainingtimes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HitAction entity, int offset) {
        // Overwrites every field of an existing object from the row, key included; greenDAO uses
        // this form when refreshing an entity it already holds.
        entity.setActionId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLessonId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBeginVideoUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBeginVideoPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndVideoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndVideoPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameSound(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameSoundPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrders(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPicture(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProcessSound(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRestTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setStageID(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStageName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTypeName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVideoDemoUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoDemoPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoStudyUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideoStudyPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // The four primitive columns are read without null checks, which their NOT NULL constraint
        // makes unnecessary.
        entity.setTimes(cursor.getInt(offset + 23));
        entity.setTrainingtype(cursor.getInt(offset + 24));
        entity.setTrainingDuration(cursor.getFloat(offset + 25));
        entity.setTrainingtimes(cursor.getInt(offset + 26));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HitAction entity, long rowId) {
        // The key is the text action id, not SQLite's rowid, so the rowId from the insert is
        // ignored and the entity keeps the id it already had.
        return entity.getActionId();
    }
    
    @Override
    public String getKey(HitAction entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getActionId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HitAction entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null action; a null actionId
        // means the entity has no key yet.
        return entity.getActionId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for actions.
        return true;
    }
    
}
