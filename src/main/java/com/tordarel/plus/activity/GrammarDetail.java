/*
 * Shows one grammar entry: its explanation, its structure and a list of tappable examples that
 * play spoken audio. onCreate reads the "bundle_id" extra and calls initViews, which binds the
 * views, hides the scroll view and starts LoadGrammarTask. The task's background step reads the
 * exams, description and structure for that id from GrammarDatabase into fields. Its post step, on
 * the main thread, turns them into HTML text, adds one TextView per example to examContainer and
 * then reveals the scroll view. Tapping an example stops every speaker animation and the player,
 * then starts that row's animation and remote playback, which the completion callback rewinds.
 */
package com.tordarel.plus.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.lessons.data.AppUtils;
import app.db.GrammarDatabase;
import app.model.Exam;

import com.tordarel.speakkorean.R;

import java.util.ArrayList;

public class GrammarDetail extends BasePlayerActivity {

    /**
     * Value of the launching intent's "bundle_id" extra; every query in LoadGrammarTask is keyed
     * by it.
     */
    private String bundleId;
    /**
     * Written on the worker thread by doInBackground and also returned as the task result; it
     * stays null if the query throws before assignment.
     */
    private ArrayList<Exam> exams;
    /**
     * Like structure below, written in doInBackground and read in onPostExecute, which AsyncTask
     * runs only after the background step has returned.
     */
    private String explanation;
    private String structure;

    private TextView descriptionView;
    private TextView structureView;
    private TextView examView;

    private ScrollView scrollView;
    private LinearLayout examContainer;

    @SuppressWarnings("deprecation")
    private Spanned fromHtml(String html) {
        // Html.fromHtml(String, int) exists only from API 24 (N); older devices use the
        // single-argument form, which is deprecated, hence the suppression on the method.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(html);
    }

    // Stops every example's speaker animation and resets it to its first frame
    private void resetSpeakerAnimations() {
        try {
            // The catch wraps the whole loop, so an exception on one child also skips the reset
            // for every later child.
            for (int i = 0; i < examContainer.getChildCount(); i++) {
                TextView textView = (TextView) examContainer.getChildAt(i);
                AnimationDrawable drawable = (AnimationDrawable) textView.getCompoundDrawables()[0];
                drawable.stop();
                // Frame 0 is the resting image; stop alone would leave the animation frozen on
                // whichever frame was showing.
                drawable.selectDrawable(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.grammar_detail_screen);
            Bundle bundle = getIntent().getExtras();
            // Without extras the screen keeps its bare layout: no views are bound, no data loads
            // and no ad is requested.
            if (bundle == null) {
                return;
            }
            bundleId = bundle.getString("bundle_id");

            // Must run after setContentView, because initViews looks up views from that layout.
            initViews();

            loadNativeAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initViews() {
        setupScreen();

        descriptionView = findViewById(R.id.desc);
        structureView = findViewById(R.id.struc);
        examView = findViewById(R.id.tvExam);
        scrollView = findViewById(R.id.scrollView);
        // Stays hidden until onPostExecute has filled every view, while the progress bar shows in
        // the meantime.
        scrollView.setVisibility(View.GONE);
        examContainer = findViewById(R.id.llExam);

        findAdContainer();

        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread; no params are passed because none are read.
        new LoadGrammarTask().execute();
    }

    private class LoadGrammarTask extends AsyncTask<String, Void, ArrayList<Exam>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Exam> doInBackground(String... params) {
            GrammarDatabase grammarDatabase = new GrammarDatabase(GrammarDetail.this);
            try {
                // Both open calls run before the three reads, which share the one database object;
                // the finally block closes it even when a read throws.
                grammarDatabase.createAndOpen();
                grammarDatabase.openReadable();
                exams = grammarDatabase.getExams(bundleId);
                explanation = grammarDatabase.getDescription(bundleId);
                structure = grammarDatabase.getStructure(bundleId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                grammarDatabase.close();
            }
            // Returning the field means a failed exam query gives null, and onPostExecute then
            // hides examView.
            return exams;
        }

        @Override
        protected void onPostExecute(final ArrayList<Exam> result) {
            super.onPostExecute(result);
            descriptionView.setText(fromHtml(explanation.replace("không", "no")));
            // When the structure text already carries the "Ví dụ" heading, the structure view is
            // hidden. Its text is still set on the next line.
            if (structure.contains("Ví dụ")) {
                structureView.setVisibility(View.GONE);
            }
            structureView.setText(fromHtml(structure));
            // A null or empty list hides examView instead of building rows; the scroll view is
            // revealed in both cases.
            if (result != null && result.size() > 0) {
                try {
                    for (final Exam exampleItem : result) {
                        TextView textView = new TextView(GrammarDetail.this);
                        // Each row spans the container's width, wraps its own height and gets
                        // margins of 5 on every side; setMargins takes raw pixels, not
                        // density-independent units.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(5, 5, 5, 5);
                        textView.setLayoutParams(linearParams);
                        // The setTextAppearance overload without a Context exists only from API 23
                        // (M); earlier versions need the one that takes a Context.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
                        } else {
                            textView.setTextAppearance(GrammarDetail.this, android.R.style.TextAppearance_Medium);
                        }
                        // The Korean text is shown large and coloured, with the English text on
                        // the next line, both inserted into the HTML through String.format.
                        textView.setText(fromHtml(String.format("<font color=#2092be><big>%s</big></font><br>%s<br>", exampleItem.getKorean(), exampleItem.getEnglish())));
                        // The left drawable must be an AnimationDrawable. Both the cast below and
                        // resetSpeakerAnimations depend on it.
                        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.anim_speaker, 0, 0, 0);
                        // Captured by the click listener and the completion callback, so both act
                        // only on this row's drawable.
                        final AnimationDrawable animation = (AnimationDrawable) textView.getCompoundDrawables()[0];
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (AppUtils.isOnline(GrammarDetail.this)) {
                                    // Resetting all rows and stopping the player first means that
                                    // tapping a second example mid-playback leaves only the new
                                    // row animating.
                                    resetSpeakerAnimations();
                                    stopPlayer();
                                    animation.start();
                                    // The Korean text of the example is what gets played; when
                                    // playback completes, the callback rewinds this row's speaker
                                    // to its first frame.
                                    playRemote(exampleItem.getKorean(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            animation.stop();
                                            animation.selectDrawable(0);
                                        }
                                    }, false);
                                } else {
                                    Toast.makeText(GrammarDetail.this, "No internet connection.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        examContainer.addView(textView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                examView.setVisibility(View.GONE);
            }

            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }
}
