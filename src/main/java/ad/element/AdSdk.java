package ad.element;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.fentalix.inland.sdk.iad.internal.OpenApi;

import java.util.HashMap;
import java.util.List;

import common.util.ScreenUtils;

/**
 * Static facade over OpenApi. Every ad format forwards its placement id string unchanged, so ids
 * used to load, show and destroy must match exactly.
 */
public class AdSdk {
    public static class FeedAd {
        public static void destroy(Activity activity, String str) {
            // Destroy is the same OpenApi call for every format, so the placement id alone picks
            // what gets released.
            OpenApi.getInstance().destroy(activity, str);
        }

        public static void load(Activity activity, String str, int i, float f, float f2, AdCallbacks.AdBatchListener adBatchListener) {
            OpenApi.getInstance().loadFeed(activity, str, i, f, f2, adBatchListener);
        }
    }

    public static class Interstitial {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        public static boolean isLoaded(Activity activity, String str) {
            return OpenApi.getInstance().isInterstitialLoaded(activity, str);
        }

        /**
         * Interstitials are loaded with a SplashAdListener. Callers must pass that listener type,
         * not an interstitial-named one.
         */
        public static void load(Activity activity, String str, AdCallbacks.SplashAdListener splashAdListener) {
            OpenApi.getInstance().loadInterstitial(activity, str, splashAdListener);
        }

        public static void preload(Context context, String str) {
            OpenApi.getInstance().preloadAdConfig(context, str);
        }

        /**
         * Returns OpenApi's boolean result. Checking isLoaded first lets a caller tell "not ready"
         * apart from a failed show.
         */
        public static boolean show(Activity activity, String str) {
            return OpenApi.getInstance().showInterstitial(activity, str);
        }
    }

    public static class FullScreenVideo {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        public static boolean isLoaded(Activity activity, String str) {
            return OpenApi.getInstance().isFullScreenVideoLoaded(activity, str);
        }

        /**
         * Full-screen video takes a RewardAdListener, while RewardVideo.load below takes a
         * FullScreenAdListener. The pairing is crossed, so keep it as written.
         */
        public static void load(Activity activity, String str, AdCallbacks.RewardAdListener rewardAdListener) {
            OpenApi.getInstance().loadFullScreenVideo(activity, str, rewardAdListener);
        }

        public static void preload(Context context, String str) {
            OpenApi.getInstance().preloadAdConfig(context, str);
        }

        public static boolean show(Activity activity, String str) {
            return OpenApi.getInstance().showFullScreenVideo(activity, str);
        }
    }

    public static class NativeAd {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        public static void load(Activity activity, String str, float f, float f2, AdCallbacks.BannerAdListener bannerAdListener) {
            OpenApi.getInstance().loadNative(activity, str, f, f2, bannerAdListener);
        }

        public static void preload(Context context, String str) {
            OpenApi.getInstance().preloadAdConfig(context, str);
        }
    }

    public static class RewardVideo {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        public static boolean isLoaded(Activity activity, String str) {
            return OpenApi.getInstance().isRewardVideoLoaded(activity, str);
        }

        /**
         * The int and the second string go straight to loadRewardVideo. This wrapper neither
         * checks nor changes them.
         */
        public static void load(Activity activity, String str, int i, String str2, AdCallbacks.FullScreenAdListener fullScreenAdListener) {
            OpenApi.getInstance().loadRewardVideo(activity, str, i, str2, fullScreenAdListener);
        }

        /**
         * Unlike the other show methods this returns nothing, so a caller cannot learn from here
         * whether the video was shown.
         */
        public static void show(Activity activity, String str) {
            OpenApi.getInstance().showRewardVideo(activity, str);
        }
    }

    public static class Splash {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        /**
         * The int selects which of the double splash ads to test. showDouble takes the same kind
         * of index.
         */
        public static boolean isDoubleLoaded(Activity activity, String str, int i) {
            return OpenApi.getInstance().isDoubleSplashLoaded(activity, str, i);
        }

