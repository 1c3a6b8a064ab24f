/*
 * Reads an image's rotation in degrees and applies it to a bitmap. getDegree(Context, Uri) reads
 * EXIF for file URIs, queries the content resolver's orientation column for content or scheme-less
 * URIs, and falls back to EXIF on a resolved file name only when that query throws;
 * changeOrientation takes the result, with -1 meaning unknown.
 */
package com.pelvitix.util.bitmap;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import com.pelvitix.util.uri.UriConvert;

/**
 * 图片旋转角度
 * 
 * 
 */
public class OrientationUtil {

	/**
	 * <br>
	 * 功能简述: 获取图片旋转角度
	 * <br>
	 * 功能详细描述: 根据文件Uri获取图片角度
	 * <br>
	 * 注意:如果无法检测到旋转角度则返回-1
	 * 
	 * @param context
	 * @param fileUri
	 * @return <code>int</code>
	 */
	public static int getDegree(Context context, Uri fileUri) {
		int degree = -1;
		// 首先用本地路径试试看
		try {
			String scheme = fileUri.getScheme();
			if (scheme != null) {
				if (scheme.equalsIgnoreCase("file")) {
					// A file URI never reaches the content query, even when reading its EXIF
					// fails.
					degree = getDegree(fileUri.getPath());
					return degree;
				} else if (!scheme.equalsIgnoreCase("content")) {
					return degree;
				}
			}
		} catch (Exception e1) {
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(fileUri,
					new String[] { Media.ORIENTATION }, null, null, null);
			// A query that returns no row leaves -1; only an exception triggers the file-name
			// fallback.
			if (cursor != null && cursor.moveToFirst()) {
				degree = cursor.getInt(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			// 如果从图片数据库中不能获取到角度值，则使用这种方式
			String fileName = UriConvert.getFileName(context, fileUri);
			degree = getDegree(fileName);
		}
		return degree;
	}

	/**
	 * <br>
	 * 功能简述: 获取图片旋转角度
	 * <br>
	 * 功能详细描述: 根据文件路径获取图片角度
	 * <br>
	 * 注意:如果无法检测到旋转角度则返回-1
	 * 
	 * @param path
	 *            文件路径
	 * @return degree 旋转角度
	 */
	public static int getDegree(String path) {
		int degree = -1;
		try {
			ExifInterface exif = new ExifInterface(path);
			int angle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Flipped and transposed EXIF values, like a missing tag, map to 0; -1 remains only
			// when the file cannot be read.
			if (angle == ExifInterface.ORIENTATION_ROTATE_90) {
				degree = 90;
			} else if (angle == ExifInterface.ORIENTATION_ROTATE_180) {
				degree = 180;
			} else if (angle == ExifInterface.ORIENTATION_ROTATE_270) {
				degree = 270;
			} else {
				degree = 0;
			}
		} catch (Exception e) {
		}
		return degree;
	}

	/**
	 * <br>
	 * 功能简述: 根据旋转的角度旋转图片
	 * <br>
	 * 功能详细描述: 根据旋转的角度旋转图片，原图会被销毁
	 * <br>
	 * 注意:
	 * 
	 * @param bitmap
	 *            位图对象
	 * @param orientationDegree
	 *            旋转的角度
	 * @return Bitmap 返回旋转后的bitmap对象
	 */
	public static Bitmap changeOrientation(Bitmap bitmap, int orientationDegree) {
		if (bitmap == null) {
			return null;
		}

		// Both -1 and 0 return the input bitmap itself, unrecycled; any other angle returns a new
		// rotated bitmap and recycles the input, so callers must drop their old reference.
		if (orientationDegree != -1) { // 旋转图片。如果角度是0也不需要调用旋转程序，因为旋转0度不起作用
			if (orientationDegree != 0) {
				Matrix m = new Matrix();
				m.setRotate(orientationDegree, bitmap.getWidth(),
						bitmap.getHeight());
				Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				Destroyer.destroy(bitmap);
				bitmap = newBitmap;
			}
		}
		return bitmap;
	}

}
