/*
 * Contract for sending a media report with extra key-value fields.
 */
package com.plugin.sdk.model;

import java.util.HashMap;

public interface DataLogModel {

    void loadReport(String media, HashMap<String, String> extension, OnDataLogDetailListener onDataLogDetailListener);
}
