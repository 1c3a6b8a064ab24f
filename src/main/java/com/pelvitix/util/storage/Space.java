/*
 * Free space on external storage, in KB.
 */
package com.pelvitix.util.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间
 */
public class Space {
	/**
	 * @return SD卡的可用空间，以KB计
	 */
	@SuppressWarnings("deprecation")
	public static long sizeofSDCard() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The cast to long comes before the multiply so it can't overflow int: 1,000,000 blocks ×
		// 4096 bytes = 4,096,000,000, divided by 1024 gives 4,000,000 KB.
		return (long) statFs.getAvailableBlocks() * statFs.getBlockSize() / 1024;
	}
}
