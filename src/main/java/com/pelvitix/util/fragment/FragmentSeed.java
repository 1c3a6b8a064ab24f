/*
 * Base fragment whose subclasses supply a layout ID and setup hooks. onCreateView inflates the
 * layout and runs the hooks, and onDestroy calls destroy and then schedules the fragment's own
 * removal.
 */
package com.pelvitix.util.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvitix.util.interfaces.IDestroy;

public abstract class FragmentSeed extends Fragment implements IDestroy {

	/**
	 * Created together with the fragment, so the Handler binds to that thread's Looper, and the
	 * delayed removal runs there.
	 */
	private Handler handler = new Handler();

	protected Context mContext;

	protected abstract void initViews(View v);

	protected abstract int getContentID();

	protected abstract void initObjects();

	protected abstract void setActions();

	protected abstract void fitScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews gets the new root first; initObjects, setActions and fitScreen then run in
		// that order before the view is returned.
		View v = inflater.inflate(getContentID(), container, false);
		initViews(v);
		initObjects();
		setActions();
		fitScreen();
		return v;
	}
	
	public void setContext(Context c){
		mContext = c;
	}

	@Override
	public void onDestroy() {
		destroy();
		if (handler != null) {
			// Removal runs 200 ms later; if getActivity() is null by then, the
			// NullPointerException is caught and only printed.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						FragmentManager fm = getActivity().getSupportFragmentManager();
						FragmentTransaction ft = fm.beginTransaction();
						ft.remove(FragmentSeed.this);
						ft.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 200);
		}
		super.onDestroy();
	}
}
