/*
 * Loads one native ad view for an ad unit by requesting every slot of the first AdGroup at once
 * through AdShower.loadNative, then picking one winner. Each slot's fill or error is stored in
 * callbacks under its request index. checkResult decides whether the round can be settled, and
 * dispatchCallbacks walks the results in index order, so the lowest-index filled slot wins once
 * all slots before it have reported. A failed group is dropped and the next one requested, with
 * groupIndex raised, and the last group's failure reaches the caller. hasLoaded, timedOut and
 * groupIndex mark late results, which are recycled.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.google.gson.Gson;

import java.util.List;

import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.NativeViewCallback;
import ad.mediation.AdRequestParams.NativeViewRequest;
import util.log.Logger;

/**
 * 原生广告加载逻辑
 *
 */

public class NativeAdLoader extends BaseAdLoader {

    /**
     * Set only when a slot wins; reset recycles it and sets it back to null.
     */
    public NativeViewRequest loadedAd;//加载成功的广告对象

    /**
     * Set when a group's requests start; checkResult measures elapsed time from it.
     */
    public long lastRequestTime;
    /**
     * Replaced by each group's own timeout in requestAds; 5000 holds only before the first
     * request.
     */
    public long timeoutMillis;
    /**
     * Becomes true when one slot wins; after that any fill is recycled and later errors leave
     * callbacks untouched.
     */
    public boolean hasLoaded;
    /**
     * Holds per-slot results keyed by request index; until one slot has won, dispatch walks them
     * only while keys run 0,1,2,... in order.
     */
    public SparseArray<BannerViewHolder> callbacks;

    public NativeAdLoader() {
        lastRequestTime = 0L;
        timeoutMillis = 5 * 1000;
        hasLoaded = false;
        callbacks = new SparseArray<>();
    }

    @Override
    public String getName() {
        return "Native";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String readCacheConfig(Context context) {
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void saveConfig(Activity activity, String id, String config) {
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(id, config);
    }

    /**
     * Restores the state of a new loader: a won ad that is still held gets recycled, groupIndex
     * goes back to 1 and the timer is cancelled.
     */
    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) adConfigs.clear();
        if (loadedAd != null) {
            int type = AdTypeMapper.toExternalType(loadedAd.getPlatformType());
            recycleAd(activity, type, loadedAd.getCodeId(), "reset");
            loadedAd = null;
        }

        if (callbacks != null) callbacks.clear();
        groupIndex = 1;
        timedOut = false;
        hasLoaded = false;
        lastRequestTime = 0L;
        cancelTimeout();
    }

    @Override
    public void requestAd(Activity activity, BaseParams params) {
        //重置超时标志
        timedOut = false;
        //重置回调
        callbacks.clear();
        // Always takes the first group, since the error handler removes failed groups from the
        // front; adConfigs must be non-empty here or get(0) throws.
        AdGroup adGroup = adConfigs.get(0);
        Logger.log("Native-requestAd");
        requestAds(activity, adGroup, params, createCallback(activity, params));
    }

