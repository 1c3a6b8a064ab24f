/*
 * Base Application whose onCreate publishes the application context statically, reads the per-app
 * memory class to set the MemoryLevel flags, loads a font from assets and hands a TypefaceCorps to
 * TypefaceUtil. Subclasses supply the ad unit ids. getImageMaxSize turns the memory class into a
 * limit on bitmap edge length.
 */
package com.pelvitix.util.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.Toast;

import com.pelvitix.util.api.ApiUtil;
import com.pelvitix.util.memory.MemoryLevel;
import com.pelvitix.util.typeface.TypefaceCorps;
import com.pelvitix.util.typeface.TypefaceUtil;

public abstract class ApplicationSeed extends Application{
	
	public static Context appContext = null;
	/**
	 * Memory class in megabytes from ActivityManager; it is 0 until onCreate runs.
	 */
	protected static int appMemoryLimit = 0;
	protected boolean appStarted = false;
	protected Toast mToast;
	
	protected static Typeface mTypeface;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		mToast = new Toast(this);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		
		// 1.0初始化appContxt,以后可用
		appContext = getApplicationContext();
		ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);  
		appMemoryLimit = activityManager.getMemoryClass();  
		
		// 2.0MemoryLevel初始化
		initMemory();
		
		try {
			// If the asset is missing, the typeface stays null and getSystemTypeface falls back to
			// Typeface.DEFAULT.
			mTypeface = Typeface.createFromAsset(getAssets(), "ui/font/Roboto-Regular.ttf");
			
		}catch(Exception e){
			
		}
		
		// 3.0Typeface--------------
		initTypeface();
	}
	
	/**
	 * @return appContext
	 */
	public Context getAppContext(){
		return appContext;
	}
	
	public abstract String getFacebookInterstitialId();
	public abstract String getFacebookBannerId();
	public abstract String getFacebookNativeId();
	public abstract String getAdmobInterstitialId();
	public abstract String getAdmobBannerId();
	public abstract String getAdmobNativeId();
	public abstract String getAdmobAppId();
	
	/**
	 * 标识程序是否已启动
	 * @return appStarted
	 */
	public boolean getAppStarted(){
		return appStarted;
	}
	
	public void setAppStarted(boolean b){
		appStarted = b;
	}
	
	protected void initMemory(){
		// For example, 32 sets LOW, 48 sets MIDDLE and 64 sets LARGE.
		MemoryLevel.LOW = appMemoryLimit<=32;
		if (appMemoryLimit>32&&appMemoryLimit<64) {
			MemoryLevel.MIDDLE = true;
		}
		MemoryLevel.LARGE = appMemoryLimit>=64;
	}
	
	/**
	 * @return 图片最大边长
	 */
	public int getImageMaxSize(){
		int maxSize = 800;
		
		if (ApiUtil.early(14)) {
			if (!MemoryLevel.LOW) {
				if(MemoryLevel.LARGE) {
					maxSize = 1280;
				}else{
					maxSize = 960;
				}
			}
		}else{
			if (appMemoryLimit>48) {
				// 按可用内存的10%、每像素4字节估算边长
				double theoryMaxHeight = Math.sqrt(appMemoryLimit*0.1f/4*1000000);
				// With a 64 MB class, 64*0.1/4*1000000 is about 1600000, whose square root is
				// about 1265, so 1264 is returned; from 66 MB upward the cap of 1280 applies.
				maxSize = (int) (theoryMaxHeight<1280?theoryMaxHeight:1280);
			}
		}
		
		return maxSize;
	}
	
	protected void initTypeface(){
		// Runs after appContext is set, since the TypefaceCorps is built from it.
		mTypefaceCorps = new TypefaceCorps(appContext);
		TypefaceUtil.typefaceCorps = mTypefaceCorps;
	}
	
	public static Typeface getSystemTypeface(){
		if (mTypeface==null) {
			mTypeface = Typeface.DEFAULT;
		}
		return mTypeface;
	}
	
	protected TypefaceCorps mTypefaceCorps;
	

}
