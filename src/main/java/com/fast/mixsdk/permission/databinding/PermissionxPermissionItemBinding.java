package com.fast.mixsdk.permission.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.mixsdk.R;
import com.fast.mixsdk.permission.databinding.viewbinding.ViewBinding;
import com.fast.mixsdk.permission.databinding.viewbinding.ViewBindings;

// ViewBinding替代方法
public final class PermissionxPermissionItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView permissionIcon;

    public final TextView permissionText;

    private PermissionxPermissionItemBinding(
        LinearLayout rootView,
        ImageView permissionIcon,
        TextView permissionText
    ) {
        this.rootView = rootView;
        this.permissionIcon = permissionIcon;
        this.permissionText = permissionText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PermissionxPermissionItemBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so layout params from the XML root are not applied.
        return inflate(inflater, null, false);
    }

    public static PermissionxPermissionItemBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attach set to false and adds the view manually when asked, so parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.permissionx_permission_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PermissionxPermissionItemBinding bind(View view) {
        int id;
        // The labeled block lets a failed lookup break out with id still holding the ID that was
        // being searched for. Only the path where both lookups succeed returns from inside it.
        missingId:
        {
            id = R.id.permissionIcon;
            ImageView permissionIcon = ViewBindings.findChildViewById(view, id);
            if (permissionIcon == null) {
                break missingId;
            }

            id = R.id.permissionText;
            TextView permissionText = ViewBindings.findChildViewById(view, id);
            if (permissionText == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind throws ClassCastException for any other
            // root view type.
            return new PermissionxPermissionItemBinding((LinearLayout) view, permissionIcon,
                permissionText);
        }
        // Reached only after a lookup fails; the resource name of that id, for example the one for
        // permissionText, goes into the exception message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
