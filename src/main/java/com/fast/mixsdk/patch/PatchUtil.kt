/*
 * Finds, checks and refreshes a downloaded .dex patch kept in the app's external files "patch"
 * directory. A file matches when its name starts with "patch", contains the given SDK version and
 * ends in ".dex". downLoadPatch sends the current patch's MD5, the SDK version and the Android API
 * level to the URL in the Fast_Patch_Url SDK parameter. The JSON reply either starts a download
 * that replaces the current patch or names a patch file to delete.
 */
package com.fast.mixsdk.patch

import android.content.Context
import android.os.Build
import android.util.Log
import com.fast.mixsdk.FastMixSDK
import com.fast.mixsdk.request.Callback
import com.fast.mixsdk.request.DownloadCallback
import com.fast.mixsdk.request.downloadFile
import com.fast.mixsdk.request.request
import com.fast.mixsdk.utils.RebootAPPUtil
import com.fast.mixsdk.utils.crypto.MD5Util
import org.json.JSONObject
import java.io.File

private const val DEX_SUFFIX = ".dex"
private const val PATCH_PREFIX = "patch"
private const val TAG = "PatchUtil"
private const val SOURCE_DIR = PATCH_PREFIX
private const val OPTIMIZE_DIR = "odex"

/**
 * Private app directory named "odex", which getDir creates if it does not exist.
 */
fun getOptimizeDir(context: Context) = context.getDir(OPTIMIZE_DIR, Context.MODE_PRIVATE)

fun getPatchDir(context: Context) = context.getExternalFilesDir(SOURCE_DIR)

/**
 * Uses the same match as getCurrPatchFile but returns the absolute path, or an empty string when
 * the directory or a match is absent.
 */
fun getCurrPatchFilePatch(context: Context, mySDKVersion: String): String {
    val patchDir = getPatchDir(context)
    if (!patchDir!!.exists()) {
        Log.i(TAG, "补丁目录不存在")
        return "";
    }
    val builder = StringBuilder()
    val patches = patchDir.listFiles()
    val list = ArrayList<File>()
    for (file in patches!!) {
        // When several files match, only the first in listFiles order is used, and that order is
        // not defined.
        if (file.name.startsWith(PATCH_PREFIX) and file.name.contains(mySDKVersion) and file.name.endsWith(
                DEX_SUFFIX
            )
        ) {
            list.add(file)
        }
    }
    if (list.isNotEmpty()) {
        builder.append(list[0].absolutePath)
    }
    return builder.toString()
}

/**
 * Returns null when the patch directory is absent or nothing matches.
 */
fun getCurrPatchFile(context: Context, mySDKVersion: String): File? {
    val patchDir = getPatchDir(context)
    if (!patchDir!!.exists()) {
        Log.i(TAG, "补丁目录不存在")
        return null;
    }
    val patches = patchDir.listFiles()
    val list = ArrayList<File>()
    for (file in patches!!) {
        if (file.name.startsWith(PATCH_PREFIX) and file.name.contains(mySDKVersion) and file.name.endsWith(
                DEX_SUFFIX
            )
        ) {
            list.add(file)
        }
    }
    if (list.isNotEmpty()) {
        return list[0]
    }
    return null
}

fun downLoadPatch(context: Context, mySdkVersion: String) {
    // Downloads go to the external cache first and move into the patch directory only after
    // success, so an unfinished file is not in the directory getCurrPatchFile scans.
    val tempDownloadPath = context.applicationContext.externalCacheDir!!.absolutePath
    val patchDownloadPath = context.applicationContext.getExternalFilesDir("patch")!!.absolutePath
    val currPatchFile = getCurrPatchFile(context, mySdkVersion)
    // Sent as patch_md5 so the reply can depend on the patch already present; "nofile" is sent
    // when there is none.
    var patchMd5 = ""
    if (currPatchFile != null) {
        patchMd5 = MD5Util.MD5(currPatchFile.readBytes())!!
    } else {
        patchMd5 = "nofile"
    }

    val params = HashMap<String, String>()
    params["my_sdk_version"] = mySdkVersion
    params["android_sdk_version"] = Build.VERSION.SDK_INT.toString()
    params["patch_md5"] = patchMd5

    request(
        FastMixSDK.getInstance().sdkParams.getString("Fast_Patch_Url"),
        null,
        params,
        object : Callback {
            override fun onSuccess(data: JSONObject) {
                val type: Int
                try {
                    // A reply without an integer type is ignored.
                    type = data.getInt("type")
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                // type 1 carries fileUrl and filename; if either key is missing, the exception is
                // caught below and nothing is downloaded.
                if (type == 1) {
                    //有新补丁
                    try {
                        val fileUrl = data.getString("fileUrl")
                        val filename = data.getString("filename")
                        downloadFile(fileUrl, tempDownloadPath, filename, object : DownloadCallback {
                            override fun onSuccess() {
                                // Deletes the patch that was current when the request was made,
                                // then moves the new file from the cache into the patch directory
                                // under the same name.
                                currPatchFile?.delete()
                                File(tempDownloadPath, filename).renameTo(File(patchDownloadPath, filename))
                                val isShowDialog = data.getBoolean("isShowDialog")
                                // Only when isShowDialog is true are dialogTitle and dialogMsg
                                // read and passed, with the caller's context, to
                                // RebootAPPUtil.reStartAppDialog.
                                if (isShowDialog) {
                                    val dialogTitle = data.getString("dialogTitle")
                                    val dialogMsg = data.getString("dialogMsg")
                                    RebootAPPUtil.reStartAppDialog(
                                        context,
                                        dialogTitle,
                                        dialogMsg
                                    )
                                }
                            }

                            override fun onError(msg: String) {
                            }

                            override fun onProgress(curSize: Long, totalSize: Long) {
                            }
                        })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (type == 2) {
                    //版本回滚,尝试删除补丁
                    try {
                        // type 2 deletes the named file from the patch directory; a missing
                        // filename is logged and nothing is deleted.
                        val filename = data.getString("filename")
                        File("${patchDownloadPath}${File.separator}${filename}").delete()
                        Log.i(TAG, "版本回滚,删除更新包")
                    } catch (e: Exception) {
                        Log.i(TAG, "文件名获取有误，版本回滚失败")
                    }
                }

            }

            override fun onSuccess(data: String) {

            }

            override fun onError(errorMsg: String) {
                // Request failures are only logged; the current patch stays in place.
                Log.e(TAG, "errorMsg:${errorMsg}")
            }
        })
}
