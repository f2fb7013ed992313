/*
 * Checks and requests Android runtime permissions for an Activity, and routes the results from
 * onRequestPermissionsResult back to callbacks. Each dangerous permission in the Permission enum
 * carries a request code (0–23), its Manifest string and a group label used in the hint dialogs. A
 * single permission is requested with its own code; a batch uses CODE_MULTI_PERMISSION. The
 * Activity must pass the system's result to requestPermissionsResult with the same code. Denied
 * permissions lead to a retry request, a dialog, or the app's system settings page. The
 * isShowDialog flag and the pending PermissionRequest entries in PermissionHelper's
 * permissionRequestMap are shared by the result handler and the dialog listeners.
 */
package com.fenmevel.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.fenmevel.core.utils.PermissionHelper.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 权限申请工具类
 * <p>
 * 使用方式：PermissionUtils.requestPermission(this, code, iPermissionGranted);
 */
public class PermissionUtils {
    /**
     * Message for the hint dialogs. Its single %s is filled with a comma-joined list of group
     * labels from getPermissionDesc, or with one group label or one enum constant name, depending
     * on the caller.
     */
    private static final String PERMISSION_HINT = "获取权限失败，会影响您的游戏体验，请开启权限:%s\n\n也可通过以下方式设置：设置->应用管理->权限";

    /**
     * Set only when requestMultiResult opens its retry dialog, so a second failed batch result
     * cannot stack another dialog on top. It is cleared by that dialog's OK listener or by the
     * cancel listener from getTipCancelCallback. The dialog is not cancelable, so one of these two
     * buttons always closes it. It is volatile so a change made on one thread is seen by the
     * others.
     */
    private static volatile boolean isShowDialog;
    /**
     * Codes 0–23 serve both as request codes and as the range checks in requestPermission and
     * requestPermissionsResult. Each one matches the declaration position of its Permission
     * constant.
     */
    static final int CODE_READ_CALENDAR = 0;
    static final int CODE_WRITE_CALENDAR = 1;
    static final int CODE_CAMERA = 2;
    static final int CODE_READ_CONTACTS = 3;
    static final int CODE_WRITE_CONTACTS = 4;
    static final int CODE_GET_ACCOUNTS = 5;
    static final int CODE_ACCESS_FINE_LOCATION = 6;
    static final int CODE_ACCESS_COARSE_LOCATION = 7;
    static final int CODE_RECORD_AUDIO = 8;
    static final int CODE_READ_PHONE_STATE = 9;
    static final int CODE_CALL_PHONE = 10;
    static final int CODE_READ_CALL_LOG = 11;
    static final int CODE_WRITE_CALL_LOG = 12;
    static final int CODE_ADD_VOICEMAIL = 13;
    static final int CODE_USE_SIP = 14;
    static final int CODE_PROCESS_OUTGOING_CALLS = 15;
    static final int CODE_BODY_SENSORS = 16;
    static final int CODE_SEND_SMS = 17;
    static final int CODE_RECEIVE_SMS = 18;
    static final int CODE_READ_SMS = 19;
    static final int CODE_RECEIVE_WAP_PUSH = 20;
    static final int CODE_RECEIVE_MMS = 21;
    static final int CODE_READ_EXTERNAL_STORAGE = 22;
    static final int CODE_WRITE_EXTERNAL_STORAGE = 23;
    /**
     * Lies outside 0–23, so requestPermissionsResult can tell a batch result from a
     * single-permission result by the request code alone.
     */
    static final int CODE_MULTI_PERMISSION = 100;

    /**
     * 定义权限申请的失败、成功接口回调接口
     */
    public interface PermissionGrant {
        /**
         * requestCode is either a single-permission code or CODE_MULTI_PERMISSION. permissions may
         * be empty: the single-result path and the "all already granted" batch path pass no
         * Permission values.
         */
        void onPermissionGranted(int requestCode, Permission... permissions);
    }

    /**
     * Called only when some result is not granted. It receives the single code or
     * CODE_MULTI_PERMISSION, plus the denied names: the whole permissions array for a single
     * request, or only the denied ones for a batch.
     */
    public interface PermissionDeny {
        /**
         * Returning true stops the default handling (retry dialog or settings prompt).
         */
        boolean onPermissionDenied(int requestCode, String... permissions);
    }

