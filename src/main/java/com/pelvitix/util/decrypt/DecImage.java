/*
 * Turns encoded image streams into bitmaps, either by XOR on each byte or by AES/CBC/PKCS5Padding
 * decryption, then BitmapFactory decoding. Neither method closes the stream it is given.
 */
package com.pelvitix.util.decrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecImage {
	public static Bitmap decryptMD5FromStream(Context context,
			InputStream imageInputStream) {
		Bitmap bitmap = null;
		List<Byte> bytes = new ArrayList<Byte>();
		try {
			int data = -1;
			// Reads one byte at a time, XORs it with a fixed constant and boxes it into a list
			// before copying to an array for BitmapFactory.
			while ((data = imageInputStream.read()) > -1) {
				byte b = (byte) (data ^ 0x99);
				bytes.add(b);
			}
			byte[] md5Bytes = new byte[bytes.size()];
			int i = 0;
			for (byte b : bytes) {
				md5Bytes[i++] = b;
			}
			// Undecodable bytes give null from decodeByteArray; only IOException is caught here,
			// printed, and also leaves null.
			bitmap = BitmapFactory
					.decodeByteArray(md5Bytes, 0, md5Bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;

	}

	public static Bitmap decryptAECFromStream(Context context,
			InputStream imageInputStream) {
		Bitmap bitmap = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Collects the whole stream in 65535-byte chunks, since doFinal needs all the
			// ciphertext at once.
			byte[] buffer = new byte[0xffff];
			int length = 0;
			while ((length = imageInputStream.read(buffer)) > -1) {
				baos.write(buffer, 0, length);
			}
			baos.flush();
			Cipher localCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			localCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
					new byte[] {}, "AES"), new IvParameterSpec(
					new byte[] {}));
			byte[] decryptedData = localCipher.doFinal(baos.toByteArray());
			bitmap = BitmapFactory.decodeByteArray(decryptedData, 0,
					decryptedData.length);
		} catch (Exception e) {
		}
		// Any exception from reading, the cipher or decoding is swallowed, so the result is null.
		return bitmap;
	}
}
