/*
 * Callback that receives an int action id, an IActionContainer and a Bundle of data.
 */
package com.fenmevel.core.listener;

import android.os.Bundle;

import com.fenmevel.core.base.IActionContainer;

public interface IActionListener {

    public void handleAction(int actionId, IActionContainer container, Bundle data);
}
