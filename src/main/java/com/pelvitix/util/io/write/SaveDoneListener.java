package com.pelvitix.util.io.write;

import android.net.Uri;

/**
 * 保存图片结果监听接口。
 */
public interface SaveDoneListener {
    /**
     * 保存图片结束。
     *
     * @param path
     * @param uri
     */
    void onSaveDone(String path, Uri uri);

    /**
     * 图片保存过程发生异常。
     *
     * @param e
     */
    void onSavingException(Exception e);
}
