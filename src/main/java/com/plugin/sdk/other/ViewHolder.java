/*
 * Holds the three views of one user-center list row. They are looked up once when the row holder
 * is built, so binding code can reuse the fields without searching the item view again.
 */
package com.plugin.sdk.other;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmevel.core.common.ResLoader;

public class ViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rlUserCenterRecyclerviewItem;
    public TextView tvUserCenterRecyclerviewItemUserName;
    public ImageView ivUserCenterRecyclerviewItemIcon;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        // Ids are resolved at runtime from resource-name strings through ResLoader rather than
        // compile-time constants, so each name must match an id in the inflated item layout.
        rlUserCenterRecyclerviewItem = itemView.findViewById(ResLoader.get(context).id("rl_usercenter_recyclerview_item"));
        tvUserCenterRecyclerviewItemUserName = itemView.findViewById(ResLoader.get(context).id("tv_usercenter_recyclerview_item_user_name"));
        ivUserCenterRecyclerviewItemIcon = itemView.findViewById(ResLoader.get(context).id("iv_usercenter_recyclerview_item_icon"));
    }
}
