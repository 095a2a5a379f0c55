/*
 * Static helpers shared across screens: they check connectivity, open store pages through view
 * intents, build a share chooser and a single-choice dialog, schedule or cancel a repeating
 * reminder alarm, look up colours and run a short pulse animation. The intent helpers add
 * FLAG_ACTIVITY_NEW_TASK, so any context can start them, not just an activity. Scheduling and
 * cancelling build the same broadcast PendingIntent for ReminderReceiver, and that match is what
 * lets a new schedule or a cancel find the existing alarm.
 */
package app.lessons.data;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.core.content.ContextCompat;

/**
 * Helpers shared by the screens: connectivity, store and share intents, dialogs, reminders and
 * colours.
 */
@SuppressWarnings("deprecation")
public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no connectivity service, no active network, or an active network
        // that is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Opens the store app at the package's page, or its web page where no store app is installed.
     */
    public static void openStorePage(Context context, String appPackage) {
        // The market: scheme resolves only where a store app handles it. Otherwise startActivity
        // throws ActivityNotFoundException and the web page is opened instead.
        try {
            startView(context, "market://details?id=" + appPackage);
        } catch (ActivityNotFoundException e) {
            startView(context, storeLink(appPackage));
        }
    }

    public static void openAppStore(Context context, String appPackage) {
        openStorePage(context, appPackage);
    }

    public static void shareApp(Context context, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The store link is appended directly after the message, with no separator between them.
        intent.putExtra(Intent.EXTRA_TEXT, message + storeLink(context.getPackageName()));
        Intent chooser = Intent.createChooser(intent, "Share App");
        // Required because the context passed in may not be an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void openOurApps(Context context) {
        startView(context, "https://play.google.com/store/apps/developer?id=Example+Developer");
    }

    public static AlertDialog.Builder createChoiceDialog(Context context, String title, CharSequence[] items,
                                                         int checkedItem, DialogInterface.OnClickListener listener) {
        // Returns the builder without showing it, so the caller can add buttons and then call
        // show. A checkedItem of -1 leaves no choice checked.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, checkedItem, listener);
    }

    /**
     * Schedules the reminder at the stored interval.
     */
    public static void scheduleDefaultNotification(Context context) {
        scheduleNotification(context, new AppSettings(context).getNotification());
    }

    /**
     * Repeats the reminder every given number of hours, replacing any earlier schedule.
     */
    public static void scheduleNotification(Context context, int hours) {
        // With hours = 24 the interval is 86,400,000 ms, so the first alarm fires a day from now
        // and then repeats daily.
        long interval = hours * AlarmManager.INTERVAL_HOUR;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses the same PendingIntent that cancelNotification builds, so this replaces an earlier
        // alarm instead of adding a second one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                reminderIntent(context));
    }

    public static void cancelNotification(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent(context));
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Pulses the view once.
     */
    public static void animate(View view) {
        // Scales from 1 to 1.2 around the view's own centre (pivot 0.5). One reverse repeat
        // shrinks it back, so the pulse lasts 300 ms in all.
        Animation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatCount(1);
        pulse.setRepeatMode(Animation.REVERSE);
        view.startAnimation(pulse);
    }

    private static String storeLink(String appPackage) {
        return "https://play.google.com/store/apps/details?id=" + appPackage;
    }

    private static void startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PendingIntent reminderIntent(Context context) {
        Intent intent = new Intent(context, ReminderReceiver.class);
        // Every call uses request code 0 and the same receiver, so the system treats each result
        // as one PendingIntent; that is how cancel removes the alarm set by scheduleNotification.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
