package com.pelvitix.util.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The loading dialog that ActivitySeed shows while it works; the user can't cancel it.
 */
public class ProcessDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// No progress is ever set, so only the spinner shows.
		dialog.setIndeterminate(true);
		dialog.setMessage("Please wait...");
		// Set on the fragment, not the dialog, so back presses can't dismiss it; only its owner
		// hides it.
		setCancelable(false);
		return dialog;
	}
}
