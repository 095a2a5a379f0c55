/*
 * Runs a piece-ordering quiz. showWord splits the current word's Korean into pieces and shows them
 * shuffled in a grid. onWordClick accepts only the piece at step and blanks it in the shuffled
 * list. Finishing every piece scores the word and moves on to the next; after the last word the
 * grid is emptied and the score is shown.
 */
package com.tordarel.plus.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import app.db.BundleDatabase;
import app.ui.WordAdapter;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Word-building quiz: for each word the English is shown and the user taps the shuffled pieces of
 * its Korean (its words, or the syllables of a single word) in order.
 */
public class QuizActivity1 extends BasePlayerActivity implements WordAdapter.OnWordClickListener {

	private int score;
	private List<String> pieces;
	private List<String> shuffled;
	/**
	 * A space for multi-word Korean and empty for a single word, so the answer is joined back
	 * together the same way it was split.
	 */
	private String joiner;
	private int step;
	private WordAdapter wordAdapter;
	private GridView gridView;
	private TextView englishView;
	private TextView answerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz1_screen);
		setupScreen();
		words = BundleDatabase.readWords(this, getIntent().getIntExtra("bundle_id", -1));
		englishView = findViewById(R.id.tvEnglish);
		answerView = findViewById(R.id.tvAnswer);
		gridView = findViewById(R.id.gridView);
		wordAdapter = new WordAdapter(this, new ArrayList<String>());
		wordAdapter.setListener(this);
		gridView.setAdapter(wordAdapter);
		showWord();
	}

	private void showWord() {
		step = 0;
		answerView.setText("");
		if (index >= words.size()) {
			englishView.setText("Score: " + score + "/" + words.size());
			pieces = new ArrayList<>();
		} else {
			String korean = words.get(index).korean.trim();
			joiner = korean.contains(" ") ? " " : "";
			// For "안녕 하세요" the pieces are ["안녕", "하세요"], with " +" absorbing repeated spaces. For
			// "감사", splitting on the empty pattern gives ["감", "사"], one syllable each.
			pieces = Arrays.asList(korean.split(joiner.isEmpty() ? "" : " +"));
			englishView.setText(words.get(index).english);
		}
		// A copy is shuffled because pieces has to keep the correct order that step is checked
		// against.
		shuffled = new ArrayList<>(pieces);
		Collections.shuffle(shuffled);
		wordAdapter.setWords(shuffled);
		wordAdapter.notifyDataSetChanged();
	}

	@Override
	public void onWordClick(String word, int pos) {
		// A used piece is blank in the list, so any new layout of the grid keeps it blank.
		if (word.isEmpty()) {
			return;
		}
		// Pieces with the same text are interchangeable, since the check compares text, not grid
		// position.
		if (!word.equals(pieces.get(step))) {
			// getChildAt takes an index among the visible children, so the first visible position
			// is subtracted from the adapter position.
			TextView piece = (TextView) gridView.getChildAt(pos - gridView.getFirstVisiblePosition());
			wordAdapter.showHighlightWithSpeech(word, pos, piece, true);
			Toast.makeText(this, "Wrong piece, try again", Toast.LENGTH_SHORT).show();
			return;
		}
		step++;
		// Blanking in place instead of removing keeps every other piece at the same position.
		shuffled.set(pos, "");
		answerView.setText(TextUtils.join(joiner, pieces.subList(0, step)));
		// After the last piece the score goes up and showWord replaces the grid with the next word
		// at once.
		if (step == pieces.size()) {
			score++;
			Toast.makeText(this, "Correct!", Toast.LENGTH_SHORT).show();
			index++;
			showWord();
		}
	}
}
