// Stand-in for the KS (kwad) ad SDK: only the members this project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    private final long posId;
    private final int index;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    /** 2: single image. */
    public int getMaterialType() {
        return 2;
    }

    public String getAdDescription() {
        return "ks ad " + posId + "#" + index;
    }

    public String getAdSource() {
        return "ks";
    }

    public String getAppIconUrl() {
        return "ks://icon/" + posId;
    }

    public String getAppDownloadCountDes() {
        return "download";
    }

    public List<KsImage> getImageList() {
        List<KsImage> list = new ArrayList<>();
        list.add(new KsImage("ks://image/" + posId + "/" + index));
        return list;
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return KsAdSDK.plainView(context, posId, null, null);
    }

    /** Reports the show on the next main-looper turn and a click on any of the views. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        final KsNativeAd ad = this;
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (listener != null) listener.onAdClicked(view, ad);
                    }
                });
            }
        }
        KsAdSDK.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onAdShow(ad);
            }
        });
    }
}
