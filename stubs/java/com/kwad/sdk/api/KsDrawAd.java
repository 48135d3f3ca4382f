// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd {
    private final long posId;
    private AdInteractionListener listener;

    KsDrawAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        return KsAdSDK.plainView(context, posId, new Runnable() {
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
            }
        });
    }
}
