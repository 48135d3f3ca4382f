/*
 * Single entry point of the ad SDK. init wires the mediation layer, first-open bookkeeping, and
 * the bundled and cloud ad configs; per-format methods then load, query, show and release ads by
 * placement id. Each ad format keeps its own concurrent map from posId to one loader, so repeated
 * loads of a placement reuse that loader and add a reference to it. destroy asks the loader in
 * every map to release and drops an entry only when release reports true. init is where AdShower
 * and the config caches are set up.
 */
package com.fentalix.inland.sdk.iad.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import ad.mediation.AdConfig;
import ad.mediation.AdShower;
import ad.element.AdLockReporter;
import ad.element.AdSize;
import ad.element.AdInfo;
import ad.element.AdPrefs;
import ad.element.AdBannerParams;
import ad.element.RewardVideoParams;
import ad.element.AdCallbacks;
import ad.element.AdStateCache;
import ad.element.AdConfigLoader;
import ad.element.DrawParams;
import ad.element.FeedParams;
import ad.element.AdViewContainer;
import ad.element.BaseAdLoader;
import ad.element.BannerAdLoader;
import ad.element.ContainerParams;
import ad.element.DoubleSplashAd;
import ad.element.DrawAdLoader;
import ad.element.EmptySplashParams;
import ad.element.FeedAdLoader;
import ad.element.FullScreenVideoAd;
import ad.element.IntervalAdLoader;
import ad.element.NativeAdLoader;
import ad.element.RewardVideoLoader;
import ad.element.ServiceLocator;
import ad.element.SplashAdManager;
import ad.element.SplashCacheHolder;
import ad.element.NativeParams;

import com.inmobi.rendering.InMobiAdActivity;

