/*
 * Shows the favourite words on the shared player screen layout. onCreate wires the list and the
 * player buttons, then a background task reads the favourites from BundleDatabase. When it
 * finishes, the task sets the base class's words and adapter, so playback and item clicks work on
 * that list, and it shows the empty view when nothing is marked.
 */
package com.tordarel.plus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.db.BundleDatabase;
import app.lessons.adapter.BundleAdapter;
import app.model.Lesson;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

/**
 * The favourite words, with the same rows, playback and star as a topic's words.
 */
public class FavoriteActivity extends BasePlayerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_screen);
		setupScreen();
		findAdContainer();
		listView = findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		bindPlayerButtons();
		new LoadFavoritesTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio stops and the sound pool is freed once the screen leaves the foreground, so
		// nothing keeps playing behind another screen.
		stopPlayer();
		releaseSoundPool();
	}

	private class LoadFavoritesTask extends AsyncTask<String, Void, ArrayList<Lesson>> {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Lesson> doInBackground(String... params) {
			BundleDatabase database = new BundleDatabase(FavoriteActivity.this);
			try {
				// Runs off the main thread. The finally block closes the database even if reading
				// throws, and the returned list is what onPostExecute receives.
				return database.createAndOpen().openReadable().getFavorites();
			} finally {
				database.close();
			}
		}

		@Override
		protected void onPostExecute(ArrayList<Lesson> result) {
			words = result;
			adapter = new BundleAdapter(FavoriteActivity.this, result);
			listView.setAdapter(adapter);
			findViewById(R.id.empty).setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}
}
