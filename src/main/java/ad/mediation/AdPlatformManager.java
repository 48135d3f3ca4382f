/*
 * Routes every ad request, readiness check and show call to one AdAdapter, chosen by the platform
 * number in the request. getPlatforms builds the adapter map lazily: buildPlatformList turns the
 * app ids stored in the primary AppIdConfig into platform keys, and fillPlatforms creates one
 * adapter per key. initialize must store the ids before that first build, since the map is cached
 * on the instance and not rebuilt. Request methods whose lookup finds no adapter report
 * Integer.MIN_VALUE to the callback, readiness and most show methods return false, and a
 * configuration with no ids at all throws from getPlatforms.
 */
package ad.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * <pre>
 *     desc   : 平台分发器.
 * </pre>
 */
public class AdPlatformManager {

    /**
     * Maps each platform number to its adapter. It stays null until the first getPlatforms call
     * that gets past buildPlatformList; once set it is reused for the life of this instance, so
     * ids saved later neither add nor remove adapters.
     */
    public HashMap<Integer, AdAdapter> platformMap;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    public static volatile AdPlatformManager instance = null;

    /**
     * The first caller creates the manager inside the class lock, and later calls return that same
     * instance whatever context they pass. The constructor keeps no reference to the context.
     */
    public static AdPlatformManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdPlatformManager.class) {
                if (instance == null) {
                    instance = new AdPlatformManager(context);
                }
            }
        }
        return instance;
    }

    public AdPlatformManager(Context context) {
    }

    /**
     * Keys added: 0 TT, 1 QQ, 2 Du, 3 Fox, 4 KS, 6 Adsgreat, 7 MTT, 8 InMobi (the order of the
     * ids). The JY id is accepted but adds no key.
     */
    private ArrayList<Integer> buildPlatformList(String ttAppId, String qqAppId, String duAppId,
                                                 String foxAppKey, String foxAppSecret,
                                                 String ksAppId, String jyAppId, String adsgreatAppId,
                                                 String mttAppId, String imobiAppId) {
        // Keys are appended in the order of the checks below, which is also the order in which
        // fillPlatforms creates adapters.
        ArrayList<Integer> platformList = new ArrayList<>();
        if (!TextUtils.isEmpty(ttAppId)) {
            platformList.add(0);
        } else {
            Log.w("warning", "The TT platform is not configured");
        }
        if (!TextUtils.isEmpty(qqAppId)) {
            platformList.add(1);
        } else {
            Log.w("warning", "The QQ platform is not configured");
        }
        if (!TextUtils.isEmpty(duAppId)) {
            platformList.add(2);
        } else {
            Log.w("warning", "The Du platform is not configured");
        }
        // Fox needs both the key and the secret; with only one of them set, the platform is
        // skipped and key 3 is absent.
        if (!TextUtils.isEmpty(foxAppKey) && !TextUtils.isEmpty(foxAppSecret)) {
            platformList.add(3);
        } else {
            Log.w("warning", "The Fox platform is not configured");
        }
        if (!TextUtils.isEmpty(ksAppId) && !TextUtils.isEmpty(ksAppId)) {
            platformList.add(4);
        } else {
            Log.w("warning", "The KS platform is not configured");
        }
        if (!TextUtils.isEmpty(adsgreatAppId)) {
            platformList.add(6);
        } else {
            Log.w("warning", "The Adsgreat platform is not configured");
        }
        if (!TextUtils.isEmpty(mttAppId)) {
            platformList.add(7);
        } else {
            Log.w("warning", "The MTT platform is not configured");
        }
        if (!TextUtils.isEmpty(imobiAppId)) {
            platformList.add(8);
        } else {
            Log.w("warning", "The InMobi platform is not configured");
        }

        // Example: with all ids empty, every check logs a warning and the list stays empty. This
        // NullPointerException then reaches whoever called getPlatforms, including any request or
        // show method.
        if (platformList.isEmpty()) {
            throw new NullPointerException("No platforms are set up");
        }
        // Example: with only the TT and MTT ids set, the result is [0, 7].
        return platformList;
    }

    /**
     * Puts a new adapter into platforms for each key and returns the same map it was given. A key
     * with no branch here is skipped, and a repeated key replaces the earlier adapter.
     */
    private HashMap<Integer, AdAdapter> fillPlatforms(Context context,
                                                      HashMap<Integer, AdAdapter> platforms,
                                                      ArrayList<Integer> platformList) {
        for (int platformType : platformList) {
            if (0 == platformType) {
                TtAdapter adapter = new TtAdapter();
                platforms.put(0, adapter);
            } else if (1 == platformType) {
                GdtAdAdapter adapter = new GdtAdAdapter();
                platforms.put(1, adapter);
            } else if (2 == platformType) {
                BaiduAdPlatform baidu = new BaiduAdPlatform();
                platforms.put(2, baidu);
            } else if (3 == platformType) {
                FoxAdAdapter fox = new FoxAdAdapter();
                platforms.put(3, fox);
            } else if (4 == platformType) {
                KuaishouAdPlatform kuaishou = new KuaishouAdPlatform();
                platforms.put(4, kuaishou);
            } else if (6 == platformType) {
                AdsgreatAdapter adsgreat = new AdsgreatAdapter();
                platforms.put(6, adsgreat);
            } else if (7 == platformType) {
                MttPlatform mtt = new MttPlatform();
                platforms.put(7, mtt);
            } else if (8 == platformType) {
                InMobiPlatform inmobi = new InMobiPlatform();
                platforms.put(8, inmobi);
            }
        }
        return platforms;
    }

    private HashMap<Integer, AdAdapter> getPlatforms(Context context) {
        if (platformMap == null) {
            // Assigned only after buildPlatformList returns, so if that throws nothing is cached
            // and a later call builds the map again.
            HashMap<Integer, AdAdapter> map = new HashMap<>();
            // Reads the same primary AppIdConfig that initialize writes, so the adapters reflect
            // whatever ids were stored at the moment the map is first built.
            AppIdConfig appIds = AdSdkManager.getInstance(context).getPrimaryConfig();
            ArrayList<Integer> platforms = buildPlatformList(
                    appIds.getTtAppId(),
                    appIds.getQqAppId(),
                    appIds.getDuAppId(),
                    appIds.getFoxAppKey(),
                    appIds.getFoxAppSecret(),
                    appIds.getKsAppId(),
                    appIds.getJyAppId(),
                    appIds.getAdsgreatAppId(),
                    appIds.getMttAppId(),
                    appIds.getInmobiAppId());
            platformMap = fillPlatforms(context, map, platforms);
        }
        return platformMap;
    }

    public void requestBannerAd(Activity activity,
                              AdRequestParams.BannerRequest params,
                              AdCallbacks.BannerCallback callback) {
        // getPlatforms may build the map here on first use, and it throws if no platform id is
        // stored.
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        // The adapter key is taken from getPlatformType(); a key with no adapter reports
        // Integer.MIN_VALUE through the callback.
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestBannerAd(activity, params, callback);
        }
    }

    public void requestDrawAd(Activity activity,
                                AdRequestParams.DrawRequest params,
                                AdCallbacks.DrawCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestDrawAd(activity, params, callback);
        }
    }

    /**
     * Feed, native, native-view and the other request methods share this shape, so an unknown
     * platform ends in onError rather than an exception.
     */
    public void requestNativeAd(Activity activity,
                                AdRequestParams.NativeRequest params,
                                AdCallbacks.NativeCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestNativeAd(activity, params, callback);
        }
    }

    public void requestFeedAd(Activity activity,
                                AdRequestParams.FeedRequest params,
                                AdCallbacks.FeedCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestFeedAd(activity, params, callback);
        }
    }

    /**
     * This forwards the load request only; showFullScreenAd and isFullScreenReady later look up
     * the same adapter by the same platform type.
     */
    public void requestFullScreenAd(Activity activity,
                                      AdRequestParams.FullScreenVideoRequest params,
                                      AdCallbacks.FullScreenVideoCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestFullScreenAd(activity, params, callback);
        }
    }

    public void requestInterstitialAd(Activity activity,
                                    AdRequestParams.InterstitialRequest params,
                                    AdCallbacks.InterstitialCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestInterstitialAd(activity, params, callback);
        }
    }

    public void requestNativeViewAd(Activity activity,
                              AdRequestParams.NativeViewRequest params,
                              AdCallbacks.NativeViewCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestNativeViewAd(activity, params, callback);
        }
    }

    public void requestRewardAd(Activity activity,
                                AdRequestParams.RewardVideoRequest params,
                                AdCallbacks.RewardVideoCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestRewardAd(activity, params, callback);
        }
    }

    /**
     * requestSplashAd and showSplashAd reach the same adapter only when both calls carry the same
     * platform type.
     */
    public void requestSplashAd(Activity activity,
                                 AdRequestParams.SplashRequest params,
                                 AdCallbacks.SplashCallback callback) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            callback.onError(Integer.MIN_VALUE, "platform is error");
        } else {
            adapter.requestSplashAd(activity, params, callback);
        }
    }

    /**
     * 初始化.
     */
    public void initialize(Application application, AdConfig builder) {
        // Both checks run before anything is stored, so a null argument throws
        // NullPointerException with the given message and leaves the saved ids untouched.
        Objects.requireNonNull(application, "application is null");
        Objects.requireNonNull(builder, "adConfig is null");
        final AppIdConfig sharedData = AdSdkManager.getInstance(application).getPrimaryConfig();
        // The ids must be saved before getPlatforms below, because that call builds and caches the
        // adapter map from the stored config. If the map already exists from an earlier call, it
        // is reused as is.
        sharedData.saveAppIds(
                builder.getTtAppId(),
                builder.getQqAppId(),
                builder.getDuAppId(),
                builder.getFoxAppKey(),
                builder.getFoxAppSecret(),
                builder.getKsAppId(),
                builder.getJyAppId(),
                builder.getAdsgreatAppId(),
                builder.getMttAppId(),
                builder.getInmobiAppId());

        {   // 初始化广告平台.
            // Each adapter gets init once per initialize call, in HashMap iteration order rather
            // than key order. Calling initialize again runs init again on the same cached
            // adapters.
            HashMap<Integer, AdAdapter> objectMap = getPlatforms(application);
            for (AdAdapter value : objectMap.values()) {
                value.init(application);
            }
        }
        // Download tracking and the cache config fetch start only after every adapter has been
        // initialised; the fetch is given the application context.
        DownloadTracker.getInstance().init(application);
        AdCacheManager.getInstance().fetchConfig(application.getApplicationContext());
    }

    /**
     * Writes the value for this platform number straight into the primary AppIdConfig through
     * setInmobiRate. It does not touch the adapter map, so it can run before initialize.
     */
    public void setPlatformLimit(Context context, int platform, int value) {
        AppIdConfig sharedData = AdSdkManager.getInstance(context).getPrimaryConfig();
        sharedData.setInmobiRate(platform, value);
    }

    /**
     * Builds the adapter map if needed, then hands appId to that platform's adapter; an
     * unconfigured platform number is ignored without error.
     */
    public void setPlatformAppId(Context application, int platform, String appId) {
        AdAdapter adapter = getPlatforms(application).get(platform);
        if (adapter == null) return;
        adapter.setAppId(appId);
    }

    /**
     * Releases the loader the adapter of platform keeps for codeId; no adapter, nothing to do.
     */
    public void destroyAd(Context context, int platform, String codeId) {
        // Like the other lookups, this may build the map, and so it throws when no platform id is
        // stored.
        AdAdapter adapter = getPlatforms(context).get(platform);
        if (adapter == null) return;
        adapter.destroyAd(codeId);
    }

    /**
     * Returns false for a platform with no adapter, so callers cannot tell an unconfigured
     * platform from an ad that is not ready yet.
     */
    public boolean isFullScreenReady(Activity activity,
                                       AdRequestParams.FullScreenVideoRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.isFullScreenReady(activity, params);
        }
    }

    public boolean isInterstitialReady(Activity activity,
                                     AdRequestParams.InterstitialRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.isInterstitialReady(activity, params);
        }
    }

    public boolean isRewardReady(Activity activity,
                                 AdRequestParams.RewardVideoRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.isRewardReady(activity, params);
        }
    }

    /**
     * Returns whatever the adapter reports for the show attempt, and false when the platform has
     * no adapter.
     */
    public boolean showSplashAd(Activity activity,
                                  AdRequestParams.SplashRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.showSplashAd(activity, params);
        }
    }

    /**
     * Unlike the other show methods this returns nothing, and a platform with no adapter is
     * dropped silently with no callback.
     */
    public void showRewardAd(Activity activity,
                              AdRequestParams.RewardVideoRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
        } else {
            adapter.showRewardAd(activity, params);
        }
    }

    public boolean showFullScreenAd(Activity activity,
                               AdRequestParams.FullScreenVideoRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.showFullScreenAd(activity, params);
        }
    }

    /**
     * Uses the same fallback as showFullScreenAd: false when no adapter matches the request's
     * platform type.
     */
    public boolean showInterstitialAd(Activity activity,
                                 AdRequestParams.InterstitialRequest params) {
        HashMap<Integer, AdAdapter> platforms = getPlatforms(activity.getBaseContext());
        AdAdapter adapter = platforms.get(params.getPlatformType());
        if (adapter == null) {
            return false;
        } else {
            return adapter.showInterstitialAd(activity, params);
        }
    }
}
