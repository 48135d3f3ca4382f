/*
 * Loads full-screen video ads from a waterfall of ad groups. It starts every slot of the current
 * group in parallel and keeps the first ready ad in slot order. requestAd takes the head of
 * adConfigs, and requestAds starts a timer and one load per slot; each slot's listener stores its
 * outcome in results under its slot index and calls checkResult. checkResult decides when enough
 * slots have reported, and notifyCallbacks walks them in order, storing the winner in fullScreenAd
 * and releasing later ready ads. When a group fails, the wrapper from createCallback drops that
 * group and runs requestAd on the next one.
 */
package ad.element;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.FullScreenVideoCallback;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import util.log.Logger;

import java.util.List;

/**
 * 全屏视频广告
 *
 */

public class FullScreenVideoAd extends BaseAdLoader {

    /**
     * Start of the current round; checkResult treats more than timeout milliseconds since this
     * moment as expired even if the timer has not fired.
     */
    public long lastRequestTime = 0;
    /**
     * Deadline in milliseconds; requestAds overwrites this default with 10000 on every round.
     */
    public long timeout = 5000;
    public AdRequestParams.FullScreenVideoRequest fullScreenAd;
    /**
     * Set by notifyCallbacks when a slot wins and cleared only by reset; while true, late ready
     * ads are released and late errors are ignored.
     */
    public boolean loaded = false;
    /**
     * Outcomes keyed by slot index. SparseArray keeps its keys sorted, and slot keys are distinct
     * and start at 0, so keyAt(i) == i means slots 0 through i have all reported.
     */
    public SparseArray<VideoLoadResult> results = new SparseArray<>();

    /**
     * Any params that are not AdBannerParams give null, which requestAds turns into an error.
     */
    private AdBannerParams asFullScreenParams(BaseParams params) {
        if (params != null && params instanceof AdBannerParams) {
            return (AdBannerParams) params;
        }
        return null;
    }

