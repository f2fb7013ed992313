/*
 * Implements all thirteen IActivityCallback methods with no-op bodies. A subclass overrides only
 * the lifecycle events it handles, and every other event passed to it is silently ignored.
 */
package com.fast.mixsdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fast.mixsdk.interfaces.IActivityCallback;

/**
 * IActivityCallback with empty bodies; subclasses override only the callbacks they need.
 */
public class FastActivityCallbackAdapter implements IActivityCallback {

    /**
     * Request and result codes are dropped here, so a subclass waiting for a result must override
     * this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    /**
     * Permission results are likewise ignored unless a subclass overrides this.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
