/*
 * Maps Lesson objects to rows of the LESSON SQLite table for greenDAO. The static createTable and
 * dropTable manage the schema, and Properties gives each column an ordinal that is also its offset
 * in the cursor. bindValues copies an entity into a prepared statement, and the two readEntity
 * methods copy a cursor row back into a new or an existing Lesson. The key type is Void: the table
 * declares no primary key column, and readKey, getKey and updateKeyAfterInsert all return null.
 */
package com.jalbetro.onehit;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "LESSON".
*/
public class LessonDao extends AbstractDao<Lesson, Void> {

    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, 0 to 8, which matches its place in CREATE
         * TABLE and its offset in readEntity. The false argument marks the column as not a primary
         * key, and the last argument is the SQL column name.
         */
        public final static Property Lesson_id = new Property(0, String.class, "lesson_id", false, "LESSON_ID");
        public final static Property Lesson_name = new Property(1, String.class, "lesson_name", false, "LESSON_NAME");
        public final static Property Chapter_id = new Property(2, String.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property Lesson_video_url = new Property(3, String.class, "lesson_video_url", false, "LESSON_VIDEO_URL");
        public final static Property Lesson_video_path = new Property(4, String.class, "lesson_video_path", false, "LESSON_VIDEO_PATH");
        public final static Property Lesson_bg_audio_url = new Property(5, String.class, "lesson_bg_audio_url", false, "LESSON_BG_AUDIO_URL");
        public final static Property Lesson_bg_audio_path = new Property(6, String.class, "lesson_bg_audio_path", false, "LESSON_BG_AUDIO_PATH");
        public final static Property Lesson_detail_bg_audio_url = new Property(7, String.class, "lesson_detail_bg_audio_url", false, "LESSON_DETAIL_BG_AUDIO_URL");
        public final static Property Lesson_detail_bg_audio_path = new Property(8, String.class, "lesson_detail_bg_audio_path", false, "LESSON_DETAIL_BG_AUDIO_PATH");
    };


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form below.
     */
    public LessonDao(DaoConfig config) {
        super(config);
    }
    
    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS 'LESSON' (...), so a
        // call when the table already exists does nothing. With false, a second call raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'LESSON' (" +
                "'LESSON_ID' TEXT," + // 0: lesson_id
                "'LESSON_NAME' TEXT," + // 1: lesson_name
                "'CHAPTER_ID' TEXT," + // 2: chapter_id
                "'LESSON_VIDEO_URL' TEXT," + // 3: lesson_video_url
                "'LESSON_VIDEO_PATH' TEXT," + // 4: lesson_video_path
                "'LESSON_BG_AUDIO_URL' TEXT," + // 5: lesson_bg_audio_url
                "'LESSON_BG_AUDIO_PATH' TEXT," + // 6: lesson_bg_audio_path
                "'LESSON_DETAIL_BG_AUDIO_URL' TEXT," + // 7: lesson_detail_bg_audio_url
                "'LESSON_DETAIL_BG_AUDIO_PATH' TEXT);"); // 8: lesson_detail_bg_audio_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true the statement is DROP TABLE IF EXISTS 'LESSON', which succeeds even
        // when the table is absent. Dropping the table removes every stored lesson.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'LESSON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Lesson entity) {
        // greenDAO reuses compiled statements, and this method skips null fields instead of
        // binding them, so old bindings must be cleared first. Without this, saving a lesson named
        // A and then one with a null name would store A again; after clearing, an unbound
        // parameter goes in as NULL.
        stmt.clearBindings();
 
        String lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            // SQLite parameters are 1-based, so each bind index is the Property ordinal plus one:
            // lesson_id is ordinal 0 and index 1, and lesson_detail_bg_audio_path is ordinal 8 and
            // index 9.
            stmt.bindString(1, lesson_id);
        }
 
        String lesson_name = entity.getLesson_name();
        if (lesson_name != null) {
            stmt.bindString(2, lesson_name);
        }
 
        String chapter_id = entity.getChapter_id();
        if (chapter_id != null) {
            stmt.bindString(3, chapter_id);
        }
 
        String lesson_video_url = entity.getLesson_video_url();
        if (lesson_video_url != null) {
            stmt.bindString(4, lesson_video_url);
        }
 
        String lesson_video_path = entity.getLesson_video_path();
        if (lesson_video_path != null) {
            stmt.bindString(5, lesson_video_path);
        }
 
        String lesson_bg_audio_url = entity.getLesson_bg_audio_url();
        if (lesson_bg_audio_url != null) {
            stmt.bindString(6, lesson_bg_audio_url);
        }
 
        String lesson_bg_audio_path = entity.getLesson_bg_audio_path();
        if (lesson_bg_audio_path != null) {
            stmt.bindString(7, lesson_bg_audio_path);
        }
 
        String lesson_detail_bg_audio_url = entity.getLesson_detail_bg_audio_url();
        if (lesson_detail_bg_audio_url != null) {
            stmt.bindString(8, lesson_detail_bg_audio_url);
        }
 
        String lesson_detail_bg_audio_path = entity.getLesson_detail_bg_audio_path();
        if (lesson_detail_bg_audio_path != null) {
            stmt.bindString(9, lesson_detail_bg_audio_path);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Returns null because the key type is Void and no column holds a key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a query that puts
        // other columns first still reads the right values; with offset 3, for example,
        // lesson_name comes from column 4. Each column is checked with isNull so that an SQL NULL
        // becomes a null field.
        Lesson entity = new Lesson(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // lesson_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lesson_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lesson_video_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lesson_video_path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lesson_bg_audio_url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lesson_bg_audio_path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lesson_detail_bg_audio_url
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // lesson_detail_bg_audio_path
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // Overwrites every field of the given Lesson from the row, using the same offsets as the
        // constructor path. A NULL column sets the field to null rather than keeping its old
        // value.
        entity.setLesson_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLesson_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLesson_video_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLesson_video_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLesson_bg_audio_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLesson_bg_audio_path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLesson_detail_bg_audio_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLesson_detail_bg_audio_path(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Lesson entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Lesson entity) {
        // Returns null for every Lesson, since no field serves as a key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true, which tells the base DAO that Lesson objects can be updated.
        return true;
    }
    
}
