/*
 * Hands out local ids by counting down from a value stored in the sequence table of connect.db,
 * and creates random UUID strings as global ids. getSeq reserves a block of SEQUENCE_STEP values
 * by reading the stored value and lowering it by that step in one transaction. getNextVal then
 * serves the block from memory under SEQUENCE_LOCK and fetches a new one once it is used up.
 * clearCache and updateSequence mark the cached block as spent, so the next call reads the table
 * again.
 */
package com.welvavex.unity.model.work;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.DatabaseHelper;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.DatabaseManager;

import schema.Column;

import java.util.UUID;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class Sequence {
	
	private static final Object SEQUENCE_LOCK = new Object();
	private static final long SEQUENCE_STEP = 10;
	private static final String SEQUENCE_STEP_STR = String.valueOf(SEQUENCE_STEP);
	private static long sequenceCurrent = Long.MAX_VALUE;
	/**
	 * Starting at Long.MAX_VALUE marks the block as spent, so the first getNextVal call fetches
	 * one.
	 */
	private static long sequenceCurrentOffset = Long.MAX_VALUE;

	@Column(type = SqliteType.INTEGER)
	private long value;

	public static String createGlobalId() {
		return UUID.randomUUID().toString();
	}

	public static void clearCache() {
		synchronized (SEQUENCE_LOCK) {
			sequenceCurrent = Long.MAX_VALUE;
			sequenceCurrentOffset = Long.MAX_VALUE;
		}
	}

	public static void updateSequence(long value) {
		synchronized (SEQUENCE_LOCK) {
			SQLiteDatabase db = TABLE.getWriteDb(false);
			ContentValues cv = new ContentValues();
			cv.put("value", Long.valueOf(value));
			db.update("sequence", cv, null , null);
			sequenceCurrent = value;
			sequenceCurrentOffset = Long.MAX_VALUE;
		}
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}
	
	public static long getNextVal() {
		synchronized (SEQUENCE_LOCK) {
			if (sequenceCurrentOffset >= SEQUENCE_STEP) {
				sequenceCurrent = getSeq() - 1L;
				sequenceCurrentOffset = 0L;
			}
			// With the seeded -1, the first block gives -3 through -12 while the table drops to
			// -11; the next block starts from -11 and gives -13 through -22.
			return sequenceCurrent - ++sequenceCurrentOffset;
		}
	}

	private static long getSeq() {
		long result = -1L;
		SQLiteDatabase db = TABLE.getWriteDb(false);
		try {
			db.beginTransaction();
			Cursor query = null;
			try {
				query = db.rawQuery("SELECT value FROM sequence", null);
				if (query.moveToNext()) {
					result = query.getLong(0);
					db.execSQL("UPDATE sequence SET value = value - " + SEQUENCE_STEP_STR);
				} else {
					// An empty table is seeded with -11, as if -1 had been stored and read.
					db.execSQL("INSERT INTO sequence (value) VALUES (?)", new Object[] {result - SEQUENCE_STEP});
				}

			} finally {
				if (query != null) {
					query.close();
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return result;
	}

	public static final GenericTable<Sequence> TABLE = new GenericTable<Sequence>(Sequence.class) {

		@Override
		public void createTable(SQLiteDatabase database) {
			super.createTable(database);
			database.execSQL("INSERT INTO sequence (value) VALUES (-1)");
		}

		@Override
		protected DatabaseHelper getHelper(boolean cachedDb) {
			return DatabaseManager.getInstance().getHelper("connect.db");
		}
	};

}
