/*
 * Holder that pairs an AssertImageIcon with a separately set image name and an AssertBitmap. The
 * icon file name is passed on to the icon, while the image name and the AssertBitmap are only
 * stored.
 */
package com.pelvitix.util.icon;

import android.content.Context;

public class AssertImageIconHolder extends IconHolder {
	private String mImageName;
	private AssertBitmap mAssertBitmap;
	
	public AssertImageIconHolder(Context context) {
		super(context);
		mIcon = new AssertImageIcon(context);
	}

	public void setIconFileName(String file) {
		((AssertImageIcon)mIcon).setIconFromAssert(file);
	}
	
	public void setImageFileName(String file){
		mImageName = file;
	}
	
	public String getImageFileName(){
		return mImageName;
	}
	
	public void setAssertBitmap(AssertBitmap assertBitmap){
		this.mAssertBitmap = assertBitmap;
	}
	
	public AssertBitmap getAssertBitmap(){
		return mAssertBitmap;
	}
	
	
}
