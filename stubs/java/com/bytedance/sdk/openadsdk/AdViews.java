// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): plain views the stand-in ads render.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A stand-in ad view is a FrameLayout whose first child is the close (or skip) button.
 */
class AdViews {

    static FrameLayout frame(Context context, float widthDp, float heightDp) {
        FrameLayout frame = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int w = widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        frame.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        frame.addView(new View(context), new FrameLayout.LayoutParams(
                (int) (24 * density), (int) (24 * density), android.view.Gravity.END | android.view.Gravity.TOP));
        return frame;
    }

    static View closeButton(FrameLayout frame) {
        return frame.getChildAt(0);
    }

    /** Runs the action once, when the view is first attached to a window. */
    static void onFirstAttach(final View view, final Runnable action) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                action.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
