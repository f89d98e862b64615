// Stand-in for afinal's FinalHttp: real HTTP over HttpURLConnection off the main thread, results handed to AjaxCallBack on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final int timeout = 30000;

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void get(String url, AjaxCallBack<String> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		String query = params == null ? "" : params.getParamString();
		send("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
		send("POST", url, params == null ? new AjaxParams() : params, callBack);
	}

	private void send(final String method, final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		if (callBack != null) {
			// onStart runs at once on the calling thread, before the request is queued; afinal's
			// FinalHttp raises it from its AsyncTask's progress update, which runs on the main
			// thread.
			callBack.onStart();
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> h : headers.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					if (params != null) {
						conn.setDoOutput(true);
						write(conn, params);
					}
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					String body = in == null ? "" : new String(readAll(in), "UTF-8");
					// Here only codes from 400 up count as failure, and the response body is the
					// message; afinal's handler already reports failure from 300 on.
					if (code >= 400) {
						deliverFailure(callBack, new java.io.IOException("HTTP " + code), code, body);
					} else {
						deliverSuccess(callBack, body);
					}
				} catch (Exception e) {
					deliverFailure(callBack, e, code, String.valueOf(e.getMessage()));
				}
			}
		});
	}

	private static void write(HttpURLConnection conn, AjaxParams params) throws java.io.IOException {
		if (!params.hasFiles()) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(params.getParamString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----afinal" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.urlParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(e.getValue());
			out.write(readAll(in));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static void deliverSuccess(final AjaxCallBack<String> callBack, final String body) {
		if (callBack != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(body);
				}
			});
		}
	}

	private static void deliverFailure(final AjaxCallBack<String> callBack, final Throwable t, final int code, final String msg) {
		if (callBack != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(t, code, msg);
				}
			});
		}
	}
}
