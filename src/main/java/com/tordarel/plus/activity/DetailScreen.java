/*
 * Lesson screen that lists the words of one bundle, loaded from the bundle database off the main
 * thread, and can jump to and highlight one word when a nonzero word id is passed in. The list,
 * adapter, settings, player and progress fields are inherited; initViews wires them up and starts
 * the load task. The screen also offers quiz and volume menu actions, and it stops playback and
 * frees audio resources when paused, stopped or destroyed.
 */
package com.tordarel.plus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.lessons.adapter.BundleAdapter;
import app.lessons.data.TopicCatalog;
import app.db.BundleDatabase;
import app.model.Lesson;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class DetailScreen extends BasePlayerActivity {

	private int bundleId;

	/**
	 * Id of the word to highlight, read from the bundle_path extra; zero means none, and it is
	 * reset to zero after its first use.
	 */
	private int wordId = 0;

	private MenuItem volumeItem;

	/**
	 * Linear scan by id that returns the first matching position, or -1 when none matches.
	 */
	private int findPositionById(ArrayList<Lesson> words, int itemId) {
		for (int i = 0; i < words.size(); i++) {
			if (itemId == words.get(i).id) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// get bundle data
			Bundle bundle = getIntent().getExtras();
			// With no extras the method returns before setting its layout, so no list is loaded.
			if (bundle == null)
				return;
			bundleId = bundle.getInt("bundle_id");
			title = bundle.getString("bundle_title");
			wordId = bundle.getInt("bundle_path");
			setContentView(R.layout.detail_screen);
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail, menu);

		try {
			volumeItem = menu.findItem(R.id.action_volume);
			// The icon mirrors the stored volume setting at the moment the menu is built.
			if (settings.isVolumes()) {
				volumeItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_on));
			} else {
				volumeItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopPlayer();

		releaseSoundPool();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			Intent nextScreen = new Intent(this, QuizActivity.class);
			nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nextScreen.putExtra("bundle_title", title);
			nextScreen.putExtra("bundle_id", bundleId);
			startActivity(nextScreen);
		} else if (id == R.id.action_volume) {
			try {
				// A tap flips the stored setting and swaps the icon to match the new state.
				if (settings.isVolumes()) {
					settings.setVolumes(false);
					item.setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
				} else {
					settings.setVolumes(true);
					item.setIcon(getResources().getDrawable(R.drawable.ic_volume_on));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (id == R.id.action_quiz1) {
			Intent nextScreen = new Intent(this, QuizActivity1.class);
			nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			nextScreen.putExtra("bundle_title", title);
			nextScreen.putExtra("bundle_id", bundleId);
			startActivity(nextScreen);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();

		stopPlayer();

		releaseSoundPool();

		// The recorder and alternate player are released on pause and set to null, so null marks
		// them as released.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		if (altPlayer != null) {
			altPlayer.release();
			altPlayer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The menu may not exist yet on the first resume; once it does, the icon is re-synced
			// with the stored setting.
			if (volumeItem != null) {
				if (settings.isVolumes()) {
					volumeItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_on));
				} else {
					volumeItem.setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
				}
			}
		} catch (Exception e) {
			// ignore it
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		stopPlayer();

		releaseSoundPool();
	}

	public void initViews() {
		setupScreen();

		findAdContainer();

		if (listView == null) {
			listView = findViewById(R.id.listView);
		}
		
		try {
			// If no list view was found, this call throws and the screen closes.
			listView.setOnItemClickListener(this);
		} catch (Exception e) {
			// No list available?
			finish();
		}

		bindPlayerButtons();

		new LoadDetailsTask().execute();
	}

	private class LoadDetailsTask extends AsyncTask<String, Void, ArrayList<Lesson>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<Lesson> doInBackground(String... params) {
			// get the word details from database
			BundleDatabase database = new BundleDatabase(DetailScreen.this);
			try {
				// open the database
				database.createAndOpen();
				database.openReadable();
				// get the information
				words = database.getWordsByCategory(bundleId);
				if (wordId != 0) {
					// The title is replaced only when a word is targeted, and it comes from the
					// topic at index bundleId.
					title = new TopicCatalog().getTopics().get(bundleId).title;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.close();
			}
			return words;
		}

		//when finished
		@Override
		protected void onPostExecute(ArrayList<Lesson> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				adapter = new BundleAdapter(DetailScreen.this, result);
				listView.setAdapter(adapter);
				progressBar.setVisibility(View.GONE);
				if (wordId != 0) {
					DetailScreen.this.setTitle(title);
					// For result ids [5, 9, 12] and wordId 9, position 1 becomes the current
					// index, is highlighted and is scrolled to.
					int itemPosition = findPositionById(result, wordId);
					if (itemPosition != -1) {
						index = itemPosition;
						adapter.setSelected(itemPosition);
						adapter.notifyDataSetChanged();
						listView.smoothScrollToPosition(itemPosition);
					}
					// Reset so that a later run of the task does not reselect the word or retitle
					// the screen.
					wordId = 0;
				}
			}
			// Hidden here as well, so an empty or failed load still stops the progress indicator.
			progressBar.setVisibility(View.GONE);
		}
	}
}
