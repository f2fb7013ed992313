/*
 * OkHttp interceptor that logs each call through OkLoggerUtil under the given tag. intercept logs
 * the request, times chain.proceed, and then logs either the response or the failure. printLevel
 * sets the detail: only BODY adds headers and bodies, so BASIC and an unset (null) level both log
 * just the request line, the status line and the end markers. Request bodies are written into a
 * separate buffer, and response bodies are read from a clone of the source's buffer, so the call
 * still gets its full body.
 */
package com.plugin.sdk.interceptor;

import com.plugin.sdk.utils.OkLoggerUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 打印 HTTP 请求和响应的拦截器。响应体只从缓冲区的副本读取，调用方仍可完整读取。
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        BASIC,      //请求行和响应行
        BODY        //全部，包括头、请求体和响应体
    }

    private final String tag;
    /**
     * volatile, so a level set on one thread is seen by the next call on any thread. It starts
     * null, which logs the same as BASIC.
     */
    private volatile Level printLevel;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setPrintLevel(Level level) {
        this.printLevel = level;
    }

    /**
     * BaseModel sets INFO, the level every line is logged at.
     */
    public void setColorLevel(java.util.logging.Level level) {
    }

    private void log(String message) {
        OkLoggerUtil.i(tag, message);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logForRequest(request);
        // Timing starts after the request has been logged, so the milliseconds cover only the rest
        // of the chain.
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            // Rethrown after logging so the caller still receives the original failure.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        logForResponse(response, tookMs);
        return response;
    }

    private void logForRequest(Request request) throws IOException {
        boolean logBody = printLevel == Level.BODY;
        RequestBody requestBody = request.body();
        log("--> " + request.method() + ' ' + request.url());
        if (logBody) {
            if (requestBody != null && requestBody.contentType() != null) {
                log("Content-Type: " + requestBody.contentType());
            }
            logHeaders(request.headers());
        }
        if (logBody && requestBody != null) {
            // The body is written into a throwaway buffer just for logging, and the request itself
            // is left unchanged.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            log(buffer.readString(charset(requestBody.contentType())));
        }
        log("--> END " + request.method());
    }

    private void logForResponse(Response response, long tookMs) throws IOException {
        boolean logBody = printLevel == Level.BODY;
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logBody) {
            logHeaders(response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            // 把整个响应体读进缓冲区，再读它的副本，原响应体不被消耗
            BufferedSource source = responseBody.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer before it is
            // copied.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            log(buffer.clone().readString(charset(responseBody.contentType())));
        }
        log("<-- END HTTP");
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    private static Charset charset(MediaType contentType) {
        // Uses the content type's charset parameter and falls back to UTF-8 when the type or its
        // charset is absent. For example, "application/json" is logged as UTF-8 and "text/plain;
        // charset=GBK" as GBK.
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }
}
