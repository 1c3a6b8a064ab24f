/*
 * Decodes bitmaps from files on external storage, addressed either by a name resolved against the
 * storage root or by a content Uri, with a parallel overload for each. Loads bounded by a pixel
 * limit work in four steps. They read the header first and derive a sample size through
 * BitmapSize. They then decode again with that size and rotate the result by the orientation
 * degree that OrientationUtil reads for the same file. The 565 variants do the same with the
 * RGB_565 config. Size queries give a 0x0 BitmapSize when the header cannot be read.
 */
package com.pelvitix.util.io.read.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.pelvitix.util.bitmap.BitmapSize;
import com.pelvitix.util.bitmap.ImageBitmap;
import com.pelvitix.util.bitmap.OrientationUtil;
import com.pelvitix.util.io.read.InputStreamUtil;

import java.io.IOException;
import java.io.InputStream;

public class ImageSDLoader {
    /**
     * This is a bounds-only decode. The stream is consumed and closed here, so any later decode
     * must open the file again.
     */
    private static BitmapFactory.Options getImageOptions(Context context, String imageFileName) {
        BitmapFactory.Options imageOptions = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromSDInputStream(context, imageFileName);
            imageOptions = OptionsUtil.getOptionsFromStream(is);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    ;
                }
            }
        }
        return imageOptions;
    }

    /**
     * Same as the name-based version, except the Uri goes straight to the ContentResolver without
     * the storage-root check.
     */
    private static BitmapFactory.Options getImageOptions(Context context, Uri imageUri) {
        BitmapFactory.Options imageOptions = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromSDInputStream(context, imageUri);
            imageOptions = OptionsUtil.getOptionsFromStream(is);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e1) {
                    ;
                }
            }
        }
        return imageOptions;
    }

    public static BitmapSize getImageSize(Context context, String imageFileName) {
        // Starts at 0x0, so a missing or unreadable file still yields a non-null size object.
        BitmapSize imageSize = new BitmapSize(0, 0);
        BitmapFactory.Options options = getImageOptions(context, imageFileName);
        if (options != null) {
            imageSize.width = options.outWidth;
            imageSize.height = options.outHeight;
        }
        return imageSize;
    }

    public static BitmapSize getImageSize(Context context, Uri imageUri) {
        BitmapSize imageSize = new BitmapSize(0, 0);
        BitmapFactory.Options options = getImageOptions(context, imageUri);
        if (options != null) {
            imageSize.width = options.outWidth;
            imageSize.height = options.outHeight;
        }
        return imageSize;
    }

    public static Bitmap getImage(Context context, String imageFileName) {
        // A sample size of 1 decodes at full resolution.
        return getImage(context, imageFileName, 1);
    }

    public static Bitmap getImage(Context context, Uri imageUri) {
        return getImage(context, imageUri, 1);
    }

    public static Bitmap getImage(Context context, String imageFileName, int sampleSize) {
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inSampleSize 2, a 4000x3000 file decodes to 2000x1500, a quarter of the pixels.
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // No preferred config is set here, so the decoder default, ARGB_8888, applies.
            image = getImage(context, imageFileName, options);
        } catch (Exception e) {

        }
        return image;
    }

    public static Bitmap getImage(Context context, Uri imageUri, int sampleSize) {
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPurgeable = true;
            options.inInputShareable = true;
            image = getImage(context, imageUri, options);
        } catch (Exception e) {

        }
        return image;
    }

    /**
     * Public so callers can pass their own options. A non-null stream is closed on both the
     * success path and the failure path.
     */
    public static Bitmap getImage(Context context, String imageFileName, BitmapFactory.Options options) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromSDInputStream(context, imageFileName);
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }

        return image;
    }

    public static Bitmap getImage(Context context, Uri imageUri, BitmapFactory.Options options) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromSDInputStream(context, imageUri);
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
        }

        return image;
    }

    public static Bitmap getImageForDisplay(Context context, String imageFileName, int maxDpSize) {

        return null;

    }

    /**
     * 根据图片文件名获取图片
     *
     * @param context
     * @param imageFileName 图片文件名
     * @param maxPxSize     图片最大分辨率(单位pixel)
     * @return
     */
    public static Bitmap getImageBelowMaxPx(Context context, String imageFileName, int maxPxSize) {
        // An unreadable file reaches this point as a 0x0 size rather than null.
        BitmapSize imageSize = getImageSize(context, imageFileName);
        int sampleSize = BitmapSize.getImageSampleSize(context, imageSize, maxPxSize);
        // ImageBitmap pairs the decoded bitmap with its orientation degree until the rotation
        // step.
        ImageBitmap image = new ImageBitmap();
        image.bitmap = getImage(context, imageFileName, sampleSize);
        // The degree is read from the file name, separately from the stream used for decoding.
        image.orientation = OrientationUtil.getDegree(imageFileName);
        // The caller receives whatever changeOrientation returns for the decoded bitmap and
        // degree.
        Bitmap orientationFixed = OrientationUtil.changeOrientation(image.bitmap, image.orientation);
        return orientationFixed;
    }

    public static Bitmap getImageBelowMaxPx(Context context, Uri imageUri, int maxPxSize) {
        BitmapSize imageSize = getImageSize(context, imageUri);
        int sampleSize = BitmapSize.getImageSampleSize(context, imageSize, maxPxSize);
        ImageBitmap image = new ImageBitmap();
        image.bitmap = getImage(context, imageUri, sampleSize);
        Bitmap bitmap = null;
        // If reading the degree from the Uri throws, the method returns null, and the bitmap
        // already decoded is dropped without rotation.
        try {
            image.orientation = OrientationUtil.getDegree(context, imageUri);
        } catch (Exception e) {
            return bitmap;
        }
        bitmap = OrientationUtil.changeOrientation(image.bitmap, image.orientation);
        return bitmap;
    }

    /**
     * 根据图片文件名获取图片
     *
     * @param context
     * @param imageFileName 图片文件名
     * @param maxPxSize     图片最大分辨率(单位pixel)
     * @return
     */
    public static Bitmap get565ImageBelowMaxPx(Context context, String imageFileName, int maxPxSize) {
        BitmapSize imageSize = getImageSize(context, imageFileName);
        int sampleSize = BitmapSize.getImageSampleSize(context, imageSize, maxPxSize);

        // getImage(context, name, sampleSize) sets no config, so the options are built here to add
        // RGB_565.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // RGB_565 uses 2 bytes per pixel with no alpha. A 2000x1500 result therefore takes about 6
        // MB instead of 12 MB at ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ImageBitmap image = new ImageBitmap();
        image.bitmap = getImage(context, imageFileName, options);
        image.orientation = OrientationUtil.getDegree(imageFileName);
        Bitmap orientationFixed = OrientationUtil.changeOrientation(image.bitmap, image.orientation);
        return orientationFixed;
    }

    public static Bitmap get565ImageBelowMaxPx(Context context, Uri imageUri, int maxPxSize) {
        BitmapSize imageSize = getImageSize(context, imageUri);
        int sampleSize = BitmapSize.getImageSampleSize(context, imageSize, maxPxSize);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        ImageBitmap image = new ImageBitmap();
        image.bitmap = getImage(context, imageUri, options);
        // No try surrounds getDegree here, so any exception it raises propagates to the caller.
        image.orientation = OrientationUtil.getDegree(context, imageUri);
        Bitmap orientationFixed = OrientationUtil.changeOrientation(image.bitmap, image.orientation);
        return orientationFixed;
    }

    public static Bitmap getImageBelowMaxMemory(Activity activity, String imageFileName, int maxMemorySize) {

        return null;
    }
}
