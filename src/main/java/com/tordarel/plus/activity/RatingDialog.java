/*
 * Shows a rating prompt as a dialog with no title and a transparent background, with two text
 * buttons. Yes passes the app's package name to the listener's openAppStore, No calls onDeclined,
 * and both dismiss the dialog. The listener may be unset, in which case the buttons only dismiss.
 */
package com.tordarel.plus.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tordarel.speakkorean.R;

public class RatingDialog extends Dialog {

	private RatingListener listener;

	public RatingDialog(Context context) {
		super(context);
	}

	/**
	 * Runs after setContentView, since the views come from the exit_dialog layout.
	 */
	private void bindButtons() {
		TextView message = findViewById(R.id.alarm_note_title);
		message.setText("Thanks for learning!\nCan you give us rating to improve app?");

		TextView btnYes = findViewById(R.id.tvYes);
		TextView btnNo = findViewById(R.id.tvNo);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.openAppStore(getContext().getPackageName());
				}
				dismiss();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeclined();
				}
				dismiss();
			}
		});
	}

	public void setListener(RatingListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		setCanceledOnTouchOutside(true);
		setContentView(R.layout.exit_dialog);
		bindButtons();
	}

	public interface RatingListener {
		void onDeclined();
		void openAppStore(String packageName);
	}
}
