/*
 * Gives the app one static entry point to the ad SDK: each nested class for an ad kind forwards
 * its calls unchanged to the OpenApi singleton, keyed by a position id, and AdSettings reads lock
 * and scene settings from StoreProvider. init must run first, since it stores the Application that
 * the no-argument AdSettings getters depend on, and it initialises the HTTP layer and OpenApi.
 * Before init, those getters return 0, false, null or an empty array instead of reaching
 * StoreProvider, while the Context overloads always go to StoreProvider with the context they are
 * given.
 */
package ad.element;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import java.util.HashMap;
import java.util.List;

import common.util.ScreenUtils;

public class AdSdk {
    /**
     * Loads feed ads one page at a time; the page number, width and height go to OpenApi.loadFeed
     * as given, with no checks here.
     */
    public static class FeedAd {
        /**
         * Every nested class's destroy makes the same OpenApi.destroy(activity, posId) call, so
         * the position id alone decides what is released, whichever class it is called through.
         */
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static void load(Activity activity, String posId, int page, float width, float height, AdCallbacks.AdBatchListener adBatchListener) {
            OpenApi.getInstance().loadFeed(activity, posId, page, width, height, adBatchListener);
        }
    }

    /**
     * Offers preload, load, isLoaded and show for one position id; show passes back OpenApi's
     * boolean result, and isLoaded lets callers check state before calling it.
     */
    public static class Interstitial {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static boolean isLoaded(Activity activity, String posId) {
            return OpenApi.getInstance().isInterstitialLoaded(activity, posId);
        }

        public static void load(Activity activity, String posId, AdCallbacks.SplashAdListener splashAdListener) {
            OpenApi.getInstance().loadInterstitial(activity, posId, splashAdListener);
        }

        /**
         * Preload here, in FullScreenVideo and in NativeAd all call the same preloadAdConfig,
         * which needs only a Context, while load and show need an Activity.
         */
        public static void preload(Context context, String posId) {
            OpenApi.getInstance().preloadAdConfig(context, posId);
        }

        public static boolean show(Activity activity, String posId) {
            return OpenApi.getInstance().showInterstitial(activity, posId);
        }
    }

    /**
     * Mirrors Interstitial, using the full-screen video calls of OpenApi and an
     * AdCallbacks.RewardAdListener.
     */
    public static class FullScreenVideo {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static boolean isLoaded(Activity activity, String posId) {
            return OpenApi.getInstance().isFullScreenVideoLoaded(activity, posId);
        }

        public static void load(Activity activity, String posId, AdCallbacks.RewardAdListener rewardAdListener) {
            OpenApi.getInstance().loadFullScreenVideo(activity, posId, rewardAdListener);
        }

        public static void preload(Context context, String posId) {
            OpenApi.getInstance().preloadAdConfig(context, posId);
        }

        public static boolean show(Activity activity, String posId) {
            return OpenApi.getInstance().showFullScreenVideo(activity, posId);
        }
    }

    public static class NativeAd {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static void load(Activity activity, String posId, float width, float height, AdCallbacks.BannerAdListener bannerAdListener) {
            OpenApi.getInstance().loadNative(activity, posId, width, height, bannerAdListener);
        }

        public static void preload(Context context, String posId) {
            OpenApi.getInstance().preloadAdConfig(context, posId);
        }
    }

    /**
     * RewardVideo has no preload, and its show returns nothing, unlike the Interstitial and
     * FullScreenVideo forms, so isLoaded is the only way here to check state before showing.
     */
    public static class RewardVideo {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static boolean isLoaded(Activity activity, String posId) {
            return OpenApi.getInstance().isRewardVideoLoaded(activity, posId);
        }

        /**
         * price and rewardName are forwarded to OpenApi.loadRewardVideo as given.
         */
        public static void load(Activity activity, String posId, int price, String rewardName, AdCallbacks.FullScreenAdListener fullScreenAdListener) {
            OpenApi.getInstance().loadRewardVideo(activity, posId, price, rewardName, fullScreenAdListener);
        }

        public static void show(Activity activity, String posId) {
            OpenApi.getInstance().showRewardVideo(activity, posId);
        }
    }

