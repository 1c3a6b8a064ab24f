/*
 * Holds one file name that callers can read and replace; it loads nothing itself.
 */
package com.pelvitix.util.icon;

public class AssertBitmap {
	protected String mFileName;

	public AssertBitmap(String fileName) {
		mFileName = fileName;
	}

	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	public String getFileName() {
		return mFileName;
	}
}
