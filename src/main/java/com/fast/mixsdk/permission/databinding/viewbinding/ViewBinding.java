package com.fast.mixsdk.permission.databinding.viewbinding;

import android.view.View;

/**
 * A binding of a layout: gives the root view of the inflated layout.
 */
public interface ViewBinding {

    View getRoot();
}