    /**
     * 权限组名称
     */
    static final String GROUP_CALENDAR = "日程";
    /**
     * These labels are the permissionDesc values that getPermissionDesc joins into
     * PERMISSION_HINT. Several permissions share one label; for example, READ_CONTACTS,
     * WRITE_CONTACTS and GET_ACCOUNTS all map to GROUP_CONTACTS.
     */
    static final String GROUP_CAMERA = "相机";
    static final String GROUP_CONTACTS = "通讯录";
    static final String GROUP_LOCATION = "位置";
    static final String GROUP_AUDIO = "麦克风";
    static final String GROUP_PHONE = "电话";
    static final String GROUP_STORAGE = "存储空间";
    static final String GROUP_SMS = "短信";
    static final String GROUP_SENSORS = "传感器";

    /**
     * 全部权限
     */
    public enum Permission {
        /**
         * Declaration order matches the codes, so values()[code] is the constant with that code.
         * Inserting or reordering a constant would break the 0..values().length range checks used
         * as request-code validation.
         */
        READ_CALENDAR(CODE_READ_CALENDAR, Manifest.permission.READ_CALENDAR, GROUP_CALENDAR), WRITE_CALENDAR(CODE_WRITE_CALENDAR, Manifest.permission.WRITE_CALENDAR, GROUP_CALENDAR), CAMERA(CODE_CAMERA, Manifest.permission.CAMERA, GROUP_CAMERA), READ_CONTACTS(CODE_READ_CONTACTS, Manifest.permission.READ_CONTACTS, GROUP_CONTACTS), WRITE_CONTACTS(CODE_WRITE_CONTACTS, Manifest.permission.WRITE_CONTACTS, GROUP_CONTACTS), GET_ACCOUNTS(CODE_GET_ACCOUNTS, Manifest.permission.GET_ACCOUNTS, GROUP_CONTACTS), ACCESS_FINE_LOCATION(CODE_ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, GROUP_LOCATION), ACCESS_COARSE_LOCATION(CODE_ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, GROUP_LOCATION), RECORD_AUDIO(CODE_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO, GROUP_AUDIO), READ_PHONE_STATE(CODE_READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE, GROUP_PHONE), CALL_PHONE(CODE_CALL_PHONE, Manifest.permission.CALL_PHONE, GROUP_PHONE), READ_CALL_LOG(CODE_READ_CALL_LOG, Manifest.permission.READ_CALL_LOG, GROUP_PHONE), WRITE_CALL_LOG(CODE_WRITE_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, GROUP_PHONE), ADD_VOICEMAIL(CODE_ADD_VOICEMAIL, Manifest.permission.ADD_VOICEMAIL, GROUP_PHONE), USE_SIP(CODE_USE_SIP, Manifest.permission.USE_SIP, GROUP_PHONE), PROCESS_OUTGOING_CALLS(CODE_PROCESS_OUTGOING_CALLS, Manifest.permission.PROCESS_OUTGOING_CALLS, GROUP_PHONE), BODY_SENSORS(CODE_BODY_SENSORS, Manifest.permission.BODY_SENSORS, GROUP_SENSORS), SEND_SMS(CODE_SEND_SMS, Manifest.permission.SEND_SMS, GROUP_SMS), RECEIVE_SMS(CODE_RECEIVE_SMS, Manifest.permission.RECEIVE_SMS, GROUP_SMS), READ_SMS(CODE_READ_SMS, Manifest.permission.READ_SMS, GROUP_SMS), RECEIVE_WAP_PUSH(CODE_RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_WAP_PUSH, GROUP_SMS), RECEIVE_MMS(CODE_RECEIVE_MMS, Manifest.permission.RECEIVE_MMS, GROUP_SMS), READ_EXTERNAL_STORAGE(CODE_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, GROUP_STORAGE), WRITE_EXTERNAL_STORAGE(CODE_WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, GROUP_STORAGE);

        /**
         * The request code for a single-permission request, taken from the CODE_* constants.
         */
        int permissionCode;


        /**
         * The android.Manifest.permission string, which all the lookups and the system calls use.
         */
        String permissionName;

        /**
         * The user-facing group label, not a description of the single permission.
         */
        String permissionDesc;

        Permission(int permissionCode, String permissionName, String permissionDesc) {
            this.permissionCode = permissionCode;
            this.permissionName = permissionName;
            this.permissionDesc = permissionDesc;
        }

        public int getCode() {
            return permissionCode;
        }

        public String getPermission() {
            return permissionName;
        }

        /**
         * Returns the Manifest strings of all 24 constants in declaration order.
         * requestMultiPermissions and getNoGrantedPermission use this as the default "every
         * permission" set.
         */
        public static String[] names() {
            return names(values());
        }

        /**
         * Keeps the order and length of the input, so names[i] is the Manifest string of
         * permissions[i].
         */
        public static String[] names(Permission[] permissions) {
            int len = permissions.length;
            String[] names = new String[len];
            for (int i = 0; i < len; i++) {
                names[i] = permissions[i].permissionName;
            }
            return names;
        }

