/*
 * Shows ad views inside an inflated layout and, when more than one ad arrives, rotates through
 * them with animations that subclasses supply. A caller runs init, optionally setListener and
 * setRollTime, then start or reLoad. Both ask the AdManager for ads, and its callback stores the
 * data and calls the subclass's addAdViews, which builds one view per ad and then calls
 * displayAds. displayAds either attaches a single view or starts a timed loop on the main-thread
 * handler, in which showNextAd fades the current view out and the next one in. The animating,
 * restartPending and reloadPending flags let a start or reLoad that arrives during an animation
 * run once that animation ends.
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
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import ad.element.AdCallbacks;
import ad.element.AdManager;
import ad.element.DislikeHelper;

import com.fentalix.inland.sdk.iad.R;

import common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseIAdElement extends LinearLayout {

    public static final String TAG = BaseIAdElement.class.getSimpleName();

    public Activity activity;
    public ADListener listener;
    public AdManager adLoader;
    /**
     * Requested ad size in pixels, set to 60dp in initViews and passed with every ad request.
     */
    public float width = 0;
    public float height = 0;
    public String adId;
    public List<NativeAdData> ads;
    public List<ViewGroup> adViews;
    public FrameLayout container;
    public Handler handler;
    public Runnable rollRunnable;
    /**
     * Number of views in the rotation, set by displayAds only when two or more ad views exist, and
     * reset to 0 by clearViews.
     */
    public int count = 0;

    //Logo
    public ImageView logoView;

    /**
     * Position in adViews of the next view to fade in. It moves forward when a fade-in finishes
     * and is wrapped to 0 by the roll runnable once it reaches count.
     */
    public int index = 0;
    /**
     * Time of the last start or reLoad call that passed the throttle check, in epoch milliseconds.
     */
    public long lastClickTime;
    public final long defaultRollTime = 10 * 1000;
    /**
     * Delay between rotations in milliseconds; it starts at 10 seconds and setRollTime can only
     * raise it.
     */
    public long rollTime = defaultRollTime;

    /**
     * True while a fade-out or fade-in runs; during that time start and reLoad defer themselves
     * instead of clearing views.
     */
    public boolean animating = false;
    public boolean restartPending = false;
    public boolean reloadPending = false;

    /**
     * Set when a request is sent and cleared by the loader's callbacks, so start and reLoad ignore
     * calls while a request is outstanding.
     */
    public boolean loading = false;

    public abstract void addAdViews(Context context);

    /**
     * Implementations must start an animation on the view and pass its events to the listener. The
     * end event is what clears animating, runs any pending restart or reload and moves on to the
     * next view.
     */
    @Keep
    public abstract void fateInAnim(View view, Animation.AnimationListener listener);

    @Keep
    public abstract void fateOutAnim(View view, Animation.AnimationListener listener);

    public BaseIAdElement(Context context) {
        this(context, null);
    }

    public BaseIAdElement(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIAdElement(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public int getViewId() {
        return R.layout.bannerLayout;
    }

    /**
     * Inflates the layout into this view and hides the logo until ads arrive. It also creates the
     * loader, the synchronized lists and a main-looper handler, so rotation callbacks run on the
     * UI thread.
     */
    public void initViews(Context context) {
        // load layout from xml
        View parent = inflate(context, getViewId(), this);
        container = parent.findViewById(R.id.adContainer);
        // logo
        logoView = parent.findViewById(R.id.logoView);
        if (logoView != null)
            logoView.setVisibility(View.GONE);

        adLoader = new AdManager();
        ads = Collections.synchronizedList(new ArrayList<>());
        adViews = Collections.synchronizedList(new ArrayList<>());

        width = ScreenUtils.dpToPx(context, 60f);
        height = ScreenUtils.dpToPx(context, 60f);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Rejects a call made less than 1000 ms after the last accepted one, and only an accepted call
     * moves lastClickTime. After a call accepted at t, a call at t+400 is throttled, while one at
     * t+1200 passes and becomes the new reference. A zero or negative gap is not throttled.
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

    /**
     * Values at or below 10000 ms are ignored: setRollTime(5000) keeps 10 s, while
     * setRollTime(15000) applies 15 s.
     */
    @Keep
    public void setRollTime(long rollTime) {
        if (rollTime > defaultRollTime) this.rollTime = rollTime;
    }

    @Keep
    public void start() {
        // A throttled call still goes ahead when restartPending is set; this is how a deferred
        // restart fired from an animation end gets through within a second of the user's call.
        if (isThrottled()) {
            if (!restartPending)
                return;
        }
        if (activity == null || TextUtils.isEmpty(adId)) {
            Log.e(TAG, "please init first");
            return;
        }

        if(loading){
            return;
        }

        // Clearing views now would remove the view being animated, so the restart is recorded and
        // run from the animation's end callback.
        if (animating) {
            restartPending = true;
            return;
        }
        // Dropping the old views, data and roll callbacks first keeps the new ads from mixing with
        // the previous set.
        clearViews();
        // load ad
        loadAds(1);
    }


    /**
     * Follows the same flow as start, but sends load type 2 instead of 1 and uses reloadPending to
     * defer itself during an animation.
     */
    @Keep
    public void reLoad() {
        if (isThrottled()) {
            if(!reloadPending)
                return;
        }
        if (activity == null || TextUtils.isEmpty(adId)) {
            Log.e(TAG, "please init first");
            return;
        }

        if(loading){
            return;
        }

        if (animating) {
            reloadPending = true;
            return;
        }
        clearViews();
        // load ad
        loadAds(2);
    }

    @Keep
    public boolean isLoading() {
        return loading;
    }

    public void loadAds(int loadType) {
        loading = true;
        adLoader.requestAds(activity, adId, loadType, width, height);
        adLoader.setListener(new AdCallbacks.AdListListener() {
            @Override
            public void onAdsLoaded(List<NativeAdData> loads) {
                // Results that arrive after the activity is finishing or destroyed are dropped
                // before any view work.
                if(activity==null||activity.isFinishing()||activity.isDestroyed()){
                    return;
                }
                loading = false;
                // A null or empty result is reported as code Integer.MAX_VALUE with "no fill", the
                // same code displayAds uses for "no ad".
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
                    // The logo becomes a dislike trigger; when its close callback fires, rotation
                    // stops and the listener's onClose runs.
                    DislikeHelper.bindDislikeWithCallback(
                            null,
                            BaseIAdElement.this,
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
                BaseIAdElement.cancelRolling(BaseIAdElement.this);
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
     * Created lazily and reused, so handler.removeCallbacks can find the posted instance;
     * clearViews nulls it, so the next display gets a fresh one. Each run shows the next view and
     * reposts itself after rollTime, until its callbacks are removed.
     */
    private Runnable getRollRunnable() {
        if (rollRunnable == null) {
            rollRunnable = new Runnable() {
                @Override
                public void run() {
                    // With three views, the runs show index 1, then 2, and the run after index
                    // reaches 3 wraps back to view 0.
                    if (index >= count) {
                        index = 0;
                    }
                    showNextAd();
                    if (handler != null) {
                        handler.postDelayed(this, rollTime);
                    }
                }
            };
        }
        return rollRunnable;
    }

    private void stopRolling() {
        if (handler != null) {
            handler.removeCallbacks(getRollRunnable());
        }
    }


    /**
     * A single view is attached directly, with no animation or rotation. Two or more views start
     * with the first view at once and schedule the loop after rollTime.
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

        if (adViews.size() == 1) {
            // one item
            View view = adViews.get(0);
            if (view != null) {
                container.setVisibility(View.VISIBLE);
                container.addView(view);
            } else {
                container.setVisibility(View.GONE);
            }
            return;
        }

        // item > 1
        index = 0;
        count = adViews.size();
        showNextAd();
        handler.postDelayed(getRollRunnable(), rollTime);
    }

    public void showNextAd() {
        container.setVisibility(VISIBLE);
        fadeOutCurrent();
    }

    /**
     * When a child is present, the end of its fade-out either runs a pending restart or reload,
     * which discards the rotation, or fades the next view in. When there is no child, as on first
     * display, the next view goes in at once.
     */
    private void fadeOutCurrent() {
        // fadeOut
        View current = container.getChildAt(0);
        if (current != null) {
            fateOutAnim(current, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    current.clearAnimation();
                    if (restartPending) {
                        // start runs while restartPending is still true, so its throttle check
                        // lets the call through; the flag is cleared afterwards.
                        start();
                        restartPending = false;
                    } else if (reloadPending) {
                        reLoad();
                        reloadPending = false;
                    } else {
                        fadeInCurrent();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            container.removeAllViews();
            fadeInCurrent();
        }
    }

    public void fadeInCurrent() {
        // Guards against an index past the end after the list was cleared.
        if (adViews.isEmpty() || index >= adViews.size()) return;
        container.removeAllViews();
        View next = adViews.get(index);
        if (next != null) {
            container.addView(next);
            fateInAnim(next, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    next.clearAnimation();
                    if (restartPending) {
                        start();
                        restartPending = false;
                    } else if (reloadPending) {
                        reLoad();
                        reloadPending = false;
                    } else {
                        // The index moves forward only after a fade-in ends with no pending
                        // restart or reload, so the next roll shows the following view.
                        index += 1;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Stops each view's animation, empties and hides the container, resets the rotation position,
     * removes pending roll callbacks and discards both the views and their ad data.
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
        index = 0;
        count = 0;

        handler.removeCallbacks(rollRunnable);
        rollRunnable = null;

        adViews.clear();
        ads.clear();
    }

    /**
     * Stops the timed rotation but leaves the current view and the lists in place.
     */
    public static void cancelRolling(BaseIAdElement element) {
        element.stopRolling();
    }

    /**
     * Callbacks to the embedding code. onError receives both loader error codes and
     * Integer.MAX_VALUE for "no fill" or "no ad", and onLoaded fires only when at least one ad
     * view exists.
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
