package com.fast.mixsdk.dialog;

/**
 * Button click of SingleBtnDialog and DoubleBtnDialog.
 */
public interface CustomClickListener {

    /**
     * @param which 0 for the single or left button, 1 for the right button
     */
    void onClick(int which);
}
