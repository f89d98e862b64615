// Stand-in for afinal's FinalBitmap: one process-wide loader that fetches images off the main thread
// (through the configured Downloader), keeps them in memory and on disk, and shows them through the Displayer.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.Displayer;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;
import net.tsz.afinal.bitmap.download.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static FinalBitmap instance;
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Holds up to 64 bitmaps whatever their size, because LruCache counts each entry as one;
	 * afinal sizes its memory cache in bytes.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(64);
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private Displayer displayer = new SimpleDisplayer();
	private Downloader downloader;
	private String diskCachePath;
	private boolean showOnMobileNetwork = true;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
		diskCachePath = new File(this.context.getCacheDir(), "afinalCache").getPath();
	}

	public static synchronized FinalBitmap create(Context ctx) {
		if (instance == null) {
			instance = new FinalBitmap(ctx);
		}
		return instance;
	}

	public FinalBitmap configDiskCachePath(String path) {
		if (path != null) {
			diskCachePath = path;
		}
		return this;
	}

	public FinalBitmap configLoadingImage(int resId) {
		displayConfig.loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		displayConfig.loadfailBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		return this;
	}

	public FinalBitmap configDownlader(Downloader downloader) {
		this.downloader = downloader;
		return this;
	}

	public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
		// The flag is dropped and no bitmap is ever recycled, whereas afinal recycles bitmaps when
		// the flag is set.
		return this;
	}

	/** When false, images come from the caches only: nothing is fetched over the network. */
	public FinalBitmap configShowOn2G3G(boolean show) {
		showOnMobileNetwork = show;
		return this;
	}

	public FinalBitmap configDisplayer(Displayer displayer) {
		this.displayer = displayer;
		return this;
	}

	public Bitmap getBitmapFromDiskCache(String uri) {
		File file = cacheFile(uri);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void display(final View view, final String uri) {
		if (view == null || uri == null || uri.trim().length() == 0) {
			return;
		}
		view.setTag(uri);
		Bitmap cached = memory.get(uri);
		if (cached != null) {
			displayer.loadCompletedisplay(view, cached, displayConfig);
			return;
		}
		displayer.loadStartDisplay(view, displayConfig.loadingBitmap);
		final boolean network = showOnMobileNetwork;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri, network);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(view.getTag())) {
							return;
						}
						if (bitmap == null) {
							displayer.loadFailDisplay(view, displayConfig.loadfailBitmap);
						} else {
							memory.put(uri, bitmap);
							displayer.loadCompletedisplay(view, bitmap, displayConfig);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String uri, boolean network) {
		Bitmap bitmap = getBitmapFromDiskCache(uri);
		if (bitmap != null || (!network && uri.startsWith("http")) || downloader == null) {
			return bitmap;
		}
		byte[] data = downloader.download(uri);
		if (data == null) {
			return null;
		}
		try {
			File file = cacheFile(uri);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
		} catch (Exception e) {
			// the image still shows, it is only not kept on disk
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private File cacheFile(String uri) {
		return new File(diskCachePath, Integer.toHexString(uri.hashCode()));
	}
}
