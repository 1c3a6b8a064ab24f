package com.pelvitix.util.feedback;

import android.app.Activity;

/**
 * Every method is empty, so calling these has no effect.
 */
public class Feedback {
	public Feedback(Activity activity) {
	}

	public void getMessage() {

	}

	public void startFeedback() {

	}
}
