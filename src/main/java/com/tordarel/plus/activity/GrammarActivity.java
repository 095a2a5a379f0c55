/*
 * Screen listing the grammar items of one category, read from the grammar database on a background
 * task, that opens the chosen item's detail screen when a network is available. onCreate reads the
 * category key, finds the views and then starts the load. The background task stores the items in
 * a field that the click handler later reads by position.
 */
package com.tordarel.plus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.lessons.adapter.GrammarAdapter;
import app.lessons.data.AppUtils;
import app.db.GrammarDatabase;
import app.model.GrammarItem;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class GrammarActivity extends BasePlayerActivity implements AdapterView.OnItemClickListener {
	private String bundleKey;

	private ArrayList<GrammarItem> grammarItems;

	private void openGrammarItem(int position) {
		GrammarItem item = grammarItems.get(position);
		Intent nextScreen = new Intent(this, GrammarDetail.class);

		nextScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nextScreen.putExtra("bundle_id", item.getId());
		nextScreen.putExtra("bundle_title", item.getName());

		startActivity(nextScreen);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.grammar_screen);
			// If the intent has no extras this line throws, the exception is caught and no list is
			// loaded.
			bundleKey = getIntent().getExtras().getString("bundle_id");

			// Must run before loadList, which uses the listView found here.
			initViews();

			loadList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Offline taps only show a toast and do not open the detail screen.
		if (AppUtils.isNetworkAvailable(this)) {
			openGrammarItem(position);
		} else {
			Toast.makeText(this,"No internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	public void initViews() {
		setupScreen();

		findAdContainer();

		if (listView == null) {
			listView = findViewById(R.id.listView);
		}
	}

	public void loadList() {
		// The click listener is set before loading so that taps reach onItemClick, but items can
		// only be tapped once the adapter is set.
		listView.setOnItemClickListener(this);
		new LoadGrammarTask().execute();
	}

	private class LoadGrammarTask extends AsyncTask<String, Void, ArrayList<GrammarItem>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Start animation of progress bar
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<GrammarItem> doInBackground(String... params) {
			// get the word details from database
			GrammarDatabase grammarDatabase = new GrammarDatabase(GrammarActivity.this);
			
			try {
				// open the database
				grammarDatabase.createAndOpen();

				grammarDatabase.openReadable();

				// Stored in the field as well as returned, because openGrammarItem looks up
				// clicked positions in it.
				grammarItems = grammarDatabase.getGrammarByCategory(bundleKey);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				grammarDatabase.close();
			}

			return grammarItems;
		}

		//when finished
		@Override
		protected void onPostExecute(ArrayList<GrammarItem> result) {
			super.onPostExecute(result);

			// A null or empty result leaves the list without an adapter, though the progress bar
			// is still hidden.
			if (result !=null && result.size() > 0 ) {
				GrammarAdapter adapter = new GrammarAdapter(GrammarActivity.this, result);
				listView.setAdapter(adapter);
			}
			// stop animation of progress bar
			progressBar.setVisibility(View.GONE);
		}
	}
}
