/*
 * Callback run when an ad request fails, after the failure has been logged.
 */
package com.pelvitix.util.ad;

public interface AdLoadFailedListener {

	public abstract void loadFailed();

}
