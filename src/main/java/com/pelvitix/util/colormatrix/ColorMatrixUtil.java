/*
 * Builds one ColorMatrix from four 0-100 slider values by mapping each onto its working range and
 * chaining hue, saturation, then contrast with brightness.
 */
package com.pelvitix.util.colormatrix;

import android.graphics.ColorMatrix;

/**
 * ColorMatrix处理辅助类，主要是对亮度、对比度、饱和度、色调的处理
 * 
 * 
 */
public class ColorMatrixUtil {
	/**
	 * 获取矩阵
	 * @param brightnessTone 亮度值，取值范围为0-100
	 * @param contrastTone 对比度值，取值范围为0-100
	 * @param saturationTone 饱和度值，取值范围为0-100
	 * @param hueTone 色调值，取值范围为0-100
	 * @return
	 */
	public static ColorMatrix getColorMatrix(int brightnessTone,int contrastTone,int saturationTone,int hueTone){
		//亮度的取值范围-64-64
		//对比度的取值范围为0.5-1
		//饱和度的取值范围为0-2
		//色调的取值范围为-180-180
		float realBrightness, realContrast, realSaturation, realHue;   
		// Contrast maps 0 to 0.5 and 100 to 1.0; brightness, saturation and hue put 50 at their
		// neutral values of 0, 1 and 0 degrees; for example brightness 75 gives 32 added to each
		// channel.
		realContrast = (float)(contrastTone* 64/100.0f + 64)/128;
		realBrightness = brightnessTone*128/100.0f - 64;
		realSaturation = saturationTone*2/100.0f;
		realHue = hueTone*360/100.0f - 180;
		
		float scale = realContrast;
		float translate = realBrightness;

        // Scales red, green and blue by the contrast factor and adds brightness as an offset in
        // 0-255 units, leaving alpha untouched.
        ColorMatrix cBMatrix = new ColorMatrix();
        cBMatrix.set(new float[] {
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0 });
        
        
        // 饱和度，0为灰色，1为原图
        final ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(realSaturation);
        
        // 调整色相
        final ColorMatrix hueMatrix = new ColorMatrix();
        float mHueValue = realHue;
        // Clamps to plus or minus 180 degrees, then converts to radians for cos and sin.
        float mValue = (float)Math.min(180, Math.max(-180, mHueValue));
        mHueValue = mValue/180.0f*(float)Math.PI;
        
        
        // At exactly 0 the hue matrix stays identity.
        if (mHueValue!=0) {
	        float cosVal = (float) Math.cos(mHueValue);
	        float sinVal = (float) Math.sin(mHueValue);
	        float lumR = 0.213f;
	        float lumG = 0.715f;
	        float lumB = 0.072f;
	        final float[] mat;
	        mat = new float[] {
	            lumR + cosVal * (1 - lumR) + sinVal * (-lumR),
	            lumG + cosVal * (-lumG) + sinVal * (-lumG),
	            lumB + cosVal * (-lumB) + sinVal * (1 - lumB),
	            0, 0,
	            lumR + cosVal * (-lumR) + sinVal * 0.143f,
	            lumG + cosVal * (1 - lumG) + sinVal * 0.140f,
	            lumB + cosVal * (-lumB) + sinVal * (-0.283f),
	            0, 0,
	            lumR + cosVal * (-lumR) + sinVal * (-(1 - lumR)),
	            lumG + cosVal * (-lumG) + sinVal * lumG,
	            lumB + cosVal * (1 - lumB) + sinVal * lumB,
	            0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1
	            };
	        
	        
	        hueMatrix.set(mat);
        
        }
        // 颜色矩阵混合
        final ColorMatrix imageMatrix = new ColorMatrix();
        // postConcat places each new matrix after the previous one, so a color passes through hue
        // first, then saturation, then contrast and brightness.
        imageMatrix.postConcat(hueMatrix);
      imageMatrix.postConcat(saturationMatrix);
      imageMatrix.postConcat(cBMatrix);
        return imageMatrix;
	}
}
