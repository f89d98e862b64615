package com.welsatix.common;

import java.security.MessageDigest;

public class MD5Util {

	/** MD5 of the UTF-8 text as upper-case hex. */
	public static String MD5(String s) {
		return GetMD5Code(s).toUpperCase();
	}

	/** MD5 of the UTF-8 text as lower-case hex. */
	public static String GetMD5Code(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
