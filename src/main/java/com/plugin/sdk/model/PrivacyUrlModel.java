/*
 * Contract for fetching the package detail bean for this game and package.
 */
package com.plugin.sdk.model;

public interface PrivacyUrlModel {
    void loadPrivacyUrl(OnPrivacyUrlDetailListener onPrivacyUrlDetailListener);
}
