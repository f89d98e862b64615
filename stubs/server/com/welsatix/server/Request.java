// Part of the replacement backend (stubs/server), which stands in for the app's own backend, JUHE and APIX.
// One HTTP request: where it went and its text and file values (query, url-encoded form or multipart).
package com.welsatix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Request {
	final String host;
	final String path;
	final Map<String, String> params = new HashMap<>();
	final Map<String, byte[]> files = new HashMap<>();

	Request(HttpExchange exchange) throws IOException {
		String h = exchange.getRequestHeaders().getFirst("Host");
		host = h == null ? "" : h.replaceAll(":\\d+$", "");
		path = exchange.getRequestURI().getPath();
		parseForm(exchange.getRequestURI().getRawQuery());
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	String get(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			if (head.contains("filename=")) {
				files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
