/*
 * Dialog holding a single view that acts as a drag-and-drop target while it is shown. The drag
 * listener is attached in show() after super.show(), because the first show() runs onCreate, which
 * inflates the layout and finds rlCancellationView. Before that, the field is null.
 */
package com.plugin.sdk.customize;

import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.plugin.sdk.base.BaseDialog;
import com.plugin.sdk.utils.MappingDerUtil;

public class CancellationDialog extends BaseDialog {
    private Context context;

    private RelativeLayout rlCancellationView;

    public CancellationDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MappingDerUtil.getResource(context, "layout", "xj_float_view_cancellation_layout"));
        bindView();
    }

    private void bindView() {
        rlCancellationView = (RelativeLayout) findViewById(MappingDerUtil.getResource(context, "id", "rl_cancellation_view"));
    }

    private void init() {
        rlCancellationView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                int action = event.getAction();
                // Returning true for ACTION_DRAG_STARTED keeps this view receiving the rest of the
                // drag; location events and any other action return false.
                return (action == DragEvent.ACTION_DRAG_STARTED
                        || action == DragEvent.ACTION_DROP
                        || action == DragEvent.ACTION_DRAG_ENDED
                        || action == DragEvent.ACTION_DRAG_ENTERED
                        || action == DragEvent.ACTION_DRAG_EXITED);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // init() runs on every show() and swaps in a new, identical listener each time.
        init();
    }
}
