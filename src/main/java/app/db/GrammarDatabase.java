/*
 * Reads grammar points, categories, example sentences, structures and descriptions from the same
 * bundled database file, and sets the favorite flag of grammar rows. The call order is the same as
 * for the word reader: construct, createAndOpen, openReadable, then the queries, which use the
 * database field; close releases the helper. Encrypted text columns go through decrypt, and every
 * "# " in the result becomes ", ". Example English text gets only that replacement and is not
 * decrypted. Apart from the favorites list and the full category list, each lookup binds its
 * argument as a query parameter.
 */
package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.lessons.data.ObfuscatedString;
import app.lessons.data.TripleDesCipher;
import app.model.Category;
import app.model.Exam;
import app.model.GrammarItem;

import java.util.ArrayList;

public class GrammarDatabase {

	private WordDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * Stays null if setup in the constructor fails, in which case the first decrypt call in any
	 * reader throws.
	 */
	private TripleDesCipher decryptor;

	public GrammarDatabase(Context context) {
		dbHelper = new WordDatabaseHelper(context);
		try {
			String key = new ObfuscatedString(new long[] {
					2896345606483279887L, -2732106297664887646L,
					9214452479061931722L, -1483098152752252672L }).toString();
			decryptor = new TripleDesCipher(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public GrammarDatabase createAndOpen() {

		dbHelper.createDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Only id is bound. favorite is concatenated as an int, so it can only add a number. Returns true
	 * once executed, even when no row matches.
	 */
	public boolean updateFavorite(int favorite, String id) {
		String mSQLiteQuery = "UPDATE grammar SET favorite=" + favorite
				+ " WHERE id=?";

		try {
			database.execSQL(mSQLiteQuery, new Object[] { id });
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}

	public ArrayList<GrammarItem> getFavoriteGrammar() {

		ArrayList<GrammarItem> resultList = new ArrayList<GrammarItem>();

		GrammarItem item;
		String selectQuery;
		try {
			selectQuery = "SELECT * FROM grammar where favorite=1";

			Cursor c = database.rawQuery(selectQuery, null);
			// Logs the cursor object at error level on every call, only as a diagnostic.
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				do {
					item = new GrammarItem();

					item.setId((c.getString(c.getColumnIndex("id"))));

					// decrypt is not wrapped here, so one row that fails to decrypt ends the whole
					// read with that exception. "A# B" becomes "A, B".
					item.setName(decryptor.decrypt(
							c.getString(c.getColumnIndex("name"))).replace(
							"# ", ", "));

					item.setType(c.getString(c.getColumnIndex("type")));
					item.setCategory(c.getString(c.getColumnIndex("category")));
					item.setLevel(c.getString(c.getColumnIndex("level")));
					item.setFavorite(c.getInt(c.getColumnIndex("favorite")));
					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			Log.e("GetData", "getTestData >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	/**
	 * Opens the file directly, closes that handle together with the helper, then keeps the
	 * helper's readable database. SQL errors are rethrown without logging.
	 */
	public GrammarDatabase openReadable() {
		try {
			dbHelper.openDatabase();
			dbHelper.close();
			database = dbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
		return this;
	}

	public ArrayList<GrammarItem> getGrammarByCategory(String cateId) {

		ArrayList<GrammarItem> resultList = new ArrayList<GrammarItem>();

		GrammarItem item;
		String selectQuery;

		try {

			// The category id is bound, not concatenated, and compared with the category column.
			selectQuery = "SELECT * FROM grammar where category = ?";

			Cursor c = database.rawQuery(selectQuery,
					new String[] { cateId });
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				do {
					item = new GrammarItem();

					item.setId((c.getString(c.getColumnIndex("id"))));

					item.setName(decryptor.decrypt(
							c.getString(c.getColumnIndex("name"))).replace(
							"# ", ", "));

					item.setType(c.getString(c.getColumnIndex("type")));
					item.setCategory(c.getString(c.getColumnIndex("category")));
					item.setLevel(c.getString(c.getColumnIndex("level")));
					item.setFavorite(c.getInt(c.getColumnIndex("favorite")));
					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	/**
	 * Returns every category row, mapping cate_id to the id and decrypting the name.
	 */
	public ArrayList<Category> getCategories() {

		ArrayList<Category> resultList = new ArrayList<Category>();

		Category item;
		String selectQuery;

		try {

			selectQuery = "SELECT * FROM category";

			Cursor c = database.rawQuery(selectQuery, null);
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				do {
					item = new Category();

					item.setCateId((c.getString(c.getColumnIndex("cate_id"))));

					item.setName(decryptor.decrypt(
							c.getString(c.getColumnIndex("name"))).replace(
							"# ", ", "));

					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	public ArrayList<Exam> getExams(String grammarId) {
		ArrayList<Exam> resultList = new ArrayList<Exam>();

		Exam item;
		String selectQuery;

		try {

			// Example rows are matched by exam_id equal to the grammar id, so one grammar point
			// can have several examples; Exam discards the id that is set on it.
			selectQuery = "SELECT * FROM exam where exam_id = ?";

			Cursor c = database.rawQuery(selectQuery,
					new String[] { grammarId });
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				do {
					item = new Exam();

					item.setId((c.getString(c.getColumnIndex("exam_id"))));

					item.setKorean(decryptor.decrypt(
							c.getString(c.getColumnIndex("exam_ko"))).replace(
							"# ", ", "));

					// Only the Korean side is decrypted; the English column is stored as plain
					// text.
					item.setEnglish(c.getString(c.getColumnIndex("exam_en"))
							.replace("# ", ", "));

					resultList.add(item);
				} while (c.moveToNext());
			}
			c.close();
			return resultList;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	public String getStructure(String grammarId) {

		String structure = "";
		String selectQuery;

		try {

			// Only the first matching row is used; with no match the method returns "".
			selectQuery = "SELECT * FROM structure where struc_id = ?";

			Cursor c = database.rawQuery(selectQuery,
					new String[] { grammarId });
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				structure = decryptor.decrypt(
						c.getString(c.getColumnIndex("name"))).replace(
						"# ", ", ");
			}
			c.close();
			return structure;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}

	public String getDescription(String grammarId) {

		String description = "";
		String selectQuery;

		try {

			// Like getStructure: first matching row only, "" when nothing matches.
			selectQuery = "SELECT * FROM desc where desc_id = ?";

			Cursor c = database.rawQuery(selectQuery,
					new String[] { grammarId });
			Log.e("GetData", "c " + c);
			if (c.moveToFirst()) {
				description = decryptor.decrypt(
						c.getString(c.getColumnIndex("name"))).replace(
						"# ", ", ");
			}
			c.close();
			return description;
		} catch (SQLException mSQLException) {
			throw mSQLException;
		}
	}
}
