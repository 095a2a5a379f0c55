/*
 * Reads word lessons from the korean table of the bundled database file and sets their favorite
 * flag. The constructor builds the file helper and a Triple DES decryptor whose key comes from a
 * fixed array of longs. Calls must run in order: createAndOpen puts the file in place,
 * openReadable fills the database field, and only then do the query and update methods work. Each
 * row becomes a Lesson whose korean text is decrypted and stripped of apostrophes; readWords runs
 * this whole sequence and closes the helper afterward.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.lessons.data.ObfuscatedString;
import app.lessons.data.TripleDesCipher;
import app.model.Lesson;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class BundleDatabase {

	private WordDatabaseHelper dbManager;
	private SQLiteDatabase database;
	/**
	 * Stays null if setup in the constructor throws; each decrypt call then throws, which the
	 * readers catch.
	 */
	private TripleDesCipher decryptor;
	private Context context;

	public BundleDatabase(Context context) {
		dbManager = new WordDatabaseHelper(context);
		this.context = context;

		// Any failure while building the key or the cipher is only printed, so construction still
		// succeeds.
		try {
			String key = new ObfuscatedString(new long[] {
			78936074265516034L, -6961002041073811898L, -7755289179866201584L,
					1923528563958638632L }).toString();
			decryptor = new TripleDesCipher(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BundleDatabase createAndOpen() {

		dbManager.createDatabase();
		return this;
	}

	public void close() {
		dbManager.close();
	}

	public boolean updateFavorite(int favorite, int id) {
		// Both values are ints, so the SQL holds only numbers; updateFavorite(1, 42) runs "UPDATE
		// korean SET favorite=1 WHERE id=42". It returns true once executed, even if no row
		// matches, and false on any exception, including a null database when openReadable has not
		// run.
		String mSQLiteQuery = "UPDATE korean SET favorite=" + favorite + " WHERE id="
				+ id;

		try {
			database.execSQL(mSQLiteQuery);
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

	public ArrayList<Lesson> getFavorites() {
		ArrayList<Lesson> resultList = new ArrayList<Lesson>();
		Lesson item;
		String selectQuery;

		try {
			// Favorites are the rows whose favorite column is exactly 1.
			selectQuery = "SELECT * FROM korean where favorite=1";

			Cursor c = database.rawQuery(selectQuery, null);
			// moveToFirst is false on an empty result, so an empty list is returned.
			if (c.moveToFirst()) {
				do {
					item = new Lesson();

					item.id = c.getInt(c.getColumnIndex("id"));
					item.cateId = c.getString(c.getColumnIndex("cateId"));

					// A row whose korean text fails to decrypt is still added, just without a
					// korean value from this row; replace removes every apostrophe from the
					// decrypted text.
					try {
						item.korean = decryptor.decrypt(
								c.getString(c.getColumnIndex("korean")))
								.replace("'", "");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					item.korean1 = c.getString(c.getColumnIndex("korean1"));
					item.english = c.getString(c.getColumnIndex("english"));
					item.favorite = c.getInt(c.getColumnIndex("favorite"));
					item.audio = c.getString(c.getColumnIndex("audio"));
					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			Log.e("DataDAO", "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public ArrayList<Lesson> getWordsByCategory(int cateId) {

		ArrayList<Lesson> resultList = new ArrayList<Lesson>();

		Lesson item;
		String selectQuery;
		try {
			// -1 selects every row; any other value is joined into the WHERE clause, so 5 gives
			// "SELECT * FROM korean where cateId=5".
			if (cateId != -1)
				selectQuery = "SELECT * FROM korean where cateId=" + cateId;
			else
				selectQuery = "SELECT * FROM korean";

			Cursor c = database.rawQuery(selectQuery, null);

			if (c.moveToFirst()) {
				do {
					item = new Lesson();

					item.english = c.getString(c.getColumnIndex("english"));
					item.id = c.getInt(c.getColumnIndex("id"));
					item.cateId = c.getString(c.getColumnIndex("cateId"));

					try {
						item.korean = decryptor.decrypt(
								c.getString(c.getColumnIndex("korean")))
								.replace("'", "");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					item.korean1 = c.getString(c.getColumnIndex("korean1"));
					item.favorite = c.getInt(c.getColumnIndex("favorite"));
					item.audio = c.getString(c.getColumnIndex("audio"));
					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			Log.e("DataDAO", "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * Opens the database, reads the words of one category (-1 for all) and closes it again.
	 */
	public static ArrayList<Lesson> readWords(Context context, int cateId) {
		BundleDatabase database = new BundleDatabase(context);
		try {
			return database.createAndOpen().openReadable().getWordsByCategory(cateId);
		} finally {
			database.close();
		}
	}

	/**
	 * Needs createAndOpen first, since openDatabase creates an empty file if none is there. The
	 * direct handle is closed again at once, and the field ends up holding the helper's readable
	 * database.
	 */
	public BundleDatabase openReadable() {
		try {
			dbManager.openDatabase();
			dbManager.close();
			database = dbManager.getReadableDatabase();
			return this;
		} catch (SQLException mSQLException) {
			Log.e("DataDAO", "open >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
}
