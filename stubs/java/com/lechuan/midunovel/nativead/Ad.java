// Stand-in for the Fox (lechuan midunovel) ad SDK: only the members this project calls.
package com.lechuan.midunovel.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import standin.PlainAdView;

/**
 * One Fox ad for (app key, slot id). loadAd answers f (loaded) or c (empty slot id) on the main
 * looper; show renders a plain view into the container given at init (b), or over the activity
 * when there is none, closing (g rewarded, then a) on the next turn; a click reports d.
 */
public class Ad {
    private final String appKey;
    private final String slotId;
    private Activity activity;
    private ViewGroup container;
    private AdCallBack callBack;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Ad(String appKey, String slotId) {
        this.appKey = appKey;
        this.slotId = slotId;
    }

    public void init(Activity activity, ViewGroup container, int type, AdCallBack callBack) {
        this.activity = activity;
        this.container = container;
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, boolean preload) {
        main.post(new Runnable() {
            public void run() {
                if (callBack == null) return;
                if (TextUtils.isEmpty(slotId)) callBack.c();
                else callBack.f();
            }
        });
    }

    public String getTitle() {
        return "fox ad " + slotId;
    }

    public String getImageUrl() {
        return "fox://image/" + appKey + "/" + slotId;
    }

    public void show() {
        if (activity == null) return;
        final TextView view = PlainAdView.block(activity, getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callBack != null) callBack.d();
            }
        });
        final ViewGroup parent = container != null ? container : activity.findViewById(android.R.id.content);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (callBack != null) callBack.b();
        if (container == null) {
            main.post(new Runnable() {
                public void run() {
                    parent.removeView(view);
                    if (callBack == null) return;
                    callBack.g();
                    callBack.a();
                }
            });
        }
    }

    public void destroy() {
        callBack = null;
    }
}
