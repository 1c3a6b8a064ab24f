/*
 * Keeps one PorterDuffXfermode per blend mode in static fields, so drawing code can hand the same
 * instance to a Paint without creating a new object on every draw.
 */
package com.pelvitix.util.paint;

import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

public class PaintXfermodes {

	/**
	 * These fields are public and not final, so any caller can replace an instance, and every
	 * other user of the field then sees the replacement.
	 */
	public static PorterDuffXfermode clearXfermode=new PorterDuffXfermode(Mode.CLEAR);
	public static PorterDuffXfermode dstInXfermode=new PorterDuffXfermode(Mode.DST_IN);
	public static PorterDuffXfermode xorXfermode=new PorterDuffXfermode(Mode.XOR);
	public static PorterDuffXfermode srcInXfermode=new PorterDuffXfermode(Mode.SRC_IN);
	public static PorterDuffXfermode dstOutXfermode=new PorterDuffXfermode(Mode.DST_OUT);
	public static PorterDuffXfermode srcOutXfermode=new PorterDuffXfermode(Mode.SRC_OUT);
	public static PorterDuffXfermode screenXfermode=new PorterDuffXfermode(Mode.SCREEN);
	public static PorterDuffXfermode multiplyXfermode=new PorterDuffXfermode(Mode.MULTIPLY);

}
