// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.PlainAdView;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        loadManager = new KsLoadManager();
        return true;
    }

    /** Null until init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A plain block naming the code id; show is reported when attached, click when clicked. */
    static View plainView(Context context, long posId, final Runnable onShow, View.OnClickListener onClick) {
        TextView view = PlainAdView.block(context, "ks ad " + posId);
        view.setOnClickListener(onClick);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                if (onShow != null) onShow.run();
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }

    /** Puts a plain full-screen view over the activity; it reports show, then closes itself on the next turn. */
    static void showFullScreen(Activity activity, long posId, final Runnable onShow, View.OnClickListener onClick,
                               final Runnable onClose) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final View view = plainView(activity, posId, null, onClick);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (onShow != null) onShow.run();
        post(new Runnable() {
            public void run() {
                content.removeView(view);
                if (onClose != null) onClose.run();
            }
        });
    }
}
