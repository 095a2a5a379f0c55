/*
 * Robolectric tests of MainActivity's navigation drawer, its choice dialogs, the reminder alarm
 * and the notification it posts, the toolbar menu and the rating dialog shown on back. setUp
 * prepares Screens, keeps an AppSettings for checking stored choices and starts a fresh
 * MainActivity; a test that changes a setting read at creation starts another one. The helpers tap
 * a drawer entry and return either the next started intent or the latest dialog, and read the
 * AlarmManager shadow so scheduling can be checked without waiting.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.lessons.data.AppSettings;

import com.tordarel.speakkorean.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;
    private AppSettings settings;

    @Before
    public void setUp() {
        Screens.prepare();
        settings = new AppSettings(Screens.app());
        main = Screens.main();
    }

    /**
     * Returns the intent started by the tapped entry, or null when the entry started nothing.
     */
    private Intent tap(int position) {
        Screens.tapDrawer(main, position);
        return shadowOf(main).getNextStartedActivity();
    }

    private AlertDialog choiceDialog(int position) {
        Screens.tapDrawer(main, position);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Screens.app().getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * The drawer fragment's root view is the RecyclerView itself.
     */
    private RecyclerView drawer() {
        return (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer).getView();
    }

    private String entry(int position) {
        return ((TextView) drawer().getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void drawerListsItsEntriesAndGdprOnlyOnceConsentIsAnswered() {
        Screens.tapDrawer(main, 0);
        // While consent is still pending the drawer has 11 entries, Favorites first and More App
        // last, and entry 3 carries the grammar icon.
        assertEquals(11, drawer().getAdapter().getItemCount());
        assertEquals("Favorites", entry(0));
        assertEquals("More App", entry(10));
        ImageView icon = drawer().getChildAt(3).findViewById(R.id.ivIcon);
        assertEquals(R.drawable.ic_menu_grammar, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Marking consent as answered and recreating the screen adds a 12th entry, GDPR Setting;
        // tapping it re-enables the consent prompt, finishes the main screen and opens
        // SplashActivity with a dialog showing.
        settings.setShowConsents(false);
        main = Screens.main();
        Screens.tapDrawer(main, 0);
        assertEquals(12, drawer().getAdapter().getItemCount());
        assertEquals("GDPR Setting", entry(11));
        Screens.tapDrawer(main, 11);
        assertTrue(settings.isShowConsents());
        assertTrue(main.isFinishing());
        Screens.follow(main, SplashActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndPages() {
        assertEquals(FavoriteActivity.class.getName(), tap(0).getComponent().getClassName());
        assertEquals(SearchScreen.class.getName(), tap(1).getComponent().getClassName());
        // The drawer quiz passes bundle_id -1, the all-words category, which is why QuizTest sees
        // 123 words there.
        Intent quiz = tap(2);
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals(-1, quiz.getIntExtra("bundle_id", 0));
        assertEquals(GrammarListActivity.class.getName(), tap(3).getComponent().getClassName());

        // Entries 4 to 10 open store, share, developer, policy and other-app pages; share wraps an
        // ACTION_SEND intent whose text ends with the app's details id. Entries 7 and 8 open
        // dialogs instead and are tested below.
        assertEquals("market://details?id=com.tordarel.speakkorean", tap(4).getDataString());
        Intent share = tap(5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.tordarel.speakkorean"));
        assertTrue(tap(6).getDataString().contains("developer?id="));
        assertEquals("https://privacy-policy.example/policy", tap(9).getDataString());
        assertEquals("market://details?id=com.example.otherapp", tap(10).getDataString());
    }

    @Test
    public void romanizationDialogStoresTheChoice() {
        AlertDialog dialog = choiceDialog(7);
        // Item 0 (romanization on) starts checked; choosing item 1 stores false, and reopening the
        // dialog shows item 1 checked.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        assertFalse(settings.isRoman());
        assertEquals(1, choiceDialog(7).getListView().getCheckedItemPosition());
    }

    @Test
    public void reminderRepeatsEveryChosenHoursAndDisableCancelsIt() {
        AlertDialog dialog = choiceDialog(8);
        // The reminder dialog's item index is the interval in hours: item 1 is checked by default,
        // and item 3 schedules one alarm repeating every 3 * INTERVAL_HOUR and stores 3.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(3);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(3 * AlarmManager.INTERVAL_HOUR, scheduled.get(0).getIntervalMs());
        assertEquals(3, settings.getNotification());

        // Item 0 cancels the alarm and stores 0.
        shadowOf(choiceDialog(8)).clickOnItem(0);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, settings.getNotification());
    }

    @Test
    public void firedReminderPostsAWordThatOpensItsTopicAtIt() {
        // Fires the default alarm, and idling lets the posted work run before the notification is
        // read.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Screens.idle(0);

        NotificationManager manager = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        DetailScreen screen = Screens.open(DetailScreen.class, shadowOf(notification.contentIntent).getSavedIntent());
        ListView list = screen.findViewById(R.id.listView);
        int position = 0;
        // Finds the row whose word id equals bundle_path; if no word matched, get() would throw
        // and fail the test.
        while (screen.words.get(position).id != screen.getIntent().getIntExtra("bundle_path", 0)) {
            position++;
        }
        // The notification's title and text must be that word's Korean and English, and opening
        // its intent selects the word's row.
        assertEquals(shadowOf(notification).getContentTitle(), screen.words.get(position).korean);
        assertEquals(shadowOf(notification).getContentText(), screen.words.get(position).english);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(screen.getColor(R.color.rowSelected), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void firstStartSchedulesTheDefaultReminderOnce() {
        // The first start alone must leave one alarm repeating hourly, the default of item 1.
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_HOUR, scheduled.get(0).getIntervalMs());

        // Removes that alarm from the shadow and runs the application's onCreate again; nothing
        // new is scheduled, so the default reminder is set up once, not on every onCreate.
        alarms().getNextScheduledAlarm();
        ((KoreanApplication) Screens.app()).onCreate();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void optionsMenuOpensSearchAndTheStorePage() {
        // The search item opens SearchScreen, and the settings item opens the app's store page.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_search, 0);
        assertEquals(SearchScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.performIdentifierAction(R.id.action_settings, 0);
        assertEquals("market://details?id=com.tordarel.speakkorean", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backShowsTheRatingDialog() {
        // Back shows the RatingDialog; Yes opens the store page and finishes the screen, while No
        // on a fresh screen finishes it without starting anything.
        main.onBackPressed();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        rating.findViewById(R.id.tvYes).performClick();
        assertEquals("market://details?id=com.tordarel.speakkorean", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());

        main = Screens.main();
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
