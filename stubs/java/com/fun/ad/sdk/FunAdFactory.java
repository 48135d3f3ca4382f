// Stand-in for the Fun ad SDK: only the members this project calls or implements.
package com.fun.ad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import standin.PlainAdView;

/**
 * Keeps one loaded ad per sid; answers on the main looper. A shown ad plays through at once: a
 * plain block naming the sid over the container (or the activity) and show, then on the next turn
 * close.
 */
public class FunAdFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> loaded = new HashSet<>();

    public void loadAd(Activity activity, final FunAdSlot slot, final FunAdLoadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.sid)) {
                    listener.b(slot.sid);
                    return;
                }
                loaded.add(slot.sid);
                listener.a(slot.sid);
            }
        });
    }

    public boolean isAdReady(String sid) {
        return loaded.contains(sid);
    }

    public void showAd(Activity activity, ViewGroup container, final String sid,
                       final FunAdInteractionListener listener) {
        final ViewGroup parent = container != null ? container : activity.findViewById(android.R.id.content);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded.remove(sid)) {
                    listener.c(sid);
                    return;
                }
                final View view = PlainAdView.block(parent.getContext(), "fun ad " + sid);
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.d(sid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                        listener.b(sid);
                    }
                });
            }
        });
    }

    public void destroyAd(String sid) {
        loaded.remove(sid);
    }
}