        /**
         * Appends the codes of the recognised names with no separator, in input order. For
         * example, CAMERA then RECORD_AUDIO gives "28", and unknown names add nothing.
         */
        public static String code(String[] permissions) {
            StringBuffer sb = new StringBuffer();
            for (Permission permission : subValues(permissions)) {
                sb.append(permission.getCode());
            }
            return sb.toString();
        }

        /**
         * Joins the strings with commas; for example, {"a","b"} gives "a,b". The array must be
         * non-empty, because the trailing-comma removal below runs on an empty buffer otherwise.
         */
        public static String arrayString(String[] permissions) {
            StringBuffer sb = new StringBuffer();
            for (String permission : permissions) {
                sb.append(permission).append(",");
            }
            // Drops the comma appended after the last element.
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }

        /**
         * Linear scan over the constants. It returns null for any code outside 0–23, including
         * CODE_MULTI_PERMISSION.
         */
        public static String getNameByCode(int code) {
            for (Permission permission : values()) {
                if (permission.permissionCode == code) {
                    return permission.getPermission();
                }
            }
            return null;
        }

        /**
         * Exact, case-sensitive match on the Manifest string. It returns null when nothing
         * matches, so callers that dereference the result need a known permission name.
         */
        public static Permission valuesOf(String permissionName) {
            for (Permission permission : Permission.values()) {
                if (permission.permissionName.equals(permissionName)) {
                    return permission;
                }
            }

            return null;
        }

        /**
         * Returns null for an unknown code. requestPermission(Activity, int, …) relies on this to
         * return PERMISSION_DENIED.
         */
        public static Permission valuesOf(int permissionCode) {
            for (Permission permission : Permission.values()) {
                if (permission.permissionCode == permissionCode) {
                    return permission;
                }
            }

            return null;
        }

