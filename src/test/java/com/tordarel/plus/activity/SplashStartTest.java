/*
 * Robolectric tests that start SplashActivity from the launcher intent and check where it leads
 * for each consent path. Each test calls launch, optionally answers or closes the consent form,
 * then advances the paused main looper by eight seconds so the splash's timed work runs. A test
 * reads where the splash went from its queue of started intents: MainActivity for a consent
 * answer, for a form closed with no answer, for offline and for a stored choice, and the store
 * page for ad-free. The first test also prints the grid's topics, which makes it the start
 * command's output.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import app.lessons.data.AppSettings;
import app.lessons.model.BundleInfo;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.tordarel.speakkorean.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: the launcher opens SplashActivity, which settles consent, waits for the ad and
 * opens the main grid. Also the README's start command: it prints the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    private SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void chooseConsent(int option) {
        // The index follows the order in which the app's form builder added options. If no dialog
        // opened, getLatestDialog is null and this throws.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(option);
    }

    private void waitSplash() {
        // This advances the looper clock only, so a long splash delay costs no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
    }

    @Test
    public void launcherOpensMainGridOfTopics() {
        SplashActivity splash = launch();
        chooseConsent(0);
        waitSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = main.findViewById(R.id.gridView);
        System.out.println("Opened: " + main.getClass().getSimpleName() + ", " + grid.getCount() + " topics:");
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  " + ((BundleInfo) grid.getAdapter().getItem(i)).title);
        }
        // All 60 topics, first and last title, must match the bundled lesson list.
        assertEquals(60, grid.getCount());
        assertEquals("Alphabet", ((BundleInfo) grid.getAdapter().getItem(0)).title);
        assertEquals("Asking for", ((BundleInfo) grid.getAdapter().getItem(59)).title);
    }

    @Test
    public void formClosedWithNoAnswerStillOpensMain() throws Exception {
        SplashActivity splash = launch();
        // getDeclaredField sees only the fields of the exact class, so the field must be looked up
        // on the class that declares it.
        Field form = app.ads.SplashActivity.class.getDeclaredField("consentForm");
        form.setAccessible(true);
        Field listener = ConsentForm.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((ConsentFormListener) listener.get(form.get(splash))).onConsentFormClosed(ConsentStatus.UNKNOWN, false);
        waitSplash();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineOpensMainAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // The network is cleared before launch so that the activity sees it during setup.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        assertNull(ShadowDialog.getLatestDialog());
        // No looper time is advanced, so MainActivity must be started during setup itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedNonPersonalizedChoiceSkipsTheForm() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // Both values are stored before launch so that the activity reads them when it starts.
        settings.setShowConsents(false);
        settings.setConsents(true);
        SplashActivity splash = launch();
        waitSplash();

        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(settings.isConsents());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adFreeOpensStorePageAndNeverMain() {
        SplashActivity splash = launch();
        chooseConsent(2);
        waitSplash();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("id=com.example.adfree.app"));
        // The store intent has already been taken off the queue, so null here shows that
        // MainActivity was never started afterwards.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
