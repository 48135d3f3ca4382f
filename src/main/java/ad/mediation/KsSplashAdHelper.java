/*
 * Loads a splash ad through the KsAdSDK load manager, hands the resulting Fragment to the
 * SplashCallback, and later places that fragment into a container on request. loadSplashAd refuses
 * activities that are not a FragmentActivity. Its interaction listener forwards click, show start,
 * show end, show error and skip to the callback. showFragment is the second step: it takes the
 * fragment given to onSplashAdLoad and replaces the container's contents with it.
 */
package ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdHelper {

    public void loadSplashAd(Activity activity,
                             String placementId,
                             int amount,
                             final ViewGroup container,
                             final AdCallbacks.SplashCallback callback) {
        // Checked before any SDK call, since showFragment can only attach the fragment through a
        // FragmentActivity's support fragment manager.
        if (!(activity instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onError(Integer.MIN_VALUE, "activity 暂不支持该类型广告,请使用FragmentActivity");
            }
            return;
        }
        KsAdSDK.getLoadManager()
                .loadSplashScreenAd(new KsScene.Builder(Long.valueOf(placementId.trim())).build(),
                        new KsLoadManager.SplashScreenAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                if (callback != null) {
                                    callback.onError(code, msg);
                                }
                            }

                            @Override
                            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                                // A null ad and a null fragment are both reported as "no fill"
                                // with Integer.MIN_VALUE.
                                if (ad == null) {
                                    if (callback != null) {
                                        callback.onError(Integer.MIN_VALUE, "no fill");
                                    }
                                    return;
                                }
                                Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                                    @Override
                                    public void onAdClicked() {
                                        if (callback != null) {
                                            callback.onAdClicked();
                                        }
                                    }

                                    @Override
                                    public void onAdShowStart() {
                                        if (callback != null) {
                                            callback.onAdShow(null);
                                        }
                                    }

                                    @Override
                                    public void onAdShowEnd() {
                                        if (callback != null) {
                                            callback.onAdTimeOver();
                                        }
                                    }

                                    @Override
                                    public void onAdShowError(int code, String msg) {
                                        if (callback != null) {
                                            callback.onError(code, msg);
                                        }
                                    }

                                    @Override
                                    public void onSkippedAd() {
                                        if (callback != null) {
                                            callback.onAdSkip();
                                        }
                                    }

                                    @Override
                                    public void onDownloadTipsDialogShow() {

                                    }

                                    @Override
                                    public void onDownloadTipsDialogDismiss() {

                                    }

                                    @Override
                                    public void onDownloadTipsDialogCancel() {

                                    }
                                });
                                if (fragment != null) {
                                    if (callback != null) {
                                        // The fragment reaches the caller only through this call,
                                        // with the constant 2 as first argument; nothing here
                                        // attaches it to the container.
                                        callback.onSplashAdLoad(2, fragment);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(Integer.MIN_VALUE, "no fill");
                                    }
                                }
                            }

                            @Override
                            public void onRequestResult(int adNumber) {

                            }
                        });
    }

    /**
     * Returns false and changes nothing for a null container or data, an activity that is not a
     * FragmentActivity, or data that is not a Fragment. Otherwise it replaces whatever fragment
     * sits in the container's id.
     */
    public boolean showFragment(Activity activity, ViewGroup container, Object data) {
        if (container == null || data == null) return false;
        if (activity instanceof FragmentActivity) {
        } else {
            return false;
        }
        if (data instanceof Fragment) {
        } else {
            return false;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        Fragment fragment = (Fragment) data;
        fragmentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(container.getId(), fragment)
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * No state is held between calls, so there is nothing to release.
     */
    public void release() {

    }
}
