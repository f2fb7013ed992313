/*
 * Dialog that shows a message, one row per permission with its system label and icon, and a
 * positive button and an optional negative button. The constructor only stores the texts. onCreate
 * sets the layout, fills it and builds the rows, so the button getters, which look views up in
 * that layout, are only useful after show has run onCreate. The dialog cannot be cancelled, so it
 * closes only when code handling its buttons dismisses it.
 */
package com.fast.mixsdk.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.mixsdk.R;
import com.fast.mixsdk.permission.databinding.PermissionxPermissionItemBinding;

import java.util.List;

/**
 * The reason / go-to-settings dialog: a message, one row per permission, a positive and (when its text is not
 * empty) a negative button. The buttons exist once the dialog is shown.
 */
public class DefaultDialog extends Dialog {

    /**
     * Permission names to list, one row each in the given order; an empty list gives no rows.
     */
    private final List<String> permissions;
    private final String message;
    private final String positiveText;
    private final String negativeText;

    public DefaultDialog(Context context, List<String> permissions, String message, String positiveText,
                         String negativeText) {
        super(context, R.style.PermissionXDefaultDialog);
        this.permissions = permissions;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissionx_default_dialog_layout);
        // Neither the back key nor a touch outside closes the dialog, so a button handler must
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.messageText)).setText(message);
        ((Button) findViewById(R.id.positiveBtn)).setText(positiveText);
        // An empty or null negative text hides the whole negative layout, and getNegativeButton
        // then returns null to match.
        if (TextUtils.isEmpty(negativeText)) {
            findViewById(R.id.negativeLayout).setVisibility(View.GONE);
        } else {
            ((Button) findViewById(R.id.negativeBtn)).setText(negativeText);
        }
        buildPermissionsLayout();
    }

    public View getPositiveButton() {
        return findViewById(R.id.positiveBtn);
    }

    /**
     * Null when there is no negative button.
     */
    public View getNegativeButton() {
        // Checks the same condition as onCreate, so callers must check for null before setting a
        // listener.
        return TextUtils.isEmpty(negativeText) ? null : findViewById(R.id.negativeBtn);
    }

    private void buildPermissionsLayout() {
        LinearLayout permissionsLayout = findViewById(R.id.permissionsLayout);
        PackageManager packageManager = getContext().getPackageManager();
        // Rows follow list order, and a duplicate name gives a duplicate row.
        for (String permission : permissions) {
            PermissionxPermissionItemBinding item =
                    PermissionxPermissionItemBinding.inflate(getLayoutInflater(), permissionsLayout, false);
            try {
                // Flag 0 asks only for basic info, enough to load the label and icon that the
                // declaring package provides.
                PermissionInfo info = packageManager.getPermissionInfo(permission, 0);
                item.permissionText.setText(info.loadLabel(packageManager));
                item.permissionIcon.setImageDrawable(info.loadIcon(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                item.permissionText.setText(permission);
                item.permissionIcon.setImageResource(R.drawable.permissionx_ic_alert);
            }
            permissionsLayout.addView(item.getRoot());
        }
    }
}
