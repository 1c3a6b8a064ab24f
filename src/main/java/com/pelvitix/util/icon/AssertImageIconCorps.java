/*
 * get casts each element to AssertImageIconHolder and returns its image file name, which is set
 * apart from the file the icon draws.
 */
package com.pelvitix.util.icon;

import android.content.Context;

public abstract class AssertImageIconCorps extends IconCorps {

	public AssertImageIconCorps(Context context) {
		super(context);
	}
	
	@Override
	public String get(int index) {
		AssertImageIconHolder holder = (AssertImageIconHolder)super.get(index);
		String file = holder.getImageFileName();
		return file;
	}
	
	
}
