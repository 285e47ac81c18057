/*
 * Maps Notice entities to the NOTICE SQLite table through the greenDAO AbstractDao base, keyed by
 * the text commentId. Properties, the CREATE TABLE statement, the bind indices and the cursor
 * offsets all follow one column order, commentId through owner_id, so column n sits at cursor
 * offset n and at bind index n+1. The base class calls bindValues when writing and readKey or
 * readEntity when loading rows. has_read crosses as an INTEGER 1 or 0, and every other field as
 * TEXT.
 */
package com.jalbetro.onehit;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.jalbetro.onehit.trainvideo.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "NOTICE".
*/
public class NoticeDao extends AbstractDao<Notice, String> {

    /**
     * The SQL strings below repeat this name literally rather than using the constant, so a rename
     * must touch both.
     */
    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal that equals the cursor offset, and the
         * boolean marks the primary key; of the ten, only CommentId passes true.
         */
        public final static Property CommentId = new Property(0, String.class, "commentId", true, "COMMENT_ID");
        public final static Property DynamicId = new Property(1, String.class, "dynamicId", false, "DYNAMIC_ID");
        public final static Property FromUserId = new Property(2, String.class, "fromUserId", false, "FROM_USER_ID");
        public final static Property CommentDatetime = new Property(3, String.class, "commentDatetime", false, "COMMENT_DATETIME");
        public final static Property FromUserName = new Property(4, String.class, "fromUserName", false, "FROM_USER_NAME");
        public final static Property FromUserImage = new Property(5, String.class, "fromUserImage", false, "FROM_USER_IMAGE");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        /**
         * Declared as Boolean, so the entity's flag is nullable; it is stored in an INTEGER
         * column.
         */
        public final static Property Has_read = new Property(8, Boolean.class, "has_read", false, "HAS_READ");
        public final static Property Owner_id = new Property(9, String.class, "owner_id", false, "OWNER_ID");
    }


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only pass their arguments on to the AbstractDao base.
     */
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS when asked, so creating a table that already exists is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COMMENT_ID is TEXT PRIMARY KEY NOT NULL. A Notice with a null commentId leaves parameter
        // 1 unbound and is rejected by NOT NULL. A plain insert of an existing id violates the
        // key, while greenDAO's insertOrReplace overwrites the row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE\" (" + //
                "\"COMMENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: commentId
                "\"DYNAMIC_ID\" TEXT," + // 1: dynamicId
                "\"FROM_USER_ID\" TEXT," + // 2: fromUserId
                "\"COMMENT_DATETIME\" TEXT," + // 3: commentDatetime
                "\"FROM_USER_NAME\" TEXT," + // 4: fromUserName
                "\"FROM_USER_IMAGE\" TEXT," + // 5: fromUserImage
                "\"CONTENT\" TEXT," + // 6: content
                "\"TYPE\" TEXT," + // 7: type
                "\"HAS_READ\" INTEGER," + // 8: has_read
                "\"OWNER_ID\" TEXT);"); // 9: owner_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that doesn't exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Notice entity) {
        // greenDAO reuses compiled statements. Null fields are skipped below rather than bound, so
        // only this clear makes them SQL NULL instead of a value left over from the previous
        // entity.
        stmt.clearBindings();
 
        String commentId = entity.getCommentId();
        // Bind indices are 1-based, one above the Property ordinal: commentId, ordinal 0, binds at
        // 1.
        if (commentId != null) {
            stmt.bindString(1, commentId);
        }
 
        String dynamicId = entity.getDynamicId();
        if (dynamicId != null) {
            stmt.bindString(2, dynamicId);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(3, fromUserId);
        }
 
        String commentDatetime = entity.getCommentDatetime();
        if (commentDatetime != null) {
            stmt.bindString(4, commentDatetime);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(5, fromUserName);
        }
 
        String fromUserImage = entity.getFromUserImage();
        if (fromUserImage != null) {
            stmt.bindString(6, fromUserImage);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            // true binds 1 and false binds 0; a null flag stays unbound and is stored as NULL.
            stmt.bindLong(9, has_read ? 1L: 0L);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(10, owner_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * column change must be made in both bodies, or writes through one path will shift or drop
     * values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notice entity) {
        stmt.clearBindings();
 
        String commentId = entity.getCommentId();
        if (commentId != null) {
            stmt.bindString(1, commentId);
        }
 
        String dynamicId = entity.getDynamicId();
        if (dynamicId != null) {
            stmt.bindString(2, dynamicId);
        }
 
        String fromUserId = entity.getFromUserId();
        if (fromUserId != null) {
            stmt.bindString(3, fromUserId);
        }
 
        String commentDatetime = entity.getCommentDatetime();
        if (commentDatetime != null) {
            stmt.bindString(4, commentDatetime);
        }
 
        String fromUserName = entity.getFromUserName();
        if (fromUserName != null) {
            stmt.bindString(5, fromUserName);
        }
 
        String fromUserImage = entity.getFromUserImage();
        if (fromUserImage != null) {
            stmt.bindString(6, fromUserImage);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        Boolean has_read = entity.getHas_read();
        if (has_read != null) {
            stmt.bindLong(9, has_read ? 1L: 0L);
        }
 
        String owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindString(10, owner_id);
        }
    }

    /**
     * The key is at offset + 0; the offset lets the base class read this entity from a row whose
     * columns start further right, as in a join.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Builds a Notice through its ten-argument constructor in column order, and each NULL
        // column becomes null rather than an empty string. has_read is read as a short, so 1 gives
        // true, 0 gives false and NULL gives null.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // commentId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dynamicId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commentDatetime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromUserName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fromUserImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // has_read
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // owner_id
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, setting a field to null where its
     * column is NULL, so no stale value survives a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        entity.setCommentId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDynamicId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFromUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentDatetime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFromUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFromUserImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHas_read(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setOwner_id(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * Returns the stored commentId and ignores rowId, because the key is the text COMMENT_ID
     * column, not SQLite's numeric rowid.
     */
    @Override
    protected final String updateKeyAfterInsert(Notice entity, long rowId) {
        return entity.getCommentId();
    }
    
    @Override
    public String getKey(Notice entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCommentId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Notice entity) {
        // True only when commentId is set; an empty string still counts as a key.
        return entity.getCommentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO issue UPDATE statements for Notice rows, matched on COMMENT_ID.
        return true;
    }
    
}
