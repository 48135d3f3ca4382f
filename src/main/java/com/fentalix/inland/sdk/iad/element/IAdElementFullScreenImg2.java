/*
 * Same flow as IAdElementFullScreenImg, but with IAdClubElementFullScreenImg2 views: it hides the
 * logo, applies a stored top color, forwards the four listener events and binds each native ad
 * record before one displayAds call. Both classes return the same layout resource from getViewId.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;
import ad.element.AdElementLoader;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementFullScreenImg2;
import com.fentalix.inland.sdk.iad.R;

public class IAdElementFullScreenImg2 extends BaseMediationIAdElement {

    public AdElementLoader mediaHelper;
    /**
     * A topColor of 0 is treated as no color and is not forwarded, so a fully transparent color
     * set through setTopColor is ignored.
     */
    public int topColor = 0;

    public IAdElementFullScreenImg2(Context context) {
        super(context);
    }

    public IAdElementFullScreenImg2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdElementFullScreenImg2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        // Built after the base initViews, which gives each element its own AdElementLoader in
        // mediaHelper.
        mediaHelper = new AdElementLoader();
    }

    @Override
    public int getViewId() {
        return R.layout.c;
    }

    @Override
    public void addAdViews(Context context) {
        if (logoView != null) {
            logoView.setVisibility(GONE);
        }
        for (NativeAdData ad : ads) {
            IAdClubElementFullScreenImg2 iAdClubElementFullScreenImg2 = new IAdClubElementFullScreenImg2(context, ad.getStyle());
            // Every ad view gets the container's own params object, and the cast fails with
            // ClassCastException if they are not RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
            iAdClubElementFullScreenImg2.setLayoutParams(param);
            if (topColor != 0) {
                iAdClubElementFullScreenImg2.setTopColor(topColor);
            }
            // Forwarding checks listener on each event, so a null listener silently drops that
            // event. The listener is set before bindAd so nothing raised during binding is missed.
            iAdClubElementFullScreenImg2.setListener(new AdCallbacks.ElementListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        listener.onError(code, message);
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
            });
            adViews.add(iAdClubElementFullScreenImg2);
            iAdClubElementFullScreenImg2.bindAd(context, adId, ad);
        }
        // Called once after the loop, also when ads is empty.
        displayAds();
    }

    public void setTopColor(int color) {
        topColor = color;
    }

}
