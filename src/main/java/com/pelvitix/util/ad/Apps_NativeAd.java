/*
 * Inflates the ad_apps layout, looks up its icon, title, body, image and button views, and shows
 * the layout as the content of an untitled dialog on the given activity.
 */
package com.pelvitix.util.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.pelvitix.util.R;
import com.pelvitix.util.activity.ActivitySeed;
import com.pelvitix.util.interfaces.IDestroy;

public class Apps_NativeAd implements IDestroy {

	private AlertDialog mAlertDialog;

    private NativeAd nativeAd;

    private ViewGroup adLayout;

	private Context mContext;

    public void loadAd(ActivitySeed activitySeed) {

		LayoutInflater inflater=LayoutInflater.from(activitySeed);
		// With a null root, the layout parameters on the layout's root element are ignored, and
		// the dialog sets the size instead.
		adLayout=(ViewGroup)inflater.inflate(R.layout.ad_apps, null);

		ImageView nativeAdIcon = (ImageView) adLayout.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.nativeAdBody);
		ImageView nativeAdImage = (ImageView) adLayout.findViewById(R.id.nativeAdImage);
		Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.nativeAdCallToAction);

		mAlertDialog = new AlertDialog.Builder(activitySeed)
				.setTitle(null)
				.setView(adLayout)
				.create();

		// Shows the dialog at once. The activity must still be running, or Android cannot add the
		// dialog window.
		mAlertDialog.show();
	}

	@Override
	public void destroy() {
	}
}
