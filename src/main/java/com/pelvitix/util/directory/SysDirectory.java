/*
 * Computes public external storage paths once, when the class is initialised, from the DCIM and
 * Pictures directories.
 */
package com.pelvitix.util.directory;

import android.os.Environment;

/**
 * The root path is DCIM's path with "/DCIM" removed, so it names DCIM's parent; the camera path
 * adds "/camera" to DCIM.
 */
public class SysDirectory {
	/**
	 * 根目录
	 */
	public static String DIR_SDR00T = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.toString().replace("/DCIM", "");

	/**
	 * dcmi目录
	 */
	public static String DIR_DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
			.toString();
	/**
	 * Pictures目录
	 */
	public static String DIR_PICTURES = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			.toString();
	/**
	 * 相机目录
	 */
	public static String DIR_CAMERA = DIR_DCIM + "/camera";
}
