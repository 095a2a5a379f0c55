/*
 * Shows the grammar categories stored in GrammarDatabase and opens GrammarActivity for a tapped
 * one, with an options-menu entry that leads to GrammarFavActivity. onCreate runs initViews and
 * then loadList, which sets the item-click listener and starts LoadGrammarListTask. The task fills
 * the grammars field on a worker thread and hands that same list to GrammarCategoryAdapter.
 * Because onItemClick indexes grammars by the clicked position, the field and the adapter's list
 * must stay the same list.
 */
package com.tordarel.plus.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.lessons.adapter.GrammarCategoryAdapter;
import app.lessons.data.AppUtils;
import app.db.GrammarDatabase;
import app.model.Category;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class GrammarListActivity extends BasePlayerActivity implements AdapterView.OnItemClickListener {

    /**
     * Written by the loading task and read by openGrammar; the positions it receives come from an
     * adapter built on this list.
     */
    private ArrayList<Category> grammars;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Offline taps show a toast and open nothing.
        if (AppUtils.isOnline(this)) {
            openGrammar(position);
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void openGrammar(int position) {
        Category grammar = grammars.get(position);
        Intent intent = new Intent(this, GrammarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The category's id and name travel as the "bundle_id" and "bundle_title" extras that the
        // opened screen reads.
        intent.putExtra("bundle_id", grammar.getCateId());
        intent.putExtra("bundle_title", grammar.getName());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.grammar_screen);

            initViews();

            loadList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grammar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The item with id action_settings opens the favourites screen, titled "Favorite Grammar",
        // and opens no settings.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, GrammarFavActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_title", "Favorite Grammar");
            startActivity(intent);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // The superclass is called for every item, including the two handled above, and its result
        // is returned.
        return super.onOptionsItemSelected(item);
    }

    public void initViews() {
        setupScreen();

        // Looked up only while still null, so a repeated initViews call keeps the existing
        // reference.
        if (listView == null) {
            listView = findViewById(R.id.listView);
        }

        findAdContainer();
    }

    public void loadList() {
        listView.setOnItemClickListener(this);
        new LoadGrammarListTask().execute();
    }

    private class LoadGrammarListTask extends AsyncTask<String, Void, ArrayList<Category>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Category> doInBackground(String... params) {
            GrammarDatabase grammarQueries = new GrammarDatabase(GrammarListActivity.this);
            try {
                // Both open calls precede the query, and the finally block closes the database
                // even when a call throws.
                grammarQueries.createAndOpen();
                grammarQueries.openReadable();
                grammars = grammarQueries.getCategories();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                grammarQueries.close();
            }
            return grammars;
        }

        @Override
        protected void onPostExecute(final ArrayList<Category> result) {
            super.onPostExecute(result);

            // A null or empty result leaves the list without an adapter; this screen has no empty
            // view to show instead.
            if (result != null && result.size() > 0) {
                GrammarCategoryAdapter adapter = new GrammarCategoryAdapter(GrammarListActivity.this, result);
                listView.setAdapter(adapter);
            }
            progressBar.setVisibility(View.GONE);
        }

    }
}
