package com.welsatix.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welsatix.constant.C;
import com.welsatix.entity.AppVersion;
import com.welsatix.entity.MyDialogCallBack;
import com.welsatix.entity.MyDialogEntity;
import com.welsatix.realconvenient.MyDialogActivity;
import com.welsatix.realconvenient.R;
import com.welsatix.service.ConnectManager;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Asks the backend for the latest version. A newer one is offered for download; otherwise the
 * caller's callback goes on at once. A manual check says when the app is up to date.
 */
public class CheckVersionManager {

	public static void checkVersion(final Activity activity, final boolean manual, final MyDialogCallBack callBack) {
		ConnectManager.getInstance().getLatestVersion(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				AppVersion version = JSONParser.JSON2Object(JSONParser.getStringFromJsonString("data", t), AppVersion.class);
				if (version != null && isNewer(activity, version)) {
					offer(activity, version, callBack);
					return;
				}
				if (manual) {
					C.showToast(activity, R.string.noFindNewVersion);
				}
				if (callBack != null) {
					callBack.okcallback("");
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				if (manual) {
					C.showToast(activity, R.string.checkVersion);
				}
				if (callBack != null) {
					callBack.okcallback("");
				}
			}
		});
	}

	private static boolean isNewer(Activity activity, AppVersion version) {
		try {
			int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			return Integer.parseInt(version.version_num.trim()) > current;
		} catch (Exception e) {
			return false;
		}
	}

	private static void offer(final Activity activity, final AppVersion version, final MyDialogCallBack callBack) {
		MyDialogEntity entity = new MyDialogEntity();
		entity.setTitle(activity.getString(R.string.sure_update) + " " + version.version);
		entity.setContent(version.version_content);
		entity.setShowContent(true);
		entity.setShowEditText(false);
		MyDialogActivity.setCallBack(new MyDialogCallBack() {
			@Override
			public void okcallback(String content) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.down_url)));
				if ("1".equals(version.must_update)) {
					activity.finish();
				} else if (callBack != null) {
					callBack.okcallback(content);
				}
			}

			@Override
			public void cancelcallback() {
			}
		});
		Intent it = new Intent(activity, MyDialogActivity.class);
		it.putExtra("DATA", entity);
		activity.startActivity(it);
	}
}
