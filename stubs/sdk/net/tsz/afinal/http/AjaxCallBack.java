// Stand-in for afinal's AjaxCallBack (the afinal library is not served by a registry): the hooks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

/**
 * afinal's AjaxCallBack also has onLoading for progress; this stub has none, so progress is never
 * reported.
 */
public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
