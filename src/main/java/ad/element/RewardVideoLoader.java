/*
 * Loads a rewarded video by requesting every slot of an ad group at once and keeping the
 * lowest-positioned slot that fills. requestAd takes the head of adConfigs, and loadAds fires one
 * AdShower.load per slot. Each slot's callback stores its outcome in adSlots under its list
 * position, and checkResult and dispatchResult walk these in order until a fill or the last
 * failure settles the round. The createListener wrapper moves a failed round on to the next group
 * and reports an error only when none is left. isReady and show then act on loadedAd, and reset
 * clears the shared state.
 */
package ad.element;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.RewardVideoCallback;
import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;
import util.log.Logger;

import java.util.List;

public class RewardVideoLoader extends BaseAdLoader {

    /**
     * 已加载的广告实例
     */
    public AdRequestParams.RewardVideoRequest loadedAd;

    /**
     * 请求开始时间
     */
    public long lastRequestTime = 0L;

    /**
     * 超时时长(毫秒)
     */
    public long timeoutMillis = 5000L;

    /**
     * 已加载
     */
    public boolean loaded = false;

    /**
     * 广告序号 -> 结果
     */
    public SparseArray<AdCallbackResult> adSlots = new SparseArray<>();

    /**
     * Returns the params only when they are a RewardVideoParams; any other type, or null, gives
     * null, which loadAds turns into an immediate error.
     */
    private RewardVideoParams toRewardParams(BaseParams params) {
        return params != null && params instanceof RewardVideoParams ? (RewardVideoParams) params : null;
    }

