/*
 * Decodes bitmaps from files in the app's assets. Sizing works in two passes. First, a bounds-only
 * decode through OptionsUtil reads the width and height. BitmapSize then turns that size and a
 * pixel limit into a sample size. Finally, a second decode on a freshly opened stream produces the
 * subsampled bitmap. The public getImage overloads fill in defaults of sample size 1 and ARGB_8888
 * before decoding.
 */
package com.pelvitix.util.io.read.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvitix.util.bitmap.BitmapSize;
import com.pelvitix.util.display.DisplayUtil;
import com.pelvitix.util.io.read.InputStreamUtil;

import java.io.IOException;
import java.io.InputStream;

public class ImageAssertLoader {
    /**
     * Reads only the header of the asset. The stream is closed here because its bytes are consumed
     * and cannot be reused for the real decode.
     */
    private static BitmapFactory.Options getImageOptions(Context context, String imageFileName) {
        BitmapFactory.Options imageOptions = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromAssertInputStream(context, imageFileName);
            imageOptions = OptionsUtil.getOptionsFromStream(is);
            is.close();
        } catch (Exception e) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {

                }
            }
        }
        return imageOptions;
    }

    public static BitmapSize getImageSize(Context context, String imageFileName) {
        BitmapSize wh = null;
        BitmapFactory.Options options = getImageOptions(context, imageFileName);
        if (options != null) {
            // Returns null rather than a zero size when the bounds could not be read, unlike the
            // storage-file loader, which returns 0x0.
            wh = new BitmapSize(options.outWidth, options.outHeight);
        }
        return wh;
    }

    public static Bitmap getImage(Context context, String imageFileName) {
        return getImage(context, imageFileName, 1);
    }

    public static Bitmap getImage(Context context, String imageFileName, Bitmap.Config config) {
        return getImage(context, imageFileName, 1, config);
    }

    public static Bitmap getImage(Context context, String imageFileName, int sampleSize) {
        return getImage(context, imageFileName, sampleSize, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap getImage(Context context, String imageFileName, int sampleSize, Bitmap.Config config) {
        Bitmap image = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
            // With inSampleSize 4, a 4000x3000 asset decodes to 1000x750, a sixteenth of the
            // pixels.
            options.inSampleSize = sampleSize;
            // ARGB_8888 stores 4 bytes per pixel, while a config such as RGB_565 halves that.
            options.inPreferredConfig = config;
            image = getImage(context, imageFileName, options);
        } catch (Exception e) {

        }
        return image;
    }

    private static Bitmap getImage(Context context, String imageFileName, BitmapFactory.Options options) {
        Bitmap image = null;
        InputStream is = null;
        try {
            is = InputStreamUtil.getInputStreamFromAssertInputStream(context, imageFileName);
            // Each decode opens a new stream, so a size query followed by a load reads the asset
            // twice.
            image = BitmapFactory.decodeStream(is, null, options);
            is.close();
        } catch (Exception e) {
            try {
                is.close();
            } catch (IOException e1) {
            }
        }
        return image;
    }

    /**
     * 根据图片文件名获取显示图片
     *
     * @param context
     * @param imageFileName 图片文件名
     * @param maxDpSize     图片最大分辨率(单位dp)
     * @return
     */
    public static Bitmap getImageForDisplay(Context context, String imageFileName, int maxDpSize) {
        // The dp limit is converted to pixels for the current screen before the pixel-based load.
        return getImageBelowMaxPx(context, imageFileName, DisplayUtil.getPxFromDp(context, maxDpSize));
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
        BitmapSize imageSize = getImageSize(context, imageFileName);
        // The sample size is derived from the header size and the pixel limit, then applied in a
        // second, full decode.
        int sampleSize = BitmapSize.getImageSampleSize(context, imageSize, maxPxSize);
        Bitmap sampleBitmap = getImage(context, imageFileName, sampleSize);
        return sampleBitmap;
    }

    public static Bitmap getImageForCPULimit(Activity activity, String imageFileName, int maxMemorySize) {

        return null;
    }
}
