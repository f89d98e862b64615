// Stand-in for afinal's BitmapDisplayConfig: the loading and failure images of one display.
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {
	public Bitmap loadingBitmap;
	public Bitmap loadfailBitmap;
}