    /**
     * 按序号顺序处理结果，遇到尚未返回的序号即停止
     */
    private void dispatchResult(Activity activity, AdCallbacks.FullScreenAdListener listener) {
        // Example with three slots: slot 1 fills first, so adSlots holds only key 1 and
        // checkResult waits. Slot 0 then fails, giving keys 0 and 1. The walk passes slot 0
        // (failed, not the last index), picks slot 1, calls onLoaded and finally clears the array.
        Logger.log(getName() + "-callback:" + adSlots.toString());
        for (int i = 0; i < adSlots.size(); i++) {
            // SparseArray keeps keys sorted, so a key that differs from its position means some
            // lower slot has not answered yet; stopping here keeps a later slot from winning over
            // an earlier one still in flight. Once one has won, the walk goes on to release the rest.
            if (!loaded && adSlots.keyAt(i) != i) {
                return;
            }
            AdCallbackResult result = adSlots.valueAt(i);
            AdRequestParams.RewardVideoRequest nativeExpressAdSlot = result.getData();
            // The timeout entries built in checkResult carry no request. On the last index the
            // round ends with that entry's error; on any earlier index the walk moves on.
            if (nativeExpressAdSlot == null) {
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) {
                        listener.onError(result.getCode(), result.getMessage());
                    }
                    break;
                }
                continue;
            }
            // Converts the slot's internal platform type back to the external code used for
            // reporting and recycling.
            int platform = AdTypeMapper.toExternalType(nativeExpressAdSlot.getPlatformType());
            if (loaded) {
                // A slot that also filled after the winner is recycled, so its ad is released
                // while loadedAd is kept.
                if (result.isFinished()) {
                    recycleAd(activity, platform, nativeExpressAdSlot.getCodeId(), "has load");
                }
            } else {
                if (result.isFinished()) {
                    loaded = true;
                    // The round is settled: the timer stops, zeroing groupSize keeps the rest of the
                    // walk from reporting an error, and the slots are cleared after it.
                    cancelTimeout();
                    groupSize = 0;
                    loadedAd = nativeExpressAdSlot;
                    // The unit type event is reported once per round, for the winning slot only.
                    AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, platform, getType(), loadedAd.getCodeId());
                    if (listener != null) {
                        listener.onLoaded();
                    }
                    continue;
                }
                // A failed slot ends the round only at the last index. With groupSize 3, a failure
                // stored at index 2 calls onError, which the wrapping listener turns into a retry
                // with the next group when one is left.
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) {
                        listener.onError(result.getCode(), result.getMessage());
                    }
                }
            }
        }
        // Without a winner the stored results are kept, so answers that arrive later are combined
        // with them on the next check.
        if (loaded) {
            adSlots.clear();
        }
    }

    /**
     * Arms the group's timeout and starts one load per slot, each with a callback keyed by the
     * slot's position in the list. Invalid params, or a null or empty list, end the attempt at
     * once through listener.onError.
     */
    private void loadAds(Activity context, AdGroup adGroup, BaseParams rewardVideoParams, AdCallbacks.FullScreenAdListener listener) {
        RewardVideoParams rewardParams = toRewardParams(rewardVideoParams);
        if (rewardParams == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "rewardVideoParams is invalid");
            }
            return;
        }
        List<AdSlotConfig> ads = adGroup.getAds();
        // The group's value replaces timeoutMillis on every load, so the initial 5000 is only read
        // if checkResult runs before any request.
        timeoutMillis = adGroup.getTimeout();
        if (ads != null && !ads.isEmpty()) {
            // checkResult measures its deadline from this moment.
            lastRequestTime = System.currentTimeMillis();
            // groupSize counts every entry, including null or unparseable ones that get no
            // request. Such an index only receives a result through the timeout path in
            // checkResult.
            groupSize = ads.size();
            startTimeout(context, listener, timeoutMillis);
            for (int i = 0; i < ads.size(); i++) {
                AdSlotConfig slot = ads.get(i);
                if (slot != null) {
                    RewardVideoAdItem adItem = null;
                    String json = "";
                    try {
                        // Round-trips the slot's params through JSON to read them as a
                        // RewardVideoAdItem. If that throws, the slot is skipped after reporting
                        // the JSON text built so far.
                        json = new Gson().toJson(slot.getParams());
                        adItem = new Gson().fromJson(json, RewardVideoAdItem.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLockReporter.getInstance().reportUnitDescEvent(context, adUnitId, "json_error: " + json);
                    }
                    if (adItem != null) {
                        // The item's index is overwritten with the slot's platform. That value
                        // feeds the request's platform type and every log and report call below.
                        adItem.setIndex(slot.getPlatform());
                        AdRequestParams.RewardVideoRequest adSlot = AdRequestParams.RewardVideoRequest.create();
                        adSlot.setPlatformType(AdTypeMapper.toInternalType(adItem.getIndex()));
                        adSlot.setCount(AdTypeMapper.normalizeBoolFlag(rewardParams.getPrice()));
                        adSlot.setTemplateId(rewardParams.getRewardName());
                        adSlot.setCodeId(adItem.getAdId());
                        adSlot.setTimeout(adItem.getPrice());
                        // The report calls here and in the callbacks pass the negation of this
                        // flag.
                        boolean testMode = rewardParams.isEnabled();
                        adSlot.setTestMode(testMode);
                        logEvent("request", adItem.getIndex(), adItem.getAdId(), "");
                        AdLockReporter.getInstance().reportAdEnable(context, groupIndex, adUnitId, adItem.getIndex(), getType(), adItem.getAdId(), !testMode);
                        // The same result object goes to the slot's callback, which fills in its
                        // outcome and stores it under index i.
                        AdCallbackResult result = new AdCallbackResult();
                        result.setData(adSlot);
                        // The start time is recorded before load is called, so it precedes any
                        // callback from that request.
                        recordTime(requestKey, adItem.getIndex(), adSlot.getCodeId(), System.currentTimeMillis());
                        AdShower.load(context, adSlot, createRewardListener(context, i, result, listener));
                    }
                }
            }
        } else {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "ads is empty");
            }
        }
    }

    /**
     * Wraps the outer callback for one request chain. Errors fall through to the next group, and
     * every other event is forwarded unchanged.
     */
    private AdCallbacks.FullScreenAdListener createListener(Activity context, BaseParams params) {
        return new AdCallbacks.FullScreenAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // With groups left, the failed head group is dropped, groupIndex moves on and
                // requestAd runs again on the new head. Example: with three groups, the first two
                // failures each trigger a retry, and only the third reaches the outer callback.
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(context, params);
                } else {
                    loading = false;
                    if (getCallback() != null) {
                        getCallback().onError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onRenderFail(int code, String errorMsg) {
                // A render failure is reported straight away, without trying another group.
                loading = false;
                if (getCallback() != null) {
                    getCallback().onRenderFail(code, errorMsg);
                }
            }

            @Override
            public void onAdFinish() {
                if (getCallback() != null) {
                    getCallback().onAdFinish();
                }
            }

            @Override
            public void onAdSkip() {
                if (getCallback() != null) {
                    getCallback().onAdSkip();
                }
            }

            @Override
            public void onClick() {
                if (getCallback() != null) {
                    getCallback().onClick();
                }
            }

            @Override
            public void onAdClose() {
                if (getCallback() != null) {
                    getCallback().onAdClose();
                }
            }

            @Override
            public void onLoaded() {
                // A successful load clears loading just as a final error does.
                loading = false;
                if (getCallback() != null) {
                    getCallback().onLoaded();
                }
            }

            @Override
            public void onVerify(boolean rewardVerify, String rewardName) {
                if (getCallback() != null) {
                    getCallback().onVerify(rewardVerify, rewardName);
                }
            }

            @Override
            public void onShow() {
                if (getCallback() != null) {
                    getCallback().onShow();
                }
            }
        };
    }

    /**
     * The stored callback is used only when it is a FullScreenAdListener. With any other type, or
     * null, every forward in this class does nothing.
     */
    private AdCallbacks.FullScreenAdListener getCallback() {
        return callback != null && callback instanceof AdCallbacks.FullScreenAdListener ? (AdCallbacks.FullScreenAdListener) callback : null;
    }

    /**
     * Builds the callback for one slot request. group captures groupIndex at creation, so answers
     * from a superseded group can be told apart; the report calls still use the current
     * groupIndex.
     */
    private RewardVideoCallback createRewardListener(Activity context, int index, AdCallbackResult result, AdCallbacks.FullScreenAdListener listener) {
        AdRequestParams.RewardVideoRequest adSlot = result.getData();
        final int platform = AdTypeMapper.toExternalType(adSlot.getPlatformType());
        final int group = groupIndex;
        return new RewardVideoCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                logEvent("onError", platform, adSlot.getCodeId(), "msg=" + errorMsg);
                AdLockReporter.getInstance().reportAdError(context, groupIndex, adUnitId, platform, getType(), adSlot.getCodeId(), errorCode, errorMsg);
                recordRequestEnd(context, platform, adSlot.getCodeId());
                // Results that arrive after a winner is chosen, after the timeout or for a group that
                // is no longer the current one are dropped, so they cannot reopen a finished round.
                if (!loaded && !timedOut && group == groupIndex) {
                    result.setFinished(false);
                    result.setCode(errorCode);
                    result.setMessage(errorMsg);
                    // append falls back to an ordered insert when index is below the largest key,
                    // so keys stay sorted for dispatchResult.
                    adSlots.append(index, result);
                    checkResult(context, listener);
                }
            }

            @Override
            public void onLoaded() {
                logEvent("onLoaded", platform, adSlot.getCodeId(), "");
                // The fill is reported and recorded before the check below, so late fills are
                // still counted.
                AdLockReporter.getInstance().reportAdFilled(context, groupIndex, adUnitId, platform, getType(), adSlot.getCodeId(), adSlot.getTimeout(), !adSlot.isTestMode());
                recordFill(context, platform, adSlot.getCodeId(), adSlot.getTimeout());
                // A fill arriving too late, or for an earlier group, is recycled straight away rather than stored.
                if (!loaded && !timedOut && group == groupIndex) {
                    result.setFinished(true);
                    adSlots.append(index, result);
                    checkResult(context, listener);
                } else {
                    recycleAd(context, platform, adSlot.getCodeId(), "has load");
                }
            }

            @Override
            public void onClick() {
                Logger.log("RewardVideo-onClick:platform =" + platform);
                AdLockReporter.getInstance().reportAdPrice(context, groupIndex, adUnitId, platform, getType(), adSlot.getCodeId(), adSlot.getTimeout());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onPlaybackError(int errorCode, String errorMsg) {
                logEvent("onPlaybackError", platform, adSlot.getCodeId(), "msg=" + errorMsg);
                if (listener != null) {
                    listener.onRenderFail(errorCode, errorMsg);
                }
            }

            @Override
            public void onAdSkip() {
                logEvent("onAdSkip", platform, adSlot.getCodeId(), "");
                if (listener != null) {
                    listener.onAdSkip();
                }
            }

            @Override
            public void onRewarded(boolean rewardVerify, String rewardName) {
                // A reward arrives at the outer listener as onVerify, with the verify flag and
                // reward name passed through.
                logEvent("onRewarded", platform, adSlot.getCodeId(), "");
                if (listener != null) {
                    listener.onVerify(rewardVerify, rewardName);
                }
            }

            @Override
            public void onCompleted() {
                logEvent("onCompleted", platform, adSlot.getCodeId(), "");
                if (listener != null) {
                    listener.onAdFinish();
                }
            }

            @Override
            public void onShow(GMAdEcpmInfo info) {
                logEvent("onShow", platform, adSlot.getCodeId(), "");
                // When show info is present, its network id, pre-eCPM and request id are added to
                // the report; otherwise the shorter report is sent.
                if (info != null) {
                    AdLockReporter.getInstance().reportAdDetail(context, groupIndex, adUnitId, platform, getType(), adSlot.getCodeId(), adSlot.getTimeout(), !adSlot.isTestMode(), info.getAdNetworkRitId(), info.getPreEcpm(), info.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(context, groupIndex, adUnitId, platform, getType(), adSlot.getCodeId(), adSlot.getTimeout(), !adSlot.isTestMode());
                }
                recordShow(context, platform, adSlot.getCodeId(), adSlot.getTimeout());
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClosed() {
                logEvent("onClosed", platform, adSlot.getCodeId(), "");
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        };
    }

    /**
     * Returns false until a slot has won. After that the answer comes from AdShower for loadedAd.
     */
    public boolean isReady(Activity activity) {
        if (loadedAd == null) {
            return false;
        }
        return AdShower.isReady(activity, loadedAd);
    }

    /**
     * With nothing loaded, the error goes straight to the outer callback and bypasses the group
     * fallback in createListener.
     */
    public void show(Activity activity) {
        if (loadedAd == null) {
            if (getCallback() != null) {
                getCallback().onError(Integer.MIN_VALUE, "rewardVideo is null");
            }
            return;
        }
        AdShower.show(activity, loadedAd);
    }

    @Override
    public String readCacheConfig(Context context) {
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener baseListener) {
        // baseListener must be a FullScreenAdListener, or this cast throws ClassCastException.
        AdCallbacks.FullScreenAdListener listener = (AdCallbacks.FullScreenAdListener) baseListener;
        // Dispatch either settles the round, and only then cancels the timer, or waits for further
        // answers.
        // Once the timer fired or past the deadline, each slot that has not answered is filled with a
        // "timeout" failure, so dispatch can walk every index up to groupSize.
        if (timedOut || (System.currentTimeMillis() - lastRequestTime) > timeoutMillis) {
            Logger.log(getName() + "-callback:timeout");
            // Example: with groupSize 3 and only slot 1 answered, timeout entries are added for 0
            // and 2. If slot 1 filled, it wins; if it failed, index 2's timeout entry ends the
            // round with an error.
            for (int i = 0; i < groupSize; i++) {
                if (adSlots.indexOfKey(i) != i) {
                    AdCallbackResult result = new AdCallbackResult();
                    result.setFinished(false);
                    result.setCode(Integer.MIN_VALUE);
                    result.setMessage("timeout");
                    adSlots.append(i, result);
                }
            }
            dispatchResult(activity, listener);
        } else if (adSlots.size() > 0) {
            // Without a timeout, nothing is dispatched until slot 0 has answered, because the walk
            // must settle lower slots first.
            if (adSlots.keyAt(0) != 0) {
                return;
            }
            Logger.log(getName() + "-callback:normal");
            dispatchResult(activity, listener);
        }
    }

    @Override
    public void requestAd(Activity context, BaseParams rewardVideoParams) {
        // Each attempt starts a fresh round for the current head group. loaded and loadedAd are
        // left as they are here; reset clears them.
        timedOut = false;
        adSlots.clear();
        // The head of adConfigs is the group being tried; createListener removes it when that
        // group fails.
        AdGroup adGroup = adConfigs.get(0);
        Logger.log("RewardVideo-requestAd");
        loadAds(context, adGroup, rewardVideoParams, createListener(context, rewardVideoParams));
    }

    @Override
    public void saveConfig(Activity activity, String id, String config) {
        // Stores the config under the given id in the cache that readCacheConfig reads by
        // adUnitId.
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(id, config);
    }

    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) {
            adConfigs.clear();
        }
        if (loadedAd != null) {
            recycleAd(activity, AdTypeMapper.toExternalType(loadedAd.getPlatformType()), loadedAd.getCodeId(), "reset");
            loadedAd = null;
        }
        if (adSlots != null) {
            adSlots.clear();
        }
        groupIndex = 1;
        timedOut = false;
        loaded = false;
        lastRequestTime = 0;
        cancelTimeout();
    }

    @Override
    public int getType() {
        // This type code is passed to the report calls made by this loader.
        return 8;
    }

    @Override
    public String getName() {
        // This name prefixes the log lines written by checkResult and dispatchResult.
        return "RewardVideo";
    }

}
