/*
 * Translates caller-facing permission tags into the Android manifest permissions that apply on the
 * running API level, requests them through PermissionX, and reports the outcome back as tags in a
 * JSON string. A tag such as ANDROID_READ_MEDIA_IMAGES or BLUETOOTH comes in through the JSON
 * input and is mapped to real permissions. Those are filtered down to the ones the app's manifest
 * declares and handed to PermissionX. Its result is then mapped back to tags, with storage
 * permissions expanded into whichever media tags the caller asked for. Permissions the manifest
 * lacks are never requested, but they are added to the denied tags and force allGranted to false.
 * checkPermission answers a single-tag status query over the same mapping.
 */
package com.fast.mixsdk.plugin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.fast.mixsdk.permission.PermissionX
import com.fast.mixsdk.permission.request.ExplainScope
import com.fast.mixsdk.permission.request.ForwardScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * 本SDK权限申请依赖于PermissionX<br>
 *
 */
class FastPermission {

    /**
     * 将权限Tag列表转换为实际权限，分区存储相关权限按系统版本区分
     */
    private fun getRealPermissions(permissions: ArrayList<String>) :ArrayList<String>{
        // Tags are expanded in input order and duplicates are kept; for example IMAGES plus VIDEO
        // on API 30 yields READ_EXTERNAL_STORAGE twice, which the manifest filter later collapses.
        val realPermissions = ArrayList<String>()
        for (item in permissions){
            // The when has no else branch, so an unrecognised tag adds nothing and is dropped
            // without a log.
            when(item){
                "ANDROID_READ_MEDIA_IMAGES" -> {
                    // API 33 and up uses the granular media permission, API 29 to 32 needs only
                    // READ_EXTERNAL_STORAGE, and below 29 the write permission is added as well;
                    // the same three-way split repeats for audio and video.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_IMAGES)
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                "ANDROID_READ_MEDIA_AUDIO" -> {
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_AUDIO)
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                "ANDROID_READ_MEDIA_VIDEO" -> {
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        realPermissions.add(Manifest.permission.READ_MEDIA_VIDEO)
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        realPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        realPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
                "CAMERA" -> realPermissions.add(Manifest.permission.CAMERA)
                "BLUETOOTH" -> {
                    // API 31 and up splits Bluetooth into three runtime permissions while older
                    // levels use the two legacy ones, so one tag becomes three or two entries.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        realPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                        realPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE)
                        realPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                    } else {
                        realPermissions.add(Manifest.permission.BLUETOOTH)
                        realPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
                    }
                }
                "POST_NOTIFICATIONS" -> {
                    // Below API 33 the tag contributes nothing, so a request containing only this
                    // tag asks for no permissions there.
                    if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        realPermissions.add(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        // do nothing
                    }
                }
                "ACCESS_FINE_LOCATION" -> realPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                "ANDROID_ACCESS_COARSE_LOCATION" -> realPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                "RECORD_AUDIO" -> realPermissions.add(Manifest.permission.RECORD_AUDIO)
                "READ_CONTACTS" -> realPermissions.add(Manifest.permission.READ_CONTACTS)
                "WRITE_CONTACTS" -> realPermissions.add(Manifest.permission.WRITE_CONTACTS)

            }
        }
        return realPermissions
    }

    /**
     * Single-tag form of the mapping above, used by checkPermission and for each entry when
     * building the must and other lists; it returns a fresh list, which is empty for unknown tags
     * and for POST_NOTIFICATIONS below API 33.
     */
    private fun getRealPermissions(permission: String) :ArrayList<String>{
        return when(permission){
            "ANDROID_READ_MEDIA_IMAGES" -> {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayListOf(Manifest.permission.READ_MEDIA_IMAGES)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            "ANDROID_READ_MEDIA_AUDIO" -> {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayListOf(Manifest.permission.READ_MEDIA_AUDIO)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            "ANDROID_READ_MEDIA_VIDEO" -> {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayListOf(Manifest.permission.READ_MEDIA_VIDEO)
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    arrayListOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            "CAMERA" -> arrayListOf(Manifest.permission.CAMERA)
            "BLUETOOTH" -> {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    arrayListOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                } else {
                    arrayListOf(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                }
            }
            "POST_NOTIFICATIONS" -> {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayListOf(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    arrayListOf()
                }
            }
            "ACCESS_FINE_LOCATION" -> arrayListOf(Manifest.permission.ACCESS_FINE_LOCATION)
            "ANDROID_ACCESS_COARSE_LOCATION" -> arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION)
            "RECORD_AUDIO" -> arrayListOf(Manifest.permission.RECORD_AUDIO)
            "READ_CONTACTS" -> arrayListOf(Manifest.permission.READ_CONTACTS)
            "WRITE_CONTACTS" -> arrayListOf(Manifest.permission.WRITE_CONTACTS)
            else -> arrayListOf()
        }
    }

    /**
     * Reverse mapping from a granted or denied manifest permission back to a tag.
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE fall into the else branch and give an empty
     * string, because one of them can stand for up to three media tags; callers resolve those
     * through putPermissionToListWithMerged instead.
     */
    private fun processingPermissions(permission: String):String{
        return when(permission){
            Manifest.permission.READ_MEDIA_IMAGES -> "ANDROID_READ_MEDIA_IMAGES"
            Manifest.permission.READ_MEDIA_AUDIO -> "ANDROID_READ_MEDIA_AUDIO"
            Manifest.permission.READ_MEDIA_VIDEO -> "ANDROID_READ_MEDIA_VIDEO"
            Manifest.permission.CAMERA -> "CAMERA"
            // All five Bluetooth permissions collapse into one tag, so callers gather the results
            // in sets to keep it once.
            Manifest.permission.BLUETOOTH_SCAN -> "BLUETOOTH"
            Manifest.permission.BLUETOOTH_ADVERTISE -> "BLUETOOTH"
            Manifest.permission.BLUETOOTH_CONNECT -> "BLUETOOTH"
            Manifest.permission.BLUETOOTH -> "BLUETOOTH"
            Manifest.permission.BLUETOOTH_ADMIN -> "BLUETOOTH"
            Manifest.permission.POST_NOTIFICATIONS -> "POST_NOTIFICATIONS"
            Manifest.permission.ACCESS_FINE_LOCATION -> "ACCESS_FINE_LOCATION"
            Manifest.permission.ACCESS_COARSE_LOCATION -> "ANDROID_ACCESS_COARSE_LOCATION"
            Manifest.permission.RECORD_AUDIO -> "RECORD_AUDIO"
            Manifest.permission.READ_CONTACTS -> "READ_CONTACTS"
            Manifest.permission.WRITE_CONTACTS -> "WRITE_CONTACTS"
            else -> {""}
        }
    }

    /**
     * 外部存储读写权限对应的分区存储Tag合并到结果集中
     */
    private fun putPermissionToListWithMerged(permission: String ,permissionsJsonArray: JSONArray?, resultPermissionList: MutableSet<String>){
        // A missing mustPermissions or otherPermissions array leaves the result set unchanged.
        if(permissionsJsonArray == null){
            return
        }
        // optString turns a non-string entry into its string form, so such entries never match a
        // media tag.
        val permissionTagList = ArrayList<String>()
        val permissionsLength = permissionsJsonArray.length()
        for(index in 0 until permissionsLength){
            permissionTagList.add(permissionsJsonArray.optString(index))
        }
        // Only the two storage permissions do anything here; for any other permission the loop
        // runs without effect. For READ_EXTERNAL_STORAGE with the array
        // [ANDROID_READ_MEDIA_IMAGES, CAMERA, ANDROID_READ_MEDIA_VIDEO], both media tags are added
        // and CAMERA is skipped.
        for (permissionTag in permissionTagList) {
            if (permission == Manifest.permission.READ_EXTERNAL_STORAGE || permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                Log.d(TAG, "$permission, $permissionTagList")
                // Tags already in the set are skipped, which matters when READ and WRITE both
                // resolve to the same tags during one result pass.
                if (resultPermissionList.contains(permissionTag)) {
                    continue;
                }
                if (
                    permissionTag == "ANDROID_READ_MEDIA_IMAGES"
                    ||
                    permissionTag == "ANDROID_READ_MEDIA_AUDIO"
                    ||
                    permissionTag == "ANDROID_READ_MEDIA_VIDEO"
                ) {
                    Log.d(TAG, "Transform $permission to $permissionTag")
                    resultPermissionList.add(permissionTag)
                }
            }
        }
    }

    /**
     * Returns true when the tag maps to nothing (unknown tags, or notifications below API 33), and
     * otherwise as soon as any one mapped permission is granted; for BLUETOOTH on API 31, a
     * granted BLUETOOTH_SCAN alone gives true even if BLUETOOTH_CONNECT is denied.
     */
    fun checkPermission(context: Context, permission: String): Boolean{
        val realPermissions = getRealPermissions(permission)
        if(realPermissions.isEmpty()){
            return true
        }
        Log.i(TAG, "checkPermission: $realPermissions")
        // This manifest lookup only feeds the log; the grant check below uses the unfiltered
        // mapping, which is computed a second time.
        Log.i(TAG, "declared Permissions in Manifest: ${checkAndExcludeNotExistPermission(context, realPermissions)}")
        getRealPermissions(permission).forEach{
            if (PermissionX.isGranted(context, it)) return true
        }
        return false
    }

    /**
     * 申请权限,Unity接口
     * @param [activity] 发起申请的Activity
     * @param [data] 必须和可选权限，json格式<br>
     * `{
    "mustPermissions":[
    "权限1",
    "权限2",
    ],
    "otherPermissions":[
    "权限1",
    "权限2",
    ],
    "reasonMsg":"拒绝权限后的描述",
    "positiveMsg":"继续申请权限文字",
    "settingsMsg":"到设置中开权限的描述",
    "negativeMsg":"取消申请权限文字"
    }`<br>
     *
     * 权限说明：
     * 分区存储情况的读取权限ANDROID_READ_MEDIA_IMAGES : Android13及以上申请READ_MEDIA_IMAGES；Android10至Android12申请READ_EXTERNAL_STORAGE；Android10以下申请READ_EXTERNAL_STORAGE和WRITE_EXTERNAL_STORAGE
     *
     * **权限枚举列表(填写下面的权限Tag)**
     *   ANDROID_READ_MEDIA_IMAGES ——读取相册权限
     *   ANDROID_READ_MEDIA_AUDIO ——读取音频权限
     *   ANDROID_READ_MEDIA_VIDEO ——读取视频权限
     *   CAMERA ——拍照权限
     *   BLUETOOTH ——蓝牙权限
     *   POST_NOTIFICATIONS ——通知权限，安卓13以下忽略
     *   ACCESS_FINE_LOCATION ——精确定位权限
     *   ANDROID_ACCESS_COARSE_LOCATION ——模糊定位权限
     *   RECORD_AUDIO ——录音权限
     *   READ_CONTACTS ——读取联系人权限
     *   WRITE_CONTACTS ——写入联系人权限
     *
     *
     *
     * 提供onResult回调，参数为json<br>
     * `{
    "code":801,
    "msg": {
    //是否都已允许，即全允许true/部分不允许false
    "allGranted": "Boolean",
    // 已允许的权限列表
    "grantedList": "MutableList<String>",
    // 不通过(不允许)的权限列表
    "deniedList": "MutableList<String>"
    }
    }`
     * 失败时code为802
     *
     */
    fun requestPermissionsFromUnity(activity: Activity,  data:String, callback: CallBack){
        // Any exception while parsing the input or starting the request, such as malformed JSON,
        // is caught by the outer onFailure and reported as code 802 instead of propagating to the
        // caller.
        runCatching {
            Log.w(TAG, "requestPermissions,data=${data}")
            val jsonObject = JSONObject(data)
            // needPermissionList keeps the raw tags of both arrays for the combined request, while
            // mustPermissionList holds declared real permissions used only to decide which denials
            // get a dialog.
            val needPermissionList = ArrayList<String>()
            val mustPermissionList = ArrayList<String>()
            val otherPermissionList = ArrayList<String>()
            val mustPermissionJsonArray = jsonObject.optJSONArray("mustPermissions")
            if(mustPermissionJsonArray != null){
                if(mustPermissionJsonArray.length() > 0){
                    for(index in 0 until mustPermissionJsonArray.length()){
                        val permissionTag = mustPermissionJsonArray.getString(index)
                        needPermissionList.add(permissionTag)
                        val realPermissions = getRealPermissions(permissionTag)
                        // Each must tag is filtered against the manifest on its own, so
                        // mustPermissionList can hold duplicates, such as READ_EXTERNAL_STORAGE
                        // once per media tag below API 33; it is only queried with contains, so
                        // duplicates change nothing.
                        val realMustPermissions = checkAndExcludeNotExistPermission(activity, realPermissions)
                        Log.i(TAG, "Necessary Permissions: $realMustPermissions")
                        mustPermissionList.addAll(realMustPermissions)
                    }
                }
            }
            // Other permissions are requested together with the must ones, but their denials never
            // reach the reason or settings dialogs.
            val otherPermissionJsonArray = jsonObject.optJSONArray("otherPermissions")
            if(otherPermissionJsonArray != null){
                if(otherPermissionJsonArray.length() > 0){
                    for(index in 0 until otherPermissionJsonArray.length()){
                        val permissionTag = otherPermissionJsonArray.getString(index)
                        needPermissionList.add(permissionTag)
                        val realPermissions = getRealPermissions(permissionTag)
                        val realOtherPermissions =checkAndExcludeNotExistPermission(activity, realPermissions)
                        Log.i(TAG, "Other Permissions: $realOtherPermissions")
                        otherPermissionList.addAll(realOtherPermissions)
                    }
                }
            }
            // The requested set is rebuilt from the combined tags and reduced to what the manifest
            // declares; the intersection is a set, so duplicate storage entries collapse and the
            // order follows the manifest's declaration order.
            val realNeedPermissionList = getRealPermissions(needPermissionList)
            val declaredRealPermissionList = checkAndExcludeNotExistPermission(activity, realNeedPermissionList)
            Log.i(TAG, "Request Permissions: $declaredRealPermissionList")
            // optString yields an empty string for a missing text, and these strings are passed to
            // the PermissionX dialogs as given.
            val reasonMsg = jsonObject.optString("reasonMsg")
            val positiveMsg = jsonObject.optString("positiveMsg")
            val negativeMsg = jsonObject.optString("negativeMsg")
            val settingsMsg = jsonObject.optString("settingsMsg")
            // The callbacks below capture these texts, mustPermissionList and both JSON arrays,
            // and the result callback reads the arrays again when it maps permissions back to
            // tags.
            PermissionX.init(activity)
                .permissions(
                    declaredRealPermissionList
                ).onExplainRequestReason { scope: ExplainScope, deniedList: MutableList<String> ->
                    for (item in deniedList){
                        Log.w(TAG, "onExplainRequestReason deniedList,item=$item")
                    }
                    // Only denied permissions that came from mustPermissions are passed to the
                    // reason dialog, so a denied optional permission shows up in the result
                    // without a prompt.
                    val mustDeniedList = mutableListOf<String>()
                    for (permission in deniedList){
                        if(mustPermissionList.contains(permission)){
                            mustDeniedList.add(permission)
                        }
                    }
                    for (item in mustDeniedList){
                        Log.w(TAG, "onExplainRequestReason temp,item=$item")
                    }
                    scope.showRequestReasonDialog(mustDeniedList, reasonMsg,positiveMsg, negativeMsg)}
                .onForwardToSettings { scope: ForwardScope, deniedList: MutableList<String> ->
                    for (item in deniedList){
                        Log.w(TAG, "onForwardToSettings deniedList,item=$item")
                    }
                    // The same must-only filter is applied before the settings dialog is shown.
                    val mustDeniedList = mutableListOf<String>()
                    for (permission in deniedList){
                        if(mustPermissionList.contains(permission)){
                            mustDeniedList.add(permission)
                        }
                    }
                    for (item in mustDeniedList){
                        Log.w(TAG, "onForwardToSettings temp,item=$item")
                    }
                    scope.showForwardToSettingsDialog(mustDeniedList, settingsMsg,positiveMsg, negativeMsg)                    }
                .request { allGranted, grantedList, deniedList ->
                    val retCodeJsonObj = JSONObject()
                    val retMsgJsonObj = JSONObject()
                    val grantedPermissionsSet = mutableSetOf<String>()
                    val deniedPermissionsSet = mutableSetOf<String>()
                    Log.i(TAG, "Granted Permissions: $grantedList")
                    // For a storage permission the tag is empty, so the merge step adds the media
                    // tags the caller listed; on API 28 with IMAGES requested, granted READ and
                    // WRITE both resolve to ANDROID_READ_MEDIA_IMAGES, which appears once, and the
                    // empty tag itself is never stored.
                    for(permission in grantedList){
                        val permissionTag = processingPermissions(permission)
                        if(!grantedPermissionsSet.contains(permissionTag)){
                            Log.d(TAG, "putPermissionToListWithMerged---->")
                            putPermissionToListWithMerged(permission, mustPermissionJsonArray, grantedPermissionsSet)
                            putPermissionToListWithMerged(permission, otherPermissionJsonArray, grantedPermissionsSet)
                            if(permissionTag.isNotEmpty()){
                                grantedPermissionsSet.add(permissionTag)
                            }
                        }
                    }
                    Log.i(TAG, "Denied Permissions: $deniedList")
                    // Denied permissions go through the same tag resolution into their own set, so
                    // a tag can appear in both lists when its permissions were only partly
                    // granted, such as BLUETOOTH with SCAN granted and CONNECT denied.
                    for (permission in deniedList){
                        val permissionTag = processingPermissions(permission)
                        if(!deniedPermissionsSet.contains(permissionTag)){
                            Log.d(TAG, "putPermissionToListWithMerged---->")
                            putPermissionToListWithMerged(permission, mustPermissionJsonArray, deniedPermissionsSet)
                            putPermissionToListWithMerged(permission, otherPermissionJsonArray, deniedPermissionsSet)
                            if(permissionTag.isNotEmpty()){
                                deniedPermissionsSet.add(permissionTag)
                            }
                        }
                    }
                    // Permissions the caller needed but the manifest lacks were never handed to
                    // PermissionX, so they are recovered here as the difference between the full
                    // and the declared lists.
                    val undeclaredRealPermissionSet = realNeedPermissionList.toSet().subtract(declaredRealPermissionList.toSet()).toMutableList()
                    Log.i(TAG, "Undeclared Permissions in Manifest: $undeclaredRealPermissionSet")
                    val undeclaredPermissionTags       = mutableSetOf<String>()
                    for (item in undeclaredRealPermissionSet){
                        // Storage permissions map to an empty tag, because one of them may stand
                        // for several media tags; the media tags the caller asked for count instead.
                        val permissionTag = processingPermissions(item)
                        if(permissionTag.isEmpty()){
                            putPermissionToListWithMerged(item, mustPermissionJsonArray, undeclaredPermissionTags)
                            putPermissionToListWithMerged(item, otherPermissionJsonArray, undeclaredPermissionTags)
                            continue
                        }
                        undeclaredPermissionTags.add(permissionTag)
                    }
                    // Removing granted tags keeps a tag out of the denied list when another of its
                    // permissions was granted; on API 28 with only READ_EXTERNAL_STORAGE declared
                    // and granted, the undeclared WRITE_EXTERNAL_STORAGE resolves to
                    // ANDROID_READ_MEDIA_IMAGES, which is dropped here because READ already
                    // granted it.
                    undeclaredPermissionTags.removeAll(grantedPermissionsSet)
                    // A leftover undeclared tag forces false even when PermissionX reported
                    // success: for CAMERA plus RECORD_AUDIO with only CAMERA declared and granted,
                    // the result is false with RECORD_AUDIO added to the denied list.
                    val realAllGranted = false.run {
                        if (undeclaredPermissionTags.isNotEmpty()) {
                            this
                        } else {
                            allGranted
                        }
                    }
                    deniedPermissionsSet.addAll(undeclaredPermissionTags)
                    Log.d(TAG, "GrantedList: $grantedPermissionsSet")
                    Log.d(TAG, "DeniedList: $deniedPermissionsSet")
                    // msg is stored as the string form of the inner object, so the caller receives
                    // JSON nested inside a string and has to parse it a second time.
                    runCatching {
                        retMsgJsonObj.put("allGranted", realAllGranted)
                        retMsgJsonObj.put("grantedList", JSONArray(grantedPermissionsSet))
                        retMsgJsonObj.put("deniedList", JSONArray(deniedPermissionsSet))
                        retCodeJsonObj.put("code", REQUEST_PERMISSION_RESULT_SUC)
                        retCodeJsonObj.put("msg", retMsgJsonObj.toString())
                        callback.onResult(retCodeJsonObj.toString())
                    }.onFailure { it ->
                        retCodeJsonObj.put("code", REQUEST_PERMISSION_RESULT_FAIL)
                        retCodeJsonObj.put("msg", "Put Data Error, See Log")
                        callback.onResult(retCodeJsonObj.toString())
                        it.printStackTrace()
                    }
                }
        }.onFailure { it ->
            val retCodeJsonObj = JSONObject()
            retCodeJsonObj.put("code", REQUEST_PERMISSION_RESULT_FAIL)
            retCodeJsonObj.put("msg", "Request Permission Exception Occurred, See Log")
            callback.onResult(retCodeJsonObj.toString())
            it.printStackTrace()
        }
    }

    /**
     * 返回在清单中已声明的权限，读取失败时原样返回
     */
    private fun checkAndExcludeNotExistPermission(context: Context, permissions: ArrayList<String>, ): ArrayList<String> {
        // Returns the declared subset, an empty list when the package declares no permissions at
        // all, and the input unchanged if the package lookup throws.
        val permissionArrayList = ArrayList<String>()
        var requestedPermissions: Array<String>? = arrayOf<String>()
        val packageManager = context.packageManager
        kotlin.runCatching {
            // API 33 and up takes the PackageInfoFlags overload, while older levels use the int
            // flags form.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong())
                )
            } else {
                packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            }
            requestedPermissions = packageInfo.requestedPermissions
            if (requestedPermissions == null){
                // runCatching takes an inline lambda, so these returns leave the whole function
                // and skip the fallback at the end.
                return permissionArrayList
            }
            // The intersection keeps the manifest's order and drops input duplicates:
            // [READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA] against a manifest listing
            // CAMERA first, then READ_EXTERNAL_STORAGE, gives [CAMERA, READ_EXTERNAL_STORAGE].
            val intersectPermissions = requestedPermissions.toList().intersect(permissions.toSet())
            return intersectPermissions.toCollection(ArrayList())
        }.onFailure {
            Log.e(TAG, "Unknown Exception Occurred, See Log")
            it.printStackTrace()
        }
        return permissions
    }

    /**
     * 权限申请结果回调
     */
    interface CallBack{
        /**
         * 返回json格式的申请结果
         */
        fun onResult(result:String);
    }

    /**
     * Holds the shared instance and the result codes sent in the callback JSON: 801 when the
     * result lists were assembled, 802 when parsing, requesting or assembling failed.
     */
    companion object{
        private var INSTANCE: FastPermission? = null
        const val REQUEST_PERMISSION_RESULT_SUC = 801
        const val REQUEST_PERMISSION_RESULT_FAIL = 802
        const val TAG = "EvvoNor_Permission"
        /**
         * Creates the instance on the first call and returns that same one afterwards; the class
         * has no fields, so it carries no state between requests.
         */
        fun getInstance(): FastPermission {
            if(INSTANCE == null){
                INSTANCE = FastPermission()
            }
            return INSTANCE!!
        }
    }
}
