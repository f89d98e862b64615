// Stand-in for afinal's Displayer, in the three-method form that HamalDetailActivity overrides.
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public interface Displayer {
	void loadStartDisplay(View imageView, Bitmap bitmap);

	void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config);

	void loadFailDisplay(View imageView, Bitmap bitmap);
}
