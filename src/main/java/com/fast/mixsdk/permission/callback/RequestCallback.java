package com.fast.mixsdk.permission.callback;

import java.util.List;

/**
 * Final result of a request.
 */
public interface RequestCallback {

    void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
}
