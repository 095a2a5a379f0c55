/*
 * Robolectric tests that walk the grammar screens the way a user does: drawer to category list,
 * category to its items, item to its detail, plus favourites and offline taps. The helpers get
 * each screen by following the intent the previous screen started, so the flows begin at the main
 * activity. change() writes straight to the app's database file, which lets a test add or remove
 * rows and check how the screens react. Assertions depend on the fixture data, such as two
 * categories and two items in the first category.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.db.GrammarDatabase;
import app.model.Category;
import app.model.GrammarItem;

import com.tordarel.speakkorean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrammarTest {

    /**
     * Runs before every test so each one starts from the same prepared state.
     */
    @Before
    public void setUp() {
        Screens.prepare();
    }

    private GrammarListActivity categories() {
        MainActivity main = Screens.main();
        // Drawer entry 3 is the one that leads to the grammar category list.
        Screens.tapDrawer(main, 3);
        return Screens.follow(main, GrammarListActivity.class);
    }

    private GrammarActivity items(int category) {
        GrammarListActivity list = categories();
        // Taps the category at that position, passing it as both position and id, then follows the
        // started intent to its items screen.
        list.listView.performItemClick(null, category, category);
        return Screens.follow(list, GrammarActivity.class);
    }

    private GrammarDetail detail(String grammarId) {
        // Opens the detail directly with the grammar id as a string extra, skipping both lists.
        return Screens.open(GrammarDetail.class,
                new Intent(Screens.app(), GrammarDetail.class).putExtra("bundle_id", grammarId));
    }

    /** Runs the statements on the app's copy of the database. */
    private static void change(String... statements) {
        // createAndOpen runs first so the database file exists at the path opened below.
        new GrammarDatabase(Screens.app()).createAndOpen();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Screens.app().getDatabasePath("dmgg.dat").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Each statement runs on its own, so if one fails, the earlier ones stay applied.
        for (String sql : statements) {
            db.execSQL(sql);
        }
        db.close();
    }

    private static ListView list(android.app.Activity screen) {
        return screen.findViewById(R.id.listView);
    }

    private static String name(ListView list, int position) {
        return ((GrammarItem) list.getAdapter().getItem(position)).getName();
    }

    private static AnimationDrawable speaker(View row) {
        // The speaker icon is the row's left compound drawable, index 0 of left, top, right and
        // bottom.
        return (AnimationDrawable) ((TextView) row).getCompoundDrawables()[0];
    }

    @Test
    public void categoriesListDecryptedNamesAndOpenTheirItems() {
        GrammarListActivity screen = categories();
        assertEquals(2, list(screen).getAdapter().getCount());
        assertEquals("Beginner, Basics", ((Category) list(screen).getAdapter().getItem(0)).getName());

        list(screen).performItemClick(null, 1, 1);
        GrammarActivity items = Screens.follow(screen, GrammarActivity.class);
        assertEquals(1, list(items).getAdapter().getCount());
        assertEquals("-고 싶어요", name(list(items), 0));

        // With every category deleted, the list screen still has to hide its progress bar, so an
        // empty result must end loading too.
        change("DELETE FROM category");
        assertEquals(View.GONE, categories().progressBar.getVisibility());
    }

    @Test
    public void itemsOfACategoryOpenTheirDetail() {
        GrammarActivity screen = items(0);
        assertEquals(2, list(screen).getAdapter().getCount());
        assertEquals("-아요, -어요", name(list(screen), 0));

        list(screen).performItemClick(null, 1, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GrammarDetail.class.getName(), detail.getComponent().getClassName());
        // The extra carries the second item's id as a string.
        assertEquals("2", detail.getStringExtra("bundle_id"));

        // Category 7 holds no items, and the screen still has to finish loading and hide its
        // progress bar.
        GrammarActivity empty = Screens.open(GrammarActivity.class,
                new Intent(Screens.app(), GrammarActivity.class).putExtra("bundle_id", "7"));
        assertEquals(View.GONE, empty.progressBar.getVisibility());
    }

    @Test
    public void offlineTapsSayNoConnectionInsteadOfOpening() {
        GrammarListActivity categories = categories();
        GrammarActivity items = items(0);
        // From here every tap must show a no-connection toast and start nothing.
        Screens.offline();

        categories.listView.performItemClick(null, 0, 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(categories).getNextStartedActivity());
        list(items).performItemClick(null, 0, 0);
        assertNull(shadowOf(items).getNextStartedActivity());

        GrammarDetail detail = detail("1");
        ((LinearLayout) detail.findViewById(R.id.llExam)).getChildAt(0).performClick();
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        // No player is created for an example while offline.
        assertNull(detail.player);
    }

    @Test
    public void detailShowsDescriptionStructureAndSpokenExamples() {
        GrammarDetail screen = detail("1");
        LinearLayout examples = screen.findViewById(R.id.llExam);
        assertEquals("Present tense in polite speech.", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        assertEquals("Verb stem + 아요, 어요", ((TextView) screen.findViewById(R.id.struc)).getText().toString());
        assertEquals(2, examples.getChildCount());
        assertTrue(((TextView) examples.getChildAt(0)).getText().toString().startsWith("저는 학교에 가요.\nI go to school."));
        assertEquals("Ad", ((TextView) ((FrameLayout) screen.findViewById(R.id.fl_adplaceholder)).getChildAt(0)).getText());

        // Tapping the second example while the first is playing must move the speaker animation to
        // it; after 250 ms of idle time that animation must have stopped.
        examples.getChildAt(0).performClick();
        examples.getChildAt(1).performClick();
        Screens.idle(0);
        assertFalse(speaker(examples.getChildAt(0)).isRunning());
        assertTrue(speaker(examples.getChildAt(1)).isRunning());
        assertTrue(screen.player.isPlaying());
        Screens.idle(250);
        assertFalse(speaker(examples.getChildAt(1)).isRunning());
    }

    @Test
    public void grammarWithoutExamplesHidesTheHeadingThoughALongerIdHasSome() {
        // Copies grammar 1's rows under id '19', so ids 9 and 19 differ only by a leading 1.
        // Detail 9 must then show no examples, description or structure, which proves lookups
        // match the whole id rather than part of it.
        change("INSERT INTO exam SELECT '19', exam_ko, exam_en FROM exam WHERE exam_id = '1'",
                "INSERT INTO structure SELECT '19', name FROM structure WHERE struc_id = '1'",
                "INSERT INTO desc SELECT '19', name FROM desc WHERE desc_id = '1'",
                "INSERT INTO grammar SELECT '19', name, type, '19', level, 0 FROM grammar WHERE id = '1'");
        GrammarDetail screen = detail("9");
        assertEquals(View.GONE, screen.findViewById(R.id.tvExam).getVisibility());
        assertEquals("", ((TextView) screen.findViewById(R.id.desc)).getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.struc)).getText().toString());
        // The copy is filed under category '19', so the first category still lists only its two
        // items.
        assertEquals(2, list(items(0)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail("1").findViewById(R.id.tvExam).getVisibility());
    }

    @Test
    public void starsMarkFavoriteGrammarThatTheMenuLists() {
        GrammarActivity items = items(0);
        // Builds the second row and clicks its star, going through the adapter's click listener,
        // which writes the favourite to the database.
        list(items).getAdapter().getView(1, null, list(items)).findViewById(R.id.ivFavorite).performClick();

        GrammarListActivity categories = categories();
        // The settings menu action is the one that opens the grammar favourites list.
        categories.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        GrammarFavActivity favorites = Screens.follow(categories, GrammarFavActivity.class);
        // One entry was already a favourite in the fixture and the other was starred just above,
        // which makes two.
        assertEquals(2, list(favorites).getAdapter().getCount());
        assertEquals("-았어요, -었어요", name(list(favorites), 1));
        list(favorites).performItemClick(null, 1, 1);
        assertEquals("2", shadowOf(favorites).getNextStartedActivity().getStringExtra("bundle_id"));

        // Unstarring both rows leaves no favourites, so reopening the list must show the empty
        // view.
        for (int i = 0; i < 2; i++) {
            list(favorites).getAdapter().getView(i, null, list(favorites)).findViewById(R.id.ivFavorite).performClick();
        }
        categories.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        favorites = Screens.follow(categories, GrammarFavActivity.class);
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty).getVisibility());
    }
}
