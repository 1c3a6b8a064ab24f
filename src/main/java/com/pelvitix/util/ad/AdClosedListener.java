/*
 * Callback run after a shown interstitial ad is closed.
 */
package com.pelvitix.util.ad;

public interface AdClosedListener {
	public abstract void colsed();

}
