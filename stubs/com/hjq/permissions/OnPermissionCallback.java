// Stand-in for the XXPermissions library's callback (the library is served by no registry here):
// only the members that com.wy.audio calls.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all permissions are granted; all is true when none was denied. */
    void onGranted(List<String> permissions, boolean all);

    /** These permissions were denied; never is true when the system will not ask again. */
    void onDenied(List<String> permissions, boolean never);
}
