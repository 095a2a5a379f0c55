/*
 * Shows one word taken from the intent extras and offers three buttons: record or stop, play the
 * recording, and play the word's original clip, all keyed by the word's audio name. The record and
 * playback buttons stop any current playback first. The record button's icon follows the base
 * class's canRecord flag. From Android M the RECORD_AUDIO permission is requested at runtime when
 * it has not been granted.
 */
package com.tordarel.plus.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordarel.speakkorean.R;

/**
 * Records the user saying one word, plays the recording back, and plays the original clip.
 */
public class RecordActivity extends BasePlayerActivity {

	private String audio;
	private ImageView recordButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_screen);
		Bundle extras = getIntent().getExtras();
		audio = extras.getString("audio");
		((TextView) findViewById(R.id.tvKorean)).setText(extras.getString("korean"));
		((TextView) findViewById(R.id.tvRoman)).setText(extras.getString("korean1"));
		((TextView) findViewById(R.id.tvEnglish)).setText(extras.getString("english"));

		findViewById(R.id.rlBack).setOnClickListener(this);
		recordButton = findViewById(R.id.btnRecord);
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPlayer();
				toggleRecording(canRecord, audio);
				// Read after toggleRecording returns, so the icon follows whatever state that call
				// leaves.
				recordButton.setImageResource(canRecord ? R.drawable.ic_record : R.drawable.ic_stop);
			}
		});
		findViewById(R.id.btnPlayRecord).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopPlayer();
				togglePlayback(playRecorded, audio);
			}
		});
		findViewById(R.id.btnOriginal).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playCurrent(audio);
			}
		});

		// Runtime permission exists only from M; earlier versions grant it at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
		}
	}

	/**
	 * The base class reports failed playback here; the message assumes the failure means nothing
	 * has been recorded yet.
	 */
	@Override
	protected void onPlaybackFailed() {
		Toast.makeText(this, "Please record your voice first", Toast.LENGTH_SHORT).show();
	}
}
