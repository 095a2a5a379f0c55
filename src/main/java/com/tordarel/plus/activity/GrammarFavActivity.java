/*
 * Lists the grammar items marked as favourites and opens GrammarDetail for a tapped one. onCreate
 * sets the layout and calls initViews to bind the list, empty view and ad container; loadList then
 * registers the activity as the item-click listener and starts LoadFavoritesTask. The task reads
 * the favourites from GrammarDatabase on a worker thread into the favorites field, which
 * onItemClick later indexes by list position. Its post step either fills the list through
 * GrammarAdapter or shows the empty view.
 */
package com.tordarel.plus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.lessons.adapter.GrammarAdapter;
import app.lessons.data.AppUtils;
import app.db.GrammarDatabase;
import app.model.GrammarItem;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class GrammarFavActivity extends BasePlayerActivity implements AdapterView.OnItemClickListener {

    /**
     * Shared by the loading task and onItemClick; adapter positions index straight into it because
     * the adapter is built from this same list.
     */
    private ArrayList<GrammarItem> favorites;
    private TextView emptyView;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline taps do nothing and show no message, unlike GrammarListActivity, which shows a
        // toast.
        if (AppUtils.isOnline(this)) {
            GrammarItem grammarItem = favorites.get(position);
            Intent intent = new Intent(this, GrammarDetail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // GrammarDetail keys all of its database queries by this "bundle_id" extra.
            intent.putExtra("bundle_id", grammarItem.getId());
            intent.putExtra("bundle_title", grammarItem.getName());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.grammar_screen);

            // Views must be looked up here before loadList registers the listener on
            // listView.
            initViews();

            loadList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void initViews() {
        setupScreen();

        // Looked up only while still null, so a repeated initViews call keeps the existing
        // references.
        if (listView == null) {
            listView = findViewById(R.id.listView);
        }

        if (emptyView == null) {
            emptyView = findViewById(R.id.empty);
        }
        findAdContainer();
    }

    public void loadList() {
        // The listener is registered before loading starts, so it is already in place when the
        // adapter is set in onPostExecute.
        listView.setOnItemClickListener(this);
        new LoadFavoritesTask().execute();
    }

    private class LoadFavoritesTask extends AsyncTask<String, Void, ArrayList<GrammarItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<GrammarItem> doInBackground(String... params) {
            GrammarDatabase grammarQueries = new GrammarDatabase(GrammarFavActivity.this);
            try {
                // Both open calls precede the query, and the finally block closes the database
                // even when a call throws.
                grammarQueries.createAndOpen();
                grammarQueries.openReadable();

                favorites = grammarQueries.getFavoriteGrammar();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                grammarQueries.close();
            }
            return favorites;
        }

        @Override
        protected void onPostExecute(final ArrayList<GrammarItem> result) {
            super.onPostExecute(result);

            // A failed query (null) and an empty one both leave the list without an adapter and
            // show the empty view.
            if (result != null && result.size() > 0) {
                GrammarAdapter adapter = new GrammarAdapter(GrammarFavActivity.this, result);
                listView.setAdapter(adapter);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }

    }
}
