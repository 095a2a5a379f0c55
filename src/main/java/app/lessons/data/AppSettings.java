/*
 * Stores the app's settings and per-file records in one private SharedPreferences file, so values
 * survive restarts. Each getter reads a key straight from prefs and falls back to a fixed default
 * when the key is absent. Each setter writes through the single shared editor and calls commit at
 * once, so a value is saved before the setter returns and later reads see it.
 */
package app.lessons.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    private SharedPreferences prefs = null;
    /**
     * Created once in the constructor and reused by every setter, so all writes go through the
     * same editor.
     */
    private SharedPreferences.Editor editor = null;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences("com.appcool.koreaneng:share_preference", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getHighScore(String filename) {
        // The key is the prefix plus the filename with no separator: filename "lesson1" gives
        // prefix + "lesson1". A file with no stored score reads as 0.
        return prefs.getInt("com.appcool.koreaneng:high_score" + filename, 0);
    }

    public void setNotification(int level)
    {
        editor.putInt("com.appcool.koreaneng:notification", level);
        editor.commit();
    }


    public void setHighScore(String filename, int score) { editor.putInt("com.appcool.koreaneng:high_score" + filename, score); editor.commit(); }
    public void setConsents(boolean isChecked) { editor.putBoolean("com.appcool.koreaneng:consents", isChecked); editor.commit(); }
    public boolean isConsents() {return prefs.getBoolean("com.appcool.koreaneng:consents", false); }

    /**
     * Unlike the high-score key, this key has a trailing underscore before the filename. A file
     * never recorded reads as version 1.
     */
    public int getDbVersion(String filename) { return prefs.getInt("com.appcool.koreaneng:db_version_" + filename, 1); }
    public void setDbVersion(String filename, int version) { editor.putInt("com.appcool.koreaneng:db_version_" + filename, version); editor.commit(); }

    public void setFirst(boolean first) { editor.putBoolean("com.appcool.koreaneng:first", first); editor.commit(); }
    public boolean isFirst() {return prefs.getBoolean("com.appcool.koreaneng:first", true); }

    public int getNotification() { return prefs.getInt("com.appcool.koreaneng:notification", 1); }

    public void setRoman(boolean isChecked) { editor.putBoolean("com.appcool.koreaneng:roman", isChecked); editor.commit(); }
    public void setShowConsents(boolean isChecked) { editor.putBoolean("com.appcool.koreaneng:showconsents", isChecked); editor.commit(); }
    public boolean isRoman() {return prefs.getBoolean("com.appcool.koreaneng:roman", true); }
    public void setVolumes(boolean isChecked) { editor.putBoolean("com.appcool.koreaneng:volumes", isChecked); editor.commit(); }
    public boolean isShowConsents() { return prefs.getBoolean("com.appcool.koreaneng:showconsents", true); }
    public boolean isVolumes() {return prefs.getBoolean("com.appcool.koreaneng:volumes", true); }

}
