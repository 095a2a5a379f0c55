/*
 * Copies a prebuilt SQLite file from the app assets into the app's databases directory and hands
 * out handles to it. createDatabase compares a version kept in AppSettings with 3 and deletes an
 * outdated copy. If the file is then missing, it lets SQLiteOpenHelper create the directory and
 * copies the asset over it. copyDatabase records version 3 only after a full copy. openDatabase
 * opens the file directly into a field that close releases along with the helper's own connection.
 * onCreate and onUpgrade do nothing, so the schema comes only from the asset.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import app.lessons.data.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WordDatabaseHelper extends SQLiteOpenHelper {
	private static String TAG = "DataBaseHelper1";
	
	private String databasePath = "";
	private String databaseName = "dmgg.dat";
	private final Context context;
	private SQLiteDatabase database;
	private AppSettings appPrefs;

	public WordDatabaseHelper(Context context) {
		// The helper's version 2 is separate from the 3 stored in preferences, which alone decides
		// whether the file is copied again.
		super(context, "dmgg.dat", null, 2);
		if (android.os.Build.VERSION.SDK_INT >= 4.2) {
			databasePath = context.getApplicationInfo().dataDir
					+ "/databases/";
		} else {
			databasePath = "/data/data/" + context.getPackageName()
					+ "/databases/";
		}
		this.context = context;
		appPrefs = new AppSettings(context);
	}

	private boolean databaseExists() {
		File file = new File(databasePath + databaseName);
		return file.exists();
	}

	// Copies the bundled database from the assets and records its version.
	private void copyDatabase() throws IOException {
		InputStream mInput = null;
		OutputStream mOutput = null;

		mInput = context.getAssets().open(
				databaseName);
		String outFileName = databasePath + databaseName;
		mOutput = new FileOutputStream(outFileName);
		// Copies in 1024-byte chunks until read returns 0 or -1.
		byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();

		// Written only after the copy finishes, so an interrupted copy leaves a file with the
		// wrong version that the next createDatabase deletes and copies again.
		appPrefs.setDbVersion(databaseName, 3);
	}

	public void createDatabase() {
		// An outdated copy is deleted so that it gets copied again.
		if (databaseExists() && 3 != appPrefs.getDbVersion(databaseName)) {
			File file = context.getDatabasePath(databaseName);
			// If deletion fails, only a warning is logged; the file still exists, so it is not
			// replaced.
			if (!file.delete())
				Log.w(TAG, "Unable to update database");
		}
		if (!databaseExists()) {
			// Opening the database creates the databases directory and an empty file so the copy
			// can write to that path; it is closed before being overwritten.
			this.getReadableDatabase();
			this.close();
			try {
				this.copyDatabase();
				Log.e(TAG, "createDatabase database grammar created");
			} catch (IOException mIOException) {
				// The IOException becomes an unchecked Error that callers do not catch.
				throw new Error("ErrorCopyingDataBase");
			}
		}

	}

	public boolean openDatabase() {
		String mPath = databasePath + databaseName;

		database = SQLiteDatabase.openDatabase(mPath, null,
				SQLiteDatabase.CREATE_IF_NECESSARY);
		return database != null;
	}

	@Override
	public synchronized void close() {
		if (database != null)
			database.close();
		super.close();

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
