// Stand-in for the Adsgreat ad SDK: only the members this project calls.
package com.adsgreat.base.core;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.vo.AdsVO;

/**
 * Loads answer on the main looper: a non-empty slot id gives e(AdvanceNative), an empty one
 * d(AGNative) carrying the error message.
 */
public class AdsgreatSDK {
    private static boolean initialized;

    public static void initialize(Application application, String appId) {
        initialized = !TextUtils.isEmpty(appId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void getNativeAd(final String slotId, final Activity activity, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(slotId)) {
                    listener.d(new AGNative(activity, slotId, listener, "slot id is empty"));
                } else {
                    listener.e(new AdvanceNative(activity, slotId, listener));
                }
            }
        });
    }

    public static void loadRewardVideo(String slotId, Activity activity, AdEventListener listener) {
        getNativeAd(slotId, activity, listener);
    }

    /**
     * Plays a loaded reward video over its activity: b when shown, a on click, then on the next
     * turn f (reward) and c (closed).
     */
    public static void showRewardVideo(final AGNative ad) {
        final ViewGroup content = ((Activity) ad.getContext()).findViewById(android.R.id.content);
        content.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                content.removeView(ad);
                ad.listener.f(new AdsVO());
                ad.listener.c(ad);
            }
        });
    }
}
