// Stand-in for afinal's SimpleDisplayer: an ImageView gets the bitmap, any other view gets it as background.
package net.tsz.afinal.bitmap.display;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class SimpleDisplayer implements Displayer {
	@Override
	public void loadStartDisplay(View imageView, Bitmap bitmap) {
		show(imageView, bitmap);
	}

	@Override
	public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
		// The config is ignored here, unlike afinal, whose SimpleDisplayer fades or animates the
		// image by its animation type.
		show(imageView, bitmap);
	}

	@Override
	public void loadFailDisplay(View imageView, Bitmap bitmap) {
		show(imageView, bitmap);
	}

	private static void show(View view, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageBitmap(bitmap);
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
