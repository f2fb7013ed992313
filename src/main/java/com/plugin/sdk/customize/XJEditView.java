/*
 * EditText that, when created in any orientation other than landscape, turns off the fullscreen
 * extract editor the input method may otherwise show. Every constructor calls init after the
 * superclass has applied its attributes.
 */
package com.plugin.sdk.customize;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class XJEditView extends EditText {

    public XJEditView(Context context) {
        super(context);
        init(context);
    }

    public XJEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XJEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public XJEditView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {//非横屏
            // setImeOptions replaces the whole value, so any imeOptions from XML are dropped here.
            // Orientation is read only once, at construction, so a later rotation does not change
            // the setting.
            this.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }
}
