// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The splash view is a plain full-size view: attaching it reports the show and starts the
 * COUNTDOWN_MS countdown that ends in onAdTimeOver; a click on it is the click, its skip button the
 * skip.
 */
public class TTSplashAd {
    public static final long COUNTDOWN_MS = 5000;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, String codeId) {
        view = AdViews.frame(context, codeId, 0, 0, "skip");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(v, 0);
            }
        });
        AdViews.closeButton(view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finished) return;
                finished = true;
                if (listener != null) listener.onAdSkip();
            }
        });
        AdViews.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow(view, 0);
                TTAdSdk.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) return;
                        finished = true;
                        if (listener != null) listener.onAdTimeOver();
                    }
                }, COUNTDOWN_MS);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
