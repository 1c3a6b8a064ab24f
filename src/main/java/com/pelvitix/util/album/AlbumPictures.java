/*
 * Lists the image files directly inside a folder under external storage whose names start with a
 * given prefix, judging images by extension alone.
 */
package com.pelvitix.util.album;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumPictures {
	
	/**
	 * @param  pictureRootPath 设备中图片存储根目录，如 DCIM/photo
	 * @param  startString 进一步根据文件命名规则进行过滤
	 * @return  所有图片文件的路径
	 */
	public List<String> getPictureNamesFromDir(String pictureRootPath,String startString){
		
		List<String> picList = new ArrayList<String>();
		
		// If storage is not mounted, or the folder is missing so that listFiles returns null, the
		// result is an empty list; subfolders are not searched.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
		    String rootPath = Environment.getExternalStorageDirectory().toString() + "/" + pictureRootPath;
		    File rootFile = new File(rootPath);
			File files[] = rootFile.listFiles();
		    
		    //遍历目录下所有图片
		    for(int i=0;files!=null&&i<files.length;i++) {
		    	File file = files[i];  
		    	// startString is compared against the file's name; the full path is listed.
		    	if (checkIsImageFile(file.getPath()) && file.getName().startsWith(startString)) {
		    		picList.add(file.getPath());
				}	    	
			}
		}
    	
		return picList;
	}
	
	private boolean checkIsImageFile(String fileName) {     
        boolean isImageFile;     
        // Takes the text after the last dot in the whole path, lowercased; for example
        // ".../IMG_1.JPG" gives "jpg", while a path with no dot yields the whole path and fails
        // the check.
        String FileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,     
                fileName.length()).toLowerCase(Locale.US);     
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("jpeg")     
                || FileEnd.equals("bmp")) {     
            isImageFile = true;     
        } else {     
            isImageFile = false;     
        }     
        return isImageFile;     
    }   

}