        /**
         * Maps names to constants in input order, skipping unknown names. A name that appears
         * twice in the input appears twice in the output.
         */
        public static Permission[] subValues(String[] permissions) {
            List<Permission> list = new ArrayList<>();
            for (String permission : permissions) {
                for (Permission candidate : Permission.values()) {
                    if (candidate.permissionName.equals(permission)) {
                        list.add(candidate);
                    }
                }
            }
            return list.toArray(new Permission[list.size()]);
        }

    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission
     * @return {@link PackageManager#PERMISSION_GRANTED} {@link PackageManager#PERMISSION_DENIED}
     */
    public static int checkSelfPermission(Context context, Permission permission) {
        // Delegates with the constant's Manifest string, so both overloads follow the same version
        // rules.
        return checkSelfPermission(context, permission.getPermission());
    }

    /**
     * 检查权限
     *
     * @param context
     * @param permission android.Manifest.permission
     * @return {@link PackageManager#PERMISSION_GRANTED} {@link PackageManager#PERMISSION_DENIED}
     */
    public static int checkSelfPermission(Context context, String permission) {
        // PERMISSION_DENIED is the value returned if nothing below assigns a result.
        int result = PackageManager.PERMISSION_DENIED;
        // Any RuntimeException from the target-SDK lookup or the checks below is treated as "not
        // granted".
        try {
            /**
             * 低于 6.0 直接授权
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6.0, permissions are granted at install time, so there is nothing
                // to check at runtime.
                return PackageManager.PERMISSION_GRANTED;
            }
            // The app's target SDK decides which check is meaningful on a 6.0+ device.
            int targetSdkVersion = CommonUtils.getTargetSdkVersion(context);

            // An app targeting below 6.0 has its manifest permissions granted, so
            // PermissionChecker is used because it also reflects app-op state the user may have
            // switched off. It can return a value other than GRANTED or DENIED, which is why
            // callers compare only against PERMISSION_GRANTED.
            if (targetSdkVersion < Build.VERSION_CODES.M) {
                result = PermissionChecker.checkSelfPermission(context, permission);
            } else {
                result = ActivityCompat.checkSelfPermission(context, permission);
            }
        } catch (RuntimeException e) {
            LogUtil.e("RuntimeException:" + e.getMessage());
            // Any exception counts as denied, so callers go on to request the permission or prompt
            // for it.
            result = PackageManager.PERMISSION_DENIED;
        }
        return result;
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param requestCode
     * @param iPermissionGranted
     * @return {@link PackageManager#PERMISSION_GRANTED} {@link PackageManager#PERMISSION_DENIED}
     */
    public static int requestPermission(Activity activity, int requestCode,
                                        PermissionGrant iPermissionGranted) {
        // Resolves the code through Permission.valuesOf(int). A code outside 0–23 becomes null and
        // is answered with PERMISSION_DENIED by the overload below.
        return requestPermission(activity, Permission.valuesOf(requestCode), iPermissionGranted);
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permission
     * @param iPermissionGranted
     * @return {@link PackageManager#PERMISSION_GRANTED} {@link PackageManager#PERMISSION_DENIED}
     */
    public static int requestPermission(Activity activity, Permission permission,
                                        PermissionGrant iPermissionGranted) {
        // Returns before logging, so a missing activity or unknown permission never starts a
        // request.
        if (activity == null || permission == null) {
            return PackageManager.PERMISSION_DENIED;
        }
        // Runs after the null checks, so a null activity or an unknown code returns
        // PERMISSION_DENIED without touching permission.
        LogUtil.i("requestPermission requestCode:" + permission.getCode());
        // Stays GRANTED only when the permission is already held. Otherwise the real answer
        // arrives later through requestPermissionsResult.
        int checkResult = PackageManager.PERMISSION_GRANTED;

        // Accepts exactly the codes that requestPermissionsResult treats as single-permission
        // results, so the later result is dispatched to the single-permission branch.
        if (permission.getCode() >= 0 && permission.getCode() < Permission.values().length) {
            // A one-element array, because the system request and the helpers all take arrays.
            String[] permissions = {permission.getPermission()};
            checkResult = checkSelfPermission(activity, permission.getPermission());
            /**
             * 根据上述检查结果状态判断是否已经具备相关权限
             */
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED");
                /**
                 * 判断是否需要向用户解释，为什么要申请该权限
                 *
                 * 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true，
                 * 需要解释为什么需要这个权限，或者引导用户去设置中手动打开权限申请
                 *
                 * 如果用户选择了不在提示，则该方法将返回false。
                 * 如果device policy禁止该应用使用这个权限，返回也是false。
                 */
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permissions[0])) {
                    /**
                     * 首次申请或用户已选择不再询问
                     */
                    LogUtil.i("requestPermission shouldShowRequestPermissionRationale");
                    // Reached on the very first request or after the user chose "don't ask again".
                    // isAlert is true, so a settings prompt would be shown as a dialog. The hint
                    // here is filled with the enum constant name, such as "CAMERA", not the group
                    // label.
                    handleNeverAgain(activity, true, String.format(PERMISSION_HINT, permission.name()),
                            permissions, permission.getCode());
                } else {
                    /**
                     * 用户拒绝过但未选择不再询问，直接再次申请
                     */
                    LogUtil.d("requestPermission else");
                    // The user denied the permission before without blocking further prompts, so
                    // the system dialog can be shown again directly.
                    doRequest(activity, permissions, permission.getCode());
                }
            } else {
                /**
                 * 已经获取到权限
                 */
                LogUtil.d("ActivityCompat.checkSelfPermission ==== PackageManager.PERMISSION_GRANTED");
                if (null != iPermissionGranted) {
                    // Called synchronously before returning GRANTED, with the permission's own
                    // code and constant.
                    iPermissionGranted.onPermissionGranted(permission.getCode(), permission);
                }
            }
        } else {
            LogUtil.w("requestPermission illegal requestCode:" + permission.getCode());
            checkResult = PackageManager.PERMISSION_DENIED;
        }
        // GRANTED means the callback has already run. DENIED means either a request or prompt is
        // now pending, or the input was rejected.
        return checkResult;
    }

    /**
     * Maps the results of a CODE_MULTI_PERMISSION request to the grant or deny callbacks.
     * grantResults must be at least as long as permissions. It returns true only when every entry
     * was granted. Empty results (the request was interrupted) are a cancellation: neither
     * callback runs.
     */
    private static boolean requestMultiResult(Activity activity, int requestCode,
                                              String[] permissions, int[] grantResults,
                                              PermissionGrant permissionGrant,
                                              PermissionDeny permissionDeny) {
        // A null activity is treated like an interrupted request: no callback and no dialog.
        if (activity == null || grantResults.length == 0) {
            return false;
        }
        LogUtil.d("onRequestPermissionsResult permissions length:" + permissions.length);
        Map<String, Integer> perms = new HashMap<String, Integer>();
        final ArrayList<String> notGranted = new ArrayList<>();
        // Fill with actual results from user
        for (int i = 0; i < permissions.length; i++) {
            LogUtil.d("permissions: [i]:" + i + ", permissions[i]" + permissions[i] + ",grantResults[i]:" + grantResults[i]);
            // Pairs the names and results by index, so grantResults must be at least as long as
            // permissions.
            perms.put(permissions[i], grantResults[i]);
            // notGranted keeps the request order. For example, {CAMERA, RECORD_AUDIO} with results
            // {GRANTED, DENIED} gives [RECORD_AUDIO].
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions[i]);
            }
        }

        // Check for ALL_PERMISSIONS
        if (notGranted.size() == 0) {
            // All Permissions Granted
            if (null != permissionGrant) {
                // Passes the granted names as Permission constants; Manifest strings outside the
                // enum are dropped by subValues.
                permissionGrant.onPermissionGranted(CODE_MULTI_PERMISSION, Permission.subValues(permissions));
            }

            return true;
        } else {
            boolean isInterrupt = false;
            if (null != permissionDeny) {
                String[] denyPermissions = notGranted.toArray(new String[notGranted.size()]);
                // A true return means the caller handles the denial itself, and the retry dialog
                // below is skipped.
                isInterrupt = permissionDeny.onPermissionDenied(CODE_MULTI_PERMISSION, denyPermissions);
                LogUtil.i("回调失败权限：" + isInterrupt);
            }

            /**
             * 未被拦截时弹框提示用户重新开启被拒绝的权限
             */
            if (!isInterrupt) {
                LogUtil.i("requestMultiResult isInterrupt");
                // Only one retry dialog at a time. A second failed batch result that arrives while
                // it is open is ignored.
                if (!isShowDialog) {
                    isShowDialog = true;
                    showMessageOKCancel(activity, String.format(PERMISSION_HINT,
                            getPermissionDesc(notGranted.toArray(new String[notGranted.size()]))),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cleared before re-requesting, so a failure in the next round
                                    // can open a new dialog.
                                    isShowDialog = false;
                                    dialog.dismiss();
                                    /**
                                     * 没有待处理的回调时只重新申请被拒绝的权限
                                     */
                                    if (getGrantedCallback(activity, CODE_MULTI_PERMISSION,
                                            permissions, false).isEmpty()) {
                                        // Without a pending request registered for this exact
                                        // array, only the denied names need to be asked again.
                                        String[] denyPermissions = notGranted.toArray(new String[notGranted.size()]);
                                        requestMultiPermissions(activity, permissionGrant, false,
                                                denyPermissions);
                                    } else {
                                        // With a pending request registered, the full original
                                        // array is requested again. getGrantedCallback matches
                                        // entries with Arrays.equals on the whole array, so the
                                        // next result still finds them. isAlert is false here, so
                                        // handleNeverAgain sends the user straight to settings
                                        // without another dialog.
                                        requestMultiPermissions(activity, permissionGrant, false,
                                                permissions);
                                    }
                                }
                            }, getTipCancelCallback(activity, requestCode, permissions));
                }
            }

