/*
 * Loads feed ads for one ad unit by fetching its group configuration and trying groups in order
 * until one fills. requestFeedAds starts a load; on the first page requestConfig fetches the unit
 * config, falling back to the cached copy, and handleConfig stores its groups before requestAd
 * asks every slot of the current group at once through loadChildAds. Loaded batches queue in
 * loadedAds and dispatchCallbacks hands them to the head listener; notifyFinish then removes that
 * listener. The loading flag, groupIndex and both synchronized lists are shared by these
 * callbacks, and retain and release count owners so that the last release resets the state.
 */
package ad.element;

import ad.mediation.AdCallbacks.FeedCallback;
import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import ad.model.AdInfo;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import api.response.ResultListener;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedAdLoader {

    /**
     * Queue of waiting consumers; only the head receives batches and errors, and it leaves the
     * queue when notifyFinish runs.
     */
    public List<AdCallbacks.AdBatchListener> listeners = Collections.synchronizedList(new ArrayList<AdCallbacks.AdBatchListener>());
    /**
     * Batches that arrived while no listener was waiting; each is handed over once a listener is
     * present during a later dispatchCallbacks run.
     */
    public List<List<AdInfo>> loadedAds = Collections.synchronizedList(new ArrayList<List<AdInfo>>());
    public String cacheKey;
    /**
     * Position of the next group to try; later pages continue from it, and requestAd wraps it back
     * to 0 past the end.
     */
    public int groupIndex = 0;
    /**
     * Starts at 1 because the constructor retains once; release resets the loader when it reaches
     * 0.
     */
    public int refCount = 0;
    /**
     * While true, new requestFeedAds calls return at once and addListener ignores new listeners.
     */
    public boolean loading = false;
    public List<AdGroup> adGroups = new ArrayList<>();

    public FeedAdLoader() {
        this.retain();
    }

    /**
     * Fallback used when the network config fails: an absent cache entry reports the original
     * network code and description, while an unparseable one reports Integer.MIN_VALUE with the
     * raw text.
     */
    private AdUnit loadCacheConfig(Context context, int resultCode, String desc) {
        String unitInfo = SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(cacheKey);
        if (TextUtils.isEmpty(unitInfo)) {
            notifyError(resultCode, desc);
            return null;
        }
        Logger.debug("feed-loadCacheConfig: " + unitInfo);
        String parsingToastError = "parsing_error: " + unitInfo;
        AdUnit unitConfig = null;
        try {
            unitConfig = new Gson().fromJson(unitInfo, AdUnit.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            parsingToastError = "json_error: " + unitInfo;
        }
        if (unitConfig == null) {
            notifyError(Integer.MIN_VALUE, parsingToastError);
            return null;
        }
        return unitConfig;
    }

    /**
     * Errors go to the head listener without removing it; removal happens only in notifyFinish.
     */
    private void notifyError(int code, String msg) {
        synchronized (this) {
            if (listeners == null) {
                return;
            }
            if (!listeners.isEmpty()) {
                AdCallbacks.AdErrorListener listener = listeners.get(0);
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }
        }
    }

    /**
     * reset empties adGroups first, so handleConfig's addAll does not append a second copy of the
     * groups on a page-1 reload.
     */
    private void requestConfig(final Activity activity, final FeedParams feedParams) {
        reset();
        // reset clears the loading flag, but this load is still running.
        loading = true;
        Logger.debug("Feed-requestConfig-" + cacheKey);
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, cacheKey);
        ServiceLocator.getInstance().getNetwork()
                .requestAdGroupParsed(activity, cacheKey, new ResultListener<AdUnit>() {
                    @Override
                    public void onResult(int resultCode, String desc, AdUnit unitConfig) {
                        // A finishing or destroyed activity ends the load with the network result
                        // as an error, before anything is cached or requested.
                        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                            loading = false;
                            notifyError(resultCode, desc);
                            return;
                        }
                        Logger.debug("Feed-requestConfig:resultCode=" + resultCode + "-desc=" + desc);
                        AdLockReporter.getInstance().reportUnitStatus(activity, cacheKey, resultCode, desc);
                        // A fresh config is re-serialised and cached under cacheKey so a later
                        // failed fetch can fall back to it.
                        if (resultCode == 0 && unitConfig != null) {
                            Gson gson = new Gson();
                            String json = gson.toJson(unitConfig);
                            SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(cacheKey, json);
                        } else {
                            unitConfig = loadCacheConfig(activity, resultCode, desc);
                        }
                        handleConfig(activity, unitConfig, feedParams);
                    }
                });
    }

    /**
     * Starts one feed request per slot of a group; every slot answers exactly once through
     * callbacks, either by onBatchLoaded or onError, which requestAd relies on to count the group
     * down.
     */
    private void loadChildAds(final Activity activity, final List<AdSlotConfig> adSlotConfigList, final FeedParams feedParams, final AdCallbacks.AdBatchListener callbacks) {
        if (feedParams == null) {
            if (callbacks != null) {
                callbacks.onError(Integer.MIN_VALUE, "FeedParams is invalid");
            }
            return;
        }
        Logger.debug("Feed-childrenSize=" +adSlotConfigList.size());
        for (int i = 0; i < adSlotConfigList.size(); i++) {
            final AdSlotConfig adSlotConfig = adSlotConfigList.get(i);
            // A skipped slot answers with an error, so the group still counts it down.
            if (adSlotConfig == null) {
                if (callbacks != null) {
                    callbacks.onError(Integer.MIN_VALUE, "ad is null");
                }
                continue;
            }
            String paramsString = "";
            AdPriceInfo adSlot = null;
            // The params map is round-tripped through JSON to bind its keys onto a typed slot
            // object; any failure leaves adSlot null and is reported with the raw text.
            try {
                paramsString = new Gson().toJson(adSlotConfig.getParams());
                adSlot = new Gson().fromJson(paramsString, FrequencyConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, cacheKey, "json_error: " + paramsString);
            }
            if (adSlot == null) {
                if (callbacks != null) {
                    callbacks.onError(Integer.MIN_VALUE, "json_error: " + paramsString);
                }
                continue;
            }
            // The slot's platform number is copied into the typed config and then mapped to the
            // internal platform type for the request.
            adSlot.setIndex(adSlotConfig.getPlatform());
            final AdRequestParams.FeedRequest request = AdRequestParams.FeedRequest.create();
            request.setPlatformType(AdTypeMapper.toInternalType(adSlot.getIndex()));
            request.setCodeId(adSlot.getAdId());
            request.setHeight(feedParams.getHeight());
            request.setWidth(feedParams.getWidth());
            // Each slot asks for a single ad.
            request.setCount(1);
            boolean testMode = feedParams.isEnabled();
            request.setTestMode(testMode);
            final int platform = adSlot.getIndex();
            Logger.debug("Feed-request:platform =%s-adId =%s", adSlot.getIndex(), adSlot.getAdId());
            // groupIndex + 1 gives the reporter the group position counted from 1.
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex + 1, cacheKey, adSlot.getIndex(), 6, adSlot.getAdId(), !testMode);
            AdShower.loadFeedAd(activity, request, new FeedCallback() {

                @Override
                public void onLoaded(List<AdInfo> list) {
                    Logger.debug("Feed-onLoaded:platform=" + platform + "-adId=" + request.getCodeId());
                    AdLockReporter.getInstance().reportAdFilled(activity, groupIndex + 1, cacheKey, platform, 6, request.getCodeId(), request.getTimeout(), !request.isTestMode());
                    if (callbacks != null) {
                        callbacks.onBatchLoaded(list);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.debug("Feed-onError:platform=" + platform + "-adId=" + request.getCodeId() + "-msg=" + msg);
                    AdLockReporter.getInstance().reportAdError(activity, groupIndex + 1, cacheKey, platform, 6, request.getCodeId(), code, msg);
                    if (callbacks != null) {
                        callbacks.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Completes the current load for the head listener and removes it, so the next queued listener
     * becomes the target of later batches.
     */
    private void notifyFinish(Context context) {
        synchronized (this) {
            Logger.debug("Feed-callbackFinish-bef:listenerSize =" + listeners.size() + "-adSize=" + loadedAds.size());
            if (!listeners.isEmpty()) {
                AdCallbacks.AdBatchListener listener = listeners.remove(0);
                if (listener != null) {
                    listener.onFinish();
                }
            }
            Logger.debug("Feed-callbackFinish-aft:listenerSize =" + listeners.size() + "-adSize=" + loadedAds.size());
        }
    }


    /**
     * Clears progress and groups but not the listeners or cached batches; only release clears the
     * listeners.
     */
    private void reset() {
        groupIndex = 0;
        loading = false;
        if (adGroups != null) {
            adGroups.clear();
        }
    }

    /**
     * With no groups it just ends the load; otherwise it runs the group at groupIndex and, through
     * the counters below, decides when the group is done.
     */
    private void requestAd(final Activity activity, final FeedParams feedParams) {
        if (adGroups != null && !adGroups.isEmpty()) {
            if (groupIndex >= adGroups.size()) {
                groupIndex = 0;
            }
            AdGroup adGroupConfig = adGroups.get(groupIndex);
            Logger.debug("Feed-requestAd");
            List<AdSlotConfig> adSlotConfigs = adGroupConfig.getAds();
            if (adSlotConfigs == null || adSlotConfigs.isEmpty()) {
                loading = false;
                notifyError(Integer.MIN_VALUE, "ads is empty");
                return;
            }
            // Number of child requests of this group that have not answered yet
            final int[] remaining = {adSlotConfigs.size()};
            // Whether a child of this group has delivered ads; dispatchCallbacks empties loadedAds
            final boolean[] filled = {false};

            loadChildAds(activity, adSlotConfigs, feedParams, new AdCallbacks.AdBatchListener() {
                @Override
                public void onBatchLoaded(List<AdInfo> ads) {
                    Logger.debug("Feed-requestChildren onLoaded " + remaining[0]);
                    loadedAds.add(ads);
                    dispatchCallbacks(activity);
                    if (ads != null && !ads.isEmpty()) {
                        filled[0] = true;
                    }
                    remaining[0]--;
                    if (remaining[0] <= 0) {
                        groupIndex++;
                        // Moves to the next group only when nothing filled yet, a listener is
                        // waiting and groups remain; otherwise the load ends. Example: three
                        // groups, group 0's two slots both fail, so remaining goes 2, 1, 0 and
                        // groupIndex becomes 1, and group 1 is requested.
                        if (!(!filled[0] && !listeners.isEmpty() && groupIndex < adGroups.size())) {
                            loading = false;
                            notifyFinish(activity);
                        } else {
                            requestAd(activity, feedParams);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.debug("Feed-requestChildren onError");
                    remaining[0]--;
                    if (remaining[0] <= 0) {
                        groupIndex++;
                        if (!(!filled[0] && !listeners.isEmpty() && groupIndex < adGroups.size())) {
                            // Example: if the last of three groups also fails, groupIndex reaches
                            // 3, which is not below 3, so "no fill all" is reported before
                            // finishing.
                            if (!filled[0]) {
                                notifyError(Integer.MIN_VALUE, "no fill all");
                            }
                            loading = false;
                            notifyFinish(activity);
                        } else {
                            requestAd(activity, feedParams);
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            loading = false;
        }
    }

    /**
     * Drains queued batches to the current head listener, which stays in place, so every pending
     * batch goes to the same listener.
     */
    private void dispatchCallbacks(Context context) {
        synchronized (this) {
            Logger.debug("Feed-callback-bef:listenerSize =" + listeners.size() + "-adSize=" + loadedAds.size());
            while (!loadedAds.isEmpty() && !listeners.isEmpty()) {
                List<AdInfo> ads = loadedAds.remove(0);
                AdCallbacks.AdBatchListener callbacks = listeners.get(0);
                AdLockReporter.getInstance().reportUnitOpen(context, cacheKey);
                if (callbacks != null) {
                    callbacks.onBatchLoaded(ads);
                }
            }
            Logger.debug("Feed-callback-aft:listenerSize =" + listeners.size() + "-adSize=" + loadedAds.size());
        }
    }

    public void retain() {
        refCount++;
    }

    /**
     * Checks the fetched config, then records its groups and starts with group 0; a null or
     * group-less config ends the load with a report but no listener error.
     */
    public void handleConfig(final Activity activity, final AdUnit unitConfig, final FeedParams feedParams) {
        if (unitConfig == null || unitConfig.getGroups() == null || unitConfig.getGroups().isEmpty()) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, cacheKey, "ad config params is null");
            return;
        }
        Logger.debug("Feed-switch=" + unitConfig.getUnitSwitch());
        if (unitConfig.getUnitSwitch() != 1) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, cacheKey, "switch is off");
            notifyError(Integer.MIN_VALUE, "switch is off");
            return;
        }
        adGroups.addAll(unitConfig.getGroups());
        Logger.debug("Feed-groupSize=" + adGroups.size());
        if (adGroups.isEmpty()) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, cacheKey, "ad config group is empty");
            notifyError(Integer.MIN_VALUE, "ad config group is empty");
            return;
        }
        AdLockReporter.getInstance().reportUnitStart(activity, cacheKey);
        groupIndex = 0;
        // The unit's isDisableDownloadConfirmDialog value rides in feedParams and becomes each
        // slot request's test mode in loadChildAds.
        feedParams.setEnabled(unitConfig.isDisableDownloadConfirmDialog());
        requestAd(activity, feedParams);
    }

    /**
     * cacheKey is stored even when a load is already running, so the key in flight can change
     * under it.
     */
    public void requestFeedAds(final Activity activity, final String cacheKey, int page, final FeedParams feedParams) {
        this.cacheKey = cacheKey;
        if (loading) {
            Logger.debug("Feed-isLoading");
            return;
        }
        loading = true;
        // Pages up to 1 refetch the config; later pages reuse the groups already held and continue
        // from groupIndex.
        if (page <= 1) {
            Logger.debug("Feed-requestConfig-page=" + page);
            requestConfig(activity, feedParams);
        } else if (adGroups != null && !adGroups.isEmpty()) {
            requestAd(activity, feedParams);
        } else {
            loading = false;
        }
    }

    /**
     * Listeners added during a load are dropped, not queued.
     */
    public void addListener(AdCallbacks.AdBatchListener listener) {
        if (loading) {
            return;
        }
        if (listener != null && listeners != null) {
            listeners.add(listener);
        }
    }

    /**
     * Returns true only when this call drops the count to exactly 0, after groups and listeners
     * are cleared.
     */
    public boolean release(Activity activity) {
        refCount--;
        if (refCount == 0) {
            reset();
            listeners.clear();
            return true;
        }
        return false;
    }
}
