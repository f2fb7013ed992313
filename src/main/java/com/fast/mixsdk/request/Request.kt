/*
 * Runs HTTP GETs and file downloads on a shared OkHttp client and posts each result to the main
 * thread through one Handler. request() sends the params as an encoded query and hands the body to
 * the Callback as a JSONObject when it parses as one, otherwise as text, while a non-2xx status
 * becomes onError with the code and body. downloadFile() streams the body into a file in 8 KB
 * chunks, posting progress after each chunk and then either success or an error.
 */
package com.fast.mixsdk.request

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder

/**
 * Results of request(), delivered on the main thread: a JSON object body to onSuccess(JSONObject), any other body
 * to onSuccess(String).
 */
interface Callback {
    fun onSuccess(data: JSONObject)
    fun onSuccess(data: String)
    fun onError(errorMsg: String)
}

/**
 * Results of downloadFile(), delivered on the main thread.
 */
interface DownloadCallback {
    fun onSuccess()
    fun onError(msg: String)
    fun onProgress(curSize: Long, totalSize: Long)
}

private val client = OkHttpClient()
private val mainHandler = Handler(Looper.getMainLooper())

/**
 * GET url with the params appended as an encoded query (url ends with "?"), and the headers if any.
 */
fun request(url: String, headers: Map<String, String>?, params: HashMap<String, String>, callback: Callback) {
    // Keys and values are URL-encoded as UTF-8 and joined with "&", so {a="x y"} gives "a=x+y" and
    // an empty map gives empty text.
    val query = params.entries.joinToString("&") {
        URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
    }
    val builder = Request.Builder().url(url + query)
    headers?.forEach { (name, value) -> builder.addHeader(name, value) }
    client.newCall(builder.build()).enqueue(object : okhttp3.Callback {
        override fun onFailure(call: Call, e: IOException) {
            mainHandler.post { callback.onError(e.toString()) }
        }

        override fun onResponse(call: Call, response: Response) {
            // The body is read on the OkHttp thread before posting, and a missing body counts as
            // empty text.
            val body = response.body()?.string() ?: ""
            mainHandler.post {
                if (!response.isSuccessful) {
                    callback.onError("HTTP ${response.code()} $body")
                    return@post
                }
                // A JSON array or empty text fails to parse here and goes to onSuccess(String).
                val json = try {
                    JSONObject(body)
                } catch (e: Exception) {
                    null
                }
                if (json != null) callback.onSuccess(json) else callback.onSuccess(body)
            }
        }
    })
}

/**
 * Downloads url into dirPath/fileName (the directory is created if needed).
 */
fun downloadFile(url: String, dirPath: String, fileName: String, callback: DownloadCallback) {
    client.newCall(Request.Builder().url(url).build()).enqueue(object : okhttp3.Callback {
        override fun onFailure(call: Call, e: IOException) {
            mainHandler.post { callback.onError(e.toString()) }
        }

        override fun onResponse(call: Call, response: Response) {
            try {
                // Thrown so that a bad status reaches onError through the catch below.
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}")
                val body = response.body()!!
                // OkHttp gives -1 when the length is unknown, and that -1 reaches every onProgress
                // call.
                val totalSize = body.contentLength()
                File(dirPath).mkdirs()
                var curSize = 0L
                body.byteStream().use { input ->
                    FileOutputStream(File(dirPath, fileName)).use { output ->
                        val buffer = ByteArray(8192)
                        var read = input.read(buffer)
                        while (read != -1) {
                            output.write(buffer, 0, read)
                            curSize += read
                            // A fixed copy, so each posted call reports the total at the time it
                            // was posted, not at the time it runs.
                            val size = curSize
                            mainHandler.post { callback.onProgress(size, totalSize) }
                            read = input.read(buffer)
                        }
                    }
                }
                mainHandler.post { callback.onSuccess() }
            } catch (e: Exception) {
                mainHandler.post { callback.onError(e.toString()) }
            } finally {
                response.close()
            }
        }
    })
}
