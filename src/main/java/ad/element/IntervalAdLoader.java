/*
 * Loads one interstitial ad by running ad groups as a waterfall. requestAd takes the head of
 * adConfigs, requests every slot of that group at once through AdShower, and starts a timer set to
 * the group's timeout. Each slot's callback stores an AdLoadResult under the slot's index in
 * results and calls checkResult. notifyCallbacks walks the results in slot order, keeps the first
 * success as mInterval and destroys later fills. When the group's last slot fails with nothing
 * won, the load listener drops that group and requests the next one, or reports the error when
 * none is left; show and canShow then act on mInterval.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.InterstitialCallback;
import util.log.Logger;

import java.util.List;

/**
 * 全屏视频广告加载器
 */
public class IntervalAdLoader extends BaseAdLoader {

    //上一次请求时间
    public long lastRequestTime = 0L;
    //缓存超时时间
    public long timeout = 5000L;
    //waterfall加载成功标识
    public boolean loaded = false;
    //请求结果集合
    public SparseArray<AdLoadResult> results = new SparseArray<>();
    //已缓存的广告
    public AdRequestParams.InterstitialRequest mInterval;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        return "Interval";
    }

    @Override
    public String readCacheConfig(Context context) {
        // The unit config is cached per unit id in the SplashCacheHolder ad cache, and saveConfig
        // writes the same entry.
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener callback) {
        // The listener must be a SplashAdListener; any other AdErrorListener causes a
        // ClassCastException here.
        AdCallbacks.SplashAdListener listener = (AdCallbacks.SplashAdListener) callback;
        // The timer is cancelled only when notifyCallbacks settles the round.
        //如果请求时间已经超时---未加载到广告
        if (timedOut || System.currentTimeMillis() - lastRequestTime > timeout) {
            Logger.log(getName() + "-callback:timeout");
            //未返回结果的广告记为超时
            for (int i = 0; i < groupSize; i++) {
                if (results.indexOfKey(i) >= 0) continue;
                AdLoadResult result = new AdLoadResult();
                result.setFinished(false);
                result.setCode(Integer.MIN_VALUE);
                result.setMessage("timeout");
                results.append(i, result);
            }
            notifyCallbacks(activity, listener);
            return;
        }

        // Without a timeout nothing settles until slot 0 has answered, because the walk must begin
        // at the highest-ranked slot.
        if (results.size() <= 0) return;
        //不是正常的索引号
        if (results.keyAt(0) != 0) return;
        Logger.log(getName() + "-callback:normal");
        notifyCallbacks(activity, listener);
    }

    private void notifyCallbacks(Activity activity, AdCallbacks.SplashAdListener listener) {
        // Example: groupSize 3, slot 0 failed and slot 1 filled while slot 2 is pending, so the
        // keys are [0, 1]. Index 0 failed and is not last, so the walk continues, and index 1
        // wins, becomes mInterval and the results are cleared. If slot 2 fills later, onReady sees
        // loaded and destroys it.
        Logger.log(getName() + "-callback:" + results.toString());
        //本次结果集合中第一个成功的广告回调成功
        for (int i = 0; i < results.size(); i++) {
            // The walk stops at the first gap in the indices. A slot that answers later rechecks
            // from the start, so a lower-ranked success is never reported ahead of a higher-ranked
            // slot that is still pending. Once one has won, the walk goes on to release the rest.
            if (!loaded && results.keyAt(i) != i) return;
            AdLoadResult result = results.valueAt(i);
            AdRequestParams.InterstitialRequest request = result.getData();
            // A result without a request comes only from the timeout fill; at the last index it
            // ends the group with that result's code and message.
            if (request == null) {
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) listener.onError(result.getCode(), result.getMessage());
                    return;
                }
                continue;
            }
            // Converts the request's internal platform type back to the external type used for
            // reports and AdShower.destroy.
            int adType = AdTypeMapper.toExternalType(request.getPlatformType());
            //已经有一个成功的
            if (loaded) {
                if (result.isFinished()) recycleAd(activity, adType, request.getCodeId(), "has load");
                continue;
            }
            //当前广告失败了
            if (!result.isFinished()) {
                //最后一个广告
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) listener.onError(result.getCode(), result.getMessage());
                }
                continue;
            }
            //第一个成功的广告
            loaded = true;
            // The round is settled: the timer stops, zeroing groupSize keeps the rest of the walk from
            // reporting an error, and the results are cleared after it. Late callbacks are dropped
            // through the loaded flag.
            cancelTimeout();
            groupSize = 0;
            mInterval = request;
            AdLockReporter.getInstance().reportUnitTypeEvent(activity, adUnitId, adType,
                    1, mInterval.getCodeId());
            // The listener is the one from createLoadListener, which clears loading before passing
            // onSplashLoaded on to the caller's callback.
            if (listener != null) listener.onSplashLoaded();
        }
        if (loaded) results.clear();
    }

    @Override
    public void requestAd(Activity activity, BaseParams params) {
        timedOut = false;
        // Each group starts with no results and with timedOut cleared, so a timer that fired for
        // the previous group cannot settle this one.
        results.clear();
        // The current group is always the head of adConfigs; the load listener removes the head
        // when the group fails.
        AdGroup group = adConfigs.get(0);
        Logger.log("Interval-requestAd");
        requestAds(activity, group, params, createLoadListener(activity, params));
    }

    @Override
    public void saveConfig(Activity activity, String id, String config) {
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(id, config);
    }

    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) {
            adConfigs.clear();
        }
        if (mInterval != null) {
            // A cached ad that was loaded but not shown is destroyed before its reference is
            // dropped.
            recycleAd(activity, AdTypeMapper.toExternalType(mInterval.getPlatformType()), mInterval.getCodeId(),
                    "reset");
            mInterval = null;
        }
        if (results != null) {
            results.clear();
        }
        groupIndex = 1;
        timedOut = false;
        loaded = false;
        lastRequestTime = 0L;
        // Cancelling the timer keeps a pending timeout from calling checkResult after the reset.
        cancelTimeout();
    }

    /**
     * 展示广告
     */
    public boolean show(Activity activity) {
        // With nothing loaded, the caller's callback gets an error when it is a SplashAdListener,
        // and false is returned.
        if (mInterval == null) {
            if (resolveListener() != null) resolveListener().onError(Integer.MIN_VALUE, "interval is null");
            return false;
        }
        return AdShower.show(activity, mInterval);
    }

    public boolean canShow(Activity activity) {
        if (mInterval == null) return false;
        // AdShower decides whether the cached request is ready; the result is false when nothing
        // is cached.
        return AdShower.isReady(activity, mInterval);
    }

    private void requestAds(Activity activity, AdGroup group, BaseParams config, AdCallbacks.SplashAdListener listener) {
        EmptySplashParams params = castToIntervalParams(config);
        // This error reaches the load listener, which moves on to the next group if one remains;
        // the timer has not been started at this point.
        if (params == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE,
                        "IntervalParams is invalid");
            }
            return;
        }
        List<AdSlotConfig> slots = group.getAds();
        // The group's timeout replaces the 5000 ms default and is used both by the timer and by
        // the elapsed-time check in checkResult.
        timeout = group.getTimeout();
        if (slots == null || slots.isEmpty()) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE,
                        "ads is empty");
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // groupSize counts every slot, null ones included, so the last index that can end a failed
        // group is slots.size() - 1.
        groupSize = slots.size();
        startTimeout(activity, listener, timeout);
        for (int i = 0; i < slots.size(); i++) {
            AdSlotConfig slot = slots.get(i);
            if (slot == null) {
                continue;
            }
            String json = "";
            AdPriceInfo info = null;
            try {
                json = new Gson().toJson(slot.getParams());
                // Slot params become AdCacheConfig by writing them to JSON and reading it back;
                // any exception is reported and the slot is skipped.
                info = new Gson().fromJson(json,
                        AdCacheConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId,
                        "json_error: " + json);
            }
            if (info == null) {
                continue;
            }
            // The slot's platform replaces whatever index the params carried.
            info.setIndex(slot.getPlatform());

            //创建广告参数
            AdRequestParams.InterstitialRequest request = AdRequestParams.InterstitialRequest.create();
            request.setPlatformType(AdTypeMapper.toInternalType(info.getIndex()));
            request.setCodeId(info.getAdId());
            // The price from the params is stored as the request's timeout, and the reports and
            // recordShow read it back through getTimeout.
            request.setTimeout(info.getPrice());
            // testMode is the params flag set in applyConfig, and the reports receive its
            // negation.
            boolean testMode = params.isEnabled();
            request.setTestMode(testMode);
            logEvent("request", info.getIndex(), info.getAdId(), "");
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, info.getIndex(),
                    1, info.getAdId(), !testMode);
            AdLoadResult result = new AdLoadResult();
            result.setData(request);
            recordTime(requestKey, info.getIndex(), request.getCodeId(), System.currentTimeMillis());
            // Each slot gets its own listener bound to its index and result object, so answers can
            // arrive in any order.
            AdShower.load(activity, request, createAdListener(activity, i, result, listener));
        }
    }

    private AdCallbacks.SplashAdListener resolveListener() {
        // The callback is re-read on each call, so the one set most recently through setCallback
        // is notified.
        return callback != null && callback instanceof AdCallbacks.SplashAdListener ?
                (AdCallbacks.SplashAdListener) callback : null;
    }

    private AdCallbacks.SplashAdListener createLoadListener(Activity activity,
                                           BaseParams params) {
        return new AdCallbacks.SplashAdListener() {
            @Override
            public void onSplashLoaded() {
                loading = false;
                if (resolveListener() != null)
                    resolveListener().onSplashLoaded();
            }

            @Override
            public void onSplashClose() {
                if (resolveListener() != null) resolveListener().onSplashClose();

            }

            @Override
            public void onAdClicked() {
                if (resolveListener() != null) resolveListener().onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                if (resolveListener() != null) resolveListener().onAdDismiss();
            }

            @Override
            public void onAdShow() {
                if (resolveListener() != null) resolveListener().onAdShow();
            }

            @Override
            public void onAdSkip() {
                if (resolveListener() != null) resolveListener().onAdSkip();
            }

            @Override
            public void onError(int code, String message) {
                // Another group remains, so the failed head is dropped and groupIndex is raised
                // before the new head is requested. Late callbacks from the old group then see a
                // changed groupIndex and are ignored. Example: with three groups and the first
                // failing, two remain and groupIndex becomes 2.
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(activity, params);
                } else {
                    // The last group failed, so the load ends and the error goes to the caller's
                    // callback.
                    loading = false;
                    if (resolveListener() != null) resolveListener().
                            onError(code, message);
                }
            }
        };
    }

    private InterstitialCallback createAdListener(final Activity hostActivity, final int index,
                                                 final AdLoadResult result, final AdCallbacks.SplashAdListener listener) {
        AdRequestParams.InterstitialRequest request = result.getData();
        final int platform = AdTypeMapper.toExternalType(request.getPlatformType());
        // The group number is captured when the listener is made, so its callbacks can tell
        // whether their group is still the current one.
        final int group = groupIndex;
        return new InterstitialCallback() {
            @Override
            public void onLoaded() {
                logEvent("onLoaded", platform, request.getCodeId(), "");
                if (listener != null) listener.onSplashClose();
            }

            @Override
            public void onReady() {
                logEvent("onReady", platform, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdFilled(hostActivity, groupIndex, adUnitId, platform,
                        1, request.getCodeId(), request.getTimeout(), !request.isTestMode());
                // A fill that arrives after a winner exists, after the timeout or for a group that is
                // no longer the current one, is destroyed. Its slot already holds a timeout result
                // or belongs to no current group.
                if (loaded || timedOut || group != groupIndex) {
                    recycleAd(hostActivity, platform, request.getCodeId(), "has load");
                    return;
                }
                result.setFinished(true);
                // The success is stored under this slot's index and rechecked, and the walk
                // decides whether it wins.
                results.append(index, result);
                checkResult(hostActivity, listener);
            }

            @Override
            public void onToggle(boolean isShow) {
                AdLockReporter.getInstance().reportToggleEvent(hostActivity, isShow, adUnitId,
                        platform, 1, request.getCodeId());
            }

            @Override
            public void onError(int code, String message) {
                logEvent("onError", platform, request.getCodeId(), "msg=" + message);
                AdLockReporter.getInstance().reportAdError(hostActivity, groupIndex, adUnitId, platform,
                        1, request.getCodeId(), code, message);
                // The request end is recorded even for late errors, before the stale check below.
                recordRequestEnd(hostActivity, platform, request.getCodeId());
                // After a winner, a timeout or a move to the next group, a late error is still reported
                // but is not recorded, so it cannot overwrite the stored result.
                if (loaded || timedOut || group != groupIndex) return;
                result.setFinished(false);
                result.setCode(code);
                result.setMessage(message);
                results.append(index, result);
                checkResult(hostActivity, listener);
            }

            @Override
            public void onAdClicked() {
                logEvent("onAdClicked", platform, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdPrice(hostActivity, groupIndex, adUnitId, platform,
                        1, request.getCodeId(), request.getTimeout());
                if (listener != null) listener.onAdClicked();
            }

            @Override
            public void onAdDismiss() {
                logEvent("onAdDismiss", platform, request.getCodeId(), "");
                if (listener != null) listener.onAdDismiss();
            }

            @Override
            public void onAdSkip() {
                logEvent("onAdSkip", platform, request.getCodeId(), "");
                if (listener != null) listener.onAdSkip();
            }

            @Override
            public void onAdShow(GMAdEcpmInfo info) {
                logEvent("onAdShow", platform, request.getCodeId(), "");
                // Ecpm details are reported when the SDK supplies them, and the shorter report is
                // used otherwise.
                if (info != null) {
                    AdLockReporter.getInstance().reportAdDetail(hostActivity, groupIndex, adUnitId, platform,
                            1, request.getCodeId(), request.getTimeout(),
                            !request.isTestMode(), info.getAdNetworkRitId(), info.getPreEcpm(),
                            info.getRequestId());
                } else {
                    AdLockReporter.getInstance().reportAdDetailAlt(hostActivity, groupIndex, adUnitId, platform,
                            1, request.getCodeId(), request.getTimeout(),
                            !request.isTestMode());
                }
                // recordShow reports only when a READY stamp exists for this platform and ad id.
                recordShow(hostActivity, platform, request.getCodeId(), request.getTimeout());
                if (listener != null) listener.onAdShow();
            }
        };
    }

    private EmptySplashParams castToIntervalParams(BaseParams config) {
        // Null params, or params that are not EmptySplashParams, yield null, and requestAds then
        // reports an error.
        if (config == null || !(config instanceof EmptySplashParams)) {
            return null;
        }
        return (EmptySplashParams) config;
    }
}
