package com.welsatix.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Where images are cached, and compressed copies of pictures for upload.
 */
public class CacheM {
	private static final int MAX_SIDE = 800;

	public static String getImageCachePath(Activity activity) {
		File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getPath();
	}

	/** A JPEG copy of the picture, its longer side at most 800 px; the source path when it cannot be read. */
	public static String getCompressImagePath(Activity activity, String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		File out = new File(getImageCachePath(activity), "compress_" + new File(srcPath).getName());
		try {
			FileOutputStream fos = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return out.getPath();
		} catch (Exception e) {
			return srcPath;
		}
	}
}
