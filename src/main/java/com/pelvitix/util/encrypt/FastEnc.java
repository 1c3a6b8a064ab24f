/*
 * Walks the enc directory under external storage and decodes each entry as a bitmap through
 * ImageSDLoader. It then writes the result through EncImage to a sibling file named with ".enc"
 * appended.
 */
package com.pelvitix.util.encrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvitix.util.io.read.image.ImageSDLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FastEnc {
	public static void encAEC(Context c) throws IOException {
		File endir = new File(Environment.getExternalStorageDirectory().getPath() + "/enc/");
		String[] pathStrings = endir.list();
		// list() returns null when the directory is missing or unreadable, and this check then
		// skips the loop.
		for (int i = 0; pathStrings != null && i < pathStrings.length; i++) {
			String path = pathStrings[i];
			File file = new File(Environment.getExternalStorageDirectory().getPath() + "/enc/"
					+ path);
			// Only FileNotFoundException is caught, so that one file is skipped; any other
			// IOException ends the whole run.
			try {
				Bitmap bitmap = ImageSDLoader.getImage(c, file.getAbsolutePath());
				File encFile = new File(Environment.getExternalStorageDirectory().getPath()
						+ "/enc/" + path + ".enc");
				encFile.createNewFile();
				FileOutputStream fO = new FileOutputStream(encFile);
				EncImage.encryptMD5ToStream(c, bitmap, fO);
			} catch (FileNotFoundException e) {
			}
		}
	}
}
