package com.pelvitix.util.io.write.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.pelvitix.util.io.write.SaveDIR;
import com.pelvitix.util.io.write.SaveDoneListener;

/**
 * 异步保存Bitmap
 */
public class AsyncSDSave extends AsyncTask<String, Void, Boolean> {

    private Context context;
    private SaveDIR sysDir;
    private String userDir;
    private Bitmap bmp;
    private SaveDoneListener listener;
    /**
     * This flag selects which of sysDir or userDir doInBackground uses. Only the String
     * constructor clears it.
     */
    private boolean saveDirIsSys = true;

    /**
     * 异步保存Bitmap
     *
     * @param context
     * @param sysDir  保存的系统目录/SaveDIR
     * @param bmp     表示此方法内需要保存的图片/Bitmap
     * @param l       保存结果的监听器/SaveDoneListener
     */
    public AsyncSDSave(Context context, SaveDIR sysDir, Bitmap bmp,
                       SaveDoneListener l) {
        this.context = context;
        this.sysDir = sysDir;
        this.bmp = bmp;
        this.listener = l;
    }

    /**
     * 异步保存Bitmap
     *
     * @param context
     * @param userDir 保存到的目标目录(用户自定义)。
     * @param bmp     表示此方法内需要保存的图片/Bitmap
     * @param l       保存结果的监听器/SaveDoneListener
     */
    public AsyncSDSave(Context context, String userDir, Bitmap bmp,
                       SaveDoneListener l) {
        this.context = context;
        this.userDir = userDir;
        saveDirIsSys = false;
        this.bmp = bmp;
        this.listener = l;
    }

    /**
     * 异步调用这个方法，保存Bitmap到系统指定位置。
     *
     * @param context
     * @param bmp       表示此方法内需要保存的图片/Bitmap
     * @param rightCall 保存结果的监听器/SaveDoneListener
     */
    public static void executeAsyncTask(Context context, Bitmap bmp,
                                        SaveDoneListener rightCall) {
        AsyncSDSave task = new AsyncSDSave(context, SaveDIR.DCIM, bmp,
                rightCall);
        // execute() must be called on the main thread. Each task instance can run only once.
        task.execute();
    }

    /**
     * 异步调用这个方法，保存Bitmap到系统指定位置。
     *
     * @param context
     * @param sysDir    保存的系统目录/SaveDIR
     * @param bmp       表示此方法内需要保存的图片/Bitmap
     * @param rightCall 保存结果的监听器/SaveDoneListener
     */
    public static void executeAsyncTask(Context context, SaveDIR sysDir, Bitmap bmp,
                                        SaveDoneListener rightCall) {
        AsyncSDSave task = new AsyncSDSave(context, sysDir, bmp, rightCall);
        task.execute();
    }

    /**
     * 异步调用这个方法，保存Bitmap到用户自定义目录。
     *
     * @param context
     * @param userDir   保存到的目标目录(用户自定义)。
     * @param bmp       表示此方法内需要保存的图片/Bitmap
     * @param rightCall 保存结果的监听器/SaveDoneListener
     */
    public static void executeAsyncTask(Context context, String userDir, Bitmap bmp,
                                        SaveDoneListener rightCall) {
        AsyncSDSave task = new AsyncSDSave(context, userDir, bmp, rightCall);
        task.execute();
    }

    /**
     * The params array is never read, because all inputs come from the constructor. The result is
     * returned but onPostExecute is not overridden, so callers learn the outcome only through the
     * listener.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        // This runs off the main thread. SaveToSD posts its warnings and failures to the main
        // thread, so they show from here too.
        if (saveDirIsSys)
            return SaveToSD.saveImage(context, bmp, sysDir, Bitmap.CompressFormat.JPEG,
                    listener);
        else
            return SaveToSD.saveImage(context, bmp, userDir, Bitmap.CompressFormat.JPEG,
                    listener);
    }
}
