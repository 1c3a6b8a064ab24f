/*
 * Runs decryptAECFromStream over every file in the dec folder of external storage and passes each
 * result to SaveToSD as PNG in that folder under the file's own name.
 */
package com.pelvitix.util.decrypt;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelvitix.util.io.write.image.SaveToSD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FastDec {
	public static void decAEC(Context context){
		String imageDirPath = Environment.getExternalStorageDirectory().getPath() + "/dec/";
		File imageDir = new File(imageDirPath);
		// list returns null when the folder is missing or unreadable, which the loop condition
		// turns into zero iterations.
		String[] imageNames = imageDir.list();
		for (int i=0;imageNames!=null&&i<imageNames.length;i++) {
			String imageName = imageNames[i];
			File imageFile = new File(Environment.getExternalStorageDirectory().getPath()
			+ "/dec/" + imageName);
			// An IOException on one file is swallowed and the loop moves on.
			try {
				FileInputStream fis = new FileInputStream(imageFile);
				Bitmap deBitmap = DecImage.decryptAECFromStream(context,fis );
				fis.close();
				SaveToSD.saveImage(context, deBitmap, Environment.getExternalStorageDirectory().getPath()+"/dec/", imageName.replace("", ""), Bitmap.CompressFormat.PNG, null);
			} catch (IOException e) {
			}
		}

	}
}
