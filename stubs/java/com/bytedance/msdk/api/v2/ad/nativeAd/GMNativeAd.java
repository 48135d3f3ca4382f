// Stand-in for the GroMore-style (msdk) ad SDK: only the members this project calls or implements.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.List;

/**
 * A native ad: registerView reports show when the container is on a window and click when one of
 * the given views is clicked.
 */
public class GMNativeAd {
    private GMNativeAdListener listener;
    private GMDislikeCallback dislikeCallback;
    private View expressView;

    public void setNativeAdListener(GMNativeAdListener listener) {
        this.listener = listener;
    }

    public void registerView(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             GMViewBinder binder) {
        expressView = container;
        bindClicks(clickViews);
        bindClicks(creativeViews);
        // Posted, so a listener set right after registerView still hears the show.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (container.isAttachedToWindow()) {
                    reportShow();
                    return;
                }
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        reportShow();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        });
    }

    private void bindClicks(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
            }
        }
    }

    private void reportShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressView() {
        return expressView;
    }
}
