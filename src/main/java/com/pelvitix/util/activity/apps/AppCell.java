/*
 * Shows one recommended app as an icon and a name, both picked from the package name given to
 * setAppPackage. Each setAppPackage call stores the package and reruns initObjects, which releases
 * the previous icon bitmap, loads the new one from assets and fills the two views. The click
 * handlers set in setActions read mAppPackage when a click happens, so a cell rebound to a new
 * package reports the new one without resetting its listeners. Clicks on the icon or the name go
 * to the listener's appClick, a click on the developer-name view goes to devClick, and nothing is
 * sent while no listener is set.
 */
package com.pelvitix.util.activity.apps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitix.util.R;
import com.pelvitix.util.bitmap.Destroyer;
import com.pelvitix.util.interfaces.IDestroy;
import com.pelvitix.util.io.read.image.ImageAssertLoader;
import com.pelvitix.util.layout.FrameLayoutSeed;
import com.pelvitix.util.packages.AppPackages;

public class AppCell extends FrameLayoutSeed implements IDestroy{
	/**
	 * Owned by this cell: it is destroyed on every rebind and in destroy, so it must not be shared
	 * with other views.
	 */
	private Bitmap mAppIconBitmap;
	private String mAppNameString;
	
	public AppCell(Context context) {
		super(context);
	}

	public AppCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Package shown by this cell; it is matched against the AppPackages constants in initObjects
	 * and passed to appClick.
	 */
	private String mAppPackage;
	
	@Override
	protected int getContentID() {
		return R.layout.cell_app;
	}

	private ImageView mAppIconImageView;
	private TextView mAppNameTextView;
	
	@Override
	protected void initViews() {
		mAppIconImageView = (ImageView) findViewById(R.id.app_icon);
		mAppNameTextView = (TextView) findViewById(R.id.app_name);
	}

	@Override
	protected void initObjects() {
		// The view is detached from the old bitmap before it is destroyed, so it never draws a
		// released bitmap; a package that matches none of the checks shows no icon and no name.
		mAppIconImageView.setImageBitmap(null);
		Destroyer.destroy(mAppIconBitmap);
		mAppIconBitmap = null;
		mAppNameString = null;
		
		//根据包名设置图标和名称
		if(mAppPackage == AppPackages.squaremasterPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/galleresize.png");
			mAppNameString = "SquareMaster";
		}
		if(mAppPackage == AppPackages.instasquarepicPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/squarepic.png");
			mAppNameString = "InstaSquare";
		}
		if(mAppPackage == AppPackages.squarepicPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/intag.png");
			mAppNameString = "SquarePic";
		}
		if(mAppPackage == AppPackages.blendmixPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/blendmix.png");
			mAppNameString = "BlendMix";
		}
		if(mAppPackage == AppPackages.mirrorpicPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/mirrorpic.png");
			mAppNameString = "MirrorPhoto";
		}
		if(mAppPackage == AppPackages.patternatorPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/patternator.png");
			mAppNameString = "Patternator";
		}
		if(mAppPackage == AppPackages.sightPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/sight.png");
			mAppNameString = "SightCamera";
		}
		if(mAppPackage == AppPackages.squareinstapicPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/snapphoto.png");
			mAppNameString = "SquareInstaPic";
		}
		if(mAppPackage == AppPackages.squarequickPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/squarequick.png");
			mAppNameString = "SquareQuickPro";
		}
		if(mAppPackage == AppPackages.instasavePackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/instasave.png");
			mAppNameString = "InstaSave";
		}
		if(mAppPackage == AppPackages.imageblurPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/imageblur.png");
			mAppNameString = "ImageBlur";
		}
		if(mAppPackage == AppPackages.colorsplashPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/colorsplash.png");
			mAppNameString = "ColorSplash";
		}
		if(mAppPackage == AppPackages.unfollowerPackage){
			mAppIconBitmap = ImageAssertLoader.getImage(mContext, "ui/rec/unfollower.png");
			mAppNameString = "Unfollower";
		}
		
		mAppIconImageView.setImageBitmap(mAppIconBitmap);
		mAppNameTextView.setText(mAppNameString);
	}

	@Override
	protected void setActions() {
		mAppIconImageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// appClick gets mAppPackage as it is at click time, which is still null if
				// setAppPackage was never called.
				if(mListener != null)
					mListener.appClick(mAppPackage);
			}
		});
		
		mAppNameTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.appClick(mAppPackage);
			}
		});
		
		// devClick carries no package, so every cell reports the same developer click.
		findViewById(R.id.app_devname).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener != null)
					mListener.devClick();
			}
		});
	}
	

	private AppCellClickListener mListener;
	
	/**
	 * The adapter calls this on every getView; a null listener turns all three clicks into no-ops.
	 */
	public void setListener(AppCellClickListener l){
		mListener = l;
	}
	
	public interface AppCellClickListener{
		public void appClick(String appPackage);
		public void devClick();
	}
	
	/**
	 * Rebinds at once: the old bitmap is released and the new icon is loaded from assets before
	 * this returns, on the calling thread.
	 */
	public void setAppPackage(String appPackage){
		mAppPackage = appPackage;
		initObjects();
	}

	@Override
	public void destroy() {
		// Detaches the icon before releasing it, as initObjects does; the name text is left as it
		// is.
		mAppIconImageView.setImageBitmap(null);
		Destroyer.destroy(mAppIconBitmap);
	}
}
