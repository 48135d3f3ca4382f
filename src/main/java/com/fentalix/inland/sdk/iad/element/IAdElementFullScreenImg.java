/*
 * Creates one full-screen image ad view per native ad record, hides the logo view, passes an
 * optional top color to each ad view, and forwards each view's show, error, click and close events
 * to the element's listener. Views are added to adViews and bound in list order, then displayAds
 * runs once for the batch.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;
import ad.element.AdElementLoader;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementFullScreenImg;
import com.fentalix.inland.sdk.iad.R;

public class IAdElementFullScreenImg extends BaseMediationIAdElement {

    public AdElementLoader mediaHelper;
    /**
     * 0 means unset, and since 0 is also fully transparent as an ARGB int, that color cannot be
     * passed on.
     */
    public int topColor = 0;

    public IAdElementFullScreenImg(Context context) {
        super(context);
    }

    public IAdElementFullScreenImg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdElementFullScreenImg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        mediaHelper = new AdElementLoader();
    }

    @Override
    public int getViewId() {
        return R.layout.c;
    }

    @Override
    public void addAdViews(Context context) {
        // logoView may be null; GONE keeps the hidden logo from taking space.
        if (logoView != null) {
            logoView.setVisibility(GONE);
        }
        for (NativeAdData ad : ads) {
            IAdClubElementFullScreenImg iAdClubElementFullScreenImg = new IAdClubElementFullScreenImg(context, ad.getStyle());
            // Every view shares this one params object, and the cast needs
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
            iAdClubElementFullScreenImg.setLayoutParams(param);
            // setTopColor only stores the value, so it must be called before addAdViews to reach
            // these views.
            if (topColor != 0) {
                iAdClubElementFullScreenImg.setTopColor(topColor);
            }
            // The listener is read at event time and attached before bindAd, so events raised
            // during binding reach it.
            iAdClubElementFullScreenImg.setListener(new AdCallbacks.ElementListener() {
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
            adViews.add(iAdClubElementFullScreenImg);
            iAdClubElementFullScreenImg.bindAd(context, adId, ad);
        }
        displayAds();
    }

    public void setTopColor(int color) {
        topColor = color;
    }
}
