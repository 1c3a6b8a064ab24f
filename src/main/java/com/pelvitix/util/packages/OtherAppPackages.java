/*
 * Package names of other apps, with a lookup from a package name to the app's display name. The
 * names table pairs each package field with its display name, and getOtherAppName scans it.
 */
package com.pelvitix.util.packages;

/**
 * Package names of the other apps that the library shares to or opens.
 */
public class OtherAppPackages
{
    /**
     * These fields are public and not final, so callers can reassign them. The names table copies
     * the string references when the class initializes, so a later reassignment does not change
     * what getOtherAppName matches.
     */
    public static String googleplayPackage = "com.android.vending";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String messengerPackageString = "com.facebook.orca";
    public static String twitterPackage = "com.twitter.android";
    public static String whatsappPackage = "com.whatsapp";
    public static String linePackage = "jp.naver.line.android";
    public static String snapchatPackage = "com.snapchat.android";
    public static String tumblrPackage = "com.tumblr";
    public static String pinterestPackage = "com.pinterest";
    public static String pathPackage = "com.path";
    public static String skypePackage = "com.skype.raider";
    public static String linkedinPackage = "com.linkedin.android";
    public static String googleplusPackage = "com.google.android.apps.plus";
    public static String wechatPackage = "com.tencent.mm";
    public static String weiboPackage = "com.sina.weibo";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String qzonePackage = "com.qzone";

    private static final String[][] names = {
            {googleplayPackage, "Google Play"}, {facebookPackage, "Facebook"},
            {instagramPackage, "Instagram"}, {messengerPackageString, "Messenger"},
            {twitterPackage, "Twitter"}, {whatsappPackage, "WhatsApp"}, {linePackage, "LINE"},
            {snapchatPackage, "Snapchat"}, {tumblrPackage, "Tumblr"}, {pinterestPackage, "Pinterest"},
            {pathPackage, "Path"}, {skypePackage, "Skype"}, {linkedinPackage, "LinkedIn"},
            {googleplusPackage, "Google+"}, {wechatPackage, "WeChat"}, {weiboPackage, "Weibo"},
            {qqPackage, "QQ"}, {qzonePackage, "Qzone"}};

    /**
     * The display name of one of the packages above, or null for any other package.
     */
    public static String getOtherAppName(String packageName)
    {
        // A linear scan over the pairs that returns the first match. A null packageName matches
        // nothing, because equals(null) is false, so the method returns null.
        for (String[] name : names)
        {
            if (name[0].equals(packageName)) return name[1];
        }
        return null;
    }
}
