/*
 * Reads typefaces from the static typefaceCorps, which is assigned outside this class. While it is
 * null, only Typeface.DEFAULT is offered, with a size of 1.
 */
package com.pelvitix.util.typeface;

import android.graphics.Typeface;

public class TypefaceUtil {
	public static TypefaceCorps typefaceCorps = null;
		public static Typeface getTypeface(int position){
			if(typefaceCorps == null){
				return Typeface.DEFAULT;
			}else{
				return typefaceCorps.get(position);
			}
		}
		public static int size(){
			if(typefaceCorps == null){
				return 1;
			}
			return typefaceCorps.size();
		}
}
