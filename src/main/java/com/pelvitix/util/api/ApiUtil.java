/*
 * Compares the device's SDK level with a given API level, strictly either way: early(14) holds
 * only below 14.
 */
package com.pelvitix.util.api;

import android.os.Build;

public class ApiUtil {
	
	/**
	 * 小于
	 */
	public static boolean early(int api){
		return Build.VERSION.SDK_INT<api;
	}
	
	/**
	 * 大于
	 */
	public static boolean later(int api){
		return Build.VERSION.SDK_INT>api;
	}

}
