/*
 * Helpers for Robolectric tests that open the app's screens and drive them the way a user would.
 * prepare must run before a screen opens, because it sets how background tasks and media clips
 * behave for everything started afterwards. open, main and follow build a screen through its full
 * start-up and then run the main-looper work that is already due, so the screen is settled when a
 * test gets it. The other helpers switch off the network, name a raw clip or the clip now playing,
 * and tap a drawer row with real touch events.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helpers: screens opened as the app opens them, clips that play for 200 ms, background
 * loads that finish before the next looper idle.
 */
final class Screens {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void prepare() {
        // Background work of every AsyncTask runs inline on the calling thread, so its result is
        // posted before open reaches idle(0).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every clip gets a 200 ms duration and no preparation delay, so prepare completes as soon
        // as the looper runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // With no time added, only tasks already due run, which includes loads posted during
        // start-up.
        idle(0);
        return activity;
    }

    static MainActivity main() {
        return open(MainActivity.class, new Intent(app(), MainActivity.class));
    }

    /** Opens the screen that the activity started last, checking that it is of the given type. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This takes the intent off the activity's queue, so a second call sees the next one; with
        // nothing started it is null and the next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void idle(long millis) {
        // The paused looper's clock moves forward by this amount and each task that falls due
        // runs; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void offline() {
        // From here on getActiveNetworkInfo returns null.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static DataSource clip(String audio) {
        // An unknown name yields id 0, so the URI then ends in raw/0 instead of failing here.
        int rawId = app().getResources().getIdentifier(audio, "raw", app().getPackageName());
        return DataSource.toDataSource(app(), Uri.parse("android.resource://" + app().getPackageName() + "/raw/" + rawId));
    }

    static DataSource playing(MediaPlayer player) {
        // Null when there is no player or it is stopped, so a test can assert silence with
        // assertNull.
        return player != null && player.isPlaying() ? shadowOf(player).getDataSource() : null;
    }

    /** Taps the drawer entry at the position, as a finger on its row. */
    static void tapDrawer(MainActivity main, int position) {
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager()
                .findFragmentById(com.tordarel.speakkorean.R.id.fragment_navigation_drawer).getView();
        // The list has no child views until it is measured and laid out, so getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        // The position counts the children laid out, which matches the adapter position only while
        // the rows from the top fit in the 2000 px height.
        View row = list.getChildAt(position);
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up follows down by 50 ms at the same point, so the list sees a short tap instead of a
        // drag or a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }
}
