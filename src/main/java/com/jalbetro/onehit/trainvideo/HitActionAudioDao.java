/*
 * Maps HitActionAudio objects to rows of the HIT_ACTION_AUDIO table through greenDAO: five text
 * columns, keyed by a text audio id. The Properties ordinals, the CREATE TABLE column order, the
 * 1-based statement indices in both bindValues variants and the cursor offsets in readEntity all
 * follow one order, so adding or moving a column means changing all of them together.
 * _queryHitAction_ActionAudioList filters rows by ACTION_ID with a query built on first use and
 * reused after that.
 */
package com.jalbetro.onehit.trainvideo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "HIT_ACTION_AUDIO".
*/
public class HitActionAudioDao extends AbstractDao<HitActionAudio, String> {

	public static final String TABLENAME = "HIT_ACTION_AUDIO";

	/**
	 * Properties of entity HitActionAudio.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Ordinals 0 to 4 match the column order in createTable and the offsets readEntity adds to
		 * its cursor offset; AudioId is the only property flagged as the primary key.
		 */
		public final static Property AudioId = new Property(0, String.class,
				"audioId", true, "AUDIO_ID");
		public final static Property ActionId = new Property(1, String.class,
				"actionId", false, "ACTION_ID");
		public final static Property AudioStartTime = new Property(2,
				String.class, "audioStartTime", false, "AUDIO_START_TIME");
		public final static Property AudioUrl = new Property(3, String.class,
				"audioUrl", false, "AUDIO_URL");
		public final static Property AudioPath = new Property(4, String.class,
				"audioPath", false, "AUDIO_PATH");
	};

	/**
	 * Built lazily on the first relation lookup and then shared by every thread; creation is
	 * guarded by synchronized(this) in _queryHitAction_ActionAudioList.
	 */
	private Query<HitActionAudio> hitAction_ActionAudioListQuery;

	public HitActionAudioDao(DaoConfig config) {
		super(config);
	}

	public HitActionAudioDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, the statement is a no-op when the table is already there, so a
		// caller can run it on every start.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint
				+ "\"HIT_ACTION_AUDIO\" ("
				+ "\"AUDIO_ID\" TEXT PRIMARY KEY NOT NULL ,"
				+ // 0: audioId
				"\"ACTION_ID\" TEXT," + // 1: actionId
				"\"AUDIO_START_TIME\" TEXT," + // 2: audioStartTime
				"\"AUDIO_URL\" TEXT," + // 3: audioUrl
				"\"AUDIO_PATH\" TEXT);"); // 4: audioPath
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"HIT_ACTION_AUDIO\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt,
			HitActionAudio entity) {
		// Clearing first matters because a statement may be reused: a null field skips its bind
		// call, and without the clear it would keep the previous entity's value instead of
		// becoming SQL NULL.
		stmt.clearBindings();

		String audioId = entity.getAudioId();
		if (audioId != null) {
			// Statement indices are 1-based, so each column binds at its property ordinal plus
			// one; AUDIO_ID (ordinal 0) binds at 1 and AUDIO_PATH (ordinal 4) at 5.
			stmt.bindString(1, audioId);
		}

		String actionId = entity.getActionId();
		if (actionId != null) {
			stmt.bindString(2, actionId);
		}

		String audioStartTime = entity.getAudioStartTime();
		if (audioStartTime != null) {
			stmt.bindString(3, audioStartTime);
		}

		String audioUrl = entity.getAudioUrl();
		if (audioUrl != null) {
			stmt.bindString(4, audioUrl);
		}

		String audioPath = entity.getAudioPath();
		if (audioPath != null) {
			stmt.bindString(5, audioPath);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, HitActionAudio entity) {
		// Same mapping as the Database-statement variant above, for the platform SQLiteStatement;
		// the two must stay identical or rows will differ depending on which path writes them.
		stmt.clearBindings();

		String audioId = entity.getAudioId();
		if (audioId != null) {
			stmt.bindString(1, audioId);
		}

		String actionId = entity.getActionId();
		if (actionId != null) {
			stmt.bindString(2, actionId);
		}

		String audioStartTime = entity.getAudioStartTime();
		if (audioStartTime != null) {
			stmt.bindString(3, audioStartTime);
		}

		String audioUrl = entity.getAudioUrl();
		if (audioUrl != null) {
			stmt.bindString(4, audioUrl);
		}

		String audioPath = entity.getAudioPath();
		if (audioPath != null) {
			stmt.bindString(5, audioPath);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// The key is the AUDIO_ID column, read at offset plus 0.
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public HitActionAudio readEntity(Cursor cursor, int offset) {
		// The offset lets the columns start at a later cursor position, for example when this
		// table's columns follow another table's in a joined query; with offset 3, audioId is read
		// from column 3 and audioPath from column 7.
		HitActionAudio entity = new HitActionAudio(//
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // audioId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // actionId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audioStartTime
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioUrl
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // audioPath
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, HitActionAudio entity, int offset) {
		// Overwrites all five fields of an existing object, setting each to null where the column
		// is NULL.
		entity.setAudioId(cursor.isNull(offset + 0) ? null : cursor
				.getString(offset + 0));
		entity.setActionId(cursor.isNull(offset + 1) ? null : cursor
				.getString(offset + 1));
		entity.setAudioStartTime(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setAudioUrl(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setAudioPath(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
	}

	/** @inheritdoc */
	@Override
	protected final String updateKeyAfterInsert(HitActionAudio entity,
			long rowId) {
		// The key is the text AUDIO_ID the entity already holds, so the SQLite rowId is not needed
		// and is ignored.
		return entity.getAudioId();
	}

	/** @inheritdoc */
	@Override
	public String getKey(HitActionAudio entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getAudioId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(HitActionAudio entity) {
		// Unlike getKey, this expects a non-null entity.
		return entity.getAudioId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}

	/** Internal query to resolve the "actionAudioList" to-many relationship of HitAction. */
	public List<HitActionAudio> _queryHitAction_ActionAudioList(
			String actionId) {
		synchronized (this) {
			// Only the first call builds the query; later calls reuse the stored one.
			if (hitAction_ActionAudioListQuery == null) {
				QueryBuilder<HitActionAudio> queryBuilder = queryBuilder();
				// The null here is only a placeholder for parameter 0, which setParameter replaces
				// on every call.
				queryBuilder.where(Properties.ActionId.eq(null));
				hitAction_ActionAudioListQuery = queryBuilder.build();
			}
		}
		// forCurrentThread gives each thread its own copy of the query, so setting the parameter
		// here does not clash with another thread using the shared query.
		Query<HitActionAudio> query = hitAction_ActionAudioListQuery
				.forCurrentThread();
		query.setParameter(0, actionId);
		return query.list();
	}

}
