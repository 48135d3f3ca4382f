/*
 * Creates one floating ad view per native ad record, forwards each view's events to this element's
 * listener, and slides views in from the right and out to the left. addAdViews works on state kept
 * by the base class: the ads list, the container whose layout params are reused, adId, the
 * listener, and adViews, which it fills before calling displayAds once.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementFloatView2;

public class IAdElementFloatView2 extends BaseIAdElement {

    /**
     * The shorter constructors chain down to the three-argument one, with null attributes and a
     * default style of 0.
     */
    public IAdElementFloatView2(Context context) {
        this(context, null);
    }

    public IAdElementFloatView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IAdElementFloatView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addAdViews(Context context) {
        for (NativeAdData ad : ads) {
            IAdClubElementFloatView2 iAdClubElementFloatView2 = new IAdClubElementFloatView2(context, ad.getStyle());
            // The cast throws ClassCastException unless the container's params are
            // RelativeLayout.LayoutParams, and the same params object is given to every ad view.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container.getLayoutParams();
            iAdClubElementFloatView2.setLayoutParams(param);
            // Each callback reads listener when the event fires, so a listener set later still
            // gets events and a null one drops them. It is attached before bindAd so that events
            // raised while binding are forwarded.
            iAdClubElementFloatView2.setListener(new AdCallbacks.ElementListener() {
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
            adViews.add(iAdClubElementFloatView2);
            iAdClubElementFloatView2.bindAd(context, adId, ad);
        }
        // Runs even when ads is empty and no view was added.
        displayAds();
    }

    @Override
    public void fateInAnim(View view, Animation.AnimationListener listener) {
        // A fromXDelta of 1 is one own width: a 300 px wide view starts 300 px to the right of its
        // place and reaches it after 500 ms, and Y stays fixed.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    @Override
    public void fateOutAnim(View view, Animation.AnimationListener listener) {
        // Reverse direction, from 0 to -1 own width, so the same view moves from its place to 300
        // px left.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
