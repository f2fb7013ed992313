/*
 * Report callback whose success hook does nothing by default.
 */
package com.plugin.sdk.model;

import com.plugin.sdk.base.BaseOnDetailListener;

public interface OnDataLogDetailListener extends BaseOnDetailListener {

    default void onSuccessReportLog() {

    }
}
