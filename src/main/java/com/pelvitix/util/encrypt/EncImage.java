package com.pelvitix.util.encrypt;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap in the byte scheme that DecImage.decryptMD5FromStream reads back.
 */
public class EncImage {
	public static void encryptMD5ToStream(Context context, Bitmap bitmap, FileOutputStream out) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 is ignored and DecImage gets back exactly this
		// encoding.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] bytes = png.toByteArray();
		// Each byte is XORed with the same mask that DecImage takes off again.
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (bytes[i] ^ 0x99);
		}
		out.write(bytes);
		// Closes the caller's stream as well; it can't be written to after this call.
		out.close();
	}
}
