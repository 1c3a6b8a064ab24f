package com.pelvitix.util.uri;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvitix.util.application.ApplicationSeed;

/**
 * The file path behind a file: or content: Uri.
 */
public class UriConvert {

	public static String getPath(Uri uri) {
		// Uses the application context kept in ApplicationSeed, so no Activity is needed.
		return getFileName(ApplicationSeed.appContext, uri);
	}

	/**
	 * A content: Uri is looked up in its provider's data column; null when it has none.
	 */
	public static String getFileName(Context context, Uri uri) {
		// Any other scheme, file: included, returns the Uri's path part as is.
		if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		// Any exception from the query or the read ends in null, the same as when no row comes
		// back.
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			// Closed on every path, the early return included.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
