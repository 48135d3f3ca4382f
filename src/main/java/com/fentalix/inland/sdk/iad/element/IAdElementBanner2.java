/*
 * Banner element built on the mediation base. For each loaded ad it creates an
 * IAdClubElementBanner2 from the ad's style, forwards the element's show, click, close and error
 * events to the listener and binds the ad. Then displayAds shows the first element. No animations
 * are defined, since that base shows a single view.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import ad.mediation.AdCallbacks;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementBanner2;

public class IAdElementBanner2 extends BaseMediationIAdElement {

    public IAdElementBanner2(Context context) {
        super(context);
    }

    public IAdElementBanner2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdElementBanner2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addAdViews(Context context) {

        for (NativeAdData ad :
                ads) {
            IAdClubElementBanner2 ele = new IAdClubElementBanner2(context, ad.getStyle());
            // The cast assumes the container's layout parameters are RelativeLayout ones; any
            // other type throws ClassCastException.
            ele.setLayoutParams((RelativeLayout.LayoutParams) container.getLayoutParams());
            ele.setAdListener(new AdCallbacks.ElementListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
                    }
                }
            });
            // Every element is kept in adViews, though displayAds attaches only the first.
            adViews.add(ele);
            ele.bindAd(context, adId, ad);
        }
        // Runs once, after all elements are built and bound.
        displayAds();
    }

}
