/*
 * Floating-view variant of the rotating ad element. Each loaded ad becomes an
 * IAdClubElementFloatView styled by the ad, and its show, click, close and error events are
 * forwarded to the listener. displayAds then shows a single element alone or rotates between
 * several with 500 ms alpha fades.
 */
package com.fentalix.inland.sdk.iad.element;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import ad.mediation.AdCallbacks;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementFloatView;

public class IAdElementFloatView extends BaseIAdElement {
    public IAdElementFloatView(Context context) {
        super(context);
    }

    public IAdElementFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IAdElementFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addAdViews(Context context) {
        for (NativeAdData ad :
                ads) {
            IAdClubElementFloatView ele = new IAdClubElementFloatView(context, ad.getStyle());
            // Reuses the container's layout parameters cast to RelativeLayout ones, which throws
            // ClassCastException if the container's parent uses another type.
            ele.setLayoutParams((RelativeLayout.LayoutParams) container.getLayoutParams());
            // This element type takes its callbacks through setListener, not setAdListener.
            ele.setListener(new AdCallbacks.ElementListener() {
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
            // Added to the list before binding; displayAds then chooses between a single view and
            // rotation from the list size.
            adViews.add(ele);
            ele.bindAd(context, adId, ad);
        }
        displayAds();
    }

    @Override
    public void fateInAnim(View view, Animation.AnimationListener listener) {
        // Fades from fully transparent to opaque; its end event is what advances the rotation
        // index in the base.
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(500);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }

    @Override
    public void fateOutAnim(View view, Animation.AnimationListener listener) {
        // Fades from opaque to transparent; when it ends, the base swaps in the next view.
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(500);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }
}
