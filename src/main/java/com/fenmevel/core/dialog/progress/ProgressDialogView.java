/*
 * A LinearLayout that inflates the yj_view_progress layout into itself and shows a spinning icon
 * with an optional message. Resource ids are obtained from ResLoader by name. A positive
 * background or icon id replaces the layout's own, and the rotation starts in the constructor and
 * repeats indefinitely; setMessage changes the text afterward.
 */
package com.fenmevel.core.dialog.progress;

import android.animation.AnimatorSet;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevel.core.common.ResLoader;
import com.fenmevel.core.utils.Utils;

public class ProgressDialogView extends LinearLayout {
    /**
     * Panel size in dp used only when a custom background is given; it is converted to pixels with
     * Utils.dip2px.
     */
    private static final int BACKGROUND_WIDTH = 255;
    private static final int BACKGROUND_HEIGHT = 80;
    
	public ProgressDialogView(Context context, int backgroundResId, int iconResId, String msg) {
		this(context, null, backgroundResId, iconResId, msg);
	}
	
	public ProgressDialogView(Context context, AttributeSet attrs) {
		// Used for XML inflation: ids of 0 and a null message keep the layout's own background,
		// icon and text.
		this(context, attrs, 0, 0, null);
	}

	public ProgressDialogView(Context context, AttributeSet attrs, int backgroundResId, int iconResId, String msg) {
		super(context, attrs);

		// Inflating into this view means the lookups below search the inflated children.
		LayoutInflater.from(context).inflate(ResLoader.get(context).layout("yj_view_progress"), this);

		LinearLayout layoutProgress;
		ImageView ivProgress;
		
		layoutProgress = (LinearLayout) findViewById(ResLoader.get(context).id("yj_layout_progress"));
		
		ivProgress = (ImageView) findViewById(ResLoader.get(context).id("yj_iv_progress_icon"));
		tvMsg = (TextView) findViewById(ResLoader.get(context).id("yj_tv_progress_msg"));
		tvMsg.setTextColor(context.getResources().getColor(ResLoader.get(context).color("yj_default_text_color")));
		// A custom background gets a fixed 255 by 80 dp frame. The cast requires the panel's
		// parent in the layout to be a LinearLayout.
		if (backgroundResId > 0) {
			layoutProgress.setBackgroundResource(backgroundResId);
			
			LinearLayout.LayoutParams lp = (LayoutParams) layoutProgress.getLayoutParams();
			int[] sizes = {Utils.dip2px(context, BACKGROUND_WIDTH), Utils.dip2px(context, BACKGROUND_HEIGHT)};
			lp.width = sizes[0];
			lp.height = sizes[1];
			layoutProgress.setLayoutParams(lp);
		}
		if (iconResId > 0) {
			ivProgress.setImageResource(iconResId);
		}
		
		//旋转动画效果
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Spins about the icon's centre at constant speed, one turn every 2000 ms, repeating
		// forever (count -1) and holding the last frame.
		LinearInterpolator lin = new LinearInterpolator(); 
		rotate.setInterpolator(lin);
		rotate.setDuration(2000);
		rotate.setFillAfter(true);
		rotate.setRepeatCount(-1);
		ivProgress.startAnimation(rotate);
		
		// A null or empty message leaves the layout's default text.
		if (!TextUtils.isEmpty(msg)) {
			setMessage(msg);
		}
	}

	private AnimatorSet animatorSet;
	private TextView tvMsg;
	
	public void setMessage(String msg) {
		// tvMsg is null only if the inflated layout lacks that id.
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
	
    /**
     * Ends the animator set if one is held; the icon rotation is a view animation and this does
     * not stop it.
     */
    public void clear() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }
}
