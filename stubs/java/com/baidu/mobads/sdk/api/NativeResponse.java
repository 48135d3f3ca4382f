// Stand-in for the Baidu mobads SDK: only the members this project calls or implements.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.PlainAdView;

/**
 * One filled ad. Registering a view renders a plain block showing the title into it (when it is a
 * container); exposure is reported once the view is on screen, and clicks on it are reported as
 * clicks.
 */
public class NativeResponse {

    private final String codeId;
    private AdInteractionListener listener;
    private boolean exposed;

    NativeResponse(String codeId) {
        this.codeId = codeId;
    }

    public int getStyleType() {
        return 28;
    }

    public String getTitle() {
        return "Baidu ad " + codeId;
    }

    public String getDesc() {
        return "desc of " + codeId;
    }

    public String getIconUrl() {
        return "http://127.0.0.1/baidu/" + codeId + "/icon.png";
    }

    public String getImageUrl() {
        return "http://127.0.0.1/baidu/" + codeId + "/img.png";
    }

    public String getVideoUrl() {
        return "http://127.0.0.1/baidu/" + codeId + "/video.mp4";
    }

    public List<String> getMultiPicUrls() {
        List<String> list = new ArrayList<>();
        list.add(getImageUrl());
        return list;
    }

    public void registerViewForInteraction(View view, AdInteractionListener interactionListener) {
        this.listener = interactionListener;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        };
        view.setOnClickListener(click);
        if (view instanceof ViewGroup) {
            View adView = PlainAdView.block(view.getContext(), getTitle());
            adView.setOnClickListener(click);
            ((ViewGroup) view).addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (view.isAttachedToWindow()) {
            postExposure();
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    postExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void postExposure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
        });
    }

    public interface AdInteractionListener {

        void onAdClick();

        void onADExposureFailed(int reason);

        void onADExposed();

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
