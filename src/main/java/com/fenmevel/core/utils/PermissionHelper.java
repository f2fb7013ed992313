/*
 * Keeps one shared helper that records pending runtime-permission requests in a concurrent map
 * keyed by a scene string, asks for them through PermissionUtils and reports the outcome to each
 * caller's callbacks. reqPer stores a request before the system prompt starts, and permissionGrant
 * later rechecks every stored request. When all of a request's permissions are held and the codes
 * match, it fires the granted callback and drops the entry; requests still missing a permission
 * are routed through onRequestPermissionsResult to the denied callbacks. The host activity must
 * forward onRequestPermissionsResult and onResume, and notifyStartSetting must be called before
 * leaving for settings so that onResume rechecks the map.
 */
package com.fenmevel.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {
    /**
     * Preference key for the first-request flag; reads default to true when nothing is stored.
     */
    private static final String KEY_FIRST_REQUEST = "yj_first_request";
    private Context mContext;
    /**
     * Code that permissionGrant accepts for every stored request, whatever that request's own
     * requestCode is.
     */
    private static final int PERMISSION_RESUME = -11239;
    private PermissionUtils.PermissionGrant permissionGrant;
    /**
     * Within this class, entries are removed only in permissionGrant, after their granted callback
     * has run.
     */
    public Map<String, PermissionRequest> permissionRequestMap;
    private static PermissionHelper singleton;
    /**
     * Set by notifyStartSetting and cleared by the next onResume, so only one resume after a
     * settings visit triggers a recheck.
     */
    private boolean gotoSetting = false;
    private Activity activity;

    private PermissionHelper(Context context) {
        // The application context is kept so that the long-lived singleton holds no reference to a
        // caller's activity.
        this.mContext = context.getApplicationContext();
        permissionRequestMap = new ConcurrentHashMap<>();
        // One grant listener is shared by all requests; it passes only the reported code on to
        // permissionGrant.
        permissionGrant = new PermissionUtils.PermissionGrant() {
            @Override
            public void onPermissionGranted(int realCode, PermissionUtils.Permission... permissions) {
                permissionGrant(realCode);
            }
        };
    }

    /**
     * Creates the instance lazily under a class lock; only the first caller's context is used and
     * later contexts are ignored.
     */
    public static PermissionHelper getInstance(Context context) {
        synchronized (PermissionHelper.class) {
            if (singleton == null) {
                singleton = new PermissionHelper(context);
            }
        }
        return singleton;
    }

    /**
     * Example: a stored request with requestCode 5 whose permissions are all granted fires and is
     * removed on permissionGrant(5), stays in the map on permissionGrant(7), and fires on
     * PERMISSION_RESUME.
     */
    private void permissionGrant(int requestCode) {
        Iterator<Map.Entry<String, PermissionRequest>> iterator = permissionRequestMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, PermissionRequest> entry = iterator.next();

            PermissionRequest request = entry.getValue();
            // getResult also refreshes grantArray with the current check values, which the denied
            // branch passes on.
            boolean result = request.getResult(mContext);

            if (result) {
                if (request.permissionCallback != null && (requestCode == PERMISSION_RESUME
                        || requestCode == request.requestCode)) {
                    // Both conditions are needed: a request with a null granted callback or
                    // another code stays in the map even when fully granted.
                    request.permissionCallback.onPermissionGranted(request.key, request.permissionsArray);
                    iterator.remove();
                }
            } else {
                LogUtil.w("PermissionRequest Denied:" + entry.getKey());
                // Feeds the stored code, names and fresh grant array back into result handling, so
                // denied callbacks run from the request's own state rather than from system
                // results.
                onRequestPermissionsResult(request.activity, request.requestCode, request.permissionsArray,
                    request.grantArray);
            }
            LogUtil.i("PermissionRequest:" + entry.getKey() + ", result:" + result);
        }
    }


    public void requestPermission(Activity activity, PermissionGrantedCallback permissionCallback,
                                  String... permissions) {
        requestPermission(activity, null, permissionCallback, permissions);
    }


    public void requestPermission(Activity activity, String key,
                                  PermissionGrantedCallback permissionCallback,
                                  String... permissions) {
        requestPermission(activity, key, permissionCallback, null, permissions);
    }


    /**
     * permissionCallback must be non-null, because both the early path and the scene-skip path
     * call it directly.
     */
    public void requestPermission(Activity activity, String key,
                                  PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback,
                                  String... permissions) {
        // 初始化未完成时直接回调
        if (!YLSharePreferences.isInitFinish) {
            permissionCallback.onPermissionGranted(key, permissions);
            return;
        }

        // isFirst is read with a default of true and written back unchanged by the next overload.
        boolean isFirst = YLSharePreferences.get(mContext, KEY_FIRST_REQUEST, true);

        // The check above has already returned when isInitFinish is false, so isForce is always true
        // here and the scene check in the next overload is skipped.
        requestPermission(activity, key, isFirst, YLSharePreferences.isInitFinish, permissionCallback, deniedCallback, permissions);
    }

    public void requestPermission(Activity activity, String key, boolean isFirst,
                                  boolean isForce,
                                  PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback,
                                  String... permissions) {

        // A missing key becomes the activity's simple class name joined with the code for the
        // permissions, so the same screen asking for the same set reuses one map slot.
        if (TextUtils.isEmpty(key)) {
            key = activity.getClass().getSimpleName() + PermissionUtils.Permission.code(permissions);
        }

        // Only a non-forced request can be skipped; it then counts as granted without any prompt.
        if (!isForce && !YLSharePreferences.checkSceneRequestEnable(activity, key)) {
            LogUtil.i("this scene:" + key + " not need to request permission");
            permissionCallback.onPermissionGranted(key, permissions);
            return;
        }

        // The scene's request time is stored before the prompt, including for forced requests.
        YLSharePreferences.saveSceneReqTime(activity, key);

        YLSharePreferences.save(mContext, KEY_FIRST_REQUEST, isFirst);
        LogUtil.i("requestPermission,isForce:" + isForce + ",key:" + key);
        reqPer(activity, key, isForce, permissionCallback, deniedCallback, permissions);

    }


    /**
     * put replaces any pending request with the same key, so that earlier request's callbacks are
     * never called afterwards.
     */
    private void reqPer(Activity activity, String key, boolean isForce,
                        PermissionGrantedCallback permissionCallback,
                        PermissionDeniedCallback deniedCallback,
                        String... permissions) {
        PermissionRequest request = new PermissionRequest(key, permissionCallback, deniedCallback, permissions);
        request.setActivity(activity);
        request.setForce(isForce);
        permissionRequestMap.put(key, request);

        // Exactly one resolved permission goes through the single-permission path, matching the
        // per-permission requestCode chosen in PermissionRequest.
        if (request.permissions.length == 1) {
            PermissionUtils.requestPermission(activity, request.permissions[0], permissionGrant);
        } else {
            PermissionUtils.requestMultiPermissions(activity, permissionGrant, PermissionUtils.Permission.names(request.permissions));
        }
    }


    /**
     * Reads and then clears the flag: the first call returns the stored value (true by default)
     * and later calls return false until it is saved again.
     */
    boolean isFirstRequestPermission() {
        boolean isFirst = YLSharePreferences.get(mContext, KEY_FIRST_REQUEST, true);
        YLSharePreferences.save(mContext, KEY_FIRST_REQUEST, false);
        return isFirst;
    }


    public boolean hasPermission(Context context, String permission) {
        int checkPermission = PermissionUtils.checkSelfPermission(context, permission);

        return checkPermission == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Stops at the first missing permission; an empty array returns true.
     */
    public boolean hasPermission(Context context, String... permissions) {
        boolean hasAllPermissions = true;
        for (String permission : permissions) {
            boolean hasPermission = hasPermission(context, permission);
            hasAllPermissions = hasAllPermissions && hasPermission;
            if (!hasAllPermissions) {
                break;
            }
        }
        return hasAllPermissions;
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // With no pending requests, results are dropped without reaching PermissionUtils.
        if (permissionRequestMap == null || permissionRequestMap.size() == 0) {
            return;
        }

        // Offers the denial to every stored request that shares at least one denied permission;
        // the first denied callback returning true ends the loop and makes this return true,
        // otherwise it returns false. Example: stored [CAMERA] and denied [CAMERA, LOCATION]
        // overlap, so that callback receives both names.
        PermissionUtils.PermissionDeny denyCallback = new PermissionUtils.PermissionDeny() {
            @Override
            public boolean onPermissionDenied(int realCode, String... deniedPermissions) {
                LogUtil.w("requestCode Denied:" + realCode);

                Iterator<Map.Entry<String, PermissionRequest>> iterator = permissionRequestMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, PermissionRequest> entry = iterator.next();
                    PermissionRequest request = entry.getValue();

                    // Both lists are copied into ArrayLists because retainAll on the fixed-size
                    // lists from Arrays.asList would throw when it removes an element.
                    List<String> sourceList = new ArrayList<>(Arrays.asList(request.permissionsArray));
                    List<String> targetList = new ArrayList<>(Arrays.asList(deniedPermissions));

                    targetList.retainAll(sourceList);
                    boolean isIntersection = !targetList.isEmpty();

                    if (isIntersection) {
                        boolean result = false;
                        if (request.deniedCallback != null) {
                            result = request.deniedCallback.onPermissionDenied(entry.getKey(), deniedPermissions);
                        }

                        if (result) {
                            return true;
                        }
                    }
                }

                return false;
            }
        };

        PermissionUtils.requestPermissionsResult(activity, requestCode, permissions, grantResults, permissionGrant, denyCallback);
    }


    /**
     * Call before sending the user to the settings screen so that the next onResume rechecks
     * pending requests.
     */
    void notifyStartSetting() {
        gotoSetting = true;
    }


    public void onResume(Activity activity) {
        LogUtil.i("permissionRequestMap onResume:" + gotoSetting + ",permissionRequestMap:" + permissionRequestMap.size());
        if (!gotoSetting) return;
        // The flag is cleared before the empty check, so a resume with an empty map still uses up
        // the recheck.
        gotoSetting = false;

        if (permissionRequestMap == null || permissionRequestMap.size() == 0) {
            return;
        }

        // PERMISSION_RESUME lets any request that is now fully granted fire, whatever its code.
        permissionGrant(PERMISSION_RESUME);
    }


    public interface PermissionGrantedCallback {

        void onPermissionGranted(String key, String... permissions);
    }


    public interface PermissionDeniedCallback {
        /**
         * Return true to mark the denial as handled, which stops later stored requests from seeing
         * it.
         */
        boolean onPermissionDenied(String key, String... permissions);
    }


    /**
     * Holds one pending request: its key, resolved permissions, callbacks, activity and the code
     * that permissionGrant matches against.
     */
    class PermissionRequest {

        boolean isForce = true;
        String key;
        PermissionUtils.Permission[] permissions;
        String[] permissionsArray;
        int[] grantArray;
        PermissionGrantedCallback permissionCallback;
        PermissionDeniedCallback deniedCallback;
        Activity activity;
        int requestCode;

        /**
         * requestCode is CODE_MULTI_PERMISSION unless exactly one permission is present, in which
         * case it is that permission's code; grantArray has one slot per permission and getResult
         * fills it.
         */
        private PermissionRequest(String key,
                                  PermissionUtils.Permission[] permissions,
                                  PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback) {
            this.key = key;
            this.permissions = permissions;
            this.permissionCallback = permissionCallback;
            this.deniedCallback = deniedCallback;

            permissionsArray = PermissionUtils.Permission.names(this.permissions);
            grantArray = new int[permissions.length];
            requestCode = PermissionUtils.CODE_MULTI_PERMISSION;
            if (this.permissions.length == 1) {
                requestCode = this.permissions[0].getCode();
            }
        }

        public PermissionRequest(String key,
                                 PermissionGrantedCallback permissionCallback,
                                 PermissionDeniedCallback deniedCallback,
                                 String permission) {
            this(
                    key,
                    PermissionUtils.Permission.valuesOf(permission),
                    permissionCallback,
                    deniedCallback);
        }

        /**
         * reqPer passes a String array, so it reaches this varargs constructor; a call with a
         * single String argument picks the String overload instead.
         */
        public PermissionRequest(String key,
                                 PermissionGrantedCallback permissionCallback,
                                 PermissionDeniedCallback deniedCallback,
                                 String... permissions) {
            this(
                    key,
                    PermissionUtils.Permission.subValues(permissions),
                    permissionCallback,
                    deniedCallback);
        }

        private PermissionRequest(String key,
                                  PermissionUtils.Permission permission,
                                  PermissionGrantedCallback permissionCallback,
                                  PermissionDeniedCallback deniedCallback) {
            this(
                    key, new PermissionUtils.Permission[]{permission},
                    permissionCallback,
                    deniedCallback);
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public void setForce(boolean force) {
            isForce = force;
        }

        /**
         * The loop does not stop at the first missing permission, so every grantArray slot is
         * refreshed; with no permissions the result is true.
         */
        boolean getResult(Context context) {
            boolean result = true;
            int i = 0;
            for (PermissionUtils.Permission permission : permissions) {
                int checkPermission = PermissionUtils.checkSelfPermission(context, permission.getPermission());
                result = result && checkPermission == PackageManager.PERMISSION_GRANTED;

                grantArray[i++] = checkPermission;
            }

            return result;
        }
    }
}