import util.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class OpenApi {

    /**
     * volatile makes the instance built inside the synchronized block visible to threads that read
     * it in the unsynchronized first check of getInstance.
     */
    public static volatile OpenApi mInstance;
    /**
     * Keyed by posId. An entry is created the first time a method needs a loader for that id, is
     * reused with addRef by later loads, and is removed only by destroy once its release returns
     * true. The other eight maps follow the same rule, except that feed uses retain in place of
     * addRef.
     */
    public ConcurrentMap<String, SplashAdManager> splashMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, DoubleSplashAd> doubleSplashMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, BannerAdLoader> bannerMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, IntervalAdLoader> intervalMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FullScreenVideoAd> fullScreenVideoMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, NativeAdLoader> nativeMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, RewardVideoLoader> rewardVideoMediationMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, FeedAdLoader> feedHandlerConcurrentMap = new ConcurrentHashMap<>();
    public ConcurrentMap<String, DrawAdLoader> drawMediationMap = new ConcurrentHashMap<>();

    /**
     * Shared by init and refreshCloudConfig, so both fetch the cloud config through one loader
     * instance.
     */
    public AdConfigLoader configHandler = new AdConfigLoader();

    /**
     * Static and set by the lifecycle callback that init may register; it holds the
     * InMobiAdActivity resumed most recently and stays null if the callback was never registered.
     */
    public static InMobiAdActivity sInMobiAdActivity;

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner one stops two threads that both saw null from building two instances.
     */
    public static OpenApi getInstance() {
        if (mInstance == null) {
            synchronized (OpenApi.class) {
                if (mInstance == null) {
                    mInstance = new OpenApi();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both arguments are checked first, so a null throws NullPointerException before any SDK state
     * changes. The steps then run in a fixed order: mediation init, the stored first-open flag,
     * first-open bookkeeping, the bundled ad_config asset, the cloud config load and the
     * session-start report.
     */
    public void init(Application application, AdInfo info) {
        Objects.requireNonNull(application, "application is null");
        Objects.requireNonNull(info, "adConfig is null");

        AdShower.init(application, buildIAdClubConfig(info));

        // Runs before the bookkeeping below, so that a FIRST_OPEN value of false already stored in
        // the IAD_CACHE preferences clears the cached first-open flag before it is checked.
        amendNewUser(application.getBaseContext());

        //统计参数
        AdStateCache adConfig = SplashCacheHolder.getInstance(application).getConfigCache();
        AdPrefs statistics = SplashCacheHolder.getInstance(application).getSettingsCache();
        // Seeds the ad cache from the bundled asset; on later launches the isInitAdConfig guard
        // makes this a no-op.
        initAdConfig(application);
        // If the settings cache already recorded a first open, its time is copied into the config
        // cache and the flag is cleared, so the block below is skipped. On a fresh install, where
        // both caches still report a first open, the next block instead reports once to
        // AdLockReporter, clears the flag and stores the current time as the first-open time.
        if (!statistics.isFirstOpen()) {
            adConfig.setFirstOpen(false);
            adConfig.setFirstOpenTime(statistics.getFirstOpenTime());
        }
        if (adConfig.isFirstOpen()) {
            AdLockReporter.getInstance().reportSessionEnd(application.getBaseContext());
            adConfig.setFirstOpen(false);
            adConfig.setFirstOpenTime(System.currentTimeMillis());
        }
        // The AdInfo ad id is stored as the config cache's connection URL.
        adConfig.setConnectionUrl(info.getAdId());

        //load 云端config
        configHandler.loadConfig(application.getBaseContext());
        // Sent on every init, unlike the report above, which fires only on a first open.
        AdLockReporter.getInstance().reportSessionStart(application.getBaseContext());

        // Registered only when AdInfo has a non-empty source; otherwise sInMobiAdActivity is never
        // set.
        if (!TextUtils.isEmpty(info.getSource())) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only onActivityResumed does work: each resumed InMobiAdActivity overwrites
                    // the static field, and the other callbacks are empty.
                    if (activity instanceof InMobiAdActivity) {
                        sInMobiAdActivity = (InMobiAdActivity) activity;
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * Requests the placement's ad group over the network only when the ad cache has no config
     * string for posId. For example, a unit id seeded from the ad_config asset triggers no
     * request, while a null or empty cached string counts as missing.
     */
    public void preloadAdConfig(Context context, String posId) {
        String config = SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(posId);
        if (TextUtils.isEmpty(config)) {
            ServiceLocator.getInstance().getNetwork().requestAdGroup(context, posId);
        }
    }

    public void refreshCloudConfig(Context context) {
        configHandler.loadConfig(context);
    }

    /**
     * Maps ten AdInfo values one to one onto AdConfig builder fields. The source value set as the
     * InMobi app id is the same one that decides in init whether the lifecycle callback is
     * registered.
     */
    private AdConfig buildIAdClubConfig(AdInfo info) {
        return new AdConfig.Builder()
                .setTtAppId(info.getTitle())
                .setQqAppId(info.getDescription())
                .setDuAppId(info.getIconUrl())
                .setFoxAppKey(info.getLandingUrl())
                .setFoxAppSecret(info.getPackageName())
                .setKsAppId(info.getDeepLink())
                .setJyAppId(info.getAppName())
                .setAdsgreatAppId(info.getClickTrackUrl())
                .setMttAppId(info.getShowTrackUrl())
                .setInmobiAppId(info.getSource())
                .build();
    }

    /**
     * 处理新用户储存
     */
    private void amendNewUser(Context mContext) {
        // FIRST_OPEN defaults to true, so a missing key leaves the cached flag untouched; this
        // method can only clear the flag, never set it.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("IAD_CACHE", Context.MODE_PRIVATE);
        boolean newuser = sharedPreferences.getBoolean("FIRST_OPEN", true);
        if (!newuser) {
            AdStateCache config = SplashCacheHolder.getInstance(mContext).getConfigCache();
            config.setFirstOpen(newuser);
        }
    }

    private void initAdConfig(Context mContext) {
        // The guard is set to true before the asset is read or parsed, so a missing or malformed
        // asset is not retried on later launches.
        if (!SplashCacheHolder.getInstance(mContext).getAdCache().isInitAdConfig()) {
            SplashCacheHolder.getInstance(mContext).getAdCache().setInitAdConfig(true);
            String fileString = getFileString(mContext, "ad_config");
            try {
                // An empty string from getFileString makes the JSONArray constructor throw
                // JSONException, which the catch below logs. An empty array simply skips the loop.
                JSONArray jsonArray = new JSONArray(fileString);
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        // Elements that are not JSON objects come back null from optJSONObject and
                        // are skipped. Objects whose unit_id is missing or empty are skipped too,
                        // since optString then returns an empty string.
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject == null) {
                            continue;
                        }
                        String unit_id = jsonObject.optString("unit_id");
                        if (!TextUtils.isEmpty(unit_id)) {
                            // Each kept element is stored as its full JSON text under its unit_id;
                            // for example, {"unit_id":"u1","x":1} is stored under u1.
                            String json = jsonObject.toString();
                            SplashCacheHolder.getInstance(mContext).getAdCache().setAdConfig(unit_id, json);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("---------------------------未找到正确的内置广告配置-----------------------------");
            }
            // Logs the raw text whether or not parsing succeeded.
            Logger.json(fileString);
        }
    }

    /**
     * Returns the whole asset file as text, or an empty string when the asset cannot be opened.
     */
    private String getFileString(Context mContext, String fName) {
        String res = "";
        InputStreamReader reader = null;
        try {
            InputStream fin = mContext.getResources().getAssets().open(fName);//读取assets的文件
            // Bytes are decoded as GBK, so the asset must be GBK-encoded; ASCII-only JSON decodes
            // the same either way.
            reader = new InputStreamReader(fin, "gbk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null reader means the open failed, and res keeps its empty value.
        if (reader != null) {
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer("");
            String line;
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                    // readLine drops line endings, so "\n" is appended after every line including
                    // the last; a file containing a yields "a\n".
                    sb.append("\n");
                }
            } catch (IOException e) {
                // On a read error, whatever lines were read so far are still returned.
                e.printStackTrace();
            }
            res = sb.toString();
        }
        return res;
    }

    /* **********************************************************开屏广告****************************************************************** */

    public void preloadSplashConfig(Context context, String posId) {
        // An existing loader gets addRef, while a new one is stored without it. In both cases init
        // then prepares the loader for posId.
        SplashAdManager loader;
        //存在已缓存的广告。
        if (splashMediationMap.containsKey(posId)) {
            loader = splashMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new SplashAdManager();
            splashMediationMap.put(posId, loader);
        }
        loader.init(context, posId);
    }

    /**
     * Shares the splash loader with preloadSplashConfig, so a preload followed by this load counts
     * two references on the same entry.
     */
    public void loadSplash(Activity activity, String posId, ViewGroup splashContainer, AdCallbacks.TimeoutAdListener listener) {
        SplashAdManager loader;
        //存在已缓存的广告。
        if (splashMediationMap.containsKey(posId)) {
            loader = splashMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new SplashAdManager();
            splashMediationMap.put(posId, loader);
        }
        // The callback is set on every call, whether the loader is new or reused.
        loader.setCallback(listener);
        // The container view is wrapped in ContainerParams, the parameter object that load
        // receives for splash ads.
        ContainerParams params = new ContainerParams();
        params.setContainer(splashContainer);
        loader.load(activity, posId, params);
    }

    /**
     * A null posId returns at once. Otherwise all nine maps are checked, so one call releases
     * every format that holds that placement id. An entry stays in its map when release returns
     * false, and later loads keep reusing it.
     */
    public void destroy(Activity activity, String posId) {
        if (posId == null) {
            return;
        }
        if (splashMediationMap.containsKey(posId)) {
            //回收开屏实例。
            BaseAdLoader loader = splashMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                splashMediationMap.remove(posId);
            }
        }
        if (doubleSplashMediationMap.containsKey(posId)) {
            BaseAdLoader loader = doubleSplashMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                doubleSplashMediationMap.remove(posId);
            }
        }
        if (bannerMediationMap.containsKey(posId)) {
            BaseAdLoader loader = bannerMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                bannerMediationMap.remove(posId);
            }
        }
        if (fullScreenVideoMediationMap.containsKey(posId)) {
            BaseAdLoader loader = fullScreenVideoMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                fullScreenVideoMediationMap.remove(posId);
            }
        }
        if (intervalMediationMap.containsKey(posId)) {
            BaseAdLoader loader = intervalMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                intervalMediationMap.remove(posId);
            }
        }
        if (rewardVideoMediationMap.containsKey(posId)) {
            BaseAdLoader loader = rewardVideoMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                rewardVideoMediationMap.remove(posId);
            }
        }
        if (nativeMediationMap.containsKey(posId)) {
            BaseAdLoader loader = nativeMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                nativeMediationMap.remove(posId);
            }
        }
        // Feed loaders are held as FeedAdLoader rather than BaseAdLoader, but the
        // release-then-remove rule is the same.
        if (feedHandlerConcurrentMap.containsKey(posId)) {
            FeedAdLoader loader = feedHandlerConcurrentMap.get(posId);
            if (loader != null && loader.release(activity)) {
                feedHandlerConcurrentMap.remove(posId);
            }
        }
        if (drawMediationMap.containsKey(posId)) {
            BaseAdLoader loader = drawMediationMap.get(posId);
            if (loader != null && loader.release(activity)) {
                drawMediationMap.remove(posId);
            }
        }
    }

    /* *******************************************************双开屏广告************************************************************** */

    public void preloadDoubleSplashConfig(Activity activity, String posId) {
        // Preloading a double splash uses SplashAdManager and the splashMediationMap entry, the
        // same one preloadSplashConfig and loadSplash use, not doubleSplashMediationMap.
        SplashAdManager loader;
        //存在已缓存的广告。
        if (splashMediationMap.containsKey(posId)) {
            loader = splashMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new SplashAdManager();
            splashMediationMap.put(posId, loader);
        }
        loader.init(activity, posId);
    }

    /**
     * A reused loader gets addRef, and the callback is set each time.
     */
    public void loadDoubleSplash(Activity activity, String posId, ViewGroup firstContainer, ViewGroup secondContainer, AdCallbacks.WeatherAdListener listener) {
        DoubleSplashAd loader;
        //存在已缓存的广告。
        if (doubleSplashMediationMap.containsKey(posId)) {
            loader = doubleSplashMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new DoubleSplashAd();
            doubleSplashMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // The first container becomes the main container and the second becomes the overlay of one
        // AdViewContainer handed to load.
        AdViewContainer container = new AdViewContainer();
        container.setContainer(firstContainer);
        container.setOverlay(secondContainer);
        loader.load(activity, posId, container);
    }

    /**
     * A missing posId creates and caches an empty loader; a query adds no reference.
     */
    public boolean isDoubleSplashLoaded(Activity activity, String posId, int adIndex) {
        DoubleSplashAd loader;
        //存在已缓存的广告。
        if (doubleSplashMediationMap.containsKey(posId)) {
            loader = doubleSplashMediationMap.get(posId);
        } else {
            loader = new DoubleSplashAd();
            doubleSplashMediationMap.put(posId, loader);
        }
        // adIndex is passed through unchanged to the loader.
        return loader.isLoaded(adIndex);
    }

    /**
     * Like isDoubleSplashLoaded, a call adds no reference; destroy gives back the one the load took.
     */
    public boolean showDoubleSplash(Activity activity, String posId, int adIndex) {
        DoubleSplashAd loader;
        //存在已缓存的广告。
        if (doubleSplashMediationMap.containsKey(posId)) {
            loader = doubleSplashMediationMap.get(posId);
        } else {
            loader = new DoubleSplashAd();
            doubleSplashMediationMap.put(posId, loader);
        }
        // The result comes from isShown on the loader, given the activity and adIndex.
        return loader.isShown(activity, adIndex);
    }

    /* *******************************************************Banner广告************************************************************** */
    public void loadBanner(Activity activity, String posId, float width, float height, int index, AdCallbacks.ClickableAdListener listener) {
        // Same create-or-addRef pattern as the splash methods, keyed in bannerMediationMap.
        BannerAdLoader loader;
        //load操作未被调用过，新建一个。
        if (bannerMediationMap.containsKey(posId)) {
            loader = bannerMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new BannerAdLoader();
            bannerMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // Width and height go in as dp values through the AdSize setters, and index becomes the
        // slot index.
        AdSize size = new AdSize();
        size.setWidthDp(width);
        size.setHeightDp(height);
        size.setSlotIndex(index);
        loader.load(activity, posId, size);
    }

    /* ******************************************************插屏广告************************************************************* */
    public void loadInterstitial(Activity activity, String posId, AdCallbacks.SplashAdListener listener) {
        // Interstitials use the same create-or-addRef pattern.
        IntervalAdLoader loader;
        //存在已缓存的广告。
        if (intervalMediationMap.containsKey(posId)) {
            loader = intervalMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new IntervalAdLoader();
            intervalMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // Loads with EmptySplashParams, which carries no size or container.
        loader.load(activity, posId, new EmptySplashParams());
    }

    public boolean isInterstitialLoaded(Activity activity, String posId) {
        // Unlike the double-splash queries, a posId that was never loaded returns false and
        // creates no map entry; showInterstitial below follows the same rule.
        if (!intervalMediationMap.containsKey(posId)) {
            return false;
        }
        IntervalAdLoader loader = intervalMediationMap.get(posId);
        return loader.canShow(activity);
    }

    public boolean showInterstitial(Activity activity, String posId) {
        if (!intervalMediationMap.containsKey(posId)) {
            return false;
        }
        IntervalAdLoader loader = intervalMediationMap.get(posId);
        // The result is whatever show on the loader returns.
        return loader.show(activity);
    }

    /* *****************************************************全屏视频广告************************************************************** */
    public void loadFullScreenVideo(Activity activity, String posId, AdCallbacks.RewardAdListener listener) {
        // Full-screen video uses the same create-or-addRef pattern and passes a fresh
        // AdBannerParams to load.
        FullScreenVideoAd loader;
        if (fullScreenVideoMediationMap.containsKey(posId)) {
            loader = fullScreenVideoMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new FullScreenVideoAd();
            fullScreenVideoMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        loader.load(activity, posId, new AdBannerParams());
    }

    public boolean isFullScreenVideoLoaded(Activity activity, String posId) {
        // Returns false for an unknown posId; otherwise the result is isReady on the loader.
        if (!fullScreenVideoMediationMap.containsKey(posId)) {
            return false;
        }
        FullScreenVideoAd loader = fullScreenVideoMediationMap.get(posId);
        return loader.isReady(activity);
    }

    public boolean showFullScreenVideo(Activity activity, String posId) {
        // Returns false for an unknown posId; otherwise the result is show on the loader.
        if (!fullScreenVideoMediationMap.containsKey(posId)) {
            return false;
        }
        FullScreenVideoAd loader = fullScreenVideoMediationMap.get(posId);
        return loader.show(activity);
    }

    /* ******************************************************原生广告************************************************************* */
    public void loadNative(Activity activity, String posId, float width, float height, AdCallbacks.BannerAdListener listener) {
        // Same create-or-addRef pattern, keyed in nativeMediationMap.
        NativeAdLoader loader;
        //存在已缓存的广告。
        if (nativeMediationMap.containsKey(posId)) {
            loader = nativeMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new NativeAdLoader();
            nativeMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // Width and height go into NativeParams for the load.
        NativeParams nativeParams = new NativeParams();
        nativeParams.setWidth(width);
        nativeParams.setHeight(height);
        loader.load(activity, posId, nativeParams);
    }

    /* *********************************************************激励视频广告******************************************************************* */
    public void loadRewardVideo(Activity activity, String posId, int price, String rewardName, AdCallbacks.FullScreenAdListener listener) {
        // Same create-or-addRef pattern, keyed in rewardVideoMediationMap.
        RewardVideoLoader loader;
        if (rewardVideoMediationMap.containsKey(posId)) {
            loader = rewardVideoMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new RewardVideoLoader();
            rewardVideoMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // Price and reward name go into RewardVideoParams for the load.
        RewardVideoParams info = new RewardVideoParams();
        info.setPrice(price);
        info.setRewardName(rewardName);
        loader.load(activity, posId, info);
    }

    public boolean isRewardVideoLoaded(Activity activity, String posId) {
        // Returns false for an unknown posId without creating an entry.
        if (!rewardVideoMediationMap.containsKey(posId)) {
            return false;
        }
        RewardVideoLoader loader = rewardVideoMediationMap.get(posId);
        return loader.isReady(activity);
    }

    public void showRewardVideo(Activity activity, String posId) {
        // Returns nothing, so a caller cannot tell an unknown posId from a show attempt;
        // isRewardVideoLoaded gives that answer beforehand.
        if (!rewardVideoMediationMap.containsKey(posId)) {
            return;
        }
        RewardVideoLoader loader = rewardVideoMediationMap.get(posId);
        loader.show(activity);
    }

    /* *********************************************************信息流广告******************************************************************* */
    public void loadFeed(Activity activity, String posId, int page, float width, float height, AdCallbacks.AdBatchListener listener) {
        // Feed differs from the other formats: it uses retain for the reference and addListener
        // for the callback.
        FeedAdLoader handler;
        if (feedHandlerConcurrentMap.containsKey(posId)) {
            handler = feedHandlerConcurrentMap.get(posId);
            handler.retain();
        } else {
            handler = new FeedAdLoader();
            feedHandlerConcurrentMap.put(posId, handler);
        }
        handler.addListener(listener);
        FeedParams info = new FeedParams();
        info.setWidth(width);
        info.setHeight(height);
        // page is passed straight to requestFeedAds along with the FeedParams size.
        handler.requestFeedAds(activity, posId, page, info);
    }

    /* **********************************************************Draw广告****************************************************************** */

    public void loadDraw(Activity activity, String posId, int count, int width, int height, AdCallbacks.NativeAdListener listener) {
        // Same create-or-addRef pattern, keyed in drawMediationMap.
        DrawAdLoader loader;
        //存在已缓存的广告。
        if (drawMediationMap.containsKey(posId)) {
            loader = drawMediationMap.get(posId);
            loader.addRef();
        } else {
            loader = new DrawAdLoader();
            drawMediationMap.put(posId, loader);
        }
        loader.setCallback(listener);
        // Count, width and height go into DrawParams; width and height are ints here, unlike the
        // float sizes used for banner, native and feed.
        DrawParams rank = new DrawParams();
        rank.setCount(count);
        rank.setWidth(width);
        rank.setHeight(height);
        loader.load(activity, posId, rank);
    }
}
