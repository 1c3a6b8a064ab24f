package com.pelvitix.util.io.write.cache;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * SD卡存放路径
 *
 *
 */
public class SDCachePath {
    /**
     * 获取SD卡存放路径，建议在子目录存放
     *
     * @param appName 应用名称/包名
     * @return
     */
    public static String getDir(String appName) {
        // The leading dot makes the folder hidden on Unix-like listings. An example result is
        // "/storage/emulated/0/.com.example.app/".
        return Environment.getExternalStorageDirectory().getPath() + "/." + appName + "/";
    }

    /**
     * 获取指定路径
     *
     * @param appName 应用名称/包名
     * @param fileName 文件名称
     * @return
     */
    public static String getFilePath(String appName, String fileName) {
        String dirString = getDir(appName);
        File dir = new File(dirString);
        // The result of mkdirs is ignored, so a failure shows up later, when the file is opened.
        dir.mkdirs();
        // fileName is appended unchanged. A name that contains "/" lands in a subdirectory that
        // mkdirs did not create.
        return dirString + fileName;
    }

    /**
     * 获取文件
     *
     * @param appName 应用名称/包名
     * @param fileName 文件名称
     * @return
     */
    public static File getFile(String appName, String fileName) {
        return new File(getFilePath(appName, fileName));
    }

    /**
     * 获取文件Uri
     *
     * @param appName 应用名称/包名
     * @param fileName 文件名称
     * @return
     */
    public static Uri getUri(String appName, String fileName) {
        return Uri.fromFile(getFile(appName, fileName));
    }
}
