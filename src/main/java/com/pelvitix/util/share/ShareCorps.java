/*
 * Builds the ordered list of share targets and maps list positions to icons and display names.
 * createList fills mElementList with three fixed actions, then the package names of listed apps
 * that are installed, then a final "More" entry; four of those apps are checked only when the
 * default locale's language is Chinese. Both getters depend on that layout: indices 0 to 2 and the
 * last index are the fixed actions, and every index in between is a package name.
 */
package com.pelvitix.util.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.pelvitix.util.R;
import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.corps.CorpsSeed;
import com.pelvitix.util.packages.OtherAppPackages;

import java.util.Locale;

public class ShareCorps extends CorpsSeed {

    public ShareCorps(Context context) {
        super(context);
    }

    @Override
    protected void createList() {
        // The getters test these exact positions, so inserting or reordering a fixed entry here
        // shifts every index they check.
        mElementList.add("Save");
        mElementList.add("Game");
        mElementList.add("Email");

        Locale locale = Locale.getDefault();
        // The language code is compared case-insensitively; only "zh" locales reach these four
        // checks, and their apps come before the general ones.
        if (locale.getLanguage().equalsIgnoreCase("zh")) {

            if (OtherApp.appInstalled(mContext,OtherAppPackages.wechatPackage))
                mElementList.add(OtherAppPackages.wechatPackage);
            if (OtherApp.appInstalled(mContext,OtherAppPackages.weiboPackage))
                mElementList.add(OtherAppPackages.weiboPackage);
            if (OtherApp.appInstalled(mContext,OtherAppPackages.qqPackage))
                mElementList.add(OtherAppPackages.qqPackage);
            if (OtherApp.appInstalled(mContext,OtherAppPackages.qzonePackage))
                mElementList.add(OtherAppPackages.qzonePackage);
        }

        if (OtherApp.appInstalled(mContext,OtherAppPackages.instagramPackage))
            mElementList.add(OtherAppPackages.instagramPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.googleplusPackage))
            mElementList.add(OtherAppPackages.googleplusPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.facebookPackage))
            mElementList.add(OtherAppPackages.facebookPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.messengerPackageString))
            mElementList.add(OtherAppPackages.messengerPackageString);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.twitterPackage))
            mElementList.add(OtherAppPackages.twitterPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.whatsappPackage))
            mElementList.add(OtherAppPackages.whatsappPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.linePackage))
            mElementList.add(OtherAppPackages.linePackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.snapchatPackage))
            mElementList.add(OtherAppPackages.snapchatPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.tumblrPackage))
            mElementList.add(OtherAppPackages.tumblrPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.pinterestPackage))
            mElementList.add(OtherAppPackages.pinterestPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.pathPackage))
            mElementList.add(OtherAppPackages.pathPackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.skypePackage))
            mElementList.add(OtherAppPackages.skypePackage);
        if (OtherApp.appInstalled(mContext,OtherAppPackages.linkedinPackage))
            mElementList.add(OtherAppPackages.linkedinPackage);
        // Appended last, so index size()-1 means "More". Example: an English-locale device with
        // one listed app installed gives Save, Game, Email, that package, More; size is 5, index 3
        // is the package and index 4 is More.
        mElementList.add("More");
    }

    /**
     * An app uninstalled after the list was built makes getApplicationIcon throw
     * NameNotFoundException, which is printed and leaves the result null.
     */
    public Drawable getShareAppIconDrawable(int index) {
        Drawable dDrawable = null;
        if (index == 0) {
            dDrawable = mContext.getResources().getDrawable(R.drawable.ic_save_white_24dp);
        } else if (index == 1) {
            dDrawable = mContext.getResources().getDrawable(R.drawable.game);
        } else if (index == 2) {
            dDrawable = mContext.getResources().getDrawable(R.drawable.ic_mail_white_24dp);
        } else if (index==size()-1){
            dDrawable = mContext.getResources().getDrawable(R.drawable.ic_open_in_new_white_24dp);

        } else {
            try {
                dDrawable = mContext.getPackageManager().getApplicationIcon((String) get(index));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return dDrawable;
    }

    /**
     * Same index layout as the icon lookup; middle indices are cast to String package names and
     * resolved through OtherAppPackages.getOtherAppName.
     */
    public String getShareAppName(int index) {
        return (index == 0)?"Save":
                (index == 1)?"Game":
                (index == 2)?"Email":
                        (index == size()-1)?"More":OtherAppPackages.getOtherAppName((String) get(index));
    }
}
