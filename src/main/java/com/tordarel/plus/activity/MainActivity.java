/*
 * Hosts the home screen: a grid of topics from TopicCatalog, a navigation drawer run by
 * MenuFragment, and an options menu. Drawer taps come back through onMenuItemClick into
 * handleMenuItem, which maps the drawer position to a screen to open or an action to run. Grid
 * taps open DetailScreen with the topic's id and title. Back presses show a RatingDialog instead
 * of leaving, and the activity leaves only through the dialog's callbacks, which call the
 * superclass back handling.
 */
package com.tordarel.plus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.lessons.adapter.MainGridAdapter;
import app.lessons.data.AppSettings;
import app.lessons.data.AppUtils;
import app.lessons.data.TopicCatalog;
import app.lessons.model.BundleInfo;

import com.tordarel.speakkorean.R;

/**
 * One object serves as listener for the drawer, the rating dialog and the topic grid.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements MenuFragment.OnMenuItemClickListener, RatingDialog.RatingListener, AdapterView.OnItemClickListener {

    /**
     * Only forwards to startActivityWithTitle.
     */
    private void launchActivity(Class<?> className, String title) {
        startActivityWithTitle(className, title);
    }

    private void startActivityWithTitle(Class<?> className, String title) {
        Intent i = new Intent(this, className);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("bundle_title", title);
        // The title doubles as the selector: only the "Quiz" launch gets a "bundle_id" extra, set
        // to -1.
        if (title.equals("Quiz")) {
            i.putExtra("bundle_id", -1);
        }
        startActivity(i);
    }

    /**
     * Positions must follow the entry order built by MenuFragment.buildMenuItems: 0 is Favorites
     * through 10 More App, and 11 is the GDPR entry, which exists only while consents are not
     * flagged to show.
     */
    private void handleMenuItem(int position) {
        Class<?> className = null;
        String title = null;

        // Positions 0 to 3 only pick a class and title, launched at the end; the other positions
        // act on the spot.
        if (0 == position) {
            className = FavoriteActivity.class;
            title = "Favorites";
        } else if (1 == position) {
            className = SearchScreen.class;
            title = "Search";
        } else if (2 == position) {
            className = QuizActivity.class;
            title = "Quiz";
        } else if (3 == position) {
            className = GrammarListActivity.class;
            title = "Grammars";
        } else if (4 == position) {
            AppUtils.openAppStore(this, this.getPackageName());
        } else if (5 == position) {
            AppUtils.shareApp(this, "");
        } else if (6 == position) {
            AppUtils.openOurApps(this);
        } else if (7 == position) {
            final AppSettings settings = new AppSettings(this);
            // Dialog index 0 is "Show" and 1 is "Hide", so the checked item mirrors the stored
            // romanization flag: true checks 0, false checks 1.
            int index = settings.isRoman() ? 0 : 1;
            AlertDialog.Builder builder = AppUtils.createChoiceDialog(this, "Romanization", new CharSequence[]{"Show", "Hide"}, index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    switch (item) {
                        case 0:
                            settings.setRoman(true);
                            break;
                        case 1:
                            settings.setRoman(false);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }

            });
            builder.create().show();
            return;
        } else if (8 == position) {
            final AppSettings settings = new AppSettings(this);
            CharSequence[] options = new CharSequence[]{"Disable", "1 hour", "2 hour", "3 hour", "4 hour", "5 hour"};
            // The stored notification value is used directly as the checked index, so it must lie
            // between 0 and 5 to match the six options.
            AlertDialog.Builder builder = AppUtils.createChoiceDialog(this, "Notification", options, settings.getNotification(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choice 0 ("Disable") cancels; any other choice is passed as its own index,
                    // so "3 hour" passes 3. The index is stored either way, which keeps the
                    // checked item right next time.
                    if (0 == item) {
                        AppUtils.cancelNotification(MainActivity.this);
                    } else {
                        AppUtils.scheduleNotification(MainActivity.this, item);
                    }
                    settings.setNotification(item);
                    dialog.dismiss();
                }

            });
            builder.create().show();
            return;
        } else if (9 == position) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://privacy-policy.example/policy"));
            startActivity(intent);
        } else if (10 == position) {
            AppUtils.openAppStore(this, "com.example.otherapp");
        } else if (11 == position) {
            // The splash offers the consent form again, then opens main anew.
            new AppSettings(this).setShowConsents(true);
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }

        if (className != null) {
            launchActivity(className, title);
        }
    }

    @Override
    public void onMenuItemClick(View view, int position) {
        handleMenuItem(position);
    }

    @Override
    public void openAppStore(String appPackage) {
        AppUtils.openAppStore(this, this.getPackageName());
        // After opening the store, onDeclined completes the back press that showed the rating
        // dialog.
        onDeclined();
    }

    @Override
    public void onDeclined() {
        // Calls the superclass directly, because this class's own onBackPressed would only show
        // the dialog again.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each back press builds a new dialog with this activity as its listener.
        RatingDialog ratingDialog = new RatingDialog(this);
        ratingDialog.setListener(this);
        ratingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The drawer fragment is declared in the layout, so it can be found once setContentView
        // has run; both setupDrawer and setMenuListener must happen before a drawer tap reaches
        // handleMenuItem.
        MenuFragment drawerFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setupDrawer(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setMenuListener(this);

        setupGrid();
    }

    private void setupGrid() {
        GridView gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(this);

        TopicCatalog topicCatalog = new TopicCatalog();
        MainGridAdapter adapter = new MainGridAdapter(this, topicCatalog.getTopics());
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Topics from position 48 on need a network connection
        if (position >= 48 && !AppUtils.isOnline(MainActivity.this)) {
            Toast.makeText(MainActivity.this, "No internet connection.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The topic comes from the grid's own adapter, so it matches the item shown at the clicked
        // position.
        BundleInfo bundle = (BundleInfo) parent.getAdapter().getItem(position);
        Intent intent = new Intent(MainActivity.this, DetailScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("bundle_id", bundle.id);
        intent.putExtra("bundle_title", bundle.title);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // In this menu, action_settings opens this app's own store page.
        if (id == R.id.action_settings) {
            AppUtils.openAppStore(this, this.getPackageName());
            return true;
        } else if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle_title", "Search");
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