    /**
     * Splash loads one ad into one container via load, or uses a double form that takes two
     * containers and an index. preloadDouble needs an Activity, while preload takes any Context
     * and calls a different OpenApi method.
     */
    public static class Splash {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        /**
         * adIndex is passed to OpenApi unchanged, as it is in showDouble, so both calls must use
         * the same index for the same ad.
         */
        public static boolean isDoubleLoaded(Activity activity, String posId, int adIndex) {
            return OpenApi.getInstance().isDoubleSplashLoaded(activity, posId, adIndex);
        }

        public static void load(Activity activity, String posId, ViewGroup viewGroup, AdCallbacks.TimeoutAdListener timeoutAdListener) {
            OpenApi.getInstance().loadSplash(activity, posId, viewGroup, timeoutAdListener);
        }

        public static void loadDouble(Activity activity, String posId, ViewGroup firstContainer, ViewGroup secondContainer, AdCallbacks.WeatherAdListener weatherAdListener) {
            OpenApi.getInstance().loadDoubleSplash(activity, posId, firstContainer, secondContainer, weatherAdListener);
        }

        public static void preloadDouble(Activity activity, String posId) {
            OpenApi.getInstance().preloadDoubleSplashConfig(activity, posId);
        }

        public static void preload(Context context, String posId) {
            OpenApi.getInstance().preloadSplashConfig(context, posId);
        }

        public static boolean showDouble(Activity activity, String posId, int adIndex) {
            return OpenApi.getInstance().showDoubleSplash(activity, posId, adIndex);
        }
    }

    /**
     * Draw ads take a count and an integer width and height; loadDrawAuto fills in the size from
     * the screen.
     */
    public static class DrawAd {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static void load(Activity activity, String posId, int count, int width, int height, AdCallbacks.NativeAdListener nativeAdListener) {
            OpenApi.getInstance().loadDraw(activity, posId, count, width, height, nativeAdListener);
        }

