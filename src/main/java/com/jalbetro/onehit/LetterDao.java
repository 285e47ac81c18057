/*
 * Maps Letter objects to rows of the LETTER table through greenDAO's AbstractDao, keyed by the
 * String letter_id. createTable and dropTable manage the schema, bindValues writes an entity's 13
 * fields into statement parameters, and the two readEntity methods turn a cursor row back into a
 * Letter. One column order is shared by Properties, the CREATE TABLE text, the bind indices and
 * the cursor offsets. Changing a column means editing all four in step. The key comes from the
 * entity itself, never from SQLite's row id.
 */
package com.jalbetro.onehit;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalbetro.onehit.trainvideo.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "LETTER".
*/
public class LetterDao extends AbstractDao<Letter, String> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "LETTER";

    /**
     * Properties of entity Letter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property is its column position, in the order of Letter's 13-argument
         * constructor. Letter_id is the key.
         */
        public final static Property Letter_id = new Property(0, String.class, "letter_id", true, "LETTER_ID");
        public final static Property Letter_content = new Property(1, String.class, "letter_content", false, "LETTER_CONTENT");
        public final static Property Letter_from_user_id = new Property(2, String.class, "letter_from_user_id", false, "LETTER_FROM_USER_ID");
        public final static Property Letter_from_user_image = new Property(3, String.class, "letter_from_user_image", false, "LETTER_FROM_USER_IMAGE");
        public final static Property Letter_from_user_name = new Property(4, String.class, "letter_from_user_name", false, "LETTER_FROM_USER_NAME");
        public final static Property Letter_to_user_id = new Property(5, String.class, "letter_to_user_id", false, "LETTER_TO_USER_ID");
        public final static Property Letter_to_user_name = new Property(6, String.class, "letter_to_user_name", false, "LETTER_TO_USER_NAME");
        public final static Property Letter_to_user_image = new Property(7, String.class, "letter_to_user_image", false, "LETTER_TO_USER_IMAGE");
        public final static Property Letter_type = new Property(8, String.class, "letter_type", false, "LETTER_TYPE");
        public final static Property Notice_time = new Property(9, String.class, "notice_time", false, "NOTICE_TIME");
        /**
         * Has_read and Selected are Boolean in Java but INTEGER in SQL. bindValues stores 1 or 0
         * and readEntity turns any nonzero value back into true.
         */
        public final static Property Has_read = new Property(10, Boolean.class, "has_read", false, "HAS_READ");
        public final static Property Selected = new Property(11, Boolean.class, "selected", false, "SELECTED");
        public final static Property Owner_id = new Property(12, String.class, "owner_id", false, "OWNER_ID");
    }


    /**
     * Builds the DAO without a session, so it has no link to a DaoSession.
     */
    public LetterDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with its owning DaoSession, passed up to AbstractDao.
     */
    public LetterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement starts CREATE TABLE IF NOT EXISTS "LETTER", so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals and readEntity offsets (0 to 12),
        // and the bindValues indices (1 to 13).
        db.execSQL("CREATE TABLE " + constraint + "\"LETTER\" (" + //
                "\"LETTER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: letter_id
                "\"LETTER_CONTENT\" TEXT," + // 1: letter_content
                "\"LETTER_FROM_USER_ID\" TEXT," + // 2: letter_from_user_id
                "\"LETTER_FROM_USER_IMAGE\" TEXT," + // 3: letter_from_user_image
                "\"LETTER_FROM_USER_NAME\" TEXT," + // 4: letter_from_user_name
                "\"LETTER_TO_USER_ID\" TEXT," + // 5: letter_to_user_id
                "\"LETTER_TO_USER_NAME\" TEXT," + // 6: letter_to_user_name
                "\"LETTER_TO_USER_IMAGE\" TEXT," + // 7: letter_to_user_image
                "\"LETTER_TYPE\" TEXT," + // 8: letter_type
                "\"NOTICE_TIME\" TEXT," + // 9: notice_time
                "\"HAS_READ\" INTEGER," + // 10: has_read
                "\"SELECTED\" INTEGER," + // 11: selected
                "\"OWNER_ID\" TEXT);"); // 12: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this runs DROP TABLE "LETTER", which throws if the table is absent.
        // With true, it runs DROP TABLE IF EXISTS "LETTER".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LETTER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Letter entity) {
        // The statement may be reused across entities, and a null field skips its bind. Clearing
        // first makes every skipped parameter SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so column n goes to parameter n+1. For example, letter_id
        // (column 0) binds at 1 and owner_id (column 12) binds at 13.
        String letter_id = entity.getLetter_id();
        // A null id leaves parameter 1 as NULL, which the PRIMARY KEY NOT NULL column rejects on
        // insert.
        if (letter_id != null) {
            stmt.bindString(1, letter_id);
        }
 
        String letter_content = entity.getLetter_content();
        if (letter_content != null) {
            stmt.bindString(2, letter_content);
        }
 
        String letter_from_user_id = entity.getLetter_from_user_id();
        if (letter_from_user_id != null) {
            stmt.bindString(3, letter_from_user_id);
        }
 
        String letter_from_user_image = entity.getLetter_from_user_image();
        if (letter_from_user_image != null) {
            stmt.bindString(4, letter_from_user_image);
        }
 
        String letter_from_user_name = entity.getLetter_from_user_name();
        if (letter_from_user_name != null) {
            stmt.bindString(5, letter_from_user_name);
        }
 
        String letter_to_user_id = entity.getLetter_to_user_id();
        if (letter_to_user_id != null) {
            stmt.bindString(6, letter_to_user_id);
        }
 
        String letter_to_user_name = entity.getLetter_to_user_name();
        if (letter_to_user_name != null) {
            stmt.bindString(7, letter_to_user_name);
        }
 
        String letter_to_user_image = entity.getLetter_to_user_image();
        if (letter_to_user_image != null) {
            stmt.bindString(8, letter_to_user_image);
        }
 
        String letter_type = entity.getLetter_type();
        if (letter_type != null) {
            stmt.bindString(9, letter_type);
        }
 
        String notice_time = entity.getNotice_time();
        if (notice_time != null) {
            stmt.bindString(10, notice_time);
        }
 
        // A Boolean has three states: true binds 1, false binds 0, and null stays NULL.
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            stmt.bindLong(11, has_read ? 1L: 0L);
        }
 
        Boolean selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(12, selected ? 1L: 0L);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(13, owner_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Letter entity) {
        // Wraps the raw Android statement so both overloads share the one binding path above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block. The offset lets that block start
        // later in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Letter readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. A NULL text column gives null. An INTEGER column gives
        // null when NULL, otherwise getShort != 0, so a stored 1 reads as true and 0 as false.
        Letter entity = new Letter( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // letter_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // letter_content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // letter_from_user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // letter_from_user_image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // letter_from_user_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // letter_to_user_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // letter_to_user_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // letter_to_user_image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // letter_type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // notice_time
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // has_read
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // selected
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // owner_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Letter entity, int offset) {
        // Overwrites every field of an existing object in place, including setting null where the
        // column is NULL, so no stale values survive the refresh.
        entity.setLetter_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLetter_content(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLetter_from_user_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLetter_from_user_image(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLetter_from_user_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLetter_to_user_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLetter_to_user_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLetter_to_user_image(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLetter_type(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNotice_time(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Uses the same NULL/nonzero mapping as the constructing readEntity.
        entity.setHas_read(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setSelected(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setOwner_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Letter entity, long rowId) {
        // The key is supplied by the caller, so the SQLite rowId is ignored and the entity's own
        // letter_id is returned unchanged.
        return entity.getLetter_id();
    }
    
    @Override
    public String getKey(Letter entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getLetter_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Letter entity) {
        // Unlike getKey there is no null check, so the entity must not be null.
        return entity.getLetter_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Letter rows as updatable by the base class.
        return true;
    }
    
}
