/*
 * Sends one HTTP request through HttpURLConnection and returns its status and body text as an
 * HttpCallResult. Every public overload funnels into the six-argument callHttpRequestAndResponse,
 * which fills in POST, "utf8", a 20 s timeout or an empty token as defaults. That method builds
 * the headers and replays cookies saved from an earlier 200 response. It writes POST parameters
 * through the inner UTFwriter and chooses readZipResponse or readTextResponse from the
 * Content-Encoding header. Exceptions raised while sending or reading are caught and become status
 * 408 or 444 in the result. The request methods are synchronized on the instance, so one call at a
 * time reads and replaces the shared cookie list.
 */
package com.fenmevel.core.network;

import android.text.TextUtils;

import com.fenmevel.core.exception.NetworkException;
import com.fenmevel.core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class HttpUtility {
	/**
	 * Log tag for every LogUtil.d call in this class.
	 */
	public static final String TAG = "YLSDK";

	/**
	 * Set-Cookie values of the most recent 200 response that carried any; null until then, and a
	 * response without cookies keeps the old list.
	 */
	protected List<String> currentCookie = null;

	// call http 状态码
	public static final int CALLRESULT_USER_ERROR = 444;// 服务终端返回 客户端错误
	/**
	 * getErrMsgInner turns this status into a server-error message followed by the current result
	 * text.
	 */
	public static final int CALLRESULT_SERVER_ERROR = 555;// 服务端返回 服务器错误

	public static enum HttpMethod {
		GET, POST
	}
	// 添加将Http返回的异常包装为自定义异常的支持
	private TreeMap<Integer, Class<? extends Exception>> mDicExceptionClass = new TreeMap<Integer, Class<? extends Exception>>();

	/**
	 * 20 000 ms, used as both connect and read timeout when no timeout is passed.
	 */
	protected static final int REQUEST_HTTP_TIMEOUT = 20 * 1000;

	String proxyHost;
	String proxyPort;

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * Passing null leaves the exception map as the empty TreeMap it was created with.
	 */
	public HttpUtility() {
		registerException(null);
	}

	synchronized public HttpCallResult callHttpRequestAndResponse(String target, String parameters, String token) {
		return callHttpRequestAndResponse(target, parameters, token, HttpMethod.POST);
	}

	synchronized public HttpCallResult callHttpRequestAndResponse(String target, String parameters, String token,
			HttpMethod method) {
		return callHttpRequestAndResponse(target, "utf8", parameters, token, method);
	}

	synchronized public HttpCallResult callHttpRequestAndResponse(String target, String encoding, String parameters, String token,
			HttpMethod method) {
		return callHttpRequestAndResponse(target, encoding, parameters, token, method, REQUEST_HTTP_TIMEOUT);
	}

	/**
	 * encoding only sets the Accept-Charset header; response bodies are decoded as UTF-8 whatever
	 * it is. A result object is returned in every case, with state holding the HTTP code, 408 or
	 * 444.
	 */
	synchronized public HttpCallResult callHttpRequestAndResponse(String target, String encoding, String parameters, String token,
			HttpMethod method, int timeout) {
		HttpURLConnection connection = null;
		HttpCallResult result = new HttpCallResult();
		try {
			LogUtil.d(TAG, "request url--->" + target);
			// Parameters are appended raw, so ".../login" with "a=1" becomes ".../login?a=1"; they
			// must already be URL-encoded.
			if (!TextUtils.isEmpty(parameters) && method == HttpMethod.GET) {
				target += ("?" + parameters);
				LogUtil.d(TAG, method.name() + "params--->" + parameters);
			}
			connection = YJHttpUtils.openHttpURLConnection(target);
			connection.setDoInput(true);
			connection.setRequestMethod(method.toString());
			connection.setUseCaches(false);
			connection.setRequestProperty("Accept-Charset", encoding);
			// Advertising gzip is why the 200 branch checks Content-Encoding before choosing a
			// reader.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");
			if (!TextUtils.isEmpty(token)) {
				connection.setRequestProperty("token", token);
			}
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setInstanceFollowRedirects(true);

			// Cookies are sent as "a=1; b=2", each without the attributes (path, expiry) that came
			// with it. Removing the last "; " relies on the list being non-empty, which holds for
			// lists taken from a response.
			if (currentCookie != null) {
				StringBuffer reqCookie = new StringBuffer();
				for (int i = 0; i < currentCookie.size(); i++) {
					reqCookie.append(currentCookie.get(i).split(";")[0]).append("; ");
				}
				reqCookie.setLength(reqCookie.length() - 2);
				connection.setRequestProperty("Cookie", reqCookie.toString());
			}
			if (!TextUtils.isEmpty(parameters) && method == HttpMethod.POST) {
				// Output must be enabled before getOutputStream, and a body is written only for
				// POST with non-empty parameters.
				connection.setDoOutput(true);
				UTFwriter writer = new UTFwriter(new DataOutputStream(connection.getOutputStream()));
				// Writes the encoded bytes with no length prefix; above 65535 bytes it throws
				// UTFDataFormatException, which the catch below turns into status 444.
				writer.writeUTF(parameters);
				// The output stream is closed before getResponseCode, so the body is complete when
				// the status is read.
				YJHttpUtils.closeStream(writer.dataOutputStream);				
				LogUtil.d(TAG, method.name() + " params--->" + parameters);
			}
			// call target
			result.state = connection.getResponseCode();
			if (result.state == HttpURLConnection.HTTP_OK) {
				Map<String, List<String>> headers = connection.getHeaderFields();
				// A non-empty list replaces the stored cookies wholesale; earlier cookies not
				// repeated in it are dropped.
				List<String> cookieValues = headers.get("Set-Cookie");
				if (cookieValues != null && cookieValues.size() > 0) {
					currentCookie = cookieValues;
				}
				// Map keys are matched as exact strings, so both spellings are tried; with neither
				// present the body is read as plain text.
				if (headers.containsKey("Content-Encoding") || headers.containsKey("content-encoding")) {
					List<String> values = headers.get("Content-Encoding");
					if (values == null) {
						values = headers.get("content-encoding");
					}
					// Only the first listed encoding is compared, and only the exact string "gzip"
					// goes through readZipResponse.
					if (values.get(0).equals("gzip")) {
						result.result = readZipResponse(connection);
					}
				} else {
					result.result = readTextResponse(connection);
				}
			} else {
				// On a non-200 status the body is not read; the text comes from an "Exception"
				// response header, URL-decoded as UTF-8, or is empty when that header is absent.
				result.result = connection.getHeaderField("Exception");
				if (result.result == null) {
					result.result = "";
				} else {
					result.result = URLDecoder.decode(result.result, "utf8");
				}
				connection.disconnect();
			}
		} catch (Exception e) {			
			e.printStackTrace();
			// A timeout is recognised by type or by "timed out" in the message, so other exception
			// types carrying that text also count.
			if (e instanceof SocketTimeoutException || (e.getMessage() != null && e.getMessage().indexOf("timed out") >= 0))
			{
				result.state = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
				result.result = getErrMsgInner(result);
				if (result.result == null)
					result.result = e.getMessage();
			} else {
				result.state = CALLRESULT_USER_ERROR;
				result.result = e.getMessage();
				

			}

			if (null != connection) {
				connection.disconnect();
			}

		}
		LogUtil.d(TAG, target + " " +method.name() + " result--->" + result.result);
		return result;
	}

	/**
	 * Maps a status to a message: 444 and 555 put a fixed prefix before the current result text,
	 * 408 gets a fixed network-timeout text, and any other status gives null.
	 */
	private String getErrMsgInner(HttpCallResult result) {
		switch (result.state) {
		case CALLRESULT_USER_ERROR:
			return "客户端调用服务的方法出错，" +result.result ;

		case CALLRESULT_SERVER_ERROR:
			return "服务器出错," +result.result;

		case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
			return "访问网络超时";

		default:
			break;
		}

		return null;
	}

	synchronized public HttpCallResult callHttpRequestAndResponse(String target, String parameters) {
		return callHttpRequestAndResponse(target, parameters, "");
	}

	/**
	 * With a Content-Length, exactly that many bytes are read. For example, with length 10, reads
	 * of 6 and 4 fill indices 0-5 and 6-9. Without a length, the body is read to its end.
	 */
	public static String readTextResponse(HttpURLConnection conn) throws IOException, UnsupportedEncodingException, NetworkException {
		// getContentLength is -1 when the header is absent; that value, and 0, take the
		// read-to-end branch.
		int length = conn.getContentLength();
		InputStream inputStream = conn.getInputStream();
		String reString = null;
		if (length > 0) {
			byte[] buffer = new byte[length];
			byte[] useArray = null;
			int useIndex = 0;
			do {
				// Each read may return up to length bytes, not just the remaining count, so the
				// check below throws NetworkException rather than write past the end of useArray.
				int i = inputStream.read(buffer, 0, length);
				if (i > 0) {
					if (i > length - useIndex)// 数据计算错误，接收数据越界
					{

						throw new NetworkException("读取网络数据时出现数据逻辑错误");
					}
					// The first chunk's buffer is adopted as useArray without copying, and a fresh
					// buffer takes its place; later chunks are copied in at useIndex and their
					// buffer slots zeroed.
					if (useArray == null) {
						useArray = buffer;
						buffer = new byte[length];
					} else {
						for (int j = 0; j < i; j++) {
							useArray[useIndex + j] = buffer[j];
							buffer[j] = 0;
						}
					}
					useIndex += i;
				}
				// Stops once the declared length is reached or the stream ends; a read of 0 bytes
				// just loops.
				if (useIndex >= length || i == -1)
					break;
			} while (true);
			inputStream.close();
			if (useArray == null) {
				useArray = buffer;
			}
			// A stream that ends early leaves useIndex short of length, which is reported as
			// NetworkException instead of a truncated string.
			if (useIndex == length) {
				reString = new String(useArray, "utf-8");
			} else {
				throw new NetworkException("读取网络数据时出现数据不一致的缺陷");
			}

		} else {
			// Without a usable length, the stream is decoded as UTF-8 in 1024-char chunks until
			// end of stream.
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
			StringBuilder body = new StringBuilder();
			char[] chars = new char[1024];
			for (int n; (n = reader.read(chars)) != -1; ) {
				body.append(chars, 0, n);
			}
			reString = body.toString();
			inputStream.close();
		}
		return reString;
	}

	/**
	 * Collects the whole compressed body before inflating it; each 128-byte read builds a new
	 * array, so a 300-byte body grows to 128, then 256, then 300 bytes.
	 */
	public static String readZipResponse(HttpURLConnection conn) throws IOException {
		InputStream inputStream = null;
		int i = 0;
		byte[] buffer = new byte[128];
		byte[] compressed = new byte[0];
		inputStream = conn.getInputStream();
		while ((i = inputStream.read(buffer, 0, buffer.length)) != -1) {
			byte[] result = new byte[compressed.length + i];
			System.arraycopy(compressed, 0, result, 0, compressed.length);
			System.arraycopy(buffer, 0, result, compressed.length, i);
			compressed = result;
		}

		inputStream.close();
		return decompressGZIPContent(compressed);
	}

	/**
	 * A non-null map replaces the current one after the current one is cleared; null changes
	 * nothing.
	 */
	public void registerException(TreeMap<Integer, Class<? extends Exception>> dicEntries) {
		if (dicEntries != null) {
			mDicExceptionClass.clear();
			mDicExceptionClass = dicEntries;
		}
	}

	/**
	 * Adds or overwrites the entry for category in whichever map is current.
	 */
	protected void registerExceptionEntry(int category, Class<? extends Exception> exceptionEntry) {
		mDicExceptionClass.put(category, exceptionEntry);
	}


	/**
	 * Inflates the whole gzip array and decodes it as UTF-8; the stream is closed in finally
	 * whether reading succeeds or throws.
	 */
	private static String decompressGZIPContent(byte[] source) throws IOException {
		byte[] content = new byte[0];
		GZIPInputStream gzipInputStream = null;
		byte[] tempBuffer = new byte[128];
		try {
			gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(source));
			int readLen = 0;
			while ((readLen = gzipInputStream.read(tempBuffer)) != -1) {
				byte[] result = new byte[content.length + readLen];
				System.arraycopy(content, 0, result, 0, content.length);
				System.arraycopy(tempBuffer, 0, result, content.length, readLen);
				content = result;
			}
		} catch (IOException e) {
			throw e;
		} finally {
			YJHttpUtils.closeStream(gzipInputStream);
		}
		return new String(content, "utf8");
	}

	/**
	 * Writes a string as modified UTF-8 bytes straight to the stream, like
	 * DataOutputStream.writeUTF but without its two-byte length prefix.
	 */
	private class UTFwriter {
		public DataOutputStream dataOutputStream;

		public UTFwriter(DataOutputStream dataOutputStream) {
			this.dataOutputStream = dataOutputStream;
		}

		/**
		 * One byte for chars 1..127, two for 0 and 128..2047, three otherwise, so "aé€" counts
		 * 1+2+3 = 6; each surrogate half counts 3.
		 */
		private long countUTFBytes(String str) {
			int strlen = str.length();
			int utfcount = 0;
			for (int i = 0; i < strlen; i++) {
				int c = str.charAt(i);
				if ((c > 0) && (c <= 127)) {
					utfcount++;
				} else if (c <= 2047) {
					utfcount += 2;
				} else {
					utfcount += 3;
				}
			}
			return utfcount;
		}

		public final void writeUTF(String str) throws UTFDataFormatException {
			long utfcount = countUTFBytes(str);
			// The limit is checked before any byte is written, so an oversized string writes
			// nothing.
			if (utfcount > 65535) {
				throw new UTFDataFormatException("UTFwrite");
			}
			writeUTFBytes(str, utfcount);
		}

		/**
		 * Uses the same char ranges as countUTFBytes, so count sizes the array exactly; é (0xE9)
		 * becomes 0xC3 0xA9.
		 */
		void writeUTFBytes(String str, long count) {

			int strlen = str.length();
			byte b_str[] = new byte[(int) count];
			int lenTemp = 0;
			for (int i = 0; i < strlen; i++) {
				char c = str.charAt(i);
				if ((c > 0) && (c <= 127)) {
					b_str[lenTemp++] = (byte) (c);
				} else if (c <= 2047) {
					b_str[lenTemp++] = (byte) ((c >> 6 & 31) | 192);
					b_str[lenTemp++] = (byte) (c & 63 | 128);
				} else {
					b_str[lenTemp++] = (byte) ((c >> 12 & 15) | 224);
					b_str[lenTemp++] = (byte) ((c >> 6 & 63) | 128);
					b_str[lenTemp++] = (byte) (c & 63 | 128);
				}
			}
			try {
				// A write failure is printed here and not passed on to writeUTF's caller.
				dataOutputStream.write(b_str, 0, lenTemp);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
