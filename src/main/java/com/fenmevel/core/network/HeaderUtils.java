/*
 * Static helpers move HTTP headers between a connection and a Header: one reads a connection's
 * response headers into a new Header, the others write a Header's entries onto a connection as
 * request properties.
 */
package com.fenmevel.core.network;

import java.net.HttpURLConnection;
import java.net.URLConnection;

/** 该类包含了一些处理HTTP头信息的静态方法 */
public final class HeaderUtils {
	/**
	 * Private so the helper class cannot be instantiated.
	 */
	private HeaderUtils() {

	}

	public static Header extractHeaders(URLConnection conn) {
		if (conn == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		Header headers = new Header();
		// Index 0 is the status line, which has no key, so it is kept apart as the top line.
		headers.setTopLine(conn.getHeaderField(0));
		// First header is special
		for (int i = 1; conn.getHeaderFieldKey(i) != null; i++) {
			headers.add(conn.getHeaderFieldKey(i), conn.getHeaderField(i));
		}
		return headers;
	}

	public static void setHeaders(URLConnection conn, Header headers) {
		if (conn == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		// Null or empty headers leave the connection untouched.
		if (headers == null || headers.isEmpty()) {
			return;
		}
		for (HeaderEntry entry : headers) {
			// setRequestProperty replaces any earlier value for the same key, so with duplicate
			// keys only the last value is sent.
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

	public static void setHeaders(HttpURLConnection conn, Header headers) {
		if (conn == null) {
			throw new IllegalArgumentException("Null URLConnection");
		}
		if (headers == null || headers.isEmpty()) {
			return;
		}
		for (HeaderEntry entry : headers) {
			conn.setRequestProperty(entry.getKey(), entry.getValue());
		}
	}

}
