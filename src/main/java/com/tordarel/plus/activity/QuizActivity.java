/*
 * Runs a four-choice quiz over a topic's words, which are shuffled once in onCreate. showQuestion
 * builds the choices for the word at index and rebinds the list; onItemClick scores the tap,
 * advances index and calls showQuestion again. Once index passes the last word, the list is left
 * empty and the score is checked against the best stored for this topic id in settings.
 */
package com.tordarel.plus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.db.BundleDatabase;
import app.model.Lesson;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Multiple-choice quiz: each word of the topic in random order, with four English answers, one of
 * them right. The best score is kept per topic.
 */
public class QuizActivity extends BasePlayerActivity {

	private String quizKey;
	private int score;
	private final ArrayList<String> answers = new ArrayList<>();
	private TextView questionView;
	private TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quiz_screen);
		setupScreen();
		int bundleId = getIntent().getIntExtra("bundle_id", -1);
		// The topic id as a string keys the stored best score, so each topic keeps its own record.
		quizKey = String.valueOf(bundleId);
		words = BundleDatabase.readWords(this, bundleId);
		Collections.shuffle(words);
		questionView = findViewById(R.id.tvQuestion);
		resultView = findViewById(R.id.tvResult);
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		showQuestion();
	}

	private void showQuestion() {
		answers.clear();
		// At the end answers is empty, so the list below shows no choices and no further tap can
		// reach onItemClick.
		if (index >= words.size()) {
			int best = settings.getHighScore(quizKey);
			if (score > best) {
				settings.setHighScore(quizKey, score);
				best = score;
			}
			questionView.setText("Score: " + score + "/" + words.size() + "\nBest: " + best);
		} else {
			Lesson word = words.get(index);
			ArrayList<Lesson> others = new ArrayList<>(words);
			others.remove(word);
			Collections.shuffle(others);
			// Takes up to three other words, so a two-word topic offers two choices and a one-word
			// topic only the right answer. If two words share the same English text, that text
			// appears twice and either copy counts as right.
			for (Lesson other : others.subList(0, Math.min(3, others.size()))) {
				answers.add(other.english);
			}
			answers.add(word.english);
			Collections.shuffle(answers);
			questionView.setText(word.korean);
			playCurrent(null);
		}
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, answers));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checked by text rather than by position, because the answers were shuffled.
		String right = words.get(index).english;
		if (answers.get(position).equals(right)) {
			score++;
			resultView.setText("Correct!");
		} else {
			resultView.setText("Wrong! The answer is: " + right);
		}
		stopPlayer();
		index++;
		showQuestion();
	}
}
