package com.pelvitix.util.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelvitix.util.R;

/**
 * Sends the user's suggestions to the developer by e-mail.
 */
public class Feedback {
	private Activity mActivity;

	public Feedback(Activity activity) {
		mActivity = activity;
	}

	public void getMessage() {

	}

	/**
	 * Opens an e-mail to the feedback address, with the app's name as its subject.
	 */
	public void startFeedback() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mailbox.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.app_name));
		try {
			mActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
}
