/*
 * Converts between dp, sp and pixels using the display metrics of the context's resources. Density
 * scales dp, and scaledDensity, which also reflects the user's font size setting, scales sp.
 */
package com.pelvitix.util.display;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕格式转换
 */
public class DisplayUtil {
	/**
	 * 获取密度
	 */
	public static float getDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}
	/**
	 * 获取字体密度
	 */
	public static float getScaledDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.scaledDensity;
	}
	
	 /** 
     * 根据手机分辨率从dip 的单位 转成为 px
     */  
    public static int getPxFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest whole pixel: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);  
    }  
  
    /** 
     * 根据手机分辨率从px(像素)的单位 转成为 dp  
     */  
    public static int getDpFromPx(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;  
        // The reverse rounds the same way: 28 px at density 2.75 gives 10.18 + 0.5, which is
        // truncated to 10 dp.
        return (int) (px / scale + 0.5f);  
    }  
      
    /** 
     * 根据手机的分辨率从sp(字体像素) 转成为 px
     */  
    public static int getPxFromSp(Context context, float sp) {  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (sp * fontScale + 0.5f);
    }
    
    /** 
     * 根据手机的分辨率从px(像素) 转成为 sp
     */  
    public static int getSpFromPx(Context context, float px) {  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (px / fontScale + 0.5f);
    } 
}
