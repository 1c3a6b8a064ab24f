/*
 * Opens input streams onto app raw resources, app assets and files under the external storage
 * directory, either by file name or by content Uri. Every method catches any exception and returns
 * null instead, so callers must check for null. A returned stream is open, and the caller is
 * responsible for closing it.
 */
package com.pelvitix.util.io.read;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class InputStreamUtil {

    public static InputStream getInputStreamFromResourceInputStream(
            Context context, int resID) {
        InputStream stream = null;
        try {
            // openRawResource throws when resID does not name a raw resource, and the catch turns
            // that into a null return.
            stream = context.getResources().openRawResource(resID);
        } catch (Exception e) {

        }
        return stream;
    }

    public static InputStream getInputStreamFromAssertInputStream(
            Context context, String fileName) {
        InputStream stream = null;
        try {
            // fileName is a path relative to the assets root.
            stream = context.getAssets().open(fileName);
        } catch (Exception e) {

        }
        return stream;
    }

    public static InputStream getInputStreamFromSDInputStream(
            Context context, String fileName) {
        InputStream stream = null;
        try {
            String SDPATH = Environment.getExternalStorageDirectory().getPath();
            File file;
            // A name that already contains the storage root is used as an absolute path. Any other
            // name is appended after a double slash, so "pics/a.jpg" becomes SDPATH +
            // "//pics/a.jpg".
            if (fileName.contains(SDPATH)) {
                file = new File(fileName);
            } else {
                file = new File(SDPATH + "//" + fileName);
            }
            // A missing file leaves stream null rather than raising an error.
            if (file.exists()) {
                Uri fileUri = Uri.fromFile(file);
                stream = context.getContentResolver().openInputStream(fileUri);
            }
        } catch (Exception e) {

        }

        return stream;
    }

    public static InputStream getInputStreamFromSDInputStream(
            Context context, Uri fileUri) {
        InputStream stream = null;
        try {
            // The resolver opens whatever scheme the Uri carries, so the Uri is not limited to
            // external storage.
            stream = context.getContentResolver().openInputStream(fileUri);
        } catch (Exception e) {

        }

        return stream;
    }

    public static InputStream getInputStreamFromSDFileStream(
            Context context, String fileName) {
        FileInputStream stream = null;
        try {
            // 判断sd卡是否存在
            boolean hasSD = Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
            // When storage is not mounted, stream stays null and the file system is never touched.
            if (!hasSD) {

            } else {
                String SDPATH = Environment.getExternalStorageDirectory().getPath();
                File file;
                if (fileName.contains(SDPATH)) {
                    file = new File(fileName);
                } else {
                    file = new File(SDPATH + "//" + fileName);
                }
                if (file.exists()) {
                    // Unlike the resolver-based overload, this reads the file directly with
                    // FileInputStream.
                    stream = new FileInputStream(file);

                }
            }
        } catch (Exception e) {
        }
        return stream;
    }
}
