/*
 * Connects the dislike menus of two ad SDKs to a shared close path. Each bind method registers an
 * SDK callback whose onSelected does one of two things: it removes the ad's view from its parent,
 * or it collapses the container two levels above a given view. It then notifies the caller's
 * CloseCallback. Show, cancel and refuse events are ignored. The close callback fires on every
 * selection, even when there was no view to remove.
 */
package ad.mediation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class DislikeHelper {
    /**
     * The GM dislike callback is registered only when the ad reports dislike support; for other
     * ads this method does nothing and no close is ever reported through it.
     */
    public static void bindGmDislike(Activity activity, final GMNativeAd ad,
                                     final AdCallbacks.CloseCallback callback) {
        if (ad.hasDislike()) {
            ad.setDislikeCallback(activity, new GMDislikeCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String s) {
                    // The express view is fetched when the user makes a selection, not when
                    // binding, so whatever view the ad holds at that moment is the one removed.
                    dismissAd(ad.getExpressView(), callback);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    public static void bindTtDislike(final Activity activity, final TTNativeExpressAd ad, final View adView,
                                     final AdCallbacks.CloseCallback callback) {
        // Here the caller supplies adView separately, and the target is adView's grandparent
        // container rather than the ad's own express view.
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String option, boolean enforce) {
                // Hides the grandparent container of the ad view, then reports the close.
                if (adView != null && adView.getParent() != null && adView.getParent().getParent() != null) {
                    ViewGroup viewGroup = (ViewGroup) adView.getParent().getParent();
                    // A container that is already GONE first gets its height reset to
                    // WRAP_CONTENT. Either way the following steps leave it at height 0 and GONE,
                    // so a repeated selection ends in the same state.
                    if (viewGroup.getVisibility() == View.GONE) {
                        viewGroup.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    viewGroup.setVisibility(View.VISIBLE);
                    // 高度置0并隐藏广告容器
                    viewGroup.getLayoutParams().height = 0;
                    viewGroup.setVisibility(View.GONE);
                }
                // The close is reported even when adView or one of its two ancestors was missing
                // and nothing was hidden.
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public static void bindTtExpressDislike(final Activity activity, final TTNativeExpressAd ad,
                                            final AdCallbacks.CloseCallback callback) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String option, boolean enforce) {
                // Same flow as the GM path: the ad's express view, fetched at selection time, is
                // removed and the close is reported.
                dismissAd(ad.getExpressAdView(), callback);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Only forwards to removeAdView, so both public entry points behave the same.
     */
    public static void dismissAd(View view, AdCallbacks.CloseCallback callback) {
        removeAdView(view, callback);
    }

    public static void removeAdView(View view, AdCallbacks.CloseCallback callback) {
        // isShown is true only when the view is attached and it and all its ancestors are visible,
        // which also means it has a parent. A hidden or detached view is left in place.
        if (view != null && view.isShown()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        // The close is reported whether or not a view was actually removed.
        if (callback != null) {
            callback.onClose();
        }
    }
}
