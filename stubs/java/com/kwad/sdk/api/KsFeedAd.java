// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final long posId;
    private AdInteractionListener listener;

    KsFeedAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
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
