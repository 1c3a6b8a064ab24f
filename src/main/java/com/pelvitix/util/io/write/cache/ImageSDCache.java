package com.pelvitix.util.io.write.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelvitix.util.io.read.image.ImageSDLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片SD卡缓存方式
 *
 */
public class ImageSDCache {
    /**
     * 保存图片到指定目录
     *
     * @param context 上下文
     * @param fileName 文件名称，比如png/jpg等
     * @param image 图片
     * @return
     */
    public static String saveImage(Context context, String fileName, Bitmap image) {
        return saveImage(context, fileName, image, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存图片到指定目录
     *
     * @param context 上下文
     * @param fileName 文件名称，比如png/jpg等
     * @param image 图片
     * @param format 压缩类型
     * @return
     */
    public static String saveImage(Context context, String fileName, Bitmap image, Bitmap.CompressFormat format) {
        String filePath = null;
        FileOutputStream out = null;
        try {
            // Locking on the bitmap stops other code that also synchronizes on it from changing or
            // recycling it while it is compressed.
            synchronized (image) {
                // getFilePath creates the cache directory as a side effect, so the write has a
                // parent directory to go into.
                filePath = SDCachePath.getFilePath(context.getPackageName(), fileName);
                out = new FileOutputStream(filePath);
                // Quality 100 is the highest setting. PNG ignores it, and JPEG still compresses
                // with loss.
                image.compress(format, 100, out);

                out.flush();
                // If compress or flush throws, the catch closes the stream, removes the partial
                // file and the method returns null.
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                }
                new File(filePath).delete();
            }
            // Null is the only failure signal, and callers must check for it. The exception is
            // printed but not rethrown.
            filePath = null;
        }

        return filePath;
    }

    /**
     * 获取图片
     *
     * @param context 上下文
     * @param fileName 文件名称，比如png/jpg等
     * @return
     */
    public static Bitmap getImage(Context context, String fileName) {
        String filePath = SDCachePath.getFilePath(context.getPackageName(), fileName);
        return ImageSDLoader.getImage(context, filePath);
    }

    /**
     * 检查图片是否存在
     *
     * @param context 上下文
     * @param fileName 文件名称，比如png/jpg等
     * @return
     */
    public static boolean imageExists(Context context, String fileName) {
        String filePath = SDCachePath.getFilePath(context.getPackageName(), fileName);
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 删除图片
     *
     * @param context 上下文
     * @param fileName 文件名称，比如png/jpg等
     */
    public static void remove(Context context, String fileName) {
        String filePath = SDCachePath.getFilePath(context.getPackageName(), fileName);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }
}
