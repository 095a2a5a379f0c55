/*
 * Word search screen built on the base player. It loads all words in the background, keeps the
 * full set in allWords, and refills the shared words list in place with the matches as the user
 * types, so the adapter and the player see the same filtered list. The volume menu item toggles
 * the setting that playCurrent checks. Playback stops on pause, stop and destroy.
 */
package com.tordarel.plus.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordarel.speakkorean.R;

import app.lessons.adapter.BundleAdapter;
import app.db.BundleDatabase;
import app.model.Lesson;

import java.util.ArrayList;

public class SearchScreen extends BasePlayerActivity {

	private Button retryButton;
	private TextView emptyView;
	private EditText searchBox;
	private ArrayList<Lesson> allWords;
	private MenuItem volumeItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The layout must be set before initViews, which looks up its views.
			setContentView(R.layout.search_screen);

			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		try {
			volumeItem = menu.findItem(R.id.action_volume);
			// The icon shows the stored volume setting.
			volumeItem.setIcon(settings.isVolumes() ? getResources().getDrawable(R.drawable.ic_volume_on) : getResources().getDrawable(R.drawable.ic_volume_off));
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
		try {
			// Flips the setting and swaps the icon; super still handles the home arrow.
			if (item.getItemId() == R.id.action_volume) {
				if (settings.isVolumes()) {
					settings.setVolumes(false);
					item.setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
				} else {
					settings.setVolumes(true);
					item.setIcon(getResources().getDrawable(R.drawable.ic_volume_on));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPlayer();
		releaseSoundPool();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Refreshes the icon so it matches the stored setting on return.
			if (volumeItem != null) {
				volumeItem.setIcon(settings.isVolumes() ? getResources().getDrawable(R.drawable.ic_volume_on) : getResources().getDrawable(R.drawable.ic_volume_off));
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayer();
		releaseSoundPool();
	}

	/**
	 * Binds the views, the search filter and the buttons, then loads the words.
	 */
	public void initViews() {
		// setupScreen needs the layout set and creates the handler and progress bar used later.
		setupScreen();
		findAdContainer();
		if (listView == null) {
			listView = findViewById(R.id.listView);
		}
		if (searchBox == null) {
			searchBox = findViewById(R.id.editSearch);
		}
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing is ignored until the first load fills allWords. Matching is a
				// case-insensitive substring on the English text: "ap" keeps "Apple" and "grape".
				// An empty query restores all words.
				if (allWords != null && allWords.size() > 0) {
					words.clear();
					try {
						if (s != null && s.length() != 0) {
							for (int i = 0; i < allWords.size(); i++) {
								if (allWords.get(i).english.toLowerCase().contains(s.toString().toLowerCase()))   {
									words.add(allWords.get(i));
								}
							}
						} else {
							words.addAll(allWords);
						}
						// The adapter gets the lowercase query.
						adapter.setFilter(s != null ? s.toString().toLowerCase() : "");
						adapter.setItems(words);
						// The list changed, so the current word and the highlight start over.
						index = 0;
						adapter.setSelected(-1);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		if (retryButton == null) {
			retryButton = findViewById(R.id.retry);
			// Reloads the words, for example after an empty first load.
			retryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new LoadWordsTask().execute();
				}
			});
		}
		if (emptyView == null) {
			emptyView = findViewById(R.id.empty);
		}

		listView.setOnItemClickListener(this);

		bindPlayerButtons();
		new LoadWordsTask().execute();
	}

	/**
	 * Reads every word (category -1) off the main thread straight into the words field.
	 * onPostExecute then keeps a copy in allWords so that in-place filtering of words loses
	 * nothing.
	 */
	private class LoadWordsTask extends AsyncTask<String, Void, ArrayList<Lesson>>  {
		
		@Override
		protected ArrayList<Lesson> doInBackground(String... params) {
			BundleDatabase db = new BundleDatabase(SearchScreen.this);
			try {
				db.createAndOpen();
				db.openReadable();
				words = db.getWordsByCategory(-1);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closed whether or not reading failed.
				db.close();
			}
			return words;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Lesson> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				// ArrayList.clone is shallow, so both lists hold the same Lesson objects.
				allWords = (ArrayList<Lesson>) words.clone();
				adapter = new BundleAdapter(SearchScreen.this, result);
				listView.setAdapter(adapter);

				searchBox.setFocusableInTouchMode(true);
				// hide empty view
				emptyView.setVisibility(View.GONE);
			} else {
				// Both lists become empty rather than null, so the filter and the player checks
				// see a size of 0.
				allWords = new ArrayList<Lesson>();
				words = new ArrayList<Lesson>();
				// show empty
				emptyView.setVisibility(View.VISIBLE);
			}
			// hide progress bar
			progressBar.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPreExecute() {
			// Shown until onPostExecute hides it.
			super.onPreExecute();
			// show progress bar
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
