// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only the members this project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed ad filled from the request: texts name the code id, the image mode is large image (3).
 */
public class TTFeedAd extends TTNativeAd {
    private final String codeId;
    private final int index;
    private final View adView;
    TTAppDownloadListener downloadListener;

    TTFeedAd(Context context, String codeId, int index) {
        this.codeId = codeId;
        this.index = index;
        this.adView = new View(context);
    }

    public int getImageMode() {
        return 3;
    }

    public String getTitle() {
        return "TT ad " + codeId + " #" + index;
    }

    public String getDescription() {
        return "TT stand-in ad for code id " + codeId;
    }

    public String getSource() {
        return "TT";
    }

    public String getButtonText() {
        return "View";
    }

    public TTImage getIcon() {
        return new TTImage("");
    }

    public List<TTImage> getImageList() {
        List<TTImage> list = new ArrayList<>();
        list.add(new TTImage(""));
        return list;
    }

    public View getAdView() {
        return adView;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /**
     * Clicks on clickViews report onAdClicked, on creativeViews onAdCreativeClick; the show is
     * reported once the container is on screen.
     */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (listener == null) {
            return;
        }
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdClicked(view, TTFeedAd.this);
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onAdCreativeClick(view, TTFeedAd.this);
                    }
                });
            }
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(TTFeedAd.this);
            }
        };
        if (container.isAttachedToWindow()) {
            TTAdSdk.post(show);
        } else {
            AdViews.onFirstAttach(container, show);
        }
    }
}
