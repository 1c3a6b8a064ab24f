/*
 * Pairs each application id with the fully qualified name of the activity to open in that app, as
 * plain strings. Each xPackage field has a matching xStartPage field. The fields are public,
 * static and non-final, so any code can reassign them at runtime.
 */
package com.pelvitix.util.packages;

public class AppPackages
{
    public static String squaremasterPackage = "com.belnofen.galleresize";
    public static String squaremasterStartPage = "com.belnofen.galleresize.home.HomeActivity";
    
    public static String instasquarepicPackage = "com.belnofen.squarepic";
    public static String instasquarepicStartPage = "com.belnofen.squarepic.home.HomeActivity";
    
    public static String squarepicPackage = "com.belnofen.intag";
    public static String squarepicStartPage = "com.belnofen.intag.home.HomeActivity";

    public static String squareinstapicPackage = "com.belnofen.snapphoto";
    public static String squareinstapicStartPage = "com.belnofen.snapphoto.home.HomeActivity";
    
    /**
     * The application id ends in a suffix that the activity's class name lacks, so the start page
     * cannot be derived from the package string; both must be kept exactly as given.
     */
    public static String squarequickPackage = "com.belnofen.squarequick.pro";
    public static String squarequickStartPage = "com.belnofen.squarequick.home.HomeActivity";
    
    public static String blendmixPackage = "com.belnofen.blendmix";
    public static String blendmixStartPage = "com.belnofen.blendmix.home.HomeActivity";
    
    public static String mirrorpicPackage = "com.belnofen.mirrorpic";
    public static String mirrorpicStartPage = "com.belnofen.mirrorpic.home.HomeActivity";
    
    public static String colorsplashPackage = "com.belnofen.colorsplash";
    public static String colorsplashStartPage = "com.belnofen.colorsplash.home.HomeActivity";
    
    public static String imageblurPackage = "com.belnofen.imageblur";
    public static String imageblurStartPage = "com.belnofen.imageblur.home.HomeActivity";
    
    public static String patternatorPackage = "com.belnofen.patternator";
    /**
     * The entry activity here is not a HomeActivity, so start pages do not follow one naming
     * pattern.
     */
    public static String patternatorStartPage = "com.belnofen.patternator.pattern.PatternatorActivity";
        
    public static String sightPackage = "com.belnofen.camera.sight";
    public static String sightStartPage = "com.belnofen.camera.sight.camera.CameraActivity";
    
	/**
	 * Here too the application id and the activity's package differ, so both strings are needed.
	 */
	public static String instasavePackage = "com.belnofen.instasave.instagram.downloader";
    public static String instasaveStartPage = "com.belnofen.instasave.home.HomeActivity";
    
    public static String unfollowerPackage = "com.belnofen.instagram.ig.unfollower";
    /**
     * This start page sits directly under the package, not in a home subpackage.
     */
    public static String unfollowerStartPage = "com.belnofen.instagram.ig.unfollower.MainActivity";
}
