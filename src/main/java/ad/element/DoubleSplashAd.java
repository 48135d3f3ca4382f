/*
 * Loads up to two splash ads at once, working through a list of ad groups whose platform slots are
 * all requested in parallel. Config comes from cached splash JSON or from the network and is
 * handed to applyConfig. Each slot's answer lands in pendingAds under its slot index. checkResult
 * decides when the group can be judged, and dispatchResults accepts finished ads in slot order as
 * the first and second ad, each bound to its own container. A group that yields fewer than two ads
 * errors into createCallback, which drops that group and requests the next; loadedCount,
 * firstParams and secondParams carry over between groups until reset. Events of the two accepted
 * ads reach the caller's listener under fixed method names.
 */
package ad.element;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import api.response.ResultListener;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import java.util.List;
import util.log.Logger;

public class DoubleSplashAd extends BaseAdLoader {
    /**
     * Container for the first accepted ad, taken from the params' getContainer() on each group
     * request.
     */
    public ViewGroup firstContainer;
    /**
     * Container for the second accepted ad, taken from the params' getOverlay().
     */
    public ViewGroup secondContainer;
    /**
     * First ad accepted by dispatchResults; its code id also routes show, click, skip and
     * time-over events to the first set of listener methods.
     */
    public AdRequestParams.SplashRequest firstParams;
    /**
     * Second accepted ad; events are matched against firstParams by code id before this one.
     */
    public AdRequestParams.SplashRequest secondParams;
    /**
     * Answers of the current group keyed by slot index. SparseArray keeps keys sorted, so key i
     * sitting at position i means slots 0 to i have all answered.
     */
    public SparseArray<SplashLoadResult> pendingAds = new SparseArray<>();
    /**
     * Set when a group's requests go out; checkResult measures the group's timeout from it.
     */
    public long startTime = 0;
    /**
     * Replaced by the group's own timeout on each group request; 5000 only holds until the first
     * one.
     */
    public long timeoutMillis = 5000;
    /**
     * Number of accepted ads, from 0 to 2. Only reset() sets it back to 0, so an ad accepted in a
     * failed group still counts while the next group runs.
     */
    public int loadedCount = 0;

    @Override
    public int getType() {
        // The same 5 is passed as the type in the per-ad reports below.
        return 5;
    }

    @Override
    public String getName() {
        return "DoubleSplash-";
    }

