/*
 * Builds the ordered list of package names that the apps grid shows, with one addElement call per
 * candidate.
 */
package com.pelvitix.util.activity.apps;

import android.content.Context;

import com.pelvitix.util.corps.CorpsSeed;
import com.pelvitix.util.packages.AppPackages;

public class AppsCorps extends CorpsSeed{

	public AppsCorps(Context context) {
		super(context);
	}

	@Override
	protected void createList() {
		// Each of the twelve candidates is added unless it equals the running app's own package
		// name, so an app never lists itself. The list then has eleven entries when the running
		// app is one of them and twelve otherwise. The order of these calls is the order the grid
		// shows them in, because the adapter reads the list by position.
		if(!mContext.getPackageName().equals(AppPackages.imageblurPackage))
			addElement(AppPackages.imageblurPackage);
		if(!mContext.getPackageName().equals(AppPackages.blendmixPackage))
			addElement(AppPackages.blendmixPackage);
		if(!mContext.getPackageName().equals(AppPackages.colorsplashPackage))
			addElement(AppPackages.colorsplashPackage);
		if(!mContext.getPackageName().equals(AppPackages.instasquarepicPackage))
			addElement(AppPackages.instasquarepicPackage);
		if(!mContext.getPackageName().equals(AppPackages.squarepicPackage))
			addElement(AppPackages.squarepicPackage);
		if(!mContext.getPackageName().equals(AppPackages.unfollowerPackage))
			addElement(AppPackages.unfollowerPackage);
		if(!mContext.getPackageName().equals(AppPackages.squarequickPackage))
			addElement(AppPackages.squarequickPackage);
		if(!mContext.getPackageName().equals(AppPackages.mirrorpicPackage))
			addElement(AppPackages.mirrorpicPackage);
		if(!mContext.getPackageName().equals(AppPackages.squaremasterPackage))
			addElement(AppPackages.squaremasterPackage);
		if(!mContext.getPackageName().equals(AppPackages.patternatorPackage))
			addElement(AppPackages.patternatorPackage);
		if(!mContext.getPackageName().equals(AppPackages.squareinstapicPackage))
			addElement(AppPackages.squareinstapicPackage);
		if(!mContext.getPackageName().equals(AppPackages.sightPackage))
			addElement(AppPackages.sightPackage);
	}

}