    private AdCallbacks.BannerAdListener createCallback(Activity activity, BaseParams params) {
        return new AdCallbacks.BannerAdListener() {
            @Override
            public void onViewShown(View view) {
                // The round is over once a view is delivered, so the loading flag is cleared
                // before forwarding.
                loading = false;
                if (getListener() != null) {
                    getListener().onViewShown(view);
                }
            }

            @Override
            public void onBannerClose() {
                if (getListener() != null) {
                    getListener().onBannerClose();
                }
            }

            @Override
            public void onAdShow() {
                if (getListener() != null) {
                    getListener().onAdShow();
                }
            }

            @Override
            public void onClick() {
                if (getListener() != null) {
                    getListener().onClick();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Falls back group by group. With three groups, the first failure removes group 1,
                // sets groupIndex to 2 and requests again. After the third group fails only one
                // entry is left, so the error reaches the caller's listener.
                if (adConfigs.size() > 1) {
                    adConfigs.remove(0);
                    groupIndex++;
                    requestAd(activity, params);
                } else {
                    loading = false;
                    if (getListener() != null) {
                        getListener().onError(code, message);
                    }
                }
            }
        };
    }

    private void requestAds(final Activity activity, AdGroup adGroup, BaseParams params,
            final AdCallbacks.BannerAdListener listener) {
        final NativeParams param = toNativeParams(params);
        // The listener here is the one from createCallback, so a params object that is not
        // NativeParams fails each group in turn until the last one, whose error reaches the
        // caller.
        if (param == null) {
            if (listener != null) listener.onError(Integer.MIN_VALUE, "NativeParams is invalid");
            return;
        }
        final List<AdSlotConfig> ads = adGroup.getAds();
        timeoutMillis = adGroup.getTimeout();
        // An empty group fails before the timer starts and before groupSize is set, and like
        // invalid params it moves on to the next group.
        if (ads == null || ads.isEmpty()) {
            if (listener != null) listener.onError(Integer.MIN_VALUE, "ads is empty");
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        // groupSize also counts null and unconvertible slots, which then never report and leave a
        // gap in the indexes.
        groupSize = ads.size();
        // The timer starts before any slot is requested, so the deadline covers the whole group.
        startTimeout(activity, listener, timeoutMillis);//重新计算时间
        for (int i = 0; i < ads.size(); i++) {
            AdSlotConfig ad = ads.get(i);
            // A skipped slot leaves its index empty, so unless a lower slot wins, normal dispatch
            // cannot pass it and the round settles only through the timeout check.
            if (ad == null) continue;
            String json = "";
            AdPriceInfo clickableAd = null;
            try {
                // The slot's params are turned into ClickableAdInfo by a JSON round trip; on
                // failure the JSON text is reported and the slot is skipped.
                json = new Gson().toJson(ad.getParams());
                clickableAd = new Gson().fromJson(json, ClickableAdInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId,
                        "json_error: " + json);
            }
            if (clickableAd == null) continue;
            // The slot's platform value is kept as the index, which is then mapped to the internal
            // type and used in every log and report.
            clickableAd.setIndex(ad.getPlatform());
            //创建请求参数
            NativeViewRequest advanced = NativeViewRequest.create();
            int adType = AdTypeMapper.toInternalType(clickableAd.getIndex());
            advanced.setPlatformType(adType);
            advanced.setCodeId(clickableAd.getAdId());
            advanced.setWidth(param.getWidth());
            advanced.setHeight(param.getHeight());
            // The slot's price is carried in the request's timeout field and read back with
            // getTimeout in the fill, show and click reports.
            advanced.setTimeout(clickableAd.getPrice());
            boolean testMode = param.isEnabled();
            advanced.setTestMode(testMode);
            logEvent("request", clickableAd.getIndex(), clickableAd.getAdId(), "");
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId,
                    clickableAd.getIndex(), 2, clickableAd.getAdId(),
                    !testMode);

            BannerViewHolder holder = new BannerViewHolder();
            holder.setData(advanced);
            recordTime(requestKey, clickableAd.getIndex(), advanced.getCodeId(),
                    System.currentTimeMillis());
            // Each listener keeps its slot index i, which is the key its result is stored under.
            AdShower.loadNative(activity, advanced, createNativeListener(activity, i, holder, listener));
        }
    }

    private NativeViewCallback createNativeListener(final Activity activity, final int index,
            final BannerViewHolder holder,
            final AdCallbacks.BannerAdListener listener) {
        final NativeViewRequest advanced = holder.getData();
        final int adType = AdTypeMapper.toExternalType(advanced.getPlatformType());
        // groupIndex is copied now so that a callback from an earlier group's request can be told
        // apart after the fallback has moved on.
        final int group = groupIndex;
        return new NativeViewCallback() {
            @Override
            public void onAdLoaded(View view) {
                // An empty view fails only this slot, reported and recorded as the slot's error.
                if (view == null) {
                    onError(Integer.MIN_VALUE, "nativeView is empty");
                    return;
                }
                logEvent("onLoaded", adType, advanced.getCodeId(), "");
                AdLockReporter.getInstance()
                        .reportAdFilled(activity, groupIndex, adUnitId, adType, 2,
                                advanced.getCodeId(), advanced.getTimeout(), !advanced.isTestMode());
                recordFill(activity, adType, advanced.getCodeId(), advanced.getTimeout());

                // Late fills, after one ad has been taken, the group has timed out or the next group
                // has started, are recycled rather than shown.
                if (hasLoaded || timedOut || group != groupIndex) {
                    recycleAd(activity, adType, advanced.getCodeId(), "has load");
                    return;
                }

                holder.setFinished(true);
                holder.setView(view);
                // Keyed by slot index; append puts an out-of-order key in its sorted place, so
                // keyAt follows index order.
                callbacks.append(index, holder);
                checkResult(activity, listener);
            }

            @Override
            public void onAdShow(GMAdEcpmInfo adEcpmInfo) {
                // Shows are reported with ECPM details when the SDK supplies them, and in the
                // shorter form otherwise.
                logEvent("onAdShow", adType, advanced.getCodeId(), "");
                if (adEcpmInfo != null) {
                    AdLockReporter.getInstance()
                            .reportAdDetail(activity, groupIndex, adUnitId, adType, 2,
                                    advanced.getCodeId(), advanced.getTimeout(),
                                    !advanced.isTestMode(),
                                    adEcpmInfo.getAdNetworkRitId(), adEcpmInfo.getPreEcpm(),
                                    adEcpmInfo.getRequestId());
                } else {
                    AdLockReporter.getInstance()
                            .reportAdDetailAlt(activity, groupIndex, adUnitId, adType, 2,
                                    advanced.getCodeId(), advanced.getTimeout(),
                                    !advanced.isTestMode());
                }
                recordShow(activity, adType, advanced.getCodeId(), advanced.getTimeout());
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdClosed() {
                logEvent("onClosed", adType, advanced.getCodeId(), "");
                if (listener != null) {
                    listener.onBannerClose();
                }
            }

            @Override
            public void onClick() {
                logEvent("onClick", adType, advanced.getCodeId(), "");
                AdLockReporter.getInstance()
                        .reportAdPrice(activity, groupIndex, adUnitId, adType, 2,
                                advanced.getCodeId(), advanced.getTimeout());
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onError(int code, String msg) {
                logEvent("onError", adType, advanced.getCodeId(), "msg=" + msg);
                AdLockReporter
                        .getInstance()
                        .reportAdError(activity, groupIndex, adUnitId, adType, 2,
                                advanced.getCodeId(), code, msg);
                // The request end is recorded for every error, including late ones that are not
                // stored.
                recordRequestEnd(activity, adType, advanced.getCodeId());

                // Errors after a win, a timeout or a move to the next group are only reported; they do
                // not change the result map.
                if (!(hasLoaded || timedOut || group != groupIndex)) {
                    holder.setFinished(false);
                    holder.setCode(code);
                    holder.setMessage(msg);
                    callbacks.append(index, holder);
                    checkResult(activity, listener);
                }
            }
        };
    }

    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener listener) {
        // The listener must be a BannerAdListener, or this cast throws ClassCastException.
        AdCallbacks.BannerAdListener bannerListener = (AdCallbacks.BannerAdListener) listener;
        // The timer is cancelled only when dispatchCallbacks settles the round.
        long duration = System.currentTimeMillis() - lastRequestTime;
        // Elapsed time is also checked, so a result that arrives after the deadline settles the
        // round even if the timer has not fired. With a 5000 ms timeout, a fill from slot 1 at
        // 5200 ms while slot 0 is silent gets a timeout placeholder at 0, and slot 1 wins.
        if (timedOut || duration > timeoutMillis) {
            Logger.log(getName() + "-callback:timeout");
            for (int i = 0; i < groupSize; i++) {
                // Placeholders are added in rising order, so once the slots below i are present, a
                // present key i sits at position i, and the test is true only for a missing slot.
                if (callbacks.indexOfKey(i) != i) {
                    BannerViewHolder placeholderResult = new BannerViewHolder();
                    placeholderResult.setFinished(false);
                    placeholderResult.setCode(Integer.MIN_VALUE);
                    placeholderResult.setMessage("timeout");
                    callbacks.append(i, placeholderResult);
                }
            }
            dispatchCallbacks(activity, bannerListener);
        } else {
            // Without a timeout, nothing is dispatched until slot 0 has reported.
            if (callbacks.size() <= 0 || callbacks.keyAt(0) != 0) return;
            Logger.log(getName() + "-callback:normal");
            dispatchCallbacks(activity, bannerListener);
        }
    }

    /**
     * Walks results in index order and stops at the first gap until a slot has won. The first filled
     * slot wins and the other filled ones are recycled. The last slot's error is sent only when no
     * earlier slot has won.
     */
    private void dispatchCallbacks(Activity activity, AdCallbacks.BannerAdListener listener) {
        Logger.log(getName() + "-callback:" + callbacks.toString());
        for (int i = 0; i < callbacks.size(); i++) {
            if (!hasLoaded && callbacks.keyAt(i) != i) return;
            BannerViewHolder holder = callbacks.valueAt(i);
            NativeViewRequest advanced = holder.getData();
            // Timeout placeholders carry no request, so they count only as an error.
            if (advanced == null) {
                // A placeholder in the last position sends its timeout error and ends the walk.
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) {
                        listener.onError(holder.getCode(), holder.getMessage());
                    }
                    return;
                }
                continue;
            }
            int adType = AdTypeMapper.toExternalType(advanced.getPlatformType());
            // Once a slot has won, later filled holders in the same walk are recycled and error
            // holders are skipped.
            if (hasLoaded) {
                if (holder.isFinished()) {
                    recycleAd(activity, adType, advanced.getCodeId(), "has load");
                }
                continue;
            }

            if (holder.isFinished()) {
                // The round is settled: the timer stops, setting groupSize to 0 keeps the rest of the
                // walk from sending an error, and the map is cleared after it; later results in this
                // round recycle.
                hasLoaded = true;
                cancelTimeout();
                groupSize = 0;
                recordReady(activity, adType, advanced.getCodeId());
                loadedAd = advanced;
                AdLockReporter.getInstance()
                        .reportUnitTypeEvent(activity, adUnitId, adType, 2,
                                loadedAd.getCodeId());
                if (listener != null) {
                    listener.onViewShown(holder.getView());
                }

            } else {
                // Errors before the last position are skipped so that later slots may still win;
                // with three slots failing, only the error at position 2 is sent.
                if (i == groupSize - 1) {
                    cancelTimeout();
                    if (listener != null) {
                        listener.onError(holder.getCode(), holder.getMessage());
                    }
                }
            }
        }
        // After a win the map is emptied; on an error-only path it keeps its entries until the
        // next requestAd or reset.
        if (hasLoaded) callbacks.clear();
    }

    /**
     * Returns null for any type other than NativeParams; requestAds then fails the request with an
     * error.
     */
    private NativeParams toNativeParams(BaseParams params) {
        if (params == null) return null;
        if (params instanceof NativeParams) {
            return (NativeParams) params;
        }
        return null;
    }

    private AdCallbacks.BannerAdListener getListener() {
        // Events are dropped when the outer callback is absent or is not a BannerAdListener.
        if (callback != null && callback instanceof AdCallbacks.BannerAdListener) {
            return (AdCallbacks.BannerAdListener) callback;
        }
        return null;
    }
}
