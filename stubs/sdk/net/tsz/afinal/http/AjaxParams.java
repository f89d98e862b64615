// Stand-in for afinal's AjaxParams: text and file values of a request; Serializable, as PayEntity carries one through an Intent.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams implements Serializable {
	private static final long serialVersionUID = 1L;
	public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	public transient LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		// A null file is skipped in this stub; afinal's put opens a FileInputStream on it at once,
		// which throws NullPointerException on null.
		if (file == null) {
			return;
		}
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		fileParams.put(key, file);
	}

	public boolean hasFiles() {
		return fileParams != null && !fileParams.isEmpty();
	}

	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : urlParams.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
