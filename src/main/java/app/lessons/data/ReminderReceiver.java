/*
 * Handles the reminder alarm set by AppUtils. It reads a word list from BundleDatabase, picks one
 * word at random and posts it as a notification; tapping the notification opens DetailScreen on
 * that word's topic, at that word. When the list is empty it posts nothing.
 */
package app.lessons.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.db.BundleDatabase;
import app.model.Lesson;

import com.tordarel.plus.activity.DetailScreen;
import com.tordarel.speakkorean.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fired by the reminder alarm: posts one word from the database; tapping it opens that word's topic
 * at the word.
 */
public class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<Lesson> words = BundleDatabase.readWords(context, -1);
        if (words.isEmpty()) {
            return;
        }
        // nextInt(size) yields 0 to size-1, so every index is valid; the empty check above keeps
        // size from being zero, which would throw.
        Lesson word = words.get(new Random().nextInt(words.size()));
        // The category id is stored as text and has to parse as an int. The parsed value goes into
        // the bundle_id extra and is also used to look up the topic's title.
        int topicId = Integer.parseInt(word.cateId);

        Intent open = new Intent(context, DetailScreen.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open.putExtra("bundle_id", topicId);
        open.putExtra("bundle_title", new TopicCatalog().getTopics().get(topicId).title);
        open.putExtra("bundle_path", word.id);
        // Request code 0 with FLAG_UPDATE_CURRENT means each reminder refreshes the extras of one
        // shared PendingIntent instead of creating another.
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one again under the same id does not
        // duplicate it, so it is safe to do on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_menu_notification)
                .setContentTitle(word.korean)
                .setContentText(word.english)
                .setContentIntent(content)
                .setAutoCancel(true);
        // The fixed id 1 makes each reminder replace the previous one instead of stacking.
        manager.notify(1, builder.build());
    }
}
