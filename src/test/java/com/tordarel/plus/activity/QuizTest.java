/*
 * Robolectric tests of the two quiz screens. QuizActivity shows a Korean word, plays its clip and
 * asks for the English answer from a list; QuizActivity1 has the word rebuilt piece by piece from
 * a grid. fromTopic walks from the main grid to a topic's DetailScreen and on through a toolbar
 * menu item to the quiz. The answer helper picks a row from the quiz's current index, so it works
 * only while a question is showing.
 */
package com.tordarel.plus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.lessons.data.AppSettings;

import com.tordarel.speakkorean.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    @Before
    public void setUp() {
        Screens.prepare();
    }

    private <T extends android.app.Activity> T fromTopic(int topic, int menuItem, Class<T> quiz) {
        MainActivity main = Screens.main();
        ((GridView) main.findViewById(R.id.gridView)).performItemClick(null, topic, topic);
        DetailScreen screen = Screens.follow(main, DetailScreen.class);
        // The menu item chooses which quiz opens: action_settings leads to QuizActivity,
        // action_quiz1 to QuizActivity1.
        screen.toolbar.getMenu().performIdentifierAction(menuItem, 0);
        return Screens.follow(screen, quiz);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Answers the current question, rightly or wrongly. */
    private static void answer(QuizActivity quiz, boolean right) {
        ListView list = quiz.findViewById(R.id.listView);
        ListAdapter answers = list.getAdapter();
        String correct = quiz.words.get(quiz.index).english;
        int position = 0;
        // Advances past rows until equality with the correct English matches `right`: the first
        // correct row for a right answer, the first other row for a wrong one; it assumes the
        // adapter items are English strings.
        while (answers.getItem(position).equals(correct) != right) {
            position++;
        }
        list.performItemClick(null, position, position);
    }

    @Test
    public void quizCountsRightAnswersShowsTheRightOneAndKeepsTheBest() {
        QuizActivity quiz = fromTopic(2, R.id.action_settings, QuizActivity.class);
        // Topic 2 has three words, so three answers are shown, and the first question plays and
        // shows word 0.
        assertEquals(3, ((ListView) quiz.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Screens.clip(quiz.words.get(0).audio), Screens.playing(quiz.player));
        assertEquals(quiz.words.get(0).korean, text(quiz, R.id.tvQuestion));

        String right = quiz.words.get(0).english;
        answer(quiz, false);
        assertEquals("Wrong! The answer is: " + right, text(quiz, R.id.tvResult));
        // One wrong and two right answers end the three questions with "Score: 2/3", and the best
        // score is stored under the topic id as the string "2".
        answer(quiz, true);
        assertEquals("Correct!", text(quiz, R.id.tvResult));
        answer(quiz, true);
        assertEquals("Score: 2/3\nBest: 2", text(quiz, R.id.tvQuestion));
        assertEquals(2, new AppSettings(Screens.app()).getHighScore("2"));

        // A second run that scores 1/3 leaves the stored best at 2.
        quiz = fromTopic(2, R.id.action_settings, QuizActivity.class);
        for (int i = 0; i < 3; i++) {
            answer(quiz, i == 0);
        }
        assertEquals("Score: 1/3\nBest: 2", text(quiz, R.id.tvQuestion));
        assertEquals(2, new AppSettings(Screens.app()).getHighScore("2"));
    }

    @Test
    public void answersAreFourOrAsManyAsTheTopicHasWords() {
        QuizActivity quiz = fromTopic(1, R.id.action_settings, QuizActivity.class);
        // Topic 1 has two words, so only two answers appear; the drawer quiz over all 123 words
        // caps the answers at four.
        assertEquals(2, ((ListView) quiz.findViewById(R.id.listView)).getAdapter().getCount());

        MainActivity main = Screens.main();
        Screens.tapDrawer(main, 2);
        quiz = Screens.follow(main, QuizActivity.class);
        assertEquals(123, quiz.words.size());
        assertEquals(4, ((ListView) quiz.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void wordBuildingPutsAWrongPieceBackAndCountsFinishedWords() {
        QuizActivity1 quiz = fromTopic(2, R.id.action_quiz1, QuizActivity1.class);
        GridView grid = quiz.findViewById(R.id.gridView);
        for (int word = 0; word < 3; word++) {
            String korean = quiz.words.get(word).korean;
            assertEquals(quiz.words.get(word).english, text(quiz, R.id.tvEnglish));
            // A word with spaces splits into words, otherwise into single characters: 안녕히 가세요
            // gives 2 pieces, 감사합니다 gives 5.
            String[] pieces = korean.contains(" ") ? korean.split(" ") : korean.split("");
            for (int step = 0; step < pieces.length; step++) {
                if (step == 0) {
                    // On each word's first step the last piece is the wrong choice; it must toast,
                    // keep its text, stay clickable and get an animation attached.
                    int wrong = position(grid, pieces[pieces.length - 1]);
                    grid.getChildAt(wrong).performClick();
                    assertEquals("Wrong piece, try again", ShadowToast.getTextOfLatestToast());
                    assertEquals(pieces[pieces.length - 1], ((TextView) grid.getChildAt(wrong)).getText().toString());
                    assertTrue(grid.getChildAt(wrong).isClickable() && grid.getChildAt(wrong).getAnimation() != null);
                }
                int right = position(grid, pieces[step]);
                grid.getChildAt(right).performClick();
                Screens.idle(20);
                // Only once, after forcing a 400 x 300 layout: the cell just used is blank,
                // clicking it again shows no toast, and tvAnswer holds the first piece.
                if (word == 0 && step == 0) {
                    grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
                    grid.layout(0, 0, 400, 300);
                    int toasts = ShadowToast.shownToastCount();
                    assertEquals("", ((TextView) grid.getChildAt(right)).getText().toString());
                    grid.getChildAt(right).performClick();
                    assertEquals(toasts, ShadowToast.shownToastCount());
                    assertEquals(pieces[0], text(quiz, R.id.tvAnswer));
                }
            }
        }
        // All three words built gives "Score: 3/3" in tvEnglish.
        assertEquals("Score: 3/3", text(quiz, R.id.tvEnglish));
    }

    private static int position(GridView grid, String piece) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView view = (TextView) grid.getChildAt(i);
            // Skips cells that are not clickable, so a piece already placed is not matched again;
            // a piece with no such cell fails the test.
            if (view.getText().toString().equals(piece) && view.isClickable()) {
                return i;
            }
        }
        throw new AssertionError("no piece " + piece);
    }
}
