/*
 * Saves a bitmap to external storage through a chain of overloads. The SaveDIR overload picks a
 * folder and creates it, the String-directory overload builds a timestamped file name, and the
 * last overload compresses, writes and asks the media scanner to index the file. Each level checks
 * again for a context, a usable bitmap, mounted storage and free space, shows a main-thread toast
 * and returns false when a check fails. The listener gets onSaveDone only once the scan finishes,
 * and onSavingException when writing throws.
 */
package com.pelvitix.util.io.write.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.pelvitix.util.R;
import com.pelvitix.util.io.write.SaveDIR;
import com.pelvitix.util.io.write.SaveDoneListener;
import com.pelvitix.util.storage.Space;
import com.pelvitix.util.time.TimeStamp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储图片到SD卡
 */
public class SaveToSD {

    /**
     * Shows the warning on the main thread, because saving also runs on worker threads and the
     * scanner reports on its own thread, where no Toast can be made.
     */
    private static void toast(final Context context, final int resId) {
        // The Handler is bound to the context's main looper, so the toast appears after the caller
        // has returned. Callers must pass a non-null context, because getMainLooper is called on
        // it here.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 保存图片到对应的系统目录DCIM下。
     *
     * @param context
     * @param bitmap
     * @param listener
     * @return
     */
    public static boolean saveImage(Context context, Bitmap bitmap, SaveDoneListener listener) {
        // Uses DCIM and JPEG as defaults; the next overload turns DCIM into the DCIM/camera
        // folder.
        return saveImage(context, bitmap, SaveDIR.DCIM, Bitmap.CompressFormat.JPEG, listener);
    }

    /**
     * 将图片保存到SD卡中。
     * <p/>
     * 需要权限：WRITE_EXTERNAL_STORAGE
     *
     * @param context
     * @param bitmap     需要保存的图片
     * @param dateDir    保存的系统目录
     * @param format     保存之后图片的格式，通常设置为JPEG格式
     * @param listener   保存结果的监听器。注意，保存到媒体库这个方法非立即执行，onSaveDone只有在媒体库完成了加入或失败才会触发，所以可能会发生在onResume()之前。
     */
    public static boolean saveImage(Context context, Bitmap bitmap, SaveDIR dateDir,
                                    Bitmap.CompressFormat format, SaveDoneListener listener) {
        boolean ret = false;

        // A null context returns false with no toast, since a toast needs a context.
        if (context != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    toast(context, R.string.warning_no_sd);
                } else if ((Space.sizeofSDCard() / 1024) < 10) {
                    toast(context, R.string.warning_no_sdmemory);
                } else {// ok to save the image
                    String filePath;
                    // DCIM/camera is kept for DCIM and for any value the checks below don't match,
                    // such as PICTURESAPPDIR or null.
                    filePath = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM).toString()
                            + "/"
                            + "camera";

                    if (dateDir == SaveDIR.PICTURES) {
                        filePath = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).toString();
                    }
                    if (dateDir == SaveDIR.SDROOT) {
                        filePath = Environment.getExternalStorageDirectory().getPath();
                    }
                    if (dateDir == SaveDIR.APPDIR) {
                        // The app name from resources becomes a folder directly under the storage
                        // root.
                        String appName = context.getResources().getString(R.string.app_name);
                        filePath = Environment.getExternalStorageDirectory().getPath() + "/" + appName;

                    }
                    File fl = new File(filePath);
                    // The result of mkdirs is not checked. If the folder can't be made, opening
                    // the file later throws and goes through the exception path.
                    if (!fl.exists()) {
                        fl.mkdirs();
                    }
                    // The directory overload repeats the same checks before it writes.
                    ret = saveImage(context, bitmap, filePath, format, listener);


                }
            } else {
                toast(context, R.string.warning_no_image);
            }
        }

        return ret;
    }


    /**
     * 将图片保存到SD卡中。
     * <p/>
     * 需要权限：WRITE_EXTERNAL_STORAGE
     *
     * @param context
     * @param bitmap     需要保存的图片
     * @param dir        保存的目标目录(自己定义)
     * @param format     保存之后图片的格式，通常设置为JPEG格式
     * @param listener   保存结果的监听器。注意，保存到媒体库这个方法非立即执行，onSaveDone只有在媒体库完成了加入或失败才会触发，所以可能会发生在onResume()之前。
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String dir,
                                    Bitmap.CompressFormat format, SaveDoneListener listener) {
        boolean ret = false;

        if (context != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    toast(context, R.string.warning_no_sd);
                } else if ((Space.sizeofSDCard() / 1024) < 10) {
                    toast(context, R.string.warning_no_sdmemory);
                } else {// ok to save the image

                    String appName = context.getResources().getString(R.string.app_name);
                    // With an app name of Demo and a timestamp of T, this gives Demo_T.jpg. The
                    // name ends in .jpg whatever format is passed.
                    String fileName = appName + "_" + TimeStamp.getString() + ".jpg";


                    ret = saveImage(context, bitmap, dir, fileName, format, listener);


                }
            } else {
                toast(context, R.string.warning_no_image);
            }
        }
        return ret;
    }


    /**
     * 将图片保存到SD卡中。
     * <p/>
     * 需要权限：WRITE_EXTERNAL_STORAGE
     *
     * @param context
     * @param bitmap    需要保存的图片
     * @param dir       保存的目标目录(自己定义)
     * @param fileName  保存的文件名
     * @param format    保存之后图片的格式
     * @param listener  保存结果的监听器。保存到媒体库是一个耗时操作，所以onSaveDone触发时间比实际保存时间要迟，有可能是在onResume()之前执行；保存过程出现异常时调用onSavingException。
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String dir, String fileName,
                                    Bitmap.CompressFormat format, SaveDoneListener listener) {
        boolean ret = false;
        // No toast is possible without a context, so this just returns false.
        if (context == null) {
            ret = false;
        } else if (bitmap == null || bitmap.isRecycled()) {
            toast(context, R.string.warning_no_image);
            ret = false;
        } else {
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                toast(context, R.string.warning_no_sd);
                ret = false;
            } else if ((Space.sizeofSDCard() / 1024) < 20) {
                toast(context, R.string.warning_no_sdmemory);
                ret = false;
            } else {
                FileOutputStream baoStream = null;
                // The directory and file name are joined with one slash, for example
                // /sdcard/DCIM/camera plus Demo_T.jpg.
                String filePath = dir + "/" + fileName;

                try {
                    // The whole image is compressed into memory first and then written in a single
                    // call. Quality 100 has no effect for lossless PNG.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(format, 100, stream);

                    byte[] data = stream.toByteArray();
                    int fsize = data.length;

                    baoStream = new FileOutputStream(filePath);
                    baoStream.write(data, 0, fsize);
                    baoStream.close();

                    // The scan runs asynchronously and its callback comes on another thread, so it
                    // reports through the posted toast helper. The method returns true before the
                    // scan finishes, so true means the file was written, not that it was indexed.
                    MediaScannerConnection.scanFile(context, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        // 路径或Uri为空同样标识保存失败
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // A null path or uri means the scanner did not add the file. The
                            // listener still gets onSaveDone, with those nulls.
                            if (((path == null) || (uri == null))) {
                                toast(context, R.string.warning_failed_save);

                            }

                            if (listener != null) {
                                listener.onSaveDone(path, uri);
                            }
                        }
                    });
                    ret = true;
                } catch (Exception e) {
                    // This catches failures from compress, opening, writing or closing. The stream
                    // is closed again here only if it was opened.
                    toast(context, R.string.warning_failed_save);


                    if (baoStream != null) {
                        try {
                            baoStream.close();
                        } catch (IOException e1) {
                        }
                    }

                    ret = false;

                    // The toast is shown first, and then the caller receives the exception.
                    if (listener != null) {
                        listener.onSavingException(e);
                    }
                }
            }
        }
        return ret;
    }
}