            // Any denial returns false, whether the deny callback intercepted it or a dialog was
            // shown.
            return false;
        }
    }

    /**
     * 请求多个权限
     *
     * @param activity
     * @param iPermissionGranted
     */
    public static void requestMultiPermissions(Activity activity,
                                               PermissionGrant iPermissionGranted) {
        // Requests every permission in the enum, using the 24 Manifest strings from
        // Permission.names().
        requestMultiPermissions(activity, iPermissionGranted, Permission.names());
    }

    /**
     * 请求某些权限
     *
     * @param activity
     * @param iPermissionGranted
     * @param permissions
     */
    public static void requestMultiPermissions(Activity activity,
                                               PermissionGrant iPermissionGranted, String... permissions) {
        // Public entry point. isAlert is true, so a settings prompt for blocked permissions is
        // first shown as a dialog.
        requestMultiPermissions(activity, iPermissionGranted, true, permissions);
    }

    /**
     * Splits the not-granted permissions into those with no rationale (never asked, or "don't ask
     * again") and those with a rationale (denied once). It then decides between a system request
     * and handleNeverAgain. When everything is already granted, it calls back at once with
     * CODE_MULTI_PERMISSION and no permissions.
     */
    private static void requestMultiPermissions(Activity activity,
                                                PermissionGrant iPermissionGranted, boolean isAlert, String... permissions) {

        // shouldRationale false: permissions that are not granted and for which the system would
        // not show a rationale.
        final List<String> permissionsList = getNoGrantedPermission(activity, permissions, false);
        // shouldRationale true: permissions that are not granted and were denied once before; the
        // system would still show its dialog for these.
        final List<String> shouldRationalePermissionsList = getNoGrantedPermission(activity,
                permissions, true);

        if (permissionsList == null || shouldRationalePermissionsList == null) {
            return;
        }

        LogUtil.d("requestMultiPermissions permissionsList:" + permissionsList.size() + "," +
                "shouldRationalePermissionsList:" + shouldRationalePermissionsList.size());

        // Both lists empty means every requested permission is already granted, so nothing is
        // requested.
        if (permissionsList.size() == 0 && shouldRationalePermissionsList.size() == 0) {
            iPermissionGranted.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            /**
             * 没有待处理的同组权限回调
             */
            if (getGrantedCallback(activity, CODE_MULTI_PERMISSION, permissions, false).isEmpty()) {
                // When both lists are non-empty, only the no-rationale group is handled in this
                // call.
                if (permissionsList.size() > 0) {
                    String[] permissionsArr = permissionsList.toArray(new String[permissionsList
                            .size()]);
                    // The hint names only the group of the first blocked permission. For example,
                    // [CAMERA, RECORD_AUDIO] shows only GROUP_CAMERA.
                    handleNeverAgain(activity, isAlert, String.format(PERMISSION_HINT, Permission
                                    .valuesOf(permissionsList.get(0)).permissionDesc), permissionsArr,
                            CODE_MULTI_PERMISSION);
                    LogUtil.d("showMessageOKCancel requestPermissions");
                } else if (shouldRationalePermissionsList.size() > 0) {
                    String[] permissionsArr = shouldRationalePermissionsList
                            .toArray(new String[shouldRationalePermissionsList.size()]);
                    // Only previously denied permissions remain, so the system dialog is shown
                    // again for them directly.
                    doRequest(activity, permissionsArr, CODE_MULTI_PERMISSION);
                    LogUtil.d("shouldRationalePermissionsList requestPermissions");
                }
            } else {
                // With a pending registered request, the full array is always used so the result
                // matches it in getGrantedCallback. It goes through handleNeverAgain only when no
                // permission in the batch can still be prompted by the system.
                if (shouldRationalePermissionsList.size() == 0) {
                    handleNeverAgain(activity, isAlert, String.format(PERMISSION_HINT,
                            getPermissionDesc(permissions)), permissions, CODE_MULTI_PERMISSION);
                } else {
                    doRequest(activity, permissions, CODE_MULTI_PERMISSION);
                }
            }
        }
    }

    /**
     * Chooses between the system request and the settings route. On the first request (as reported
     * by PermissionHelper) for an app targeting 6.0+, it asks the system directly. Otherwise, with
     * isAlert true, it shows title in a dialog before opening settings; with isAlert false, it
     * opens settings immediately.
     */
    private static void handleNeverAgain(Activity activity, boolean isAlert, String title,
                                         String[] permissions, int code) {
        /**
         * 首次申请时直接请求，否则引导用户去设置页开启
         */
        LogUtil.i("handleNeverAgain");
        // Both conditions are needed for a system request: PermissionHelper must report a first
        // request and the target SDK must be 6.0+.
        if (PermissionHelper.getInstance(activity).isFirstRequestPermission() &&
                CommonUtils.getTargetSdkVersion(activity) >= Build.VERSION_CODES.M) {
            doRequest(activity, permissions, code);
        } else {
            LogUtil.i("openSettingActivity");
            // title becomes the dialog message when isAlert is true.
            openSettingActivity(activity, title, isAlert, code, permissions);
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     * @param permissions
     * @param requestCode
     */
    private static void doRequest(Activity activity, String[] permissions, int requestCode) {
        LogUtil.i("ActivityCompat.requestPermissions：" + Arrays.toString(permissions));
        // The answer is delivered to the Activity's onRequestPermissionsResult with this
        // requestCode, which must be forwarded to requestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 展示提示窗口
     *
     * @param context
     * @param message
     * @param okListener
     * @param cancelListener
     */
    private static void showMessageOKCancel(final Activity context, final String message,
                                            final DialogInterface.OnClickListener okListener,
                                            final DialogInterface.OnClickListener cancelListener) {
        // A null cancelListener gives a dialog with only the "去开启" button. Both variants are
        // non-cancelable, so a button press is the only way to close them.
        if (cancelListener == null) {
            // Posts to the UI thread so the dialog can be built when a caller is on another
            // thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage(message)
                            .setPositiveButton("去开启", okListener)
                            .setCancelable(false)
                            .create()
                            .show();
                }
            });
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setMessage(message)
                            .setPositiveButton("去开启", okListener)
                            .setNegativeButton("取消", cancelListener)
                            .setCancelable(false)
                            .create()
                            .show();
                }
            });
        }

    }

    /**
     * 请求权限结果
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param iPermissionGranted
     */
    public static boolean requestPermissionsResult(Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults,
                                                   PermissionGrant iPermissionGranted) {
        // Same as the six-argument form with no deny callback, so every denial goes to the
        // settings prompt.
        return requestPermissionsResult(activity, requestCode, permissions, grantResults,
                iPermissionGranted, null);
    }

    /**
     * 请求权限结果
     *
     * @param activity
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param iPermissionGranted
     * @return true 已获得所请求的全部权限
     */
    public static boolean requestPermissionsResult(Activity activity, int requestCode,
                                                   String[] permissions, int[] grantResults,
                                                   PermissionGrant iPermissionGranted,
                                                   PermissionDeny iPermissionDeny) {
        // Without an activity there is nothing to show, so the result is dropped.
        if (activity == null) {
            return false;
        }
        LogUtil.d("requestPermissionsResult requestCode:" + requestCode);
        // The request code decides the route: CODE_MULTI_PERMISSION goes to the batch handler,
        // 0–23 to the single-permission branch, and any other code is only logged.
        if (requestCode == CODE_MULTI_PERMISSION) {
            return requestMultiResult(activity, requestCode, permissions, grantResults, iPermissionGranted, iPermissionDeny);
        } else if (requestCode >= 0 && requestCode < Permission.values().length) {
            LogUtil.i("onRequestPermissionsResult requestCode:" + requestCode + ",permissions:" + permissions.toString() + ",grantResults:" + grantResults.toString() + ",length:" + grantResults.length);
            // Granted only when there is exactly one result and it is GRANTED. An empty
            // grantResults, as from an interrupted request, is handled as a denial here, unlike
            // the batch handler.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("onRequestPermissionsResult PERMISSION_GRANTED");
                // Permission Granted
                if (null != iPermissionGranted) {
                    // Only the code is passed; no Permission constants.
                    iPermissionGranted.onPermissionGranted(requestCode);
                }
                return true;
            } else {
                LogUtil.i("onRequestPermissionsResult PERMISSION NOT GRANTED");

                boolean isInterrupt = false;
                if (null != iPermissionDeny) {
                    // The deny callback gets the code and the denied name. Returning true skips
                    // the settings dialog.
                    isInterrupt = iPermissionDeny.onPermissionDenied(requestCode, permissions);
                }
                // If the deny callback did not intercept, a dialog offering the settings page is
                // shown. Its cancel button appears only when a matching pending request exists.
                if (!isInterrupt) {
                    // Permission Denied
                    openSettingActivity(activity,
                            String.format(PERMISSION_HINT, getPermissionDesc(permissions)), true,
                            requestCode, permissions);
                }

            }
        } else {
            LogUtil.w("requestPermissionsResult illegal requestCode:" + requestCode);
        }
        // False for every case except the single-permission grant; batch results return from the
        // branch above.
        return false;
    }

    /**
     * 打开设置界面
     *
     * @param activity
     * @param message
     * @param isAlert
     * @param requestCode
     */
    private static void openSettingActivity(final Activity activity, String message,
                                            boolean isAlert, int requestCode, String[] permissions) {
        // isAlert false skips the dialog and opens the settings page at once.
        if (!isAlert) {
            gotoSetting(activity);
            return;
        }
        // The OK button dismisses the dialog and opens the app's settings page.
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoSetting(activity);
            }
        };

        // Can be null when no pending request matches requestCode and permissions; the dialog then
        // has only the OK button.
        DialogInterface.OnClickListener cancelListener = getTipCancelCallback(activity, requestCode,
                permissions);

        showMessageOKCancel(activity, message, okListener, cancelListener);
    }

    /**
     * Informs PermissionHelper before leaving the app, then opens the system "app details" screen
     * for this package.
     */
    private static void gotoSetting(final Activity activity) {
        // Called before the settings screen opens, so PermissionHelper is informed even if
        // startActivity throws.
        PermissionHelper.getInstance(activity).notifyStartSetting();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        LogUtil.d("getPackageName(): " + activity.getPackageName());
        // Builds a "package:<packageName>" URI, which ACTION_APPLICATION_DETAILS_SETTINGS uses to
        // pick the app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 获取未授权的权限
     *
     * @param activity
     * @param shouldRationale
     * @return
     */
    public static ArrayList<String> getNoGrantedPermission(Activity activity,
                                                           boolean shouldRationale) {
        // Runs the filter over all 24 enum permissions.
        return getNoGrantedPermission(activity, Permission.names(), shouldRationale);
    }

    /**
     * 获取未授权的权限
     *
     * @param activity
     * @param permissions
     * @param shouldRationale true - shouldShowRequestPermissionRationale true,false -
     *                        shouldShowRequestPermissionRationale false
     * @return 未授权且shouldShowRequestPermissionRationale与shouldRationale一致的权限
     */
    public static ArrayList<String> getNoGrantedPermission(Activity activity, String[] permissions,
                                                           boolean shouldRationale) {
        // Null or empty input returns an empty list, never null.
        ArrayList<String> permissionList = new ArrayList<>();
        if (permissions == null || permissions.length == 0) {
            return permissionList;
        }
        // Granted permissions are skipped. Each remaining one goes into exactly one of the two
        // lists, depending on the rationale flag. For example, CAMERA denied once and RECORD_AUDIO
        // never asked give [CAMERA] for true and [RECORD_AUDIO] for false. Input order is kept.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("getNoGrantedPermission ActivityCompat.checkSelfPermission != PackageManager.PERMISSION_GRANTED:" + permission);
                // The system returns true only after an earlier denial without "don't ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    LogUtil.d("shouldShowRequestPermissionRationale if");
                    if (shouldRationale) {
                        permissionList.add(permission);
                    }
                } else {
                    if (!shouldRationale) {
                        permissionList.add(permission);
                    }
                    LogUtil.d("shouldShowRequestPermissionRationale else");
                }

            }
        }

        // A name that appears twice in the input and is not granted appears twice here.
        return permissionList;
    }

    /**
     * 获取权限集合的提示
     *
     * @param permissions
     * @return
     */
    private static String getPermissionDesc(String[] permissions) {
        // Empty or null input gives an empty string, so the hint's %s is left blank.
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = permissions.length; i < len; i++) {
            // Every name must be a Permission Manifest string, because valuesOf's result is
            // dereferenced. Shared groups repeat; for example, READ_SMS and SEND_SMS give
            // GROUP_SMS twice.
            sb.append(Permission.valuesOf(permissions[i]).permissionDesc + ",");
        }
        // Cuts off the trailing comma; the empty case returned earlier.
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 定义 取消回调
     *
     * @param context
     * @param requestCode
     * @param permissions
     * @return
     */
    private static DialogInterface.OnClickListener getTipCancelCallback(final Context context,
                                                                        final int requestCode,
                                                                        final String[] permissions) {
        // A cancel button exists only while a matching pending request is registered. Without one,
        // the dialog offers only the go-to-settings or retry button.
        return getGrantedCallback(context, requestCode, permissions, false).isEmpty() ? null :
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDialog = false;
                        dialog.dismiss();
                        // Looks the requests up again at click time with solo true, so each
                        // matching entry is removed from the map and called back once. Each
                        // callback receives onPermissionGranted with the stored key and stored
                        // array, even though the user cancelled.
                        for (PermissionRequest permissionRequest : getGrantedCallback(context,
                                requestCode, permissions, true)) {
                            if (null != permissionRequest.permissionCallback) {
                                permissionRequest.permissionCallback.onPermissionGranted(permissionRequest.key,
                                        permissionRequest.permissionsArray);
                            }
                        }
                    }
                };
    }

    /**
     * 获取权限回调
     *
     * @param requestCode
     * @param permissions
     * @param solo        true 取出后从队列中删除；false 仅查询
     * @return
     */
    private static List<PermissionRequest> getGrantedCallback(final Context context,
                                                              final int requestCode, final String[] permissions, boolean solo) {
        // Collects the pending requests in PermissionHelper's map that match requestCode and
        // permissions. With solo true, it also removes them from the map.
        List<PermissionRequest> result = new ArrayList<>();

        PermissionHelper permissionHelper = PermissionHelper.getInstance(context);
        // A null map yields an empty list, which callers read as "no pending request".
        if (permissionHelper.permissionRequestMap != null) {
            Iterator<Map.Entry<String, PermissionRequest>> iterator =
                    permissionHelper.permissionRequestMap.entrySet().iterator();
            while (iterator.hasNext()) {
                PermissionRequest permissionRequest = iterator.next().getValue();

                // Only entries registered under the same request code can match.
                if (permissionRequest.requestCode != requestCode) {
                    LogUtil.i("requestMultiResult requestCode 不相等，continue");
                    continue;
                }
                // Arrays.equals compares length, order and elements. {CAMERA, RECORD_AUDIO} does
                // not match {RECORD_AUDIO, CAMERA}, and a reduced retry array such as only the
                // denied names does not match the original entry.
                if (!Arrays.equals(permissions, permissionRequest.permissionsArray)) {
                    LogUtil.i("requestMultiResult permissionsArray 不相等，continue");
                    continue;
                }
                // Entries marked isForce are never returned or removed here.
                if (permissionRequest.isForce) {
                    LogUtil.i("requestMultiResult isForce true，continue");
                    continue;
                }

                // Entries without a callback are skipped and never removed.
                if (null != permissionRequest.permissionCallback) {
                    result.add(permissionRequest);

                    // Removal goes through the iterator, so the map can change while the scan
                    // continues.
                    if (solo) {
                        iterator.remove();
                    }
                }
            }
        }

        return result;
    }

}
