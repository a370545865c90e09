/*
 * Records which book chapters have been read, in one SQLite table of id, day, book and chapter.
 * Each public method opens its own connection and closes it before returning, so callers only
 * construct the helper. Chapters are inserted with the current time, looked up by book and
 * chapter, listed sorted by book then chapter, or deleted.
 */
package net.cytalin.rpsp.Full;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ReadingDatabase extends SQLiteOpenHelper {

	// Versao Banco de dados
	private static final int DATABASE_VERSION = 2;

	// Nome Banco de dados
	private static final String DATABASE_NAME = "leitura";

	// Tabela Leitura
	private static final String TABLE_READING = "tab_leitura";

	// Nome Colunas
	private static final String KEY_ID = "id";
	private static final String KEY_DAY = "dia";
	private static final String KEY_BOOK = "livro";
	private static final String KEY_CHAPTER = "capitulo";

	/**
	 * Row holder carrying id, book and chapter; the day column is not read into it.
	 */
	public class ReadingEntry {
		private String id;
		private String book;
		private String chapter;
		
		public String getBook() {
			return book;
		}
		
		public void setBook(String book) {
			this.book = book;
		}
		
		public String getChapter() {
			return chapter;
		}

		public void setChapter(String chapter) {
			this.chapter = chapter;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	public ReadingDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_READING_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_READING + "(" + KEY_ID
				+ " INTEGER PRIMARY KEY," + KEY_DAY + " DATE," + KEY_BOOK + " INTEGER," + KEY_CHAPTER + " INTEGER)";
		db.execSQL(CREATE_READING_TABLE);		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing rows survive an upgrade; the IF NOT EXISTS in onCreate makes this do nothing
		// when the table already exists.
		onCreate(db);
	}

	/**
	 * COUNT(*) yields one row, whose first column is the count; 0 is returned if no row comes
	 * back.
	 */
	public int countRows(String table_name) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table_name, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		db.close();

		int count = 0;
		if (cursor.getCount() > 0) {
			count = cursor.getInt(0);
		}
		cursor.close();

		return count;
	}

	public long insertReading(String book, String chapter) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_BOOK, book);
		values.put(KEY_CHAPTER, chapter);
		// The day column is declared DATE but receives epoch milliseconds.
		values.put(KEY_DAY, System.currentTimeMillis());

		long r = db.insert(TABLE_READING, null, values);
		db.close();

		return r;
	}

	public List<ReadingEntry> getAllReadings() {
		List<ReadingEntry> list = new ArrayList<ReadingEntry>();

		SQLiteDatabase db = this.getWritableDatabase();
		// Positions 0, 2 and 3 follow the CREATE TABLE order id, day, book, chapter.
		Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_READING + " ORDER BY " + KEY_BOOK + ", " + KEY_CHAPTER, null);

		if (cursor.moveToFirst()) {
			do {
				ReadingEntry value = new ReadingEntry();
				value.setId(cursor.getString(0));
				value.setBook(cursor.getString(2));
				value.setChapter(cursor.getString(3));

				list.add(value);
			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close();

		return list;
	}

	/**
	 * Never returns null: when no row matches, the entry's id is null, so callers test getId for
	 * presence.
	 */
	public ReadingEntry findReading(String book, String chapter) {
		SQLiteDatabase db = this.getReadableDatabase();

		String id = null;
		// Values are bound as arguments; a null value becomes text that matches no row
		Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE_READING + " WHERE " + KEY_BOOK + " = ? AND " + KEY_CHAPTER + " = ?",
				new String[] { String.valueOf(book), String.valueOf(chapter) });
		if (cursor != null) {
			cursor.moveToFirst();
		}

		if (cursor.getCount() > 0) {
			id = cursor.getString(0);
		}
		cursor.close();

		ReadingEntry value = new ReadingEntry();
		value.setId(id);

		db.close();

		return value;
	}

	/**
	 * Removes every row matching the book and chapter, duplicates included.
	 */
	public void deleteReading(String book, String chapter) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_READING, KEY_BOOK + " = ? AND " + KEY_CHAPTER + " = ?", new String[] { book, chapter });
		db.close();
	}
}
