/*
 * Makes blocking HTTP GET and POST requests over HttpURLConnection and returns the body as a
 * string, raw bytes or a decoded bitmap. Every request gets its connection from
 * openHttpURLConnection, which sets the timeouts and the User-Agent, and then checks for HTTP 200.
 * On 200 the body is read. On any other code the error stream is read only for logging, and the
 * caller gets null. Parameters are joined by toUrlEncodedFormParams and then appended to the URL
 * for GET or written as the body for POST. I/O failures are caught and printed, so the request
 * methods report them as null instead of throwing.
 */
package com.fenmevel.core.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.webkit.WebSettings;

import com.fenmevel.core.utils.LogUtil;
import com.fenmevel.core.utils.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class YJHttpUtils {
    /**
     * Used as both the connect timeout and the read timeout, so a stalled request can block for up
     * to 20 seconds in each phase.
     */
    protected static final int REQUEST_HTTP_TIMEOUT = 20 * 1000;    // 20 seconds, in milliseconds
    private static final String        USER_AGENT_NAME       = "HaixingGame";
    private static final String        CONTENT_TYPE_URL_ENCODED  = "application/x-www-form-urlencoded";
    private static final String        CHARSET                   = "utf-8";

    public static String httpGet(String url) {
        return httpGet(url, null);
    }

    public static String httpGet(String url, Map<String, Object> params) {

        StringBuffer stringBuffer = new StringBuffer(url);
        LogUtil.d("YLSDK", "request method:GET url--->" + url);
        // The query string is added only when params is non-empty. For example, params {page=2}
        // turns url into url?page=2.
        if (params != null && params.size() > 0) {
            String paramsStr = toUrlEncodedFormParams(params);
            stringBuffer.append("?");
            stringBuffer.append(paramsStr);
            LogUtil.d("YLSDK", "params--->" + paramsStr);
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        String result = null;
        try {
            connection = openHttpURLConnection(stringBuffer.toString());
            connection.setRequestMethod("GET");
            // getResponseCode sends the request. Only 200 counts as success; any other code,
            // including other 2xx codes, goes to the else branch and returns null.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                result = readString(inputStream);
                LogUtil.d("YLSDK", url + " GET result--->" + result);
            } else {
                // getErrorStream can be null when the server sent no error body. readString turns
                // that into "".
                String errorMsg = readString(connection.getErrorStream());
                LogUtil.d("YLSDK", url + " GET result is not ok ---> code:" + connection.getResponseCode() + ",exception:" + errorMsg);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // readString has already closed the stream through its reader here. On the byte path,
            // readByte leaves its input open, so this close is what releases it.
            closeStream(inputStream);
        }
        return result;
    }

    public static byte[] httpGetByte(String url, Map<String, Object> params) {
        StringBuffer stringBuffer = new StringBuffer(url);
        LogUtil.d("YLSDK", "request method:GET url--->" + url);
        if (params != null && params.size() > 0) {
            String paramsStr = toUrlEncodedFormParams(params);
            stringBuffer.append("?");
            stringBuffer.append(paramsStr);
            LogUtil.d("YLSDK", "params--->" + paramsStr);
        }
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        byte[] result = null;
        try {
            connection = openHttpURLConnection(stringBuffer.toString());
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                result = readByte(inputStream);
            } else {
                String errorMsg = readString(connection.getErrorStream());
                LogUtil.d("YLSDK", url + " GET result--->" + errorMsg);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            closeStream(inputStream);
        }
        return result;
    }

    /**
     * Decodes the bytes explicitly as UTF-8 and keeps line breaks. httpGet goes through readString
     * instead, which uses the default charset and drops newlines.
     */
    public static String getJSON(String url) {
        byte[] result = httpGetByte(url, null);
        if (result != null) {
            try {
                return new String(result, CHARSET);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Bitmap getBitmap(String url) {
        byte[] result = httpGetByte(url, null);
        if (result != null) {
            // BitmapFactory returns null when the bytes are not a decodable image. Callers
            // therefore get null for both a failed request and a non-image body.
            return BitmapFactory.decodeByteArray(result, 0, result.length);
        }
        return null;
    }

    /**
     * Behaves exactly like getBitmap: the body is decoded as an image, not returned as file bytes.
     */
    public static Bitmap getFile(String url) {
        byte[] result = httpGetByte(url, null);
        if (result != null) {
            return BitmapFactory.decodeByteArray(result, 0, result.length);
        }
        return null;
    }

    public static String httpPost(String url) {
        return httpPost(url, null);
    }


    public static String httpPost(String url, Map<String, Object> params) {
        LogUtil.d("YLSDK", "request method:POST url--->" + url);

        HttpURLConnection connection = null;
        OutputStream outStream = null;
        InputStream inputStream = null;
        String result = null;
        try {
            connection = openHttpURLConnection(url);
            connection.setDoInput(true);
            // setDoOutput must be true before getOutputStream is called. The stream is opened even
            // without params, so the POST is then sent with an empty body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", CONTENT_TYPE_URL_ENCODED);
            connection.setRequestProperty("Charset", CHARSET);
            outStream = connection.getOutputStream();
            if (params != null && params.size() > 0) {
                String paramsStr = toUrlEncodedFormParams(params);
                LogUtil.d("YLSDK", "params--->" + paramsStr);
                // getBytes() uses the platform default charset, which on Android is UTF-8.
                outStream.write(paramsStr.getBytes());
                outStream.flush();
            }
            // The body must be fully written before this call, because getResponseCode sends the
            // request.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                result = readString(inputStream);
                LogUtil.d("YLSDK", url + " POST result--->" + result);
            } else {
                String errorMsg = readString(connection.getErrorStream());
                LogUtil.d("YLSDK", url + " POST result--->" + errorMsg);
            }

        } catch (Exception e) {
            // Unlike the GET methods, this catches every Exception, so runtime failures here also
            // end as null.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            closeStream(inputStream);
            closeStream(outStream);
        }
        return result;
    }

    /**
     * Returns an unconnected connection with 20-second connect and read timeouts, so callers can
     * still set the method, headers and timeouts. The
     * User-Agent is the device's default WebView agent plus "; SHGR HaixingGame/1". Below API 17,
     * getDefaultUserAgent is unavailable, so a fixed agent string is used instead.
     */
    public static HttpURLConnection openHttpURLConnection(String path) throws IOException {
        // A malformed path throws MalformedURLException, which is an IOException. The request
        // methods catch it and return null.
        URL url = new URL(path);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(REQUEST_HTTP_TIMEOUT);
        urlConnection.setReadTimeout(REQUEST_HTTP_TIMEOUT);
        final String YL_SDK_VERSION = "1";
        String userAgentValue = String.format("%s/%s", USER_AGENT_NAME, YL_SDK_VERSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // getDefaultUserAgent needs a Context, taken here from Utils.getContext().
            String defaultUA = WebSettings.getDefaultUserAgent(Utils.getContext());
            urlConnection.setRequestProperty("User-Agent", defaultUA + String.format("; SHGR %s", userAgentValue));
        } else {

            urlConnection.setRequestProperty("User-Agent", String.format("Mozilla/5.0 (Linux; U; Android 2.1-update1; de-de; HTC Desire 1.19.161.5 Build/ERE27) AppleWebKit/530.17" +
                    " (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17; SHGR %s", userAgentValue));
        }
        return urlConnection;
    }

    public static String toUrlEncodedFormParams(Map<String, Object> params) {
        StringBuffer buffer = new StringBuffer();
        // Pairs are emitted in the map's iteration order, and values go through their toString.
        // For example, {a=1, b=x} becomes "a=1&b=x", and a null value appears as "null".
        for (Iterator<String> it = params.keySet().iterator(); it.hasNext(); ) {
            try {
                String key = it.next();
                Object value = params.get(key);
                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
                // "&" is added only when another key follows, so the result never ends with a
                // separator.
                if (it.hasNext()) {
                    buffer.append("&");
                }
            } catch (Exception e) {
                LogUtil.d(it.next() + " key is error");
            }
        }
        return buffer.toString();
    }


    private static byte[] readByte(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // Reads in 128-byte chunks until end of stream, so the whole body is held in memory before
        // it is returned.
        byte[] buffer = new byte[128];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] result = outStream.toByteArray();
        outStream.flush();
        // Only the in-memory buffer is closed here. The input stream stays open for the caller to
        // close.
        closeStream(outStream);
        return result;
    }

    /**
     * Uses the platform default charset and drops line terminators, so "a\nb" comes back as "ab".
     * Closing the reader also closes inputStream. A null stream (a response without a body) gives "".
     */
    public static String readString(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            return "";
        }
        InputStreamReader reader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(reader);
        StringBuffer buffer = new StringBuffer();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            buffer.append(line);
        }
        closeStream(reader);
        return buffer.toString();
    }

    /**
     * 关闭 InputStream、OutputStream 或 Reader
     */
    public static void closeStream(Object stream) {
        // Null and any object that is not an InputStream, OutputStream or Reader are ignored.
        // Close errors are printed and swallowed, so cleanup in finally blocks never throws.
        if (stream != null && stream instanceof InputStream) {
            InputStream inputStream = (InputStream) stream;
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream != null && stream instanceof OutputStream) {
            OutputStream outputStream = (OutputStream) stream;
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (stream != null && stream instanceof Reader) {
            Reader reader = (Reader) stream;
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
