/*
 * Static helpers that launch send intents for an image, plain text or an email with an attachment.
 * shareImage writes the bitmap to a file through ImageSDCache and passes its file Uri to
 * shareImageFromUri. When a package name is given, the image and email paths first check that it
 * is installed and restrict the intent to it; with null, the system resolves the handler. Each
 * method returns true once startActivity returns, and false on a failed check or any exception,
 * showing a toast only for a missing image or an uninstalled app.
 */
package com.pelvitix.util.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.pelvitix.util.R;
import com.pelvitix.util.app.OtherApp;
import com.pelvitix.util.io.write.cache.ImageSDCache;

import java.io.File;

public class ShareToApp {

    /**
     * Public and mutable: reassigning it changes the action used by shareImageFromUri and
     * emailImageFromUri, but shareText always uses ACTION_SEND.
     */
    public static String shareAction= Intent.ACTION_SEND;

    public static boolean shareImage(Activity activity,String PKG,String subject,String extratext,Bitmap bitmap)
    {
        try {
            // A recycled bitmap cannot be written out, so it is treated like having no image.
            if (bitmap==null || bitmap.isRecycled())
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return false;
            }

            if (PKG!=null && !OtherApp.appInstalled(activity, PKG))
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                return false;
            }
            // The file is named from the app_name string plus ".jpg"; a null path ends in false
            // with no toast.
            String path = ImageSDCache.saveImage(activity, activity.getResources().getString(R.string.app_name)+".jpg", bitmap);
            if (path!=null)
            {
                File f = new File(path);
                Uri uri = Uri.fromFile(f);
                if (uri!=null) {
                    return shareImageFromUri(activity,PKG, subject, extratext, uri);
                }
            }
            return false;

        }
        catch (Exception e)
        {
            return false;
        }
    }

    public static boolean shareImageFromUri(Activity activity,String PKG,String subject,String extratext,Uri uri)
    {
        try {
            if (uri==null)
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return false;
            }

            if (PKG!=null && !OtherApp.appInstalled(activity, PKG))
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                return false;
            }

            Intent share = new Intent(shareAction);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TITLE,subject);
            share.putExtra(Intent.EXTRA_TEXT,extratext);
            if (PKG!=null)
                share.setPackage(PKG);
            // If no activity handles the intent, startActivity throws; the catch below turns that
            // into false without a toast.
            activity.startActivity(share);
            return true;
        }catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Unlike the image paths, PKG is not checked here; if it is not installed, startActivity
     * throws and the method returns false silently.
     */
    public static boolean shareText(Activity activity,String PKG,String subject,String text)
    {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            if (PKG!=null)
                intent.setPackage(PKG);
            activity.startActivity(intent);
            return true;
        }catch (Exception e)
        {
            return false;
        }
    }

    public static boolean emailImageFromUri(Activity activity,String PKG,String subject,String extratext,Uri uri)
    {
        try {
            if (uri==null)
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_image), Toast.LENGTH_LONG).show();
                return false;
            }

            if (PKG!=null && !OtherApp.appInstalled(activity, PKG))
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.warning_no_installed), Toast.LENGTH_LONG).show();
                return false;
            }

            Intent share = new Intent(shareAction);
            share.setType("image/*");
            share.setType("message/rfc822");
            // Pre-fills one fixed recipient; the subject travels in EXTRA_TITLE and the body in
            // EXTRA_TEXT, as in shareImageFromUri.
            share.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mailbox.example"});
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TITLE,subject);
            share.putExtra(Intent.EXTRA_TEXT,extratext);
            if (PKG!=null)
                share.setPackage(PKG);
            activity.startActivity(share);
            return true;
        }catch (Exception e)
        {
            return false;
        }
    }

}
