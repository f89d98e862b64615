// Stand-in for the Umeng share SDK (a social-network service): a plain replacement that lets the app run.
// open() lists the platforms it was given; a tap goes to the board listener when one is set (the app sends
// SMS itself), else SMS opens the messaging app with the text, and any outside network reports onError:
// there is no social network to reach here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
	private String text = "", title = "", url = "";
	private ShareBoardlistener boardListener;
	private UMShareListener callback;

	public ShareAction(Activity activity) { this.activity = activity; }

	public ShareAction setDisplayList(SHARE_MEDIA... list) { platforms = list; return this; }
	public ShareAction withText(String t) { text = t; return this; }
	public ShareAction withTitle(String t) { title = t; return this; }
	public ShareAction withTargetUrl(String u) { url = u; return this; }
	/**
	 * The image is dropped, whereas Umeng would share it.
	 */
	public ShareAction withMedia(UMImage image) { return this; }
	public ShareAction setShareboardclickCallback(ShareBoardlistener l) { boardListener = l; return this; }
	public ShareAction setCallback(UMShareListener l) { callback = l; return this; }

	public void open() {
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(platforms[which]);
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) callback.onCancel(null);
			}
		}).show();
	}

	private void share(SHARE_MEDIA media) {
		if (boardListener != null) {
			boardListener.onclick(new SnsPlatform(), media);
		} else if (media == SHARE_MEDIA.SMS) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", text + " " + url);
			activity.startActivity(intent);
			// The share is reported as done as soon as the messaging app opens, before any message
			// is sent.
			if (callback != null) callback.onResult(media);
		} else if (callback != null) {
			callback.onError(media, new IllegalStateException(media + " cannot be reached"));
		}
	}
}