        public static void load(Activity activity, String str, ViewGroup viewGroup, AdCallbacks.TimeoutAdListener timeoutAdListener) {
            OpenApi.getInstance().loadSplash(activity, str, viewGroup, timeoutAdListener);
        }

        /**
         * Two containers are passed, one per splash view. Both must stay attached until the
         * listener reports.
         */
        public static void loadDouble(Activity activity, String str, ViewGroup viewGroup, ViewGroup viewGroup2, AdCallbacks.WeatherAdListener weatherAdListener) {
            OpenApi.getInstance().loadDoubleSplash(activity, str, viewGroup, viewGroup2, weatherAdListener);
        }

        public static void preloadDouble(Activity activity, String str) {
            // Takes an Activity, whereas single-splash preload only needs a Context.
            OpenApi.getInstance().preloadDoubleSplashConfig(activity, str);
        }

        public static void preload(Context context, String str) {
            OpenApi.getInstance().preloadSplashConfig(context, str);
        }

        public static boolean showDouble(Activity activity, String str, int i) {
            return OpenApi.getInstance().showDoubleSplash(activity, str, i);
        }
    }

    public static class DrawAd {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        public static void load(Activity activity, String str, int i, int i2, int i3, AdCallbacks.NativeAdListener nativeAdListener) {
            OpenApi.getInstance().loadDraw(activity, str, i, i2, i3, nativeAdListener);
        }

        // Loads a draw ad sized to the full screen, converted to dp.
        public static void loadDrawAuto(Activity activity, String str, int i, AdCallbacks.NativeAdListener nativeAdListener) {
            load(activity, str, i, ScreenUtils.pxToDp(activity, ScreenUtils.getScreenWidth(activity)),
                    ScreenUtils.pxToDp(activity, ScreenUtils.getScreenHeight(activity)), nativeAdListener);
        }
    }

    public static class Banner {
        public static void destroy(Activity activity, String str) {
            OpenApi.getInstance().destroy(activity, str);
        }

        /**
         * Banner size is given as floats, followed by an int, which OpenApi receives unchanged.
         */
        public static void load(Activity activity, String str, float f, float f2, int i, AdCallbacks.ClickableAdListener clickableAdListener) {
            OpenApi.getInstance().loadBanner(activity, str, f, f2, i, clickableAdListener);
        }
    }

    /**
     * Ad settings read from StoreProvider. Each no-argument form uses the stored Application and
     * needs init to have run first. Before that it returns 0, false, null or an empty array
     * instead of touching StoreProvider.
     */
    public static class AdSettings {
        public static long getSceneInterval() {
            // Without this check StoreProvider would be handed a null Context before init.
            if (getApplication() == null) {
                return 0;
            }
            return StoreProvider.getInstance(getApplication()).getGeneralConfig().getSceneInterval();
        }

        /**
         * The Context overloads have no null guard and always go through StoreProvider.
         */
        public static long getSceneInterval(Context context) {
            return StoreProvider.getInstance(context).getGeneralConfig().getSceneInterval();
        }

        public static boolean isLockEnabled() {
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

        /**
         * Returns null rather than an empty list before init, so callers must null-check.
         */
        public static List<Integer> getLockAdTypes() {
            if (getApplication() == null) {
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

        /**
         * Before init this returns an empty array, not null, unlike getLockAdTypes.
         */
        public static int[] getLockActiveHours() {
            if (getApplication() == null) {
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
         * Only a Context overload exists for the network scene.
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
     * Set only by init. It stays null until then, and every no-argument AdSettings getter depends
     * on it.
     */
    public static Application application;

    public static Application getApplication() {
        return application;
    }

    /**
     * The int and map go straight to AdLockReporter.checkAndReportLockAds.
     */
    public static void reportEvent(Context context, int i, HashMap<String, String> map) {
        AdLockReporter.getInstance().checkAndReportLockAds(context, i, map);
    }

    public static int getVersionCode() {
        return SdkVersion.VERSION_CODE;
    }

    public static String getVersionName() {
        return SdkVersion.VERSION_NAME;
    }

    /**
     * The application is stored before OpenApi.init runs. Settings reads made from inside
     * OpenApi.init can therefore already see it.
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
