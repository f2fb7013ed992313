/*
 * Base for dialogs with password fields. It owns one YLPasswordObserver and forwards the
 * observer's initInputMap, updateView and onTextEmpty callbacks to the abstract methods here. The
 * protected helpers delegate edit-state and tip queries to the observer. Subclasses register each
 * field with its tip icon through addEditText, then query or change per-field state through the
 * helpers.
 */
package com.fenmevel.core.dialog;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenmevel.core.utils.YLPasswordObserver;

public abstract class YJBasePasswordDialog extends YJBaseDialog {
    /**
     * Created in the constructor, before onCreate and setupView run on first show, so subclasses
     * can call addEditText from setupView.
     */
    private YLPasswordObserver passwordObserver;

    public YJBasePasswordDialog(Context context) {
        super(context);
        // The anonymous subclass routes the observer's callbacks back into this dialog, so
        // subclasses implement the hooks here instead of subclassing the observer.
        passwordObserver = new YLPasswordObserver(context,this) {
            @Override
            public void initInputMap(){
                YJBasePasswordDialog.this.initInputMap();
            }
            @Override
            public void updateView(EditText editText){
                YJBasePasswordDialog.this.updateView(editText);
            }
            @Override
            public void onTextEmpty(EditText editText){
                YJBasePasswordDialog.this.onTextEmpty(editText);
            }
        };
    }

    protected abstract void initInputMap();

    protected abstract void updateView(EditText editText);

    protected ImageView getCurrentTipView(EditText editText){
        return passwordObserver.getCurrentTipView(editText);
    }

    /**
     * for sub
     */
    protected void addEditText(EditText editText, ImageView ivTip) {
        passwordObserver.addEditText(editText, ivTip);
    }

    /**
     * @return true为打开，false为关闭
     */
    protected boolean getEditState(EditText editText) {
        return passwordObserver.getEditState(editText);
    }

    protected ImageView setEditState(EditText editText, boolean state) {
        return passwordObserver.setEditState(editText, state);
    }

    protected boolean getInputState() {
        return passwordObserver.getInputState();
    }

    protected void updateState(boolean state,EditText editText){
        passwordObserver.updateState(state,editText);
    }

    protected String getPasswordShortNumericalTips() {
        return passwordObserver.getPasswordShortNumericalTips();
    }

    protected String getEnterPasswordAgainTips() {
        return passwordObserver.getEnterPasswordAgainTips();
    }

    protected String getPasswordNotIdenticalTips() {
        return passwordObserver.getPasswordNotIdenticalTips();
    }

    protected abstract void onTextEmpty(EditText editText);
}
