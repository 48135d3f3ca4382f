// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): plain views the stand-in ads render.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import standin.PlainAdView;

/**
 * A stand-in ad view is a FrameLayout in the plain block colour naming the code id; when it has a
 * close (or skip) button, that is its first child: a dark rounded shape with the word on it.
 */
class AdViews {

    static FrameLayout frame(Context context, String codeId, float widthDp, float heightDp, String closeWord) {
        FrameLayout frame = new FrameLayout(context);
        float density = context.getResources().getDisplayMetrics().density;
        int w = widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        frame.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        frame.setBackgroundColor(PlainAdView.COLOR);
        if (closeWord != null) {
            TextView close = new TextView(context);
            close.setText(closeWord);
            close.setTextColor(Color.WHITE);
            close.setGravity(Gravity.CENTER);
            close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(0xFF212121);
            shape.setCornerRadius(12 * density);
            close.setBackground(shape);
            frame.addView(close, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) (24 * density), Gravity.END | Gravity.TOP));
        }
        frame.addView(PlainAdView.block(context, "TT ad " + codeId), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * Puts a plain full-screen view over the activity: a click on it runs onClick, the show is
     * reported on the next turn, and after videoMs the view is removed and onEnd runs.
     */
    static void showOverActivity(Activity activity, String codeId, View.OnClickListener onClick,
                                 Runnable onShow, final Runnable onEnd, long videoMs) {
        final FrameLayout view = frame(activity, codeId, 0, 0, null);
        view.setOnClickListener(onClick);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdSdk.post(onShow);
        TTAdSdk.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                onEnd.run();
            }
        }, videoMs);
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