    @Override
    public String readCacheConfig(Context context) {
        // Reads the generic ad config slot; the splash unit JSON used by loadInternal is read
        // through getSplashConfig instead.
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void saveConfig(Activity activity, String adUnitId, String json) {
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(adUnitId, json);
    }

    /**
     * Stores the unit id and warms the splash config cache in the background, so a later
     * loadInternal can start from cached JSON.
     */
    public void setCodeId(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        prefetchConfig(activity, null);
    }

    /**
     * Fetches the unit's config only to refresh the cache: a successful answer overwrites the
     * stored splash JSON but nothing is loaded. Failures are only reported and logged, leaving any
     * older cached JSON in place. Does nothing on a null context.
     */
    private void prefetchConfig(Context context, BaseParams splashParams) {
        if (context == null) {
            return;
        }
        Logger.log("DoubleSplash-requestConfigOnly");
        AdLockReporter.getInstance().reportUnitTypeOpen(context, adUnitId);
        recordTime(requestConfigKey, -1, adUnitId, System.currentTimeMillis());
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(context, adUnitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String resultDesc, AdUnit unit) {
                AdLockReporter.getInstance().reportUnitStatus(context, adUnitId, resultCode, resultDesc);
                Logger.log("DoubleSplash-requestConfigOnly:resultCode=" + resultCode + "-desc=" + resultDesc);
                recordRequestConfig(context, adUnitId);
                if (resultCode == 0 && unit != null) {
                    String json = new Gson().toJson(unit);
                    SplashCacheHolder.getInstance(context).getAdCache().setSplashConfig(adUnitId, json);
                }
            }
        });
    }

    @Override
    public void loadInternal(Activity activity, BaseParams splashParams) {
        // Marks the load busy; the final error paths and the acceptance of the second ad clear it
        // again.
        loading = true;
        String json = SplashCacheHolder.getInstance(activity).getAdCache().getSplashConfig(adUnitId);
        // Without cached JSON nothing loads until the network answers; with it, the cached unit is
        // applied at once and the cache is refreshed for next time.
        if (TextUtils.isEmpty(json)) {
            requestConfig(activity, splashParams);
        } else {
            Logger.log(getName() + "-loadCacheConfig: " + json);
            AdUnit unit = new Gson().fromJson(json, AdUnit.class);
            Context appContext = activity.getApplicationContext(); // 获取应用Context
            applyConfig(activity, unit, splashParams);
            // The refresh only rewrites the cache, so the unit already applied for this load stays
            // as it is.
            prefetchConfig(appContext, splashParams);
        }
    }

    /**
     * Network path used when no config is cached. Its answer is ignored unless the activity is
     * still alive. A failed request falls back to loadCacheConfig's unit, which is cached as well,
     * and only when that is null does the load end with an error.
     */
    private void requestConfig(Activity activity, BaseParams splashParams) {
        Logger.log("DoubleSplash-requestConfig");
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, adUnitId);
        recordTime(requestConfigKey, -1, adUnitId, System.currentTimeMillis());
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(activity, adUnitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String resultDesc, AdUnit unit) {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    AdLockReporter.getInstance().reportUnitStatus(activity, adUnitId, resultCode, resultDesc);
                    Logger.log("DoubleSplash-requestConfig:resultCode=" + resultCode + "-desc=" + resultDesc);
                    recordRequestConfig(activity, adUnitId);
                    if (resultCode == 0 && unit != null) {
                        String json = new Gson().toJson(unit);
                        SplashCacheHolder.getInstance(activity).getAdCache().setSplashConfig(adUnitId, json);
                        applyConfig(activity, unit, splashParams);
                    } else {
                        AdUnit defaultUnit = loadCacheConfig(activity, resultCode, resultDesc);
                        if (null != defaultUnit) {
                            String json = new Gson().toJson(defaultUnit);
                            SplashCacheHolder.getInstance(activity).getAdCache().setSplashConfig(adUnitId, json);
                            applyConfig(activity, defaultUnit, splashParams);
                        } else {
                            // Neither the network nor the fallback gave a unit, so the load is
                            // over and the error goes straight to the outer callback.
                            loading = false;
                            if (null != callback) {
                                callback.onError(Integer.MIN_VALUE, String.format("resultCode = %s, resultDesc = %s, and config is null", resultCode, resultDesc));
                            }
                        }
                    }
                } else {
                    // The activity is gone, so no config is applied and the load ends.
                    loading = false;
                    if (null != getCallback()) {
                        getCallback().onError(Integer.MIN_VALUE, "activity is finish");
                    }
                }
            }
        });
    }

    /**
     * Runs after each slot answer is stored. It either closes the group on timeout, or waits until
     * slot 0 has answered and, with several slots, at least two answers exist, before dispatching.
     */
    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener callback) {
        AdCallbacks.WeatherAdListener listener = (AdCallbacks.WeatherAdListener) callback;
        long now = System.currentTimeMillis();
        // Once the timer has fired or the deadline is past, every slot with no result gets a failed
        // "timeout" entry so dispatch can run over the whole group.
        if (timedOut || now - startTime > timeoutMillis) {
            Logger.log(getName() + "-callback:timeout");
            for (int i = 0; i < groupSize; i++) {
                // indexOfKey is negative for a missing key. Because slots 0 to i-1 are filled by
                // the time slot i is checked, a present key i always sits at position i. Example:
                // groupSize 3 with only slot 1 answered gets timeout entries at 0 and 2, giving
                // keys 0, 1 and 2.
                int index = pendingAds.indexOfKey(i);
                if (index != i) {
                    // Timeout entries carry no request data, which dispatchResults treats as a
                    // failed slot.
                    SplashLoadResult timeoutAd = new SplashLoadResult();
                    timeoutAd.setFinished(false);
                    timeoutAd.setCode(Integer.MIN_VALUE);
                    timeoutAd.setMessage("timeout");
                    pendingAds.append(i, timeoutAd);
                }
            }
            dispatchResults(activity, listener);
        } else {
            if (groupSize > 1) {
                // With several slots nothing is judged until at least two answers exist.
                if (pendingAds.size() <= 1) {
                    return;
                }
            }
            int firstKey = pendingAds.keyAt(0);
            if (groupSize > 1) {
                int secondKey = pendingAds.keyAt(1);
                // Keys are sorted and distinct, so key 1 at position 1 already means key 0 is at
                // position 0; the group therefore waits exactly while slot 0 has not answered.
                // Example: slots 1 and 2 answered gives keys 1, 2 and waits; slots 0 and 2
                // answered gives keys 0, 2 and dispatches.
                if (firstKey != 0 && secondKey != 1) {
                    return;
                }
            } else {
                // A single-slot group dispatches once slot 0 has answered.
                if (firstKey != 0) {
                    return;
                }
            }
            Logger.log(getName() + "-callback:normal");
            dispatchResults(activity, listener);
        }
    }

    /**
     * Walks the stored answers in slot order and accepts finished ads, first then second. While
     * fewer than two are accepted the walk stops at the first gap, so a later slot is never
     * accepted ahead of an earlier one that has not answered. It reruns on each new answer.
     */
    private void dispatchResults(Activity activity, AdCallbacks.WeatherAdListener callback) {
        Logger.log(getName() + "-callback:" + pendingAds.toString());
        // Example with three slots: slot 1 fills first and waits; slot 0 fails, so the walk passes
        // slot 0 and accepts slot 1 as the first ad; slot 2 fills, and the walk passes slot 0,
        // skips slot 1 as firstParams and accepts slot 2 as the second.
        for (int i = 0; i < pendingAds.size(); i++) {
            int index = pendingAds.keyAt(i);
            // Once two ads are accepted the walk goes on past gaps to release the other loaded ads.
            if (index != i && loadedCount < 2) {
                return;
            }
            SplashLoadResult result = pendingAds.valueAt(i);
            AdRequestParams.SplashRequest params = result.getData();
            // Only timeout entries lack request data. On a slot that is not the last, the walk
            // simply goes on.
            if (params == null) {
                // A missing last slot with fewer than two ads ends the group with that entry's
                // code and message.
                if (i == groupSize - 1) {
                    pendingAds.clear();
                    groupSize = 0;
                    if (null != callback) {
                        callback.onError(result.getCode(), result.getMessage());
                    }
                    return;
                }
            } else {
                int type = AdTypeMapper.toExternalType(params.getPlatformType());
                if (loadedCount >= 2) {
                    // The identity checks keep both accepted ads from being recycled.
                    if (result.isFinished() && params != firstParams && params != secondParams) {
                        recycleAd(activity, type, params.getCodeId(), "has load");
                    }
                } else if (params != firstParams) {
                    // An ad already accepted as the first one on an earlier walk is passed over.
                    if (result.isFinished()) {
                        // The count after this increment decides whether the ad becomes the first
                        // or the second.
                        loadedCount++;
                        // With a null callback the ad is counted but neither stored nor announced.
                        if (null != callback) {
                            if (loadedCount == 1) {
                                firstParams = params;
                                firstParams.setContainer(firstContainer);
                                AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, type, 5, firstParams.getCodeId());
                                // The first accepted ad is announced through onVideoError, which
                                // createCallback forwards unchanged.
                                callback.onVideoError();
                            } else if (loadedCount == 2) {
                                secondParams = params;
                                secondParams.setContainer(secondContainer);
                                AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, type, 5, secondParams.getCodeId());
                                // The second is announced through onVideoResume, which in
                                // createCallback also stops the timeout and clears loading.
                                callback.onVideoResume();
                                // The rest of the walk releases the group's other loaded ads; the
                                // list is cleared after it, so no later dispatch can run for this group.
                                groupSize = 0;
                            }
                        }
                    } else {
                        // A failed slot that is not the last is passed over; a failed last slot
                        // ends the group with its own code and message.
                        if (i == groupSize - 1) {
                            pendingAds.clear();
                            groupSize = 0;
                            if (null != callback) {
                                callback.onError(result.getCode(), result.getMessage());
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Two accepted ads close the group, so its stored answers are dropped.
        if (loadedCount >= 2) {
            pendingAds.clear();
        }
        // Reaching here with fewer than two ads once every slot of the group has reported gives an
        // error. Through createCallback, that error advances to the next group if one remains.
        if (loadedCount < 2 && pendingAds.size() == groupSize) {
            // Example: two slots, slot 0 fails and slot 1 fills; the walk accepts slot 1 as the
            // first ad, both slots have answered, and the group ends with this error.
            pendingAds.clear();
            groupSize = 0;
            if (null != callback) {
                callback.onError(Integer.MIN_VALUE, "No more advertising platforms");
            }
        }
    }

    /**
     * Starts the head group of adConfigs with a cleared timeout flag and no stored answers;
     * loadedCount and the accepted ads are kept. adConfigs must hold at least one group, as get(0)
     * throws on an empty list.
     */
    @Override
    public void requestAd(Activity activity, BaseParams splashParams) {
        timedOut = false;
        pendingAds.clear();
        AdGroup adGroup = adConfigs.get(0);
        Logger.log("DoubleSplash-requestAd");
        requestAds(activity, adGroup, splashParams, createCallback(activity, splashParams));
    }

    /**
     * Sends one request per slot of the group, all at once, each with a listener bound to its slot
     * index. Invalid params or an empty slot list go straight to the callback's onError, which
     * moves on to the next group if one remains.
     */
    private void requestAds(Activity activity, AdGroup adGroup, BaseParams splashParams, AdCallbacks.WeatherAdListener callback) {
        AdViewContainer params = asSplashParams(splashParams);
        if (null == params) {
            if (null != callback) {
                callback.onError(Integer.MIN_VALUE, "SplashParams is invalid");
            }
            return;
        }
        firstContainer = params.getContainer();
        secondContainer = params.getOverlay();
        List<AdSlotConfig> ads = adGroup.getAds();
        timeoutMillis = adGroup.getTimeout();
        if (ads == null || ads.isEmpty()) {
            if (null != callback) {
                callback.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        // startTime and groupSize are set before any request goes out, since the answers read them
        // in checkResult and dispatchResults.
        startTime = System.currentTimeMillis();
        groupSize = ads.size();
        startTimeout(activity, callback, timeoutMillis);
        for (int i = 0; i < ads.size(); i++) {
            AdSlotConfig ad = ads.get(i);
            // A null slot, or one whose params cannot be read, sends no request, so its slot is
            // filled only by the timeout path.
            if (ad != null) {
                String json = "";
                TimeoutConfig config = null;
                try {
                    // The slot's params are round-tripped through JSON to read them as a
                    // TimeoutConfig; on failure the report carries whatever JSON was produced.
                    json = new Gson().toJson(ad.getParams());
                    config = new Gson().fromJson(json, TimeoutConfig.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId, "json_error: " + json);
                }
                if (config != null) {
                    // The slot's platform replaces the index from the params. It picks the
                    // request's platform type and is the type passed to the reports.
                    config.setIndex(ad.getPlatform());
                    AdRequestParams.SplashRequest adParams = AdRequestParams.SplashRequest.create();
                    // The request's timeout field carries the config's price; the fill, show and
                    // click reports pass it on through getTimeout().
                    adParams.setTimeout(config.getPrice());
                    adParams.setPlatformType(AdTypeMapper.toInternalType(config.getIndex()));
                    adParams.setRequestTimeout(config.getTimeout());
                    // Test mode comes from the params' isEnabled(), and the reports receive its
                    // negation.
                    boolean testMode = params.isEnabled();
                    adParams.setTestMode(testMode);
                    adParams.setCodeId(config.getAdId());
                    logEvent("request", config.getIndex(), config.getAdId(), "");
                    AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, config.getIndex(), 5, config.getAdId(), !testMode);
                    SplashLoadResult result = new SplashLoadResult();
                    result.setData(adParams);
                    recordTime(requestKey, config.getIndex(), adParams.getCodeId(), System.currentTimeMillis());
                    // Each listener gets the slot index i and its own result object, which it
                    // stores in pendingAds when the answer comes.
                    AdShower.showAd(activity, adParams, createAdListener(activity, i, result, callback));
                }
            }
        }
    }

    /**
     * Builds the platform callback for one slot. Load, error and timeout answers store the slot's
     * result and rerun checkResult while the group is still open. Show, click, skip and time-over
     * events go to the outer listener under different methods, depending on whether this slot's
     * code id matches the first or the second accepted ad.
     */
    private ad.mediation.AdCallbacks.SplashCallback createAdListener(Activity activity, int index, SplashLoadResult result, AdCallbacks.WeatherAdListener callback) {
        AdRequestParams.SplashRequest params = result.getData();
        int type = AdTypeMapper.toExternalType(params.getPlatformType());
        // Answers that arrive after the loader has moved on to another group are stale.
        int group = groupIndex;
        return new ad.mediation.AdCallbacks.SplashCallback() {
            @Override
            public void onSplashAdLoad(int code, Object adObj) {
                // With the activity gone the fill is dropped before any report, and the slot stays
                // unanswered.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                logEvent("onSplashAdLoad", type, params.getCodeId(), "");
                AdLockReporter.getInstance().reportAdFilled(activity, groupIndex, adUnitId, type, 5, params.getCodeId(), params.getTimeout(), !params.isTestMode());
                recordFill(activity, type, params.getCodeId(), params.getTimeout());
                recordReady(activity, type, params.getCodeId());
                // A fill that arrives after two ads were accepted, after the timeout or after the
                // move to another group is recycled instead of recorded.
                if (loadedCount < 2 && !timedOut && group == groupIndex) {
                    result.setFinished(true);
                    // The platform's ad object is kept on the request, which becomes firstParams
                    // or secondParams if accepted.
                    result.getData().setExtra(adObj);
                    pendingAds.append(index, result);
                    checkResult(activity, callback);
                } else {
                    // The ad is loaded but will not be used, so it is handed to recycleAd.
                    recycleAd(activity, type, params.getCodeId(), "has load");
                }
            }

            @Override
            public void onError(int code, String message) {
                logEvent("onError", type, params.getCodeId(), "msg=" + message);
                AdLockReporter.getInstance().reportAdError(activity, groupIndex, adUnitId, type, 5, params.getCodeId(), code, message);
                recordRequestEnd(activity, type, params.getCodeId());
                // A failure that arrives after two ads were accepted, after the timeout or after
                // the move to another group is only reported and never recorded.
                if (loadedCount < 2 && !timedOut && group == groupIndex) {
                    result.setFinished(false);
                    result.setCode(code);
                    result.setMessage(message);
                    pendingAds.append(index, result);
                    checkResult(activity, callback);
                }
            }

            @Override
            public void onAdShow(GMAdEcpmInfo adEcpmInfo) {
                logEvent("onAdShow", type, params.getCodeId(), "");
                // With ecpm details the show report adds the network rit id, pre-ecpm and request
                // id; without them a shorter report is sent.
                if (adEcpmInfo != null) {
                    AdLockReporter.getInstance().reportAdDetail(activity, groupIndex, adUnitId, type, 5, params.getCodeId(), params.getTimeout(), !params.isTestMode()
                            , adEcpmInfo.getAdNetworkRitId(), adEcpmInfo.getPreEcpm(), adEcpmInfo.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(activity, groupIndex, adUnitId, type, 5, params.getCodeId(), params.getTimeout(), !params.isTestMode());
                }
                recordShow(activity, type, params.getCodeId(), params.getTimeout());
                if (null == callback) {
                    return;
                }
                // Code ids decide which ad this is, and the first ad is checked first; a slot that
                // is neither accepted ad forwards nothing.
                if (null != firstParams && firstParams.getCodeId().equals(params.getCodeId())) {
                    callback.onInstallFinish();
                } else if (null != secondParams && secondParams.getCodeId().equals(params.getCodeId())) {
                    callback.onOpenApp();
                }
            }

            @Override
            public void onAdClicked() {
                logEvent("onAdClicked", type, params.getCodeId(), "");
                AdLockReporter.getInstance().reportAdPrice(activity, groupIndex, adUnitId, type, 5, params.getCodeId(), params.getTimeout());
                if (null == callback) {
                    return;
                }
                // Clicks map to onVideoMute for the first ad and onDownloadPause for the second.
                if (null != firstParams && firstParams.getCodeId().equals(params.getCodeId())) {
                    callback.onVideoMute();
                } else if (null != secondParams && secondParams.getCodeId().equals(params.getCodeId())) {
                    callback.onDownloadPause();
                }
            }

            @Override
            public void onAdSkip() {
                logEvent("onAdSkip", type, params.getCodeId(), "");
                if (null == callback) {
                    return;
                }
                // Skips map to onVideoPause for the first ad and onVideoComplete for the second.
                if (null != firstParams && firstParams.getCodeId().equals(params.getCodeId())) {
                    callback.onVideoPause();
                } else if (null != secondParams && secondParams.getCodeId().equals(params.getCodeId())) {
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onAdTimeOver() {
                logEvent("onAdTimeOver", type, params.getCodeId(), "");
                if (null == callback) {
                    return;
                }
                // Time-over maps to onDownloadFinish for the first ad and onInstallStart for the
                // second.
                if (null != firstParams && firstParams.getCodeId().equals(params.getCodeId())) {
                    callback.onDownloadFinish();
                } else if (null != secondParams && secondParams.getCodeId().equals(params.getCodeId())) {
                    callback.onInstallStart();
                }
            }

            @Override
            public void onTimeout() {
                logEvent("onTimeout", type, params.getCodeId(), "");
                AdLockReporter.getInstance().reportAdError(activity, groupIndex, adUnitId, type, 5, params.getCodeId(),
                        Integer.MIN_VALUE, "TIME_OUT");
                recordRequestEnd(activity, type, params.getCodeId());
                // As with onError, a platform timeout counts as a failed answer with code
                // Integer.MIN_VALUE and message TIME_OUT only while the group is still open.
                if (loadedCount < 2 && !timedOut && group == groupIndex) {
                    result.setFinished(false);
                    result.setCode(Integer.MIN_VALUE);
                    result.setMessage("TIME_OUT");
                    pendingAds.append(index, result);
                    checkResult(activity, callback);
                }
            }
        };
    }

    /**
     * Gives null for null params or params of another type, which requestAds turns into an error.
     */
    private AdViewContainer asSplashParams(BaseParams splashParam) {
        if (null == splashParam || !(splashParam instanceof AdViewContainer)) {
            return null;
        }
        return (AdViewContainer) splashParam;
    }

    /**
     * Listener shared by every slot of a group. It forwards events to the caller's listener,
     * clears loading where a load ends and stops the timeout when the group ends.
     */
    private AdCallbacks.WeatherAdListener createCallback(Activity activity, BaseParams splashParams) {
        return new AdCallbacks.WeatherAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The group has ended, so its timeout stops. Tries the next group only while more
                // groups remain and fewer than two ads are loaded. groupIndex keeps reports tied to
                // the group in use.
                cancelTimeout();
                // Example: three groups with one ad accepted in the first; its error removes that
                // group and requests the next, where one more fill is enough to finish.
                if (adConfigs.size() > 1 && loadedCount < 2) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(activity, splashParams);
                } else {
                    loading = false;
                    if (null != getCallback()) {
                        getCallback().onError(code, msg);
                    }
                }
            }

            @Override
            public void onDownloadStart() {
                // Along with onVideoStart and onVideoResume, this event also ends the load.
                loading = false;
                if (null != getCallback()) {
                    getCallback().onDownloadStart();
                }
            }

            @Override
            public void onDownloadPause() {
                if (null != getCallback()) {
                    getCallback().onDownloadPause();
                }
            }

            @Override
            public void onDownloadFinish() {
                if (null != getCallback()) {
                    getCallback().onDownloadFinish();
                }
            }

            @Override
            public void onInstallStart() {
                if (null != getCallback()) {
                    getCallback().onInstallStart();
                }
            }

            @Override
            public void onInstallFinish() {
                if (null != getCallback()) {
                    getCallback().onInstallFinish();
                }
            }

            @Override
            public void onOpenApp() {
                if (null != getCallback()) {
                    getCallback().onOpenApp();
                }
            }

            @Override
            public void onVideoStart() {
                loading = false;
                if (null != getCallback()) {
                    getCallback().onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (null != getCallback()) {
                    getCallback().onVideoPause();
                }
            }

            @Override
            public void onVideoComplete() {
                if (null != getCallback()) {
                    getCallback().onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (null != getCallback()) {
                    getCallback().onVideoError();
                }
            }

            @Override
            public void onVideoResume() {
                // The second ad ends the group, so its timeout stops.
                cancelTimeout();
                loading = false;
                if (null != getCallback()) {
                    getCallback().onVideoResume();
                }
            }

            @Override
            public void onVideoMute() {
                if (null != getCallback()) {
                    getCallback().onVideoMute();
                }
            }
        };
    }

    /**
     * Gives the base loader's callback only when it is a WeatherAdListener; otherwise every
     * forward is skipped.
     */
    private AdCallbacks.WeatherAdListener getCallback() {
        if (null == callback || !(callback instanceof AdCallbacks.WeatherAdListener)) {
            return null;
        }
        return (AdCallbacks.WeatherAdListener) callback;
    }

    /**
     * Type 1 asks about the first accepted ad and type 2 about the second; any other value gives
     * false.
     */
    public boolean isLoaded(int adType) {
        if (adType == 1) {
            return null != firstParams;
        } else if (adType == 2) {
            return null != secondParams;
        }
        return false;
    }

    /**
     * Uses the same type numbers as isLoaded and asks AdShower whether that accepted ad is shown;
     * an ad that was never accepted gives false.
     */
    public boolean isShown(Activity activity, int adType) {
        if (adType == 1) {
            if (null == firstParams) {
                Logger.log(getName() + "-isShownError : firstSplashParams is null");
                return false;
            }
            boolean shown = AdShower.isAdShown(activity, firstParams);
            Logger.log(getName() + "-isFirstShown =" + shown);
            return shown;
        } else if (adType == 2) {
            if (null == secondParams) {
                Logger.log(getName() + "-isShownError : secondSplashParams is null");
                return false;
            }
            boolean shown = AdShower.isAdShown(activity, secondParams);
            Logger.log(getName() + "-isSecondShown =" + shown);
            return shown;
        }
        return false;
    }

    /**
     * Returns the loader to its starting state: drops all groups, recycles both accepted ads,
     * clears containers and answers, and stops the timeout. loadedCount and the accepted ads are
     * cleared only here, so a new load without reset starts with them still set.
     */
    @Override
    public void reset(Activity activity) {
        if (null != adConfigs) {
            adConfigs.clear();
        }
        if (null != firstParams) {
            int type = AdTypeMapper.toExternalType(firstParams.getPlatformType());
            recycleAd(activity, type, firstParams.getCodeId(), "reset");
        }
        if (null != secondParams) {
            int type = AdTypeMapper.toExternalType(secondParams.getPlatformType());
            recycleAd(activity, type, secondParams.getCodeId(), "reset");
        }
        firstParams = null;
        secondParams = null;
        firstContainer = null;
        secondContainer = null;
        pendingAds.clear();
        // Group numbering starts at 1, and each fallback to another group adds one.
        groupIndex = 1;
        timedOut = false;
        loadedCount = 0;
        startTime = 0;
        groupSize = 0;
        cancelTimeout();
    }
}
