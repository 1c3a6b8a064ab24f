/*
 * Reads an image's dimensions from a stream without decoding its pixels, and returns the
 * BitmapFactory.Options that carry them.
 */
package com.pelvitix.util.io.read.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvitix.util.bitmap.Destroyer;

import java.io.InputStream;

public class OptionsUtil {
	public static BitmapFactory.Options getOptionsFromStream(InputStream stream)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight, returns no
		// bitmap, and consumes the stream.
		options.inJustDecodeBounds = true;
		Bitmap image = BitmapFactory.decodeStream(stream, null, options);
		Destroyer.destroy(image);
		return options;
	}

}