        // Loads a draw ad sized to the full screen, converted to dp.
        public static void loadDrawAuto(Activity activity, String posId, int count, AdCallbacks.NativeAdListener nativeAdListener) {
            load(activity, posId, count, ScreenUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity)),
                    ScreenUtils.pxToDp(activity, ScreenUtils.getScreenHeight(activity)), nativeAdListener);
        }
    }

    /**
     * Banner has only load and destroy; index is passed to OpenApi.loadBanner unchanged along with
     * the float size.
     */
    public static class Banner {
        public static void destroy(Activity activity, String posId) {
            OpenApi.getInstance().destroy(activity, posId);
        }

        public static void load(Activity activity, String posId, float width, float height, int index, AdCallbacks.ClickableAdListener clickableAdListener) {
            OpenApi.getInstance().loadBanner(activity, posId, width, height, index, clickableAdListener);
        }
    }

    /**
     * Every setting here has two forms. The no-argument form uses the Application stored by
     * AdSdk.init and returns a default when it is null, and the Context form goes straight to
     * StoreProvider without that check. Scene settings come from getGeneralConfig and lock
     * settings from getLockConfig.
     */
    public static class AdSettings {
        public static long getSceneInterval() {
            // Without init there is no Application to give StoreProvider, so 0 is returned
            // instead; the other long and int no-argument getters follow the same pattern.
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getGeneralConfig().getSceneInterval();
        }

        public static long getSceneInterval(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().getSceneInterval();
        }

        public static boolean isLockEnabled() {
            // The && short-circuits, so StoreProvider is not reached when no Application is stored
            // and the result is false; the other boolean no-argument getters work the same way.
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getLockConfig().isLockEnabled();
        }

        public static boolean isLockEnabled(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().isLockEnabled();
        }

        public static long getLockInterval() {
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockInterval();
        }

        public static long getLockInterval(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockInterval();
        }

        public static long getLockFirstDelay() {
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockFirstDelay();
        }

        public static long getLockFirstDelay(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockFirstDelay();
        }

        public static boolean isLockLimitEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getLockConfig().isLockLimitEnabled();
        }

        public static boolean isLockLimitEnabled(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().isLockLimitEnabled();
        }

        public static long getLockLimitInterval() {
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockLimitInterval();
        }

        public static long getLockLimitInterval(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockLimitInterval();
        }

        public static List<Integer> getLockAdTypes() {
            if (getApplication() == null) {
                // Unlike the numeric getters, this default is null, so callers must check for null
                // as well as for an empty list.
                return null;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockAdTypes();
        }

        public static List<Integer> getLockAdTypes(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockAdTypes();
        }

        public static long getLockRefreshInterval() {
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockRefreshInterval();
        }

        public static long getLockRefreshInterval(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockRefreshInterval();
        }

        public static boolean isLockAutoCloseEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getLockConfig().isLockAutoCloseEnabled();
        }

        public static boolean isLockAutoCloseEnabled(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().isLockAutoCloseEnabled();
        }

        public static int getLockDailyLimit() {
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockDailyLimit();
        }

        public static int getLockDailyLimit(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockDailyLimit();
        }

        public static int[] getLockActiveHours() {
            if (getApplication() == null) {
                // The default here is a new empty array, not null, so callers can iterate it
                // without a null check.
                return new int[0];
            }
            return StoreProvider.getInstance(getApplication()).getLockConfig().getLockActiveHours();
        }

        public static int[] getLockActiveHours(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().getLockActiveHours();
        }

        public static boolean isUnlockSceneEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getGeneralConfig().isUnlockSceneEnabled();
        }

        public static boolean isUnlockSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isUnlockSceneEnabled();
        }

        public static boolean isChargeSceneEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getGeneralConfig().isChargeSceneEnabled();
        }

        public static boolean isChargeSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isChargeSceneEnabled();
        }

        public static boolean isHomeSceneEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getGeneralConfig().isHomeSceneEnabled();
        }

        public static boolean isHomeSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isHomeSceneEnabled();
        }

        public static boolean isInstallSceneEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getGeneralConfig().isInstallSceneEnabled();
        }

        public static boolean isInstallSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isInstallSceneEnabled();
        }

        public static boolean isUninstallSceneEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getGeneralConfig().isUninstallSceneEnabled();
        }

        public static boolean isUninstallSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isUninstallSceneEnabled();
        }

        /**
         * isMuteEnabled and isNetworkSceneEnabled have only a Context form, so they need a
         * non-null context rather than relying on init.
         */
        public static boolean isMuteEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isMuteEnabled();
        }

        public static boolean isNetworkSceneEnabled(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().isNetworkSceneEnabled();
        }

        public static boolean isLockPreloadEnabled() {
            return getApplication() != null && StoreProvider.getInstance(getApplication()).getLockConfig().isLockPreloadEnabled();
        }

        public static boolean isLockPreloadEnabled(Context context) {
            return StoreProvider.getInstance(context).getLockConfig().isLockPreloadEnabled();
        }
    }
    /**
     * Set by init. Because it is a public static field it can also be assigned directly, and it
     * stays null until one of these happens.
     */
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    /**
     * Hands the event id and map to AdLockReporter.checkAndReportLockAds unchanged; this method
     * does no checking of its own.
     */
    public static void reportEvent(Context context, int eventId, HashMap<String, String> map) {
        AdLockReporter.getInstance().checkAndReportLockAds(context, eventId, map);
    }

    /**
     * Both version getters return compile-time constants from SdkVersion, so they work before
     * init.
     */
    public static int getVersionCode() {
        return SdkVersion.VERSION_CODE;
    }

    public static String getVersionName() {
        return SdkVersion.VERSION_NAME;
    }

    /**
     * Stores the Application first, so getApplication returns it even if a later step throws. It
     * then initialises the HTTP layer through app.http.SdkFacade, and after that OpenApi with the
     * given AdInfo. Calling init again replaces the stored Application and calls both initialisers
     * again.
     */
    public static void init(Application application, AdInfo adInfo) {
        AdSdk.application = application;
        app.http.SdkFacade.init(application);
        OpenApi.getInstance().init(application, adInfo);
    }

    public static void refreshCloudConfig(Context context) {
        OpenApi.getInstance().refreshCloudConfig(context);
    }
}
