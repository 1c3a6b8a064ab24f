package com.pelvitix.util.io.write;

/**
 * 系统目录
 */
public enum SaveDIR {
    DCIM, // SD卡上相机文件夹 /mnt/sdcard/DCIM/camera
    SDROOT, // SD卡根目录 /mnt/sdcard/
    APPDIR, // SD卡上的程序文件夹 /mnt/sdcard/程序名称/
    PICTURES, // SD卡上的图片文件夹 /mnt/sdcard/Pictures
    /**
     * PICTURESAPPDIR has no branch in SaveToSD, so it falls back to the DCIM/camera directory like
     * DCIM does.
     */
    PICTURESAPPDIR
}
