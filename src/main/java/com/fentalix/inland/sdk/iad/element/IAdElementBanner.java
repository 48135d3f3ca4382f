/*
 * Banner variant of the rotating ad element. For each loaded ad it builds an IAdClubElementBanner
 * styled by the ad and colored by textColor, and it forwards that element's events to the
 * listener. It rotates between the elements with vertical slides: incoming views rise from one own
 * height below, outgoing views rise out of place, each over 500 ms.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import ad.mediation.AdCallbacks;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementBanner;

public class IAdElementBanner extends BaseIAdElement {

    /**
     * Resource id handed to every banner element that is built; it defaults to the platform's
     * white color.
     */
    public int textColor = android.R.color.white;

    public IAdElementBanner(Context context) {
        super(context);
    }

    public IAdElementBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdElementBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Affects only the elements built by later addAdViews calls.
     */
    @Keep
    public void setTextColor(int textColor){
        this.textColor = textColor;
    }

    @Override
    public void addAdViews(Context context) {

        for (NativeAdData ad :
                ads) {
            IAdClubElementBanner ele = new IAdClubElementBanner(context, ad.getStyle());
            // Copies the container's layout parameters; the cast requires the container to sit in
            // a RelativeLayout, or it throws ClassCastException.
            ele.setLayoutParams((RelativeLayout.LayoutParams) container.getLayoutParams());
            ele.setTextColor(textColor);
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
            // The view is listed before binding, so displayAds, run after the loop, sees one view
            // per ad.
            adViews.add(ele);
            ele.bindAd(context, adId, ad);
        }
        displayAds();
    }

    @Override
    public void fateInAnim(View view, Animation.AnimationListener listener) {
        // Starts one own height below its place (Y from 1 relative to self) and ends in place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(500);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    @Override
    public void fateOutAnim(View view, Animation.AnimationListener listener) {
        // Moves from its place to one own height above (Y to -1), so the old view exits upward as
        // the new one enters from below.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        anim.setDuration(500);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }
}
