package com.pelvitix.util.activity.home;

import android.os.Bundle;

import com.pelvitix.util.activity.AdActivitySeed;
import com.pelvitix.util.application.ApplicationSeed;
import com.umeng.analytics.MobclickAgent;

/**
 * Only one home activity is kept per app run, tracked by the application's started flag; closing
 * it ends the whole process.
 */
public abstract class HomeActivitySeed extends AdActivitySeed {

	protected ApplicationSeed application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only one home activity per app run; a second one finishes at once.
		if(!finishing) {
			application = (ApplicationSeed)getApplication();
			if(application.getAppStarted()) {
				finishing = true;
			} else {
				application.setAppStarted(true);
			}
		}
		if(finishing) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the running home screen clears the started flag and ends the process; a second one
		// that finished at once leaves both to the first. The flag is cleared before exiting so a
		// later launch in the same process would not be finished at once.
		if (!finishing) application.setAppStarted(false);
		super.onDestroy();
		if (finishing) return;
		// Analytics are flushed before System.exit, because nothing runs after exit.
		MobclickAgent.onKillProcess(mActivity);
		System.exit(0);
	}
}
