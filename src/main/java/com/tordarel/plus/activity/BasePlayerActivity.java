/*
 * Base activity for screens that play a list of lessons: it holds the word list, the current index
 * and a play mode, and sends button and row clicks to one player at a time. The play paths release
 * the current MediaPlayer before starting another, so one field holds it. A lesson's audio name is
 * looked up as a raw resource; if none exists, the Korean text is streamed as speech from a remote
 * URL. In play-all mode, onCompletion calls playNext and wraps to the start. Subclasses set words,
 * adapter and listView, and call setupScreen and bindPlayerButtons after setting their layout.
 */
package com.tordarel.plus.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tordarel.speakkorean.R;

import app.ads.AdBaseActivity;
import app.lessons.adapter.BundleAdapter;
import app.lessons.data.AppSettings;
import app.lessons.data.AppUtils;
import app.model.Lesson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class BasePlayerActivity extends AdBaseActivity implements View.OnClickListener,
		MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {
	
	/**
	 * Non-null only while a recording runs: startRecording sets it and stopRecording clears it.
	 */
	protected MediaRecorder recorder = null;
	/**
	 * The one MediaPlayer in use; stopPlayer resets, releases and nulls it, then restores the idle
	 * button icons.
	 */
	protected MediaPlayer player;
	protected MediaPlayer altPlayer;
	protected BundleAdapter adapter;
	protected ListView listView;
	protected ProgressBar progressBar;
	protected Toolbar toolbar;
	protected ImageView playButton;
	protected ImageView voiceButton;
	protected ImageView playAllButton;
	protected ImageView slowButton;
	protected ImageView volumeButton;

	/**
	 * Recordings are stored here as the lesson's audio name plus ".3gp"; startRecording creates
	 * the folder and the play button checks it for a file.
	 */
	protected String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Korean/";

	/**
	 * Flipped on each successful recorder start and each stop.
	 */
	protected boolean canRecord = true;
	/**
	 * Passed as the flag to togglePlayback by the play button, so while true the play button plays
	 * the user's recording.
	 */
	protected boolean playRecorded = true;
	protected boolean recording = false;

	protected SoundPool soundPool;
	protected AppSettings settings;
	protected Handler handler;

	/**
	 * Length in milliseconds of the last clip started by playRaw; loadSound uses it to time the
	 * reset of the slow icon.
	 */
	protected int duration = 0;
	// 1: play all ; 2: play one;
	protected int mode;
	/**
	 * Position of the current word in words; playNext wraps it to 0 past the end.
	 */
	protected int index = 0;
	// Items skipped in a row for want of a clip, so that the skipping stops once round the list.
	private int skipped = 0;
	protected String title = "";
	protected ArrayList<Lesson> words;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			mode = 2;
			Bundle b = getIntent().getExtras();
			if (b != null) {
				title = b.getString("bundle_title");
			}
			// animation next
			overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
			if (settings == null) {
				settings = new AppSettings(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// animation back
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mode = 2;
		if (index != position) {
			recording = false;
			index = position;
			adapter.setSelected(position);
			adapter.notifyDataSetChanged();
		}
		// release player
		stopPlayer();
		playCurrent(null);
	}

	@Override
	public void onClick(View v) {
		// Each player button stops the player and sound pool first, so two sounds never overlap.
		switch (v.getId()) {
			case R.id.rlBack:
				finish();
				// animation back
				overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
				break;
			case R.id.btnVolume:
				mode = 2;
				releaseSoundPool();
				stopPlayer();
				volumeButton.setImageResource(R.drawable.ic_speaker_playing);
				playCurrent(null);
				break;
			// When not in mode 1, play-all starts at the current index and switches to mode 1. A
			// second press leaves the player stopped by the lines above and sets mode 2, so
			// onCompletion will not advance.
			case R.id.btnPlayAll:
				releaseSoundPool();
				stopPlayer();
				if (words != null && words.size() > 0) {
					if (mode != 1) {
						playAllButton.setImageResource(R.drawable.ic_stop);
						playCurrent(null);
						mode = 1;
					} else {
						mode = 2;
					}
				}
				break;
			// Opens the recording screen with the current word's texts and audio name as extras.
			case R.id.btnVoice:
				releaseSoundPool();
				stopPlayer();

				if (words != null && words.size() > 0) {
					Lesson currentWord = words.get(index);
					Intent intent = new Intent(this, RecordActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("korean", currentWord.korean);
					intent.putExtra("korean1", currentWord.korean1);
					intent.putExtra("english", currentWord.english);
					intent.putExtra("audio", currentWord.audio);
					startActivity(intent);
				}
				break;
			// Plays slowly only when the word has a raw resource; words heard only through the
			// remote stream get no slow playback.
			case R.id.btnSlow:
				stopPlayer();
				releaseSoundPool();

				if (words != null && words.size() > 0) {
					slowButton.setImageResource(R.drawable.ic_slow_playing);
					// getIdentifier returns 0 when no raw resource has this name.
					int rawId = getResources().getIdentifier(words.get(index).audio, "raw", getPackageName());
					if (rawId != 0) {
						loadSound(rawId);
						if (adapter != null) {
							adapter.setSelected(index);
							adapter.notifyDataSetChanged();
						}
					}
				}
				break;
			// Plays the user's recording for the current word when its .3gp file exists; otherwise
			// it shows a toast and plays the reference audio.
			case R.id.btnPlay:
				mode = 2;
				releaseSoundPool();
				stopPlayer();
				if (words != null && words.size() > 0) {
					playButton.setImageResource(R.drawable.ic_stop);
					File file = new File(audioDir + words.get(index).audio + ".3gp");
					if (file.exists()) {
						togglePlayback(playRecorded, words.get(index).audio);
					} else {
						// file does not exists
						Toast.makeText(this, "Please record your voice fisrt...", Toast.LENGTH_SHORT).show();
						playCurrent(null);
					}
				}
				break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (mode == 1) {
				skipped = 0;
				if (player != null) {
					// unregister listener and its resources
					player.reset();
					player.release();
					player.setOnCompletionListener(null);
					player = null;
				}
				playNext();
			} else if  (mode == 2) {
				stopPlayer();
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayer();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			// animation back
			overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopPlayer();
		releaseSoundPool();
		stopRecording();
	}

	/**
	 * Must run after the layout is set; the handler it creates is the one loadSound later uses for
	 * its delayed icon reset.
	 */
	protected void setupScreen() {
		try {
			if (handler == null) {
				handler = new Handler();
			}

			if (progressBar == null) {
				progressBar = findViewById(R.id.progressBar);
			}

			// show toolbar with title and back navigation
			setupToolbar(AppUtils.isEmpty(title)?"":title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All five ids must exist in the layout, since each lookup result is used at once.
	 */
	protected void bindPlayerButtons() {
		playButton = findViewById(R.id.btnPlay);
		voiceButton = findViewById(R.id.btnVoice);
		playAllButton = findViewById(R.id.btnPlayAll);
		slowButton = findViewById(R.id.btnSlow);
		volumeButton = findViewById(R.id.btnVolume);

		playButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		playAllButton.setOnClickListener(this);
		slowButton.setOnClickListener(this);
		volumeButton.setOnClickListener(this);
	}

	/**
	 * Builds an android.resource URI from the package name and the numeric id. MediaPlayer.create
	 * returns an already prepared player, so start can follow at once, or null if the clip cannot
	 * be opened; then nothing plays and duration keeps its old value.
	 */
	protected final void playRaw(int rawId, MediaPlayer.OnCompletionListener completionListener) {
		stopPlayer();

		player = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/raw/" + rawId));
		if (player != null) {
			applyAudioStream();
			player.setOnCompletionListener(completionListener);
			player.start();

			duration = player.getDuration();
		}
	}

	/**
	 * prepareAsync returns at once and the prepared listener starts playback. words must be
	 * non-null when nextOnError is true. Example with 5 words, all remote and offline: playCurrent
	 * sets skipped to 0, then each failure raises it to 1, 2, 3, 4 and calls playNext; the fifth
	 * gives 5, which is not below 5, so it stops after trying each word once.
	 */
	protected final void playRemote(String text, final MediaPlayer.OnCompletionListener completionListener, final boolean nextOnError) {
		try {
			// When offline and nextOnError is set, the playlist skips to the next item instead of
			// stalling, but goes at most once round the list.
			if (!AppUtils.isOnline(this)) {
				// no network connection
				if (nextOnError && ++skipped < words.size()) {
					playNext();
				}
				return;
			}

			// Play a remote audio TTS from Google
			stopPlayer();

			player = new MediaPlayer();
			applyAudioStream();
			player.setDataSource(String.format("https://translate.google.com/translate_tts?ie=UTF-8&q=%s&tl=%s&client=tw-ob",
				URLEncoder.encode(text, "UTF-8"), "ko"));
			player.prepareAsync();
			player.setOnCompletionListener(completionListener);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					mediaPlayer.start();
				}
			});
		} catch (Exception e) {
			// A failed data source or encoding skips ahead under the same once-round limit.
			e.printStackTrace();
			if (nextOnError && ++skipped < words.size()) {
				playNext();
			}
		}
	}

	protected final void stopPlayer() {
		// Does nothing when no player exists, so the icons change only when a real player is
		// dropped.
		if (player != null) {
			player.reset();
			player.release();
			player.setOnCompletionListener(null);
			player = null;
			if (playButton != null) {
				playButton.setImageResource(R.drawable.ic_play);
			}
			if (playAllButton != null) {
				playAllButton.setImageResource(R.drawable.ic_play_all);
			}
			if (volumeButton != null) {
				volumeButton.setImageResource(R.drawable.ic_speaker);
			}
		}
	}

	protected final void releaseSoundPool() {
		if (soundPool != null) {
			// Nulled so the slow button builds a fresh pool next time.
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * Called by playFile when the recording cannot be read, before the player is dropped.
	 */
	protected void onPlaybackFailed() {
		// override point
	}

	private void stopPlaybackQuietly() {
		stopPlayer();
	}

	private void playFile(String file) {
		// Prepares the recording synchronously and uses this activity as completion listener, so
		// in mode 2 onCompletion stops it. Only IOException is caught.
		try {
			player = new MediaPlayer();
			player.setDataSource(audioDir + file + ".3gp");
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (IOException e) {
			onPlaybackFailed();
			stopPlaybackQuietly();
			e.printStackTrace();
		}
	}

	private void startRecording(String file) {
		try {
			// mkdir creates only the last folder level.
			File appDir = new File(audioDir);
			if (!appDir.exists()) {
				appDir.mkdir();
			}
			// setup media recorder
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, output file, encoder, then prepare
			// and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile(audioDir + file + ".3gp");
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.prepare();
			recorder.start();
			// The flags change only after start succeeds; on failure recorder stays null and a
			// toast is shown.
			recording = true;
			canRecord = !canRecord;
		} catch (Exception e) {
			e.printStackTrace();
			recorder = null;
			Toast.makeText(this, "This device not support microphone...", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopRecording() {
		// Does nothing when no recording is active, so onStop can always call it; exceptions from
		// stop are printed.
		try {
			if (recorder != null) {
				recorder.stop();
				recorder.release();
				recorder = null;
				canRecord = !canRecord;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void playNext() {
		// Requires a non-empty words list. Example with 3 words: index 2 becomes 3, wraps to 0,
		// and the list scrolls to the top.
		index++;
		if (index >= words.size()) {
			index = 0;
		}

		int rawId = getResources().getIdentifier(words.get(index).audio, "raw", getPackageName());
		if (rawId != 0) {
			playRaw(rawId, this);
		} else {
			// wrong raw Id; play online
			playRemote(words.get(index).korean, this, true);
		}

		if (adapter != null) {
			adapter.setSelected(index);
			adapter.notifyDataSetChanged();
			if (index == 0) {
				// Scroll to top
				listView.setSelection(0);
			} else {
				// Scrolls when the new row is at or past the last visible row; with last visible 5
				// and index 5, row 5 moves to the top.
				if ((listView.getLastVisiblePosition() < (index + 1))) {
					// scroll to next item
					listView.setSelection(index);
				}
			}
		}
	}

	protected void toggleRecording(boolean isRecording, String file) {
		// True starts a recording into audioDir under file plus ".3gp"; false stops the current
		// one.
		if (isRecording) {
			startRecording(file);
		} else {
			stopRecording();
		}
	}

	protected void togglePlayback(boolean isPlaying, String file) {
		if (isPlaying) {
			playFile(file);
		} else {
			stopPlaybackQuietly();
		}
	}

	protected void playCurrent(String audio) {
		// Does nothing while the volume setting is off. When words has items, the argument is
		// replaced by the current word's audio name, so the parameter counts only for an empty
		// list. Resetting skipped makes the once-round limit count from this word.
		skipped = 0;
		if (settings.isVolumes()) {
			if (words != null && words.size() > 0) {
				audio = words.get(index).audio;
			}
			if (AppUtils.isEmpty(audio)) {
				return;
			}
			int rawId = getResources().getIdentifier(audio, "raw", getPackageName());
			if (rawId != 0) {
				playRaw(rawId, this);
			} else {
				// wrong raw Id; play online
				playRemote(words.get(index).korean, this, true);
			}

			if (adapter != null) {
				adapter.setSelected(index);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Set title and back button on top of action bar
	 */
	protected void setupToolbar(String title) {
		// Exceptions, such as a layout without a toolbar, are printed and leave the screen without
		// an action bar.
		try {
			toolbar = findViewById(R.id.toolbar);
			toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.colorPrimary));
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setElevation(0);
			setTitle(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void loadSound(int rawId) {
		try {
			final AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			final float volume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// API 21 and above use the builder; older devices use the stream-type constructor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				AudioAttributes attributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.build();
				soundPool = new SoundPool.Builder()
						.setMaxStreams(25)
						.setAudioAttributes(attributes)
						.build();
			} else {
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			final int soundId = soundPool.load(this, rawId, 1);
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					try {
						// play the loaded sound at a slower rate
						soundPool.play(soundId, volume, volume, 1, 0, 0.7f);
						// reset the slow button once the slowed playback is over
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (slowButton != null) {
									slowButton.setImageResource(R.drawable.ic_slow);
								}
							}
						}, duration * 10 / 7);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void applyAudioStream() {
		if (player != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				player.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.build());
			} else {
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	}
}
