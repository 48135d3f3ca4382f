/*
 * Loads ads through an AdElementLoader and shows only the first resulting view in the inflated
 * container, with no rotation. The caller runs init and setListener, then start or reLoad. Both
 * clear the previous views and call loadAds, whose callback stores the data and calls the
 * subclass's addAdViews, which builds one view per ad and then calls displayAds. Throttling, the
 * loading flag and the animating and pending flags gate start and reLoad in the same way.
 */
package com.fentalix.inland.sdk.iad.element;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import ad.element.AdCallbacks;
import ad.element.AdElementLoader;
import ad.element.DislikeHelper;

import com.fentalix.inland.sdk.adclub.element.IAdClubElementFullScreenImg;
import com.fentalix.inland.sdk.adclub.element.IAdClubElementFullScreenImg2;
import com.fentalix.inland.sdk.iad.R;

import common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseMediationIAdElement extends LinearLayout {

    public static final String TAG = BaseMediationIAdElement.class.getSimpleName();

    public Activity activity;
    public ADListener listener;
    public AdElementLoader adLoader;
    public float width = 0;
    public float height = 0;
    public String adId;
    public List<NativeAdData> ads;
    public List<ViewGroup> adViews;
    public FrameLayout container;
    public Handler handler;
    public Runnable rollRunnable;
    public int count = 0;

    //Logo
    public ImageView logoView;

    public int index = 0;
    /**
     * Time of the last start or reLoad call accepted by isThrottled, in epoch milliseconds.
     */
    public long lastClickTime;

    public boolean animating = false;
    public boolean restartPending = false;
    public boolean reloadPending = false;

    /**
     * True from the request until either loader callback resets it; meanwhile start and reLoad
     * return early.
     */
    public boolean loading = false;

    public abstract void addAdViews(Context context);

    public BaseMediationIAdElement(Context context) {
        this(context, null);
    }

    public BaseMediationIAdElement(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediationIAdElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public int getViewId() {
        return R.layout.bannerLayout;
    }

    /**
     * Inflates the layout and hides the logo. It also creates the loader, the synchronized lists,
     * a 60dp by 60dp request size and a main-looper handler.
     */
    public void initViews(Context context) {
        // load layout from xml
        View parent = inflate(context, getViewId(), this);
        container = parent.findViewById(R.id.adContainer);
        // logo
        logoView = parent.findViewById(R.id.logoView);
        if (logoView != null)
            logoView.setVisibility(View.GONE);

        adLoader = new AdElementLoader();
        ads = Collections.synchronizedList(new ArrayList<>());
        adViews = Collections.synchronizedList(new ArrayList<>());

        width = ScreenUtils.dpToPx(context, 60f);
        height = ScreenUtils.dpToPx(context, 60f);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns true for a call made under 1000 ms after the last accepted one. After a call
     * accepted at t, a call at t+300 is rejected, and one at t+1100 is accepted and becomes the
     * new reference.
     */
    public boolean isThrottled() {
        long now = System.currentTimeMillis();
        long timeLeft = now - lastClickTime;
        if (0 < timeLeft && timeLeft < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    @Keep
    public void init(Activity activity, String adId) {
        this.activity = activity;
        this.adId = adId;
    }

    @Keep
    public void setListener(ADListener listener) {
        this.listener = listener;
    }

    @Keep
    public void start() {
        // A set restartPending lets a throttled call go ahead.
        if (isThrottled()) {
            if (!restartPending)
                return;
        }
        if (activity == null || TextUtils.isEmpty(adId)) {
            Log.e(TAG, "please init first");
            return;
        }

        if (loading) {
            return;
        }

        // While animating is set, the call is only recorded in restartPending, and the views are
        // left as they are.
        if (animating) {
            restartPending = true;
            return;
        }
        clearViews();
        // load ad
        loadAds();
    }


    /**
     * Identical to start apart from using reloadPending; both send the same request, since this
     * loader takes no load type.
     */
    @Keep
    public void reLoad() {
        if (isThrottled()) {
            if (!reloadPending)
                return;
        }
        if (activity == null || TextUtils.isEmpty(adId)) {
            Log.e(TAG, "please init first");
            return;
        }

        if (loading) {
            return;
        }

        if (animating) {
            reloadPending = true;
            return;
        }
        clearViews();
        // load ad
        loadAds();
    }

    @Keep
    public boolean isLoading() {
        return loading;
    }

    public void loadAds() {
        loading = true;
        adLoader.load(activity, adId, width, height);
        adLoader.setListener(new AdCallbacks.AdListListener() {
            @Override
            public void onAdsLoaded(List<NativeAdData> loads) {
                // Results for a finishing or destroyed activity are discarded.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                loading = false;
                // A null or empty result becomes onError with Integer.MAX_VALUE and "no fill".
                if (loads == null || loads.isEmpty()) {
                    if (listener != null) {
                        listener.onError(Integer.MAX_VALUE, "no fill");
                    }
                    return;
                }
                ads.addAll(loads);
                addAdViews(activity);
                // logo
                if (logoView != null) {
                    // The logo is bound as a dislike trigger whose close only notifies the
                    // listener.
                    DislikeHelper.bindDislikeWithCallback(
                            null,
                            BaseMediationIAdElement.this,
                            logoView,
                            null,
                            () -> onDislikeClose());
                }
            }

            @Override
            public void onError(int code, String message) {
                loading = false;
                if (listener != null) {
                    listener.onError(code, message);
                }
            }

            private void onDislikeClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    @Keep
    public void destroy(Activity activity) {
        clearViews();
        if (this.adLoader != null) {
            this.adLoader.release(activity);
        }
    }

    /**
     * Only the first entry of adViews is shown, and the other built views stay in the list. An
     * empty list reports "no ad" and hides the container; a null first entry is reported through
     * onError after onLoaded has already been sent.
     */
    public void displayAds() {
        if (adViews.isEmpty()) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "no ad");
            }
            container.setVisibility(View.GONE);
            return;
        }
        if (listener != null) {
            listener.onLoaded();
        }
        View view = adViews.get(0);
        if (view == null) {
            if (listener != null) {
                listener.onError(Integer.MAX_VALUE, "no ad");
            }
            return;
        }
        // A view can have only one parent, so it is detached from any previous parent first;
        // otherwise addView would throw.
        ViewGroup vg = (ViewGroup) view.getParent();

        if (null != vg) {
            vg.removeView(view);
        }
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(view);

        // Full-screen image elements start their call-to-action animation once attached to the
        // container.
        if (view instanceof IAdClubElementFullScreenImg) {
            ((IAdClubElementFullScreenImg) view).startCtaAnimation(getContext());
        } else if (view instanceof IAdClubElementFullScreenImg2) {
            ((IAdClubElementFullScreenImg2) view).playEnterAnimation(getContext());
        }

    }

    /**
     * Stops animations, empties and hides the container, resets the position counters, removes any
     * roll callback and discards the views and ad data.
     */
    private void clearViews() {
        int len = adViews.size();
        for (int i = 0; i < len; i++) {
            View view = adViews.get(i);
            if (view != null) {
                view.clearAnimation();
            }
        }
        container.removeAllViews();
        container.setVisibility(GONE);
        count = 0;
        index = 0;

        handler.removeCallbacks(rollRunnable);
        rollRunnable = null;

        adViews.clear();
        ads.clear();
    }


    /**
     * Callbacks to the embedding code: Integer.MAX_VALUE marks the "no fill" and "no ad" errors,
     * and other codes come from the loader.
     */
    @Keep
    public interface ADListener {
        @Keep
        void onLoaded();

        @Keep
        void onError(int code, String message);

        @Keep
        void onAdShow();

        @Keep
        void onClick();

        void onClose();
    }
}
