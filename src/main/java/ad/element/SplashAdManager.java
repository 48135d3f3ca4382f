/*
 * Runs a splash ad waterfall. A unit config holds ordered groups, and all slots of a group are
 * loaded at once, with each result stored in pendingAds under its slot index. checkResult and
 * dispatchResult walk those results in slot order. The walk shows the first loaded ad whose
 * earlier slots have all failed, recycles other loaded ads, and reports an error when the last
 * slot fails. A group that fails or times out is dropped by the internal listener from
 * createAdCallback, which bumps groupIndex and requests the next group; callbacks tagged with an
 * older group are ignored. Config comes from a per-unit cache, fetched from the network when
 * missing and refreshed in the background when present.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import api.response.ResultListener;
import util.log.Logger;

import java.util.List;

public class SplashAdManager extends BaseAdLoader {
    /**
     * Set when a group's slots are requested; checkResult compares its age against timeoutMillis,
     * and reset sets it back to 0.
     */
    public long requestTime = 0;
    /**
     * Replaced by each group's own timeout in requestAds; 5000 applies only before the first
     * request.
     */
    public long timeoutMillis = 5000;
    /**
     * Set once an ad is shown; from then on fills are recycled and per-slot errors are dropped.
     * Only reset sets it back to false, so a load after a show needs reset first.
     */
    public boolean shown = false;
    /**
     * Results of the current group keyed by slot index, filled in arrival order; dispatchResult
     * gets past slot n only when keys 0..n are all present.
     */
    public SparseArray<SplashLoadResult> pendingAds = new SparseArray<>();
    /**
     * The ad that was shown, kept so reset can recycle it.
     */
    public AdRequestParams.SplashRequest showingAd;

    @Override
    public int getType() {
        // The same literal 5 is passed as the type in every per-slot AdLockReporter call in this
        // class.
        return 5;
    }

    @Override
    public String getName() {
        return "Splash";
    }

    /**
     * Stores the unit id and, when no splash config is cached yet, prefetches one without loading
     * ads; params is null because nothing is applied.
     */
    public void init(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
        if (TextUtils.isEmpty(SplashCacheHolder.getInstance(context).getAdCache().getSplashConfig(adUnitId))) {
            requestConfigOnly(context, null);
        }
    }

    @Override
    public String readCacheConfig(Context context) {
        // Reads the ad config entry that saveConfig writes, which is separate from the splash
        // config entry used by init and loadInternal.
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener adListenerBase) {
        // The listener must be a TimeoutAdListener, as the internal one from createAdCallback is;
        // a non-null listener of another type throws ClassCastException here.
        AdCallbacks.TimeoutAdListener listener = (AdCallbacks.TimeoutAdListener) adListenerBase;
        // The timer is cancelled only when dispatchResult settles the round.
        //如果已经超时了
        if (timedOut || (System.currentTimeMillis() - requestTime) > timeoutMillis) {
            Logger.log(getName() + "-callback:timeout");
            // every slot that has no result yet counts as timed out
            for (int i = 0; i < groupSize; i++) {
                // indexOfKey equals i only when keys 0..i are all present, and earlier gaps are
                // filled first in this loop, so the test holds exactly for missing keys. For keys
                // {0,2} and groupSize 3, slot 1 gets a timeout entry and slot 2 keeps its own.
                if (pendingAds.indexOfKey(i) != i) {
                    // The timeout entry carries no request, so dispatchResult treats it as a slot
                    // with nothing to show.
                    SplashLoadResult list = new SplashLoadResult();
                    list.setFinished(false);
                    list.setCode(Integer.MIN_VALUE);
                    list.setMessage("timeout");
                    pendingAds.append(i, list);
                }
            }
            dispatchResult(activity, listener);
            return;
        }
        // Without a timeout nothing is dispatched until slot 0 has reported, since a later slot
        // may be shown only after every slot before it has failed.
        if (pendingAds.size() <= 0) {
            return;
        }
        if (pendingAds.keyAt(0) != 0) {
            return;
        }
        Logger.log(getName() + "-callback:normal");
        dispatchResult(activity, listener);
    }

    /**
     * Example with groupSize 3. Slot 1 fills first, giving keys {1}, and checkResult waits. Slot 0
     * then errors, giving {0,1}. The walk skips failed slot 0 and shows slot 1. When slot 2 fills
     * later, shown is true and its own callback recycles it.
     */
    private void dispatchResult(Activity activity, AdCallbacks.TimeoutAdListener listener) {
        Logger.log(getName() + "-callback:" + pendingAds.toString());
        for (int i = 0; i < pendingAds.size(); i++) {
            // results are handled in request order; stop at the first missing one until one is shown
            if (!shown && pendingAds.keyAt(i) != i) return;
            AdResponse<AdRequestParams.SplashRequest> adItem = pendingAds.valueAt(i);
            AdRequestParams.SplashRequest request = adItem.getData();
            // A null request marks a timeout entry from checkResult; only on the last slot does it
            // end the round with the stored code and message.
            if (request == null) {
                if (i == (groupSize - 1)) {
                    cancelTimeout();
                    if (null != listener) {
                        listener.onError(adItem.getCode(), adItem.getMessage());
                    }
                    return;
                }
                continue;
            }
            int adType = AdTypeMapper.toExternalType(request.getPlatformType());
            // After a show, the walk only recycles the loaded ads still in the list.
            if (shown) {
                if (adItem.isFinished()) {
                    recycleAd(activity, adType, request.getCodeId(), "has load");
                }
                continue;
            }
            // A failed slot is skipped; only the last slot's failure is passed to the listener,
            // which may then start the next group.
            if (!adItem.isFinished()) {
                if (i == (groupSize - 1)) {
                    cancelTimeout();
                    if (null != listener) {
                        listener.onError(adItem.getCode(), adItem.getMessage());
                    }
                }
                continue;
            }
            // After a successful show the listener gets onAdClosedByUser; the internal listener
            // uses it to clear loading and forward the event.
            if (AdShower.show(activity, request)) {
                cancelTimeout();
                recordReady(activity, adType, request.getCodeId());
                AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, adType, 5, request.getCodeId());
                if (null != listener) {
                    listener.onAdClosedByUser();
                }
            } else {
                recycleAd(activity, adType, request.getCodeId(), "show error");
                // The recycled ad counts as not loaded, so a later walk does not show it again.
                adItem.setFinished(false);
                // A failed show on a non-last slot moves on to the next slot. On the last slot it
                // reports "show error", which may already have started the next group, and ends the walk.
                if (i != (groupSize - 1)) {
                    continue;
                }
                cancelTimeout();
                if (null != listener) {
                    listener.onError(Integer.MIN_VALUE, "show error");
                }
                return;
            }
            // groupSize is zeroed so the rest of the walk recycles the other loaded ads and reports
            // no error; the list is cleared after it, and late callbacks for this group are recycled.
            shown = true;
            groupSize = 0;
            showingAd = request;
        }
        if (shown) {
            pendingAds.clear();
        }
    }

    @Override
    public void requestAd(Activity activity, BaseParams params) {
        // Only this group's round state is cleared here; shown and groupIndex are left as they
        // are.
        timedOut = false;
        pendingAds.clear();
        // The current group is always at index 0, because the internal listener removes a failed
        // group from the front before calling back here.
        AdGroup config = adConfigs.get(0);
        Logger.log("Splash-requestAd");
        requestAds(activity, config, params, createAdCallback(activity, params));
    }

    /**
     * Events from the internal listener reach the caller only when its callback is a
     * TimeoutAdListener; requestConfig's final error is the one path that uses callback directly.
     */
    private AdCallbacks.TimeoutAdListener getCallback() {
        if (callback != null && callback instanceof AdCallbacks.TimeoutAdListener) {
            return (AdCallbacks.TimeoutAdListener) callback;
        }
        return null;
    }

    private void requestAds(Activity activity, AdGroup config, BaseParams flag, AdCallbacks.TimeoutAdListener adListener) {
        ContainerParams params = asSplashParams(flag);
        if (params == null) {
            if (null != adListener) {
                adListener.onError(Integer.MIN_VALUE, "SplashParams is invalid");
            }
            return;
        }
        List<AdSlotConfig> adConfigs = config.getAds();
        // The group's timeout is taken before the empty check, so it is kept even for a group that
        // reports "ads is empty".
        timeoutMillis = config.getTimeout();
        if (adConfigs == null || adConfigs.isEmpty()) {
            if (null != adListener) {
                adListener.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        requestTime = System.currentTimeMillis();
        // groupSize counts every configured entry, including null or unparsable ones skipped
        // below; such a slot never reports, so the walk waits on its gap until the timeout path in
        // checkResult fills it.
        groupSize = adConfigs.size();
        startTimeout(activity, adListener, timeoutMillis);
        for (int i = 0; i < adConfigs.size(); i++) {
            AdSlotConfig item = adConfigs.get(i);
            if (item == null) continue;
            String json = "";
            TimeoutConfig splash = null;
            try {
                // Slot params are serialized to JSON and parsed back as TimeoutConfig; on failure
                // the JSON is reported and the slot is skipped.
                json = new Gson().toJson(item.getParams());
                splash = new Gson().fromJson(json, TimeoutConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId, "json_error: " + json);
            }
            if (splash == null) continue;
            // The slot's platform overrides any index read from its params.
            splash.setIndex(item.getPlatform());
            AdRequestParams.SplashRequest request = AdRequestParams.SplashRequest.create();
            request.setPlatformType(AdTypeMapper.toInternalType(splash.getIndex()));
            request.setRequestTimeout(splash.getTimeout());
            request.setContainer(params.getContainer());
            boolean testMode = params.isEnabled();
            request.setTestMode(testMode);
            request.setCodeId(splash.getAdId());
            // The slot's price is stored through setTimeout and read back by getTimeout for the
            // fill, show and click reports.
            request.setTimeout(splash.getPrice());
            logEvent("request", splash.getIndex(), splash.getAdId(), "");
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, splash.getIndex(), 5, splash.getAdId(), !testMode);
            // Each entry is bound to slot i before loading, so every callback files its result
            // under its own key whatever the arrival order.
            SplashLoadResult list = new SplashLoadResult();
            list.setData(request);
            recordTime(requestKey, splash.getIndex(), request.getCodeId(), System.currentTimeMillis());
            AdShower.load(activity, request, createEventListener(activity, i, list, adListener));
        }
    }

    /**
     * Captures groupIndex when created; each callback compares it with the current value so
     * results from an abandoned group never enter pendingAds.
     */
    private ad.mediation.AdCallbacks.SplashCallback createEventListener(final Activity hostActivity, final int index, final SplashLoadResult lockAd, final AdCallbacks.TimeoutAdListener listener) {
        final AdRequestParams.SplashRequest appAd = lockAd.getData();
        final int externalType = AdTypeMapper.toExternalType(appAd.getPlatformType());
        final int group = groupIndex;
        return new ad.mediation.AdCallbacks.SplashCallback() {
            @Override
            public void onSplashAdLoad(int countdown, Object data) {
                // With the activity gone, a fill is not reported, queued or recycled.
                if (null == hostActivity || hostActivity.isFinishing() || hostActivity.isDestroyed()) {
                    return;
                }
                logEvent("onSplashAdLoad", externalType, appAd.getCodeId(), "");
                AdLockReporter.getInstance().reportAdFilled(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), appAd.getTimeout(), !appAd.isTestMode());
                recordFill(hostActivity, externalType, appAd.getCodeId(), appAd.getTimeout());
                // A fill arriving after a show, a timeout or the move to the next group is recycled
                // rather than queued.
                if (!shown && !timedOut && group == groupIndex) {
                    lockAd.setFinished(true);
                    // The loaded object is attached to the request that AdShower.show later
                    // receives.
                    lockAd.getData().setExtra(data);
                    pendingAds.append(index, lockAd);
                    checkResult(hostActivity, listener);
                    return;
                }
                recycleAd(hostActivity, externalType, appAd.getCodeId(), "has load");
            }

            @Override
            public void onAdShow(GMAdEcpmInfo adEcpmInfo) {
                logEvent("onAdShow", externalType, appAd.getCodeId(), "");
                // The detailed report is used only when the platform supplies ecpm info.
                if (null != adEcpmInfo) {
                    AdLockReporter.getInstance().reportAdDetail(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), appAd.getTimeout(), !appAd.isTestMode(), adEcpmInfo.getAdNetworkRitId(), adEcpmInfo.getPreEcpm(), adEcpmInfo.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), appAd.getTimeout(), !appAd.isTestMode());
                }
                recordShow(hostActivity, externalType, appAd.getCodeId(), appAd.getTimeout());
                if (null != listener) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdSkip() {
                logEvent("onAdSkip", externalType, appAd.getCodeId(), "");
                if (null != listener) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                logEvent("onAdTimeOver", externalType, appAd.getCodeId(), "");
                if (null != listener) {
                    listener.onAdTimeOver();
                }
            }

            @Override
            public void onAdClicked() {
                logEvent("onAdClicked", externalType, appAd.getCodeId(), "");
                AdLockReporter.getInstance().reportAdPrice(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), appAd.getTimeout());
                if (null != listener) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onTimeout() {
                logEvent("onTimeout", externalType, appAd.getCodeId(), "");
                AdLockReporter.getInstance().reportAdError(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), Integer.MIN_VALUE, "AD_TIME_OUT");
                recordRequestEnd(hostActivity, externalType, appAd.getCodeId());
                // A per-slot timeout or error is stored as an unfinished entry. Then the next slot
                // can proceed, or the last slot reports the error. One for an earlier group is dropped.
                if (!shown && !timedOut && group == groupIndex) {
                    lockAd.setFinished(false);
                    lockAd.setCode(Integer.MIN_VALUE);
                    lockAd.setMessage("AD_TIME_OUT");
                    pendingAds.append(index, lockAd);
                    checkResult(hostActivity, listener);
                }
            }

            @Override
            public void onError(int code, String msg) {
                logEvent("onError", externalType, appAd.getCodeId(), "msg=" + msg);
                AdLockReporter.getInstance().reportAdError(hostActivity, groupIndex, adUnitId, externalType, 5, appAd.getCodeId(), code, msg);
                recordRequestEnd(hostActivity, externalType, appAd.getCodeId());
                if (!shown && !timedOut && group == groupIndex) {
                    lockAd.setFinished(false);
                    lockAd.setCode(code);
                    lockAd.setMessage(msg);
                    pendingAds.append(index, lockAd);
                    checkResult(hostActivity, listener);
                }
            }
        };
    }

    /**
     * Wraps the caller's callback. Errors and timeouts move on to the next group while one
     * remains. With groups [A, B] and groupIndex 1, a failure in A removes A, sets groupIndex to 2
     * and requests B, and any late A callback is then ignored.
     */
    private AdCallbacks.TimeoutAdListener createAdCallback(final Activity activity, final BaseParams flag) {
        return new AdCallbacks.TimeoutAdListener() {
            @Override
            public void onAdClicked() {
                if (getCallback() != null) {
                    getCallback().onAdClicked();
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
            public void onAdTimeOver() {
                if (getCallback() != null) {
                    getCallback().onAdTimeOver();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(activity, flag);
                } else {
                    // Only the last group's failure ends the load and reaches the caller.
                    loading = false;
                    if (getCallback() != null) {
                        getCallback().onError(code, message);
                    }
                }
            }

            @Override
            public void onTimeout() {
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(activity, flag);
                } else {
                    if (getCallback() != null) {
                        getCallback().onTimeout();
                    }
                }
            }

            @Override
            public void onAdClosedByUser() {
                // Sent by dispatchResult after a successful show, so it ends the load.
                loading = false;
                if (getCallback() != null) {
                    getCallback().onAdClosedByUser();
                }
            }
        };
    }

    @Override
    public void saveConfig(Activity activity, String adUnitId, String json) {
        // Writes the entry that readCacheConfig returns.
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(adUnitId, json);
    }

    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) {
            adConfigs.clear();
        }
        if (showingAd != null) {
            // The shown ad is recycled before showingAd is cleared below.
            recycleAd(activity, AdTypeMapper.toExternalType(showingAd.getPlatformType()), showingAd.getCodeId(), "reset");
        }
        showingAd = null;
        pendingAds.clear();
        // Group numbering restarts at 1, the value the internal listener increments from.
        groupIndex = 1;
        timedOut = false;
        shown = false;
        requestTime = 0L;
        groupSize = 0;
        cancelTimeout();
    }

    @Override
    public void loadInternal(Activity activity, BaseParams params) {
        loading = true;
        String json = SplashCacheHolder.getInstance(activity).getAdCache().getSplashConfig(adUnitId);
        // Without a cached splash config the load waits on the network. With one, the cached
        // config is applied at once and a fresh copy is fetched only into the cache for later
        // loads.
        if (TextUtils.isEmpty(json)) {
            requestConfig(activity, params);
            return;
        }
        Logger.log(getName() + "-loadCacheConfig: " + json);
        AdUnit config = new Gson().fromJson(json, AdUnit.class);
        Context context = activity.getApplicationContext();
        applyConfig(activity, config, params);
        requestConfigOnly(context, params);
    }

    private void requestConfigOnly(Context context, final BaseParams params) {
        // Fetches the unit config and caches it only on success; it never applies it, so a failed
        // fetch leaves the earlier cached copy in place.
        if (context == null) return;
        Logger.log("Splash-requestConfigOnly");
        AdLockReporter.getInstance().reportUnitTypeOpen(context, adUnitId);
        recordTime(requestConfigKey, -1, adUnitId, System.currentTimeMillis());
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(context, adUnitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String desc, AdUnit config) {
                AdLockReporter.getInstance().reportUnitStatus(context, adUnitId, resultCode, desc);
                Logger.log("Splash-requestConfigOnly:resultCode=" + resultCode + "-desc=" + desc);
                recordRequestConfig(context, adUnitId);
                if (resultCode == 0 && config != null) {
                    String json = new Gson().toJson(config);
                    SplashCacheHolder.getInstance(context).getAdCache().setSplashConfig(adUnitId, json);
                }
            }
        });
    }

    private void requestConfig(final Activity activity, final BaseParams params) {
        Logger.log("Splash-requestConfig");
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, adUnitId);
        recordTime(requestConfigKey, -1, adUnitId, System.currentTimeMillis());
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(activity, adUnitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String desc, AdUnit config) {
                // If the activity closed while the config was fetched, the load ends with an error
                // before anything is reported.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    loading = false;
                    if (getCallback() != null) {
                        getCallback().onError(Integer.MIN_VALUE, "activity is finish");
                    }
                    return;
                }
                AdLockReporter.getInstance().reportUnitStatus(activity, adUnitId, resultCode, desc);
                Logger.log("Splash-requestConfig:resultCode=" + resultCode + "-desc=" + desc);
                recordRequestConfig(activity, adUnitId);
                if (resultCode == 0 && config != null) {
                    String json = new Gson().toJson(config);
                    SplashCacheHolder.getInstance(activity).getAdCache().setSplashConfig(adUnitId, json);
                    applyConfig(activity, config, params);
                    return;
                }
                // A failed fetch falls back to loadCacheConfig; a config found there is cached as
                // the splash config and applied like a fresh one.
                config = loadCacheConfig(activity, resultCode, desc);
                if (config != null) {
                    String json = new Gson().toJson(config);
                    SplashCacheHolder.getInstance(activity).getAdCache().setSplashConfig(adUnitId, json);
                    applyConfig(activity, config, params);
                    return;
                }
                loading = false;
                if (null != callback) {
                    callback.onError(Integer.MIN_VALUE, String.format("resultCode = %s, resultDesc = %s, and config is null", resultCode, desc));
                }
            }
        });
    }

    private ContainerParams asSplashParams(BaseParams params) {
        // Only ContainerParams are accepted. Any other BaseParams, including null, makes
        // requestAds report "SplashParams is invalid".
        if (params == null || !(params instanceof ContainerParams)) return null;
        return (ContainerParams) params;
    }
}
