/*
 * Loads banners for one ad unit: it takes the first config group and fires all of its slots at
 * once through AdShower, then hands out one loaded banner, picked in slot order. Each slot's
 * callback puts its outcome into the results SparseArray under the slot's index; checkResult and
 * notifyResults walk that queue from slot 0 and pass the first loaded view to the outer listener
 * through onClickViewAttached. Shared state (groupIndex, hasLoaded, timedOut, active) lets late
 * callbacks from an old group, or from after a winner, be dropped or recycled. When a group fails,
 * onError drops it and requestAd retries with the next; reset clears this state and recycles the
 * held ad.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import java.util.List;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import util.log.Logger;

public class BannerAdLoader extends BaseAdLoader {

    /**
     * Wall-clock start of the current group's request, set in requestAds; checkResult measures
     * elapsed time from it.
     */
    public long requestTime = 0;
    /**
     * Overwritten by each group's own timeout in requestAds; 5000 applies only before the first
     * group request.
     */
    public long timeoutMillis = 5000L;
    /**
     * Set when a winner is handed out; until reset, later fills are recycled instead of delivered.
     */
    public boolean hasLoaded = false;
    /**
     * Cleared when the winning view is handed out; while false, slot load and error callbacks
     * still report, then stop early.
     */
    public boolean active = true;
    /**
     * Cleared by the outer listener's onAdShow, so only the first show of a slot is logged,
     * recorded and forwarded, while AdLockReporter gets every show.
     */
    public boolean reportShow = true;
    /**
     * The delivered banner's request, kept so reset can recycle it.
     */
    public AdRequestParams.BannerRequest loadedAd;
    /**
     * Slot results keyed by the slot's order in its group; notifyResults needs keys 0..n-1 to be
     * contiguous before it can move past a slot.
     */
    public SparseArray<AdElementHolder> results = new SparseArray<>();

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getName() {
        return "Banner";
    }

    @Override
    public void requestAd(final Activity activity, BaseParams params) {
        timedOut = false;
        results.clear();
        // Always the front group, because onError removes failed groups from the front of
        // adConfigs before calling this again.
        AdGroup group = adConfigs.get(0);
        Logger.log("Banner-requestAd");
        // A new listener is built per request and captures activity and params, so its onError can
        // restart the request with the next group.
        requestAds(activity, group, params, createListener(activity, params));
    }

    private AdCallbacks.ClickableAdListener createListener(final Activity activity, final BaseParams params) {
        return new AdCallbacks.ClickableAdListener() {
            @Override
            public void onAdShow() {
                if (castListener() != null) {
                    castListener().onAdShow();
                }
                // Cleared after forwarding, so the per-slot onAdShow callbacks stop recording
                // further shows.
                reportShow = false;
            }

            @Override
            public void onClick() {
                if (castListener() != null) {
                    castListener().onClick();
                }
            }

            @Override
            public void onClickClose() {
                if (castListener() != null) {
                    castListener().onClickClose();
                }
            }

            @Override
            public void onClickViewAttached(View view) {
                // After a banner view is handed out, active turns false so late load or error
                // callbacks from other slots are ignored, and the group's timeout is stopped.
                cancelTimeout();
                active = false;
                loading = false;
                if (castListener() != null) {
                    castListener().onClickViewAttached(view);
                }
            }

            @Override
            public void onError(int error, String message) {
                // On failure the group's timeout is stopped, the current config group is dropped and
                // the request restarts with the next group; the error reaches the outer listener
                // only when no other group remains.
                cancelTimeout();
                // With more than one group left, the failed group is removed and the request
                // restarts; only the last group's error reaches the outer listener.
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    // Raising groupIndex makes slot callbacks that captured the old value see
                    // group != groupIndex; e.g. after a move from 1 to 2, a late fill from group 1
                    // is recycled.
                    groupIndex += 1;
                    requestAd(activity, params);
                } else {
                    loading = false;
                    if (castListener() != null) {
                        castListener().onError(error, message);
                    }
                }
            }
        };
    }

    @Override
    public void saveConfig(Activity activity, String key, String json) {
        // Stored in the SplashCacheHolder ad cache under the given key, while readCacheConfig
        // looks up adUnitId, so the two match only when key is the unit id.
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(key, json);
    }

    @Override
    public String readCacheConfig(Context context) {
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener callback) {
        // The callback must be a ClickableAdListener; any other listener type throws
        // ClassCastException here.
        AdCallbacks.ClickableAdListener listener = (AdCallbacks.ClickableAdListener) callback;
        long time = System.currentTimeMillis();
        long interval = time - requestTime;
        // Example: requestTime 1000, now 7000 and timeoutMillis 5000 give an interval of 6000,
        // which exceeds 5000, so the timeout path runs.
        if (timedOut || interval > timeoutMillis) {
            // 超时
            Logger.log(getName() + "-callback:timeout");
            for (int i = 0; i < groupSize; i++) {
                // A slot with no entry at its own position gets a placeholder marked as failed, so
                // the queue reaches groupSize and notifyResults can walk to the last slot.
                if (results.indexOfKey(i) != i) {
                    AdElementHolder holder = new AdElementHolder();
                    holder.setLoaded(false);
                    // Integer.MIN_VALUE marks a timed-out slot; it is passed to onError if this
                    // slot turns out to be the last one.
                    holder.setErrorCode(Integer.MIN_VALUE);
                    holder.setErrorMessage("timeout");
                    results.append(i, holder);
                }
            }
            // After a timeout the queue is walked at once, so the last slot's error or an earlier
            // loaded slot decides the outcome.
            notifyResults(activity, listener);
            return;
        }
        if (results.size() <= 0) {
            // 队列为空
            return;
        }
        // Waiting on slot 0 keeps slot priority: a fast slot 2 cannot win while slot 0 has not
        // answered.
        if (results.keyAt(0) != 0) {
            // 队首未返回
            return;
        }
        Logger.log("%s-callback:normal", getName());
        // 队首已返回
        notifyResults(activity, listener);
    }

    /**
     * Walks queue positions from 0 and stops at the first gap; a failed slot is skipped unless it
     * is the last, and the first loaded slot wins. Example: with groupSize 3, results {0: failed,
     * 1: loaded} deliver slot 1, while {0: failed, 2: loaded} stop at position 1, whose key is 2,
     * and keep waiting.
     */
    private void notifyResults(Activity activity, AdCallbacks.ClickableAdListener callback) {
        Logger.log("%s-callback:%s", getName(), results.toString());
        for (int i = 0; i < results.size(); i++) {
            if (results.keyAt(i) != i) {
                // 队列未满
                return;
            }
            AdElementHolder holder = results.valueAt(i);
            AdRequestParams.BannerRequest response = holder.getAdElement();
            // Timeout placeholders carry no element, so a timed-out last slot reports
            // Integer.MIN_VALUE and "timeout", and an earlier one is skipped.
            if (response == null) {
                if (i == groupSize - 1) {
                    if (callback != null) {
                        callback.onError(holder.getErrorCode(), holder.getErrorMessage());
                    }
                    return;
                }
                continue;
            }
            int type = AdTypeMapper.toExternalType(response.getPlatformType());
            if (hasLoaded) {
                // A winner was already chosen, so this fill is released rather than shown.
                recycleAd(activity, type, response.getCodeId(), "has load");
            } else if (holder.isLoaded()) {
                hasLoaded = true;
                // Clearing the queue and zeroing groupSize stops later checkResult calls from
                // delivering again: the timeout loop then runs zero times.
                results.clear();
                groupSize = 0;
                recordReady(activity, type, response.getCodeId());
                loadedAd = response;
                AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId,
                        type, 0, loadedAd.getCodeId());
                if (callback != null) {
                    // The outer listener's onClickViewAttached cancels the timeout and clears
                    // active, so slot callbacks still in flight are ignored.
                    callback.onClickViewAttached(holder.getAdView());
                }
                return;
            } else {
                // A failed slot that is not last produces no callback; the loop moves on to the
                // next position.
                if (i == groupSize - 1) {
                    if (callback != null) {
                        callback.onError(holder.getErrorCode(), holder.getErrorMessage());
                    }
                }
            }
        }
    }

    @Override
    public void reset(Activity activity) {
        // Clears groups, recycles the delivered banner and restores the initial counters and flags
        // so the loader can start a fresh request.
        if (adConfigs != null) {
            adConfigs.clear();
        }
        if (loadedAd != null) {
            int type = AdTypeMapper.toExternalType(loadedAd.getPlatformType());
            recycleAd(activity, type, loadedAd.getCodeId(), "reset");
            loadedAd = null;
        }
        if (results != null) {
            results.clear();
        }
        // Back to the starting group number, the same value slot callbacks capture for the first
        // group of a new request.
        groupIndex = 1;
        timedOut = false;
        hasLoaded = false;
        requestTime = 0;
        active = true;
        reportShow = true;
        cancelTimeout();
    }

    private void requestAds(Activity activity, AdGroup group, BaseParams params, AdCallbacks.ClickableAdListener listener) {
        // Params must be an AdSize; otherwise the error goes through the same listener, so each
        // remaining group is dropped in turn before the outer listener sees it.
        AdSize bannerParams = toBannerParams(params);
        if (bannerParams == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "BannerParams is invalid");
            }
            return;
        }
        List<AdSlotConfig> ads = group.getAds();
        // Taken from the group before the empty-slot check, so it changes even when the group has
        // no slots.
        timeoutMillis = group.getTimeout();
        if (ads == null || ads.isEmpty()) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        requestTime = System.currentTimeMillis();
        // Counts every slot, including null or unparseable ones that are skipped below; those
        // never add a result, so notifyResults gets past them only after the timeout fills their
        // positions.
        groupSize = ads.size();
        // One timer covers the whole group and starts before any slot is fired.
        startTimeout(activity, listener, timeoutMillis);
        for (int j = 0; j < ads.size(); j++) {
            AdSlotConfig ad = ads.get(j);
            if (ad == null) {
                continue;
            }
            AdPriceInfo info = null;
            String data = "";
            try {
                // Slot params are turned into JSON and parsed as AdSizeParams; a parse failure is
                // reported with the JSON text and the slot is skipped.
                data = new Gson().toJson(ad.getParams());
                info = new Gson().fromJson(data, AdSizeParams.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId, "json_error: " + data);
            }
            if (info == null) {
                continue;
            }
            // The slot's platform replaces whatever index the parsed params held.
            info.setIndex(ad.getPlatform());
            AdRequestParams.BannerRequest request = AdRequestParams.BannerRequest.create();
            request.setCodeId(info.getAdId());
            request.setPlatformType(AdTypeMapper.toInternalType(info.getIndex()));
            // The parsed price is stored with setTimeout, and later reporting reads it back
            // through getTimeout.
            request.setTimeout(info.getPrice());
            request.setWidth(bannerParams.getWidthDp());
            request.setHeight(bannerParams.getHeightDp());
            request.setCount(bannerParams.getSlotIndex());
            request.setTestMode(bannerParams.isEnabled());
            logEvent("request", info.getIndex(), info.getAdId(), "");
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, info.getIndex(),
                    0, info.getAdId(), !bannerParams.isEnabled());
            AdElementHolder holder = new AdElementHolder();
            holder.setAdElement(request);
            // Request time is logged per platform and code id under requestKey.
            recordTime(requestKey, info.getIndex(), request.getCodeId(), System.currentTimeMillis());
            // Slot index j is passed as the order, so results keep their config position even when
            // earlier entries were skipped.
            AdShower.show(activity, request, createLoadCallback(activity, j, holder, listener));
        }
    }

    private ad.mediation.AdCallbacks.BannerCallback createLoadCallback(final Activity activity, final int order,
                                                                   final AdElementHolder holder, final AdCallbacks.ClickableAdListener listener) {
        final AdRequestParams.BannerRequest request = holder.getAdElement();
        // Converted once per slot and reused by every callback below.
        final int type = AdTypeMapper.toExternalType(request.getPlatformType());
        // The group this slot was requested in; once the loader has moved on to another group,
        // this slot's answers are stale.
        final int group = groupIndex;
        return new ad.mediation.AdCallbacks.BannerCallback() {
            @Override
            public void onAdShow(GMAdEcpmInfo info) {
                if (info != null) {
                    // Show details go to AdLockReporter on every show, with eCPM data when the SDK
                    // supplies it and without it otherwise.
                    AdLockReporter.getInstance().reportAdDetail(activity,
                            groupIndex, adUnitId, type, 0,
                            request.getCodeId(), request.getTimeout(), !request.isTestMode(),
                            info.getAdNetworkRitId(), info.getPreEcpm(),
                            info.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(activity,
                            groupIndex, adUnitId, type, 0,
                            request.getCodeId(), request.getTimeout(), !request.isTestMode());
                }
                if (!reportShow) {
                    return;
                }
                logEvent("onAdShow", type, request.getCodeId(), "");
                recordShow(activity, type, request.getCodeId(), request.getTimeout());
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onLoaded(View view) {
                // view渲染完毕后的回调
                if (view == null) {
                    AdLockReporter.getInstance().reportAdError(activity,
                            groupIndex, adUnitId, type, 0,
                            request.getCodeId(), Integer.MIN_VALUE, "bannerView is empty");
                    // An empty view is reported directly to the listener, bypassing the ordered
                    // queue, and only while the loader is still active on this slot's group.
                    if (listener != null && active && group == groupIndex) {
                        listener.onError(Integer.MIN_VALUE, "bannerView is empty");
                    }
                    return;
                }
                // Fills are reported before the active check, so late fills still count in
                // reporting.
                AdLockReporter.getInstance().reportAdFilled(activity,
                        groupIndex, adUnitId, type, 0,
                        request.getCodeId(), request.getTimeout(), !request.isTestMode());
                if (!active) {
                    return;
                }
                logEvent("onLoaded", type, request.getCodeId(), "");
                recordFill(activity, type, request.getCodeId(), request.getTimeout());
                // Banners that finish after a winner was chosen, after the timeout or after the
                // loader moved on to another group are recycled and never queued.
                if (hasLoaded || timedOut || group != groupIndex) {
                    recycleAd(activity, type, request.getCodeId(), "has load");
                    return;
                }
                // The loaded view is queued at this slot's position, and checkResult decides
                // whether it can be delivered yet.
                holder.setLoaded(true);
                holder.setAdView(view);
                results.append(order, holder);
                checkResult(activity, listener);
            }

            @Override
            public void onClick() {
                logEvent("onClick", type, request.getCodeId(), "");
                // Clicks are reported and forwarded whatever the loader's state.
                AdLockReporter.getInstance().reportAdPrice(activity,
                        groupIndex, adUnitId, type, 0,
                        request.getCodeId(), request.getTimeout());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onClosed() {
                logEvent("onClosed", type, request.getCodeId(), "");
                if (listener != null) {
                    listener.onClickClose();
                }
            }

            @Override
            public void onError(int error, String message) {
                // Errors are reported before the active check, so late errors still reach
                // AdLockReporter.
                AdLockReporter.getInstance().reportAdError(activity,
                        groupIndex, adUnitId, type, 0,
                        request.getCodeId(), error, message);
                if (!active) {
                    return;
                }
                logEvent("onError", type, request.getCodeId(), "msg=" + message);
                recordRequestEnd(activity, type, request.getCodeId());
                // Errors after a winner, the timeout or a move to another group are logged but not
                // queued, so they cannot trigger a second delivery.
                if (hasLoaded || timedOut || group != groupIndex) {
                    return;
                }
                // The failure is queued at this slot's position so notifyResults can skip it or,
                // for the last slot, pass it on.
                holder.setLoaded(false);
                holder.setErrorCode(error);
                holder.setErrorMessage(message);
                results.append(order, holder);
                checkResult(activity, listener);
            }
        };
    }

    private AdCallbacks.ClickableAdListener castListener() {
        // Returns null when the stored callback is not clickable, so the forwarding calls in
        // createListener do nothing.
        if (callback != null && callback instanceof AdCallbacks.ClickableAdListener) {
            return (AdCallbacks.ClickableAdListener) callback;
        }
        return null;
    }

    private AdSize toBannerParams(BaseParams params) {
        // The instanceof check also rejects null; any non-AdSize params make requestAds fail.
        if (params == null || !(params instanceof AdSize)) {
            return null;
        }
        return (AdSize) params;
    }
}