    /**
     * Example with groupSize 3: slot 1 ready, then slot 0 failed, gives keys 0 and 1; slot 0 is
     * passed over as a non-final failure and slot 1 wins, so a ready slot 2 arriving later is
     * recycled. If all three fail, the failure at i == 2 calls onError with that slot's code and
     * message.
     */
    private void notifyCallbacks(Activity activity, AdCallbacks.RewardAdListener callback) {
        Logger.log(getName() + "-callback:" + results.toString());
        for (int i = 0; i < results.size(); i++) {
            // Stop at the first slot that has not reported yet; once one has won, walk on to release the rest
            if (!loaded && results.keyAt(i) != i) {
                return;
            }
            VideoLoadResult result = results.valueAt(i);
            AdRequestParams.FullScreenVideoRequest rawAd = result.getAd();
            // Synthetic timeout entries from checkResult are created without an ad; one of them in
            // the last slot ends the round with the timeout error.
            if (rawAd == null) {
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (callback != null) {
                        callback.onError(result.getErrorCode(), result.getErrorMessage());
                    }
                    return;
                }
                continue;
            }
            int index = AdTypeMapper.toExternalType(rawAd.getPlatformType());
            if (loaded) {
                if (result.isLoaded()) {
                    recycleAd(activity, index, rawAd.getCodeId(), "has load");
                }
                continue;
            }
            if (result.isLoaded()) {
                loaded = true;
                // The round is settled: the timer stops, and zeroing groupSize keeps the rest of the
                // walk from reporting an error; the results are cleared after the walk.
                cancelTimeout();
                groupSize = 0;
                fullScreenAd = rawAd;
                AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, index, 3, fullScreenAd.getCodeId());
                if (callback != null) {
                    callback.onRewardLoaded();
                }
            } else if (i == groupSize - 1) {
                cancelTimeout();
                if (callback != null) {
                    callback.onError(result.getErrorCode(), result.getErrorMessage());
                }
            }
        }
        // While no slot has won, results are kept so that later reports can extend the ordered run
        // of slots.
        if (loaded) {
            results.clear();
        }
    }

    /**
     * Validates params and the group's slot list, sets groupSize and lastRequestTime and starts
     * the timer, then starts one load per slot; checkResult reads all of these when a listener
     * reports.
     */
    private void requestAds(Activity activity, AdGroup adGroup, BaseParams params, AdCallbacks.RewardAdListener callback) {
        AdBannerParams param = asFullScreenParams(params);
        if (param == null) {
            if (callback != null) {
                callback.onError(Integer.MIN_VALUE, "FullScreenVideoParams is invalid");
            }
            return;
        }
        List<AdSlotConfig> ads = adGroup.getAds();
        timeout = 10 * 1000;
        if (ads == null || ads.isEmpty()) {
            if (callback != null) {
                callback.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        groupSize = ads.size();
        startTimeout(activity, callback, timeout);
        for (int i = 0; i < ads.size(); i++) {
            AdSlotConfig adConfig = ads.get(i);
            // A null slot, or one whose params fail to convert, is skipped but still counted in
            // groupSize, so the ordered walk cannot pass its index until the timeout fills it.
            if (adConfig == null) {
                continue;
            }
            AdCacheConfig adCacheConfig = null;
            String json = "";
            try {
                // Round-trips the slot's params through JSON to read them as an AdCacheConfig; a
                // conversion failure is reported with the json_error prefix.
                json = new Gson().toJson(adConfig.getParams());
                adCacheConfig = new Gson().fromJson(json, AdCacheConfig.class);
            } catch (Exception e){
                e.printStackTrace();
                json = "json_error: " + json;
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId, json);
            }
            if (adCacheConfig == null) {
                continue;
            }
            adCacheConfig.setIndex(adConfig.getPlatform());
            AdRequestParams.FullScreenVideoRequest adRequestParams = AdRequestParams.FullScreenVideoRequest.create();
            // The slot's platform is stored as the cache config's index, then mapped to the
            // internal type the request carries.
            adRequestParams.setPlatformType(AdTypeMapper.toInternalType(adCacheConfig.getIndex()));
            adRequestParams.setCodeId(adCacheConfig.getAdId());
            // The request's timeout field is filled from the config's price, and the later reports
            // pass request.getTimeout() as that value.
            adRequestParams.setTimeout(adCacheConfig.getPrice());
            boolean enable = param.isEnabled();
            adRequestParams.setTestMode(enable);
            logEvent("request", adCacheConfig.getIndex(), adCacheConfig.getAdId(), "");
            // The enabled flag is reported negated, the same value later reports get from
            // !request.isTestMode().
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, adCacheConfig.getIndex(), 3, adCacheConfig.getAdId(), !enable);
            VideoLoadResult result = new VideoLoadResult();
            result.setAd(adRequestParams);
            recordTime(requestKey, adCacheConfig.getIndex(), adRequestParams.getCodeId(), System.currentTimeMillis());
            // i is passed so that this slot's listener stores its outcome under this slot's index.
            AdShower.load(activity, adRequestParams, createAdListener(activity, i, result, callback));
        }
    }

    /**
     * Round callback handed to requestAds: it forwards events to the user callback and, on error,
     * moves to the next group while more than one remains. Example: with groups A and B queued,
     * A's failure removes A, raises groupIndex and requests B; B's failure reaches the user
     * callback and clears loading.
     */
    private AdCallbacks.RewardAdListener createCallback(Activity activity, BaseParams params) {
        return new AdCallbacks.RewardAdListener() {

            @Override
            public void onRewardLoaded() {
                loading = false;
                if (getCallback() != null) {
                    getCallback().onRewardLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                if (getCallback() != null) {
                    getCallback().onAdClicked();
                }
            }

            @Override
            public void onAdDismiss() {
                if (getCallback() != null) {
                    getCallback().onAdDismiss();
                }
            }

            @Override
            public void onAdShow() {
                if (getCallback() != null) {
                    getCallback().onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                if (getCallback() != null) {
                    getCallback().onAdSkip();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex += 1;
                    requestAd(activity, params);
                } else {
                    loading = false;
                    if (getCallback() != null) {
                        getCallback().onError(code, msg);
                    }
                }
            }

            @Override
            public void onLoaded() {
                if (getCallback() != null) {
                    getCallback().onLoaded();
                }
            }
        };
    }

    /**
     * Returns the stored callback only when it is a RewardAdListener; otherwise null, and every
     * forward is skipped.
     */
    private AdCallbacks.RewardAdListener getCallback() {
        if (callback != null && callback instanceof AdCallbacks.RewardAdListener) {
            return (AdCallbacks.RewardAdListener) callback;
        }
        return null;
    }

    /**
     * Builds the listener for one slot; index is the slot position used as the results key, and
     * result already holds the request.
     */
    private FullScreenVideoCallback createAdListener(Activity activity, int index, VideoLoadResult result, AdCallbacks.RewardAdListener callback) {
        AdRequestParams.FullScreenVideoRequest request = result.getAd();
        BaseAdLoader base = this;
        int type = AdTypeMapper.toExternalType(request.getPlatformType());
        // Captures groupIndex at load time; comparing it with base.groupIndex later shows whether
        // the waterfall has moved on to another group.
        int group = groupIndex;
        return new FullScreenVideoCallback() {

            @Override
            public void onAdDismiss() {
                logEvent("onAdDismiss", type, request.getCodeId(), "");
                if (callback != null) {
                    callback.onAdDismiss();
                }
            }

            @Override
            public void onAdShow(GMAdEcpmInfo show) {
                logEvent("onAdShow", type, request.getCodeId(), "");
                if (show != null) {
                    // Sends a detailed report with the eCPM info when it is supplied, and a report
                    // without those fields when it is not.
                    AdLockReporter.getInstance().reportAdDetail(activity, base.groupIndex, base.adUnitId, type, 3, request.getCodeId(), request.getTimeout(), !request.isTestMode(), show.getAdNetworkRitId(), show.getPreEcpm(), show.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(activity, base.groupIndex, base.adUnitId, type, 3, request.getCodeId(), request.getTimeout(), !request.isTestMode());
                }
                recordShow(activity, type, request.getCodeId(), request.getTimeout());
                if (callback != null) {
                    callback.onAdShow();
                }
            }

            @Override
            public void onReady() {
                logEvent("onReady", type, request.getCodeId(), "");
                // Fill is reported for every ready ad, including one that is then recycled.
                AdLockReporter.getInstance().reportAdFilled(activity, base.groupIndex, base.adUnitId, type, 3, request.getCodeId(), request.getTimeout(), !request.isTestMode());
                // Results that arrive after a winner was chosen, after timeout or for a group that
                // is no longer the current one are not recorded; a ready ad in that case is released instead.
                if (!loaded && !timedOut && group == base.groupIndex) {
                    result.setLoaded(true);
                    results.append(index, result);
                    checkResult(activity, callback);
                    return;
                }
                recycleAd(activity, type, request.getCodeId(), "has load");
            }

            @Override
            public void onAdClicked() {
                logEvent("onAdClicked", type, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdPrice(activity, base.groupIndex, base.adUnitId, type, 3, request.getCodeId(),  request.getTimeout());
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdSkip() {
                logEvent("onAdSkip", type, request.getCodeId(), "");
                if (callback != null) {
                    callback.onAdSkip();
                }
            }

            @Override
            public void onError(int code, String msg) {
                logEvent("onError", type, request.getCodeId(), "msg=" + msg);
                AdLockReporter.getInstance().reportAdError(activity, base.groupIndex, base.adUnitId, type, 3, request.getCodeId(), code, msg);
                // The request end is recorded for every error, including late ones that are
                // otherwise dropped.
                recordRequestEnd(activity, type, request.getCodeId());
                // Late errors are dropped entirely so they cannot reopen a finished round or enter the next group's.
                if (!loaded && !timedOut && group == base.groupIndex) {
                    result.setLoaded(false);
                    result.setErrorCode(code);
                    result.setErrorMessage(msg);
                    results.append(index, result);
                    checkResult(activity, callback);
                }
            }

            @Override
            public void onLoaded() {
                logEvent("onLoaded", type, request.getCodeId(), "");
                if (callback != null) {
                    callback.onLoaded();
                }
            }

        };
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public String getName() {
        return "FullScreenVideo";
    }

    /**
     * True only after a slot has won and AdShower reports that ad as ready.
     */
    public boolean isReady(Activity activity) {
        if (fullScreenAd == null) {
            return false;
        }
        return AdShower.isReady(activity, fullScreenAd);
    }

    /**
     * Without a winner the user callback receives an error and false is returned.
     */
    public boolean show(Activity activity) {
        if (fullScreenAd == null) {
            if (getCallback() != null) {
                getCallback().onError(Integer.MIN_VALUE, "fullScreenVideo is null");
            }
            return false;
        }
        return AdShower.show(activity, fullScreenAd);
    }

    @Override
    public String readCacheConfig(Context context) {
        // The config is stored per adUnitId in the splash ad cache.
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener callback) {
        // The cast requires the round callback to be a RewardAdListener.
        AdCallbacks.RewardAdListener listener = (AdCallbacks.RewardAdListener) callback;
        // The pending timer is cancelled only when notifyCallbacks settles the round, so a slot that
        // never reports is still ended by it.
        // Once the timer fired or past the deadline, every slot that has not reported gets a synthetic
        // "timeout" failure, so the walk in notifyCallbacks can reach the last slot and finish the round.
        if (timedOut || (System.currentTimeMillis() - lastRequestTime) > timeout) {
            Logger.log(getName() + "-callback:timeout");
            for (int i = 0; i < groupSize; i++) {
                // indexOfKey gives the position of key i, or a negative value when the key is
                // absent; an entry is added when that position is not i.
                if (results.indexOfKey(i) != i) {
                    VideoLoadResult result = new VideoLoadResult();
                    result.setLoaded(false);
                    result.setErrorCode(Integer.MIN_VALUE);
                    result.setErrorMessage("timeout");
                    results.append(i, result);
                }
            }
            notifyCallbacks(activity, listener);
            return;
        }
        if (results.size() <= 0) {
            return;
        }
        // Without a timeout nothing is decided until slot 0 has reported, because the walk must
        // start at the first slot.
        int key = results.keyAt(0);
        if (key != 0) {
            return;
        }
        Logger.log(getName() + "-callback:normal");
        notifyCallbacks(activity, listener);
    }

    @Override
    public void requestAd(Activity activity, BaseParams params) {
        // Each call starts a fresh round: the timeout flag and old results are cleared, and
        // adConfigs must still hold at least one group.
        timedOut = false;
        results.clear();
        // createCallback removes the head before calling again, so a repeated call picks the next
        // group.
        AdGroup adGroup = adConfigs.get(0);
        Logger.log("FullScreenVideo-requestAd");
        requestAds(activity, adGroup, params, createCallback(activity, params));
    }

    @Override
    public void saveConfig(Activity activity, String key, String val) {
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(key, val);
    }

    /**
     * Returns the loader to the first group: it releases any winning ad and clears the groups,
     * flags, results, request time and timer so a new waterfall can start.
     */
    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) {
            adConfigs.clear();
        }
        if (fullScreenAd != null) {
            recycleAd(activity, AdTypeMapper.toExternalType(fullScreenAd.getPlatformType()), fullScreenAd.getCodeId(), "reset");
            fullScreenAd = null;
        }
        if (results != null) {
            results.clear();
        }
        groupIndex = 1;
        timedOut = false;
        loaded = false;
        lastRequestTime = 0;
        cancelTimeout();
    }
}
