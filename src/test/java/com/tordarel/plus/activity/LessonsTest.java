/*
 * Robolectric tests that drive the lesson screens through their views: picking a topic from the
 * main grid, the word rows, clip playback through MediaPlayer and SoundPool, voice recording,
 * favorites, search, and the bundled word database. Each test gets a DetailScreen through topic(),
 * which clicks a grid cell on a fresh MainActivity and follows into the screen that click starts.
 * The static helpers read adapter-built rows, their texts and the resource id an ImageView's
 * drawable came from, so the assertions do not depend on which children the ListView has laid out.
 * Several tests change AppSettings or go offline partway through, so the order of their assertions
 * matters.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.db.BundleDatabase;
import app.lessons.data.AppSettings;
import app.model.Lesson;

import com.tordarel.speakkorean.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /**
     * Runs before every test, so each helper below can assume Screens has been prepared.
     */
    @Before
    public void setUp() {
        Screens.prepare();
    }

    /**
     * Clicks grid cell `position` with no view, passing the position as the id too, and returns
     * the DetailScreen that Screens.follow reaches from the main screen; topic(2) is the
     * three-word topic whose first word is 안녕하세요 and is used by most tests.
     */
    private DetailScreen topic(int position) {
        MainActivity main = Screens.main();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
        return Screens.follow(main, DetailScreen.class);
    }

    private static ListView list(android.app.Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    /**
     * Builds the row fresh with no recycled view, so it reflects the current settings and
     * selection; tests call this again after a change rather than reuse a row built earlier.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    /**
     * Uses the Robolectric drawable shadow to get the resource the drawable was created from, so
     * icons can be compared with R.drawable ids.
     */
    private static int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void topicShowsItsWordsRomanizationWhileShownAndTheBanner() {
        DetailScreen screen = topic(2);
        View row = row(list(screen), 0);

        assertEquals(3, list(screen).getAdapter().getCount());
        assertEquals("안녕하세요", text(row, R.id.tvKorean).toString());
        assertEquals("annyeonghaseyo", text(row, R.id.tvRoman).toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvRoman).getVisibility());
        assertEquals("Hello", text(row, R.id.tvEnglish).toString());
        LinearLayout ads = screen.findViewById(R.id.llAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        // Resuming twice must still leave one child in llAds, so the banner is not added again on
        // every resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertEquals(1, ads.getChildCount());

        // The screen already exists when romanization is switched off, so the row built next
        // showing tvRoman as GONE proves the adapter reads the setting each time it builds a row.
        new AppSettings(Screens.app()).setRoman(false);
        assertEquals(View.GONE, row(list(screen), 0).findViewById(R.id.tvRoman).getVisibility());
    }

    @Test
    public void everyTopicListsWordsWithClipsAndFrom48NeedTheNetwork() {
        MainActivity main = Screens.main();
        // Walks all 60 grid positions; each topic must list at least two words, and getIdentifier
        // returns 0 when a word's audio name has no raw resource, which fails the inner assertion
        // with that name.
        for (int topic = 0; topic < 60; topic++) {
            ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, topic, topic);
            ListView words = list(Screens.follow(main, DetailScreen.class));
            assertTrue("topic " + topic, words.getAdapter().getCount() >= 2);
            for (int i = 0; i < words.getAdapter().getCount(); i++) {
                String audio = ((Lesson) words.getAdapter().getItem(i)).audio;
                assertTrue(audio, main.getResources().getIdentifier(audio, "raw", main.getPackageName()) != 0);
            }
        }
        DetailScreen screen = topic(48);
        assertEquals("자다", ((Lesson) list(screen).getAdapter().getItem(2)).korean);

        // The loop above ran online, so every topic opened; once offline, clicking topic 48 must
        // show the toast and start no activity.
        Screens.offline();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, 48, 48);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tappingAWordSelectsAndPlaysItsClipAndVolumeReplaysIt() {
        DetailScreen screen = topic(2);
        // Row 1 is 감사합니다, so the click must both select that row and start its gamsahamnida clip.
        list(screen).performItemClick(null, 1, 1);

        assertEquals(Screens.clip("gamsahamnida"), Screens.playing(screen.player));
        int selected = ((ColorDrawable) row(list(screen), 1).getBackground()).getColor();
        assertEquals(screen.getColor(R.color.rowSelected), selected);
        // After Screens.idle(300) the screen has dropped its player, so the replay below starts a
        // new one.
        Screens.idle(300);
        assertNull(screen.player);

        // The volume button replays the word still selected (row 1) and swaps its icon to the
        // playing speaker while it sounds.
        screen.findViewById(R.id.btnVolume).performClick();
        assertEquals(Screens.clip("gamsahamnida"), Screens.playing(screen.player));
        assertEquals(R.drawable.ic_speaker_playing, icon(screen.getWindow().getDecorView(), R.id.btnVolume));
    }

    @Test
    public void playAllWrapsFromTheLastWordAndASecondPressStops() {
        DetailScreen screen = topic(2);
        // Selects the last of the three words and lets its clip end, so Play All starts from index
        // 2.
        list(screen).performItemClick(null, 2, 2);
        Screens.idle(300);

        // Play All plays the selected word first and then wraps past the end: index 2, then 0,
        // then 1, one step per 250 ms of idling.
        screen.findViewById(R.id.btnPlayAll).performClick();
        assertEquals(Screens.clip("annyeonghigaseyo"), Screens.playing(screen.player));
        Screens.idle(250);
        assertEquals(0, screen.index);
        assertEquals(Screens.clip("annyeonghaseyo"), Screens.playing(screen.player));
        Screens.idle(250);
        assertEquals(Screens.clip("gamsahamnida"), Screens.playing(screen.player));

        // A second press stops the run: after 500 ms there is no player and index stays at 1, the
        // last word reached.
        screen.findViewById(R.id.btnPlayAll).performClick();
        Screens.idle(500);
        assertNull(screen.player);
        assertEquals(1, screen.index);
    }

    @Test
    public void wordsWithoutAClipPlayRemotelyAndOfflineAreSkippedOnceRound() {
        DetailScreen screen = topic(2);
        // Swaps in two words whose audio name "noclip" has no raw resource, which sends playback
        // down the remote MediaPlayer path.
        screen.words = new ArrayList<>();
        for (String korean : new String[]{"하나", "둘"}) {
            Lesson word = new Lesson();
            word.korean = korean;
            word.audio = "noclip";
            screen.words.add(word);
        }
        list(screen).performItemClick(null, 0, 0);
        MediaPlayer preparing = screen.player;
        // Clicking the second word while the first player is still preparing must release that
        // first player, which the shadow reports as END.
        list(screen).performItemClick(null, 1, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());

        // Offline, a word without a clip is skipped and no player is created.
        Screens.offline();
        list(screen).performItemClick(null, 0, 0);
        assertNull(screen.player);
    }

    @Test
    public void slowPlaysTheClipAtRate07() {
        DetailScreen screen = topic(2);
        // Slow loads the selected first word's raw clip into the SoundPool; the test then reports
        // the load as done, after which the pool must play it at rate 0.7 (0.001 tolerance for
        // float rounding).
        screen.findViewById(R.id.btnSlow).performClick();
        int rawId = screen.getResources().getIdentifier("annyeonghaseyo", "raw", screen.getPackageName());
        shadowOf(screen.soundPool).notifyResourceLoaded(rawId, true);

        assertEquals(0.7f, shadowOf(screen.soundPool).getResourcePlaybacks(rawId).get(0).rate, 0.001f);
        assertEquals(R.drawable.ic_slow_playing, icon(screen.getWindow().getDecorView(), R.id.btnSlow));
    }

    @Test
    public void volumeMenuTurnsSoundOffAndOn() {
        DetailScreen screen = topic(2);
        // The toolbar volume item turns sound off in AppSettings and shows the off icon; a tapped
        // word then creates no player, and a second toggle restores playback.
        screen.toolbar.getMenu().performIdentifierAction(R.id.action_volume, 0);

        assertTrue(!new AppSettings(Screens.app()).isVolumes());
        assertEquals(R.drawable.ic_volume_off,
                shadowOf(screen.toolbar.getMenu().findItem(R.id.action_volume).getIcon()).getCreatedFromResId());
        list(screen).performItemClick(null, 1, 1);
        assertNull(screen.player);

        screen.toolbar.getMenu().performIdentifierAction(R.id.action_volume, 0);
        list(screen).performItemClick(null, 2, 2);
        assertEquals(Screens.clip("annyeonghigaseyo"), Screens.playing(screen.player));
    }

    @Test
    public void voiceButtonRecordsThePlaysBackAndPlaysTheOriginal() {
        DetailScreen screen = topic(2);
        // Selects 감사합니다 so the record screen opens for that word and shows its Korean and English;
        // opening it requests RECORD_AUDIO.
        list(screen).performItemClick(null, 1, 1);
        screen.findViewById(R.id.btnVoice).performClick();
        RecordActivity record = Screens.follow(screen, RecordActivity.class);

        assertEquals("감사합니다", text(record.getWindow().getDecorView(), R.id.tvKorean).toString());
        assertEquals("Thank you", text(record.getWindow().getDecorView(), R.id.tvEnglish).toString());
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);

        // The first press creates a recorder and sets recording; the second stops it, drops the
        // recorder and leaves canRecord true.
        record.findViewById(R.id.btnRecord).performClick();
        assertTrue(record.recorder != null && record.recording);
        record.findViewById(R.id.btnRecord).performClick();
        assertNull(record.recorder);
        assertTrue(record.canRecord);

        // Makes the data source at audioDir + "gamsahamnida.3gp" throw on load, so Play Record
        // behaves as if nothing was recorded and shows the prompt toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(record.audioDir + "gamsahamnida.3gp"), new IOException("none"));
        record.findViewById(R.id.btnPlayRecord).performClick();
        assertEquals("Please record your voice first", ShadowToast.getTextOfLatestToast());

        record.findViewById(R.id.btnOriginal).performClick();
        assertEquals(Screens.clip("gamsahamnida"), Screens.playing(record.player));
        record.findViewById(R.id.rlBack).performClick();
        assertTrue(record.isFinishing());
    }

    @Test
    public void playButtonPlaysTheRecordingWhenOneExistsElseTheClip() throws IOException {
        DetailScreen screen = topic(2);
        // With no recording the Play button plays the bundled clip; the recording path is built as
        // audioDir + audio name + ".3gp", e.g. annyeonghaseyo.3gp.
        screen.findViewById(R.id.btnPlay).performClick();
        assertEquals(Screens.clip("annyeonghaseyo"), Screens.playing(screen.player));

        File recording = new File(screen.audioDir + "annyeonghaseyo.3gp");
        recording.getParentFile().mkdirs();
        recording.createNewFile();
        // Once that file exists, even empty, Play uses its path instead of the raw clip.
        screen.findViewById(R.id.btnPlay).performClick();
        assertEquals(DataSource.toDataSource(recording.getPath()), Screens.playing(screen.player));
    }

    @Test
    public void starMarksAWordAndFavoritesListsItUntilNoneAreLeft() {
        DetailScreen screen = topic(2);
        // Stars row 1 and rebuilds the row to check that the star icon turned on.
        row(list(screen), 1).findViewById(R.id.ivFavorite).performClick();
        assertEquals(R.drawable.ic_star_on, icon(row(list(screen), 1), R.id.ivFavorite));

        MainActivity main = Screens.main();
        Screens.tapDrawer(main, 0);
        FavoriteActivity favorites = Screens.follow(main, FavoriteActivity.class);
        ListView list = list(favorites);
        // The favorites list then holds three words with the starred 'Thank you' at index 2, and
        // clicking it plays its clip in the favorites screen.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Thank you", ((Lesson) list.getAdapter().getItem(2)).english);
        list.performItemClick(null, 2, 2);
        assertEquals(Screens.clip("gamsahamnida"), Screens.playing(favorites.player));

        // Unstarring all three rows empties favorites, so reopening the screen shows the empty
        // view.
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.ivFavorite).performClick();
        }
        Screens.tapDrawer(main, 0);
        favorites = Screens.follow(main, FavoriteActivity.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void searchFiltersOnTheEnglishAndMarksTheMatch() {
        MainActivity main = Screens.main();
        Screens.tapDrawer(main, 1);
        SearchScreen search = Screens.follow(main, SearchScreen.class);
        ListView list = list(search);
        EditText box = search.findViewById(R.id.editSearch);
        // Unfiltered search lists all 123 words, the same count as category -1 below.
        assertEquals(123, list.getAdapter().getCount());
        list.performItemClick(null, 8, 8);
        box.setText("am");
        search.findViewById(R.id.btnVolume).performClick();
        // After selecting row 8 and filtering on "am", the volume button plays the clip of
        // filtered item 0, so playback follows the filtered list.
        assertEquals(Screens.clip(((Lesson) list.getAdapter().getItem(0)).audio), Screens.playing(search.player));

        // "ELL" matches one word regardless of case; in "Hello" the highlight spans 1 to 4 (end
        // exclusive), covering "ell".
        box.setText("ELL");
        assertEquals(1, list.getAdapter().getCount());
        Spanned english = (Spanned) text(row(list, 0), R.id.tvEnglish);
        BackgroundColorSpan mark = english.getSpans(0, english.length(), BackgroundColorSpan.class)[0];
        assertEquals(1, english.getSpanStart(mark));
        assertEquals(4, english.getSpanEnd(mark));

        // An empty query restores all 123, "zzz" matches none, and Retry followed by idling brings
        // the full list back.
        box.setText("");
        assertEquals(123, list.getAdapter().getCount());
        box.setText("zzz");
        assertEquals(0, list.getAdapter().getCount());
        search.findViewById(R.id.retry).performClick();
        Screens.idle(0);
        assertEquals(123, list.getAdapter().getCount());
    }

    @Test
    public void openingAtAWordSelectsItWithItsTopicTitle() {
        // bundle_path carries a word id (MainScreenTest matches it against Lesson.id); with an
        // empty bundle_title the title comes from topic 2, and id 8 is selected at row 2, so Play
        // plays that word.
        DetailScreen screen = Screens.open(DetailScreen.class, new Intent(Screens.app(), DetailScreen.class)
                .putExtra("bundle_id", 2).putExtra("bundle_title", "").putExtra("bundle_path", 8));

        assertEquals("Greetings", screen.getTitle().toString());
        int selected = ((ColorDrawable) row(list(screen), 2).getBackground()).getColor();
        assertEquals(screen.getColor(R.color.rowSelected), selected);
        screen.findViewById(R.id.btnPlay).performClick();
        assertEquals(Screens.clip("annyeonghigaseyo"), Screens.playing(screen.player));
    }

    @Test
    public void everyWordIsListedForCategoryMinusOne() {
        BundleDatabase database = new BundleDatabase(Screens.app()).createAndOpen().openReadable();
        // Category -1 returns every word of every topic, 123 in all, with 안녕히 가세요 at index 7.
        ArrayList<Lesson> words = database.getWordsByCategory(-1);
        assertEquals(123, words.size());
        assertEquals("안녕히 가세요", words.get(7).korean);
    }

    @Test
    public void aStaleCopyOfTheDatabaseIsReplacedFromTheAssets() {
        // Creates an empty database file and records its version as 2; createAndOpen must replace
        // it from the assets, so category 0 has its three words again and the stored version
        // becomes 3.
        File stale = Screens.app().getDatabasePath("dmgg.dat");
        stale.getParentFile().mkdirs();
        SQLiteDatabase.openOrCreateDatabase(stale, null).close();
        new AppSettings(Screens.app()).setDbVersion("dmgg.dat", 2);

        assertEquals(3, new BundleDatabase(Screens.app()).createAndOpen().openReadable().getWordsByCategory(0).size());
        assertEquals(3, new AppSettings(Screens.app()).getDbVersion("dmgg.dat"));
    }
}
