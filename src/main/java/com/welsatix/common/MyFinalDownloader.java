package com.welsatix.common;

import net.tsz.afinal.bitmap.download.Downloader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image bytes from an http address or from a local file path.
 */
public class MyFinalDownloader implements Downloader {

	@Override
	public byte[] download(String urlString) {
		try {
			InputStream in;
			if (urlString.startsWith("http")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != 200) {
					return null;
				}
				in = conn.getInputStream();
			} else {
				in = new FileInputStream(urlString.startsWith("file://") ? urlString.substring(7) : urlString);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
