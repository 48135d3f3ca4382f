// Stand-in for the Fox (lechuan midunovel) ad SDK: only the members this project calls.
package com.lechuan.midunovel.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.PlainAdView;

/**
 * Full-screen Fox ad. The first loadAd loads (g, or e for an id below 1); loadAd again with the
 * loaded id shows a plain view over the activity (c), a click reports b, and it closes (a) on the
 * next main-looper turn.
 */
public class FoxTbScreen {
    private final Activity activity;
    private FoxListener listener;
    private int loadedId = -1;

    public FoxTbScreen(Activity activity) {
        this.activity = activity;
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int id) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (loadedId == id && id > 0) {
            loadedId = -1;
            final ViewGroup content = activity.findViewById(android.R.id.content);
            final TextView view = PlainAdView.block(activity, "fox ad " + id);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) listener.b();
                }
            });
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) listener.c();
            main.post(new Runnable() {
                public void run() {
                    content.removeView(view);
                    if (listener != null) listener.a(String.valueOf(id));
                }
            });
            return;
        }
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (id > 0) {
                    loadedId = id;
                    listener.g();
                } else {
                    listener.e();
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
