/*
 * Loads a page of native ads for one ad position and hands them to an AdListListener. The first
 * page fetches the position's config over the network, falling back to a cached JSON copy. It
 * checks the config's switch and lists, then stores the platform entries in adItems and the slot
 * order in slotIndexes; later pages reuse those lists. loadAds sends one request per platform
 * entry through AdShower and counts the answers down, and deliverAds then builds the result in
 * slot order. A retain/release count governs teardown, which drops the listener and recycles the
 * sent requests.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.data.NativeAdData;
import ad.mediation.AdCallbacks.NativeCallback;
import ad.mediation.AdRequestParams;
import ad.mediation.AdShower;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import api.response.ResultListener;
import util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理广告
 */
public class AdManager {

    public final String TAG = AdManager.class.getSimpleName();

    public String positionId;//广告位id

    /**
     * Can be null. Every notification checks it first, and release() sets it to null so that
     * answers arriving after teardown are dropped.
     */
    public AdCallbacks.AdListListener listener;

    /**
     * Filled by handleConfig and emptied by reset(), so a page-1 request starts from the newly
     * fetched config.
     */
    public List<AdSlotConfig> adItems; //配置项

    /**
     * Each entry is a position in the configs list built by loadAds. A position may repeat, and
     * each repeat takes the next ad from that platform's list.
     */
    public List<Integer> slotIndexes; //需要展示的索引

    /**
     * Holds only requests that were actually sent (frequency above 0) for the latest page;
     * release() recycles each of them.
     */
    public List<AdRequestParams.NativeRequest> loadedAds; //已发起的广告请求

    /**
     * Starts at 1 because the constructor calls retain(). Teardown happens only when release()
     * brings it back to 0.
     */
    public int refCount;

    public AdManager() {
        refCount = 0;
        adItems = new ArrayList<>();
        slotIndexes = new ArrayList<>();
        loadedAds = new ArrayList<>();
        retain(); //引用计数器
    }

    /**
     * 回收广告
     */
    private void recycleElement(Activity activity, int adType, String codeId) {
        // Called only from a failed load callback, to free that platform's ad for the given code
        // id.
        Logger.log("Element-recycle:platform =" + AdTypeMapper.toExternalType(adType));
        AdShower.recycle(activity, adType, codeId);
    }

    /**
     * 获取配置项后请求广告
     */
    private void handleConfig(Activity activity, String positionId, AdUnitConfig config, float width, float height) {

        // A null config arrives here only after parseAdConfig has already told the listener about
        // the failure. That is why this branch reports the unit description without calling
        // onError again.
        if (config == null) {
            AdLockReporter.getInstance().reportUnitDesc(activity, positionId, "ad config params is null");
            return;
        }
        Logger.log("Element-switch=" + config.getUnitSwitch());
        // Any switch value other than 1 disables the position, including 0 and negative values.
        if (config.getUnitSwitch() != 1) {
            AdLockReporter.getInstance().reportUnitDesc(activity, positionId, "switch is off");
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "switch is off");
            }
            return;
        }
        // Both lists must be non-empty: ads supply the platform entries and indexes supply the
        // slot order.
        if (config.getAds() == null || config.getIndexes() == null ||
                config.getAds().isEmpty() || config.getIndexes().isEmpty()) {

            AdLockReporter.getInstance().reportUnitDesc(activity, positionId, "ads is empty");
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        // addAll appends, so this relies on requestConfig having run reset() first; otherwise
        // entries from an earlier config would be duplicated.
        adItems.addAll(config.getAds());
        slotIndexes.addAll(config.getIndexes());
        if (adItems.isEmpty()) {
            if (listener != null) {
                AdLockReporter.getInstance().reportUnitDesc(activity, positionId, "ad config group is empty");
                listener.onError(Integer.MIN_VALUE, "ad config group is empty");
            }
            return;
        }

        AdLockReporter.getInstance().reportUnitStart(activity, positionId);
        loadAds(activity, positionId, width, height); //请求广告
    }

    /**
     *  如果广告有部分为空，也要继续展示广告，返回给应用
     */
    private void deliverAds(Context context, HashMap<Integer, List<NativeAdData>> results) {
        // An empty map means every platform request ended in onError, because only onLoaded puts
        // entries into results.
        if (results == null || results.isEmpty()) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "no fill");
            }
            return;
        }
        if (slotIndexes == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "destroy");
            }
            return;
        }
        List<NativeAdData> resultAds = new ArrayList<>();
        // Example: slotIndexes [0, 1, 0] with results {0: [a, b], 1: [c]} gives [a, c, b]. With
        // results {0: [a], 1: [c]}, the second 0 finds an empty list and is skipped, giving [a,
        // c].
        for (Integer slotIndex : slotIndexes) {
            List<NativeAdData> adList = results.get(slotIndex);
            if (adList == null || adList.isEmpty()) {
                continue;
            }
            resultAds.add(adList.get(0));
            // Removing the head is what makes a repeated slot index take the next ad. It also
            // changes the lists that the platform callbacks delivered.
            adList.remove(0); //剔除已取出的广告
        }
        // Runs whenever results is non-empty, even if every list is empty. Empty slots are skipped
        // rather than treated as a failure, so onAdsLoaded can receive an empty list.
        AdLockReporter.getInstance().reportUnitOpen(context, positionId);
        if (listener != null) {
            listener.onAdsLoaded(resultAds);
        }
    }

    /**
     * 清除配置数据
     */
    private void reset() {
        if (adItems != null) {
            adItems.clear();
        }
        if (slotIndexes != null) {
            slotIndexes.clear();
        }
    }

    /**
     * 请求广告配置
     */
    private void requestConfig(Activity activity, String positionId, float width, float height) {
        // Clears the previous config before the fetch. If the fetch fails and no cache exists, the
        // lists stay empty and a later page reports "no ad config".
        reset();
        Logger.log("Element-requestConfig");
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, positionId);
        //请求配置接口
        ServiceLocator.getInstance().getNetwork().fetchAdInfo(activity, positionId, new ResultListener<AdUnitConfig>() {
            @Override
            public void onResult(int resultCode, String desc, AdUnitConfig config) {
                // The answer can arrive after the activity is gone. Checking first stops config
                // handling and ad loading for a finishing or destroyed activity.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    if (listener != null) {
                        listener.onError(Integer.MIN_VALUE, "activity is finish");
                    }
                    return;
                }

                Logger.log("Element-requestConfig:resultCode=" + resultCode + "-desc=" + desc);

                AdLockReporter.getInstance().reportUnitStatus(activity, positionId, resultCode, desc);

                // Success means resultCode 0 with a non-null config. The config is then cached as
                // JSON under positionId so later failed fetches can fall back to it.
                if (resultCode == 0 && config != null) {
                    //将配置保存
                    String saveStr = new Gson().toJson(config);
                    SplashCacheHolder.getInstance(activity).getAdCache().setElementConfig(positionId, saveStr);
                    //处理配置
                    handleConfig(activity, positionId, config, width, height);

                } else {
                    //请求失败时使用缓存的配置
                    AdUnitConfig adsParams = parseAdConfig(activity, positionId, resultCode, desc);
                    // When parseAdConfig returns null it has already notified the listener, and
                    // handleConfig then only reports.
                    handleConfig(activity, positionId, adsParams, width, height);
                }
            }
        });
    }

    /**
     * 增加引用
     */
    public void retain() {
        refCount++;
    }

    /**
     *  请求广告需要调用本方法
     */
    public void requestAds(Activity activity, String positionId, int page, float width, float height) {
        // Stored for deliverAds, which reports with this field rather than with a parameter.
        this.positionId = positionId;
        Logger.log("Element-requestConfig-page=" + page);
        // Pages 0 and 1 both fetch the config again. Higher pages reload using the adItems and
        // slotIndexes already held.
        if (page <= 1) {
            requestConfig(activity, positionId, width, height); //请求配置
        } else {
            loadAds(activity, positionId, width, height);
        }
    }

    /**
     *  监听广告请求情况
     */
    public void setListener(AdCallbacks.AdListListener listener) {
        // Set the listener before requestAds; answers that arrive while it is null are dropped.
        this.listener = listener;
    }

    /**
     * 获取之前的配置信息
     */
    private AdUnitConfig parseAdConfig(Context context, String positionId, int resultCode, String desc) {
        // The cache is keyed by positionId and is written by requestConfig after each successful
        // fetch.
        String cacheStr = SplashCacheHolder.getInstance(context).getAdCache().getElementConfig(positionId);
        // With no cached copy, the network's own result code and description go to the listener.
        if (TextUtils.isEmpty(cacheStr)) {
            if (listener != null) {
                listener.onError(resultCode, desc);
            }
            return null;
        }
        AdUnitConfig config = null;
        // This text is used when fromJson returns null without throwing. A JsonSyntaxException
        // replaces it with the json_error text.
        String resultDesc = "parsing_error: " + cacheStr;
        try {
            config = new Gson().fromJson(cacheStr, AdUnitConfig.class);
        } catch (JsonSyntaxException exception) {
            exception.printStackTrace();
            resultDesc = "json_error: " + cacheStr;
        }
        if (config == null) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, resultDesc);
            }
            return null;
        }
        return config;
    }

    /**
     * 发起广告请求
     */
    private void loadAds(Activity activity, String positionId, float width, float height) {
        // Both lists are empty when the config fetch failed with no cache, or when a later page is
        // requested after release().
        if (adItems.isEmpty() || slotIndexes.isEmpty()) {
            if (listener != null) {
                listener.onError(Integer.MIN_VALUE, "no ad config");
            }
            return;
        }
        // Only the requests of the latest page are kept for release() to recycle.
        if (loadedAds != null) {
            loadedAds.clear(); //清除历史的请求
        }
        List<AdPriceInfo> configs = new ArrayList<>();
        HashMap<Integer, List<NativeAdData>> results = new HashMap<>();
        for (AdSlotConfig config : adItems) {
            String configStr = "";
            AdPriceInfo selectedConfig = null;
            try {
                // The platform params are serialized and parsed again as FrequencyConfig, which
                // supplies the frequency and the ad id. An entry that fails to convert is reported
                // and skipped.
                configStr = new Gson().toJson(config.getParams());
                selectedConfig = new Gson().fromJson(configStr, FrequencyConfig.class);
            } catch (Exception exception) {
                exception.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, positionId,  "json_error: " + configStr);
            }
            if (selectedConfig == null) {
                continue;
            }
            // The platform is stored in its internal form. The external form from
            // AdTypeMapper.toExternalType is used only for logging and reporting.
            selectedConfig.setIndex(AdTypeMapper.toInternalType(config.getPlatform()));
            configs.add(selectedConfig); //保存所有的请求的广告平台参数
        }
        // This is the count of entries still outstanding, kept in a one-element array so the
        // anonymous callbacks can decrement it. It starts at configs.size(); an entry that is not
        // sent is counted off at once, and with no entry at all the listener gets "no fill".
        int[] requestCountArray = new int[] {configs.size()};
        if (configs.isEmpty()) {
            deliverAds(activity, results);
        }

        // The callbacks use i, a position in configs, as their results key. If an adItems entry
        // was skipped above, every later entry sits one position lower than it does in adItems.
        for (int i = 0; i < configs.size(); i++) {
            FrequencyConfig selectedConfig = (FrequencyConfig) configs.get(i);

            AdRequestParams.NativeRequest adRequest = AdRequestParams.NativeRequest.create();
            int requestCount = selectedConfig.getFrequency();
            // Entries with a frequency of 0 or less are never sent; they are counted off in
            // requestCountArray at once, so deliverAds still runs after the last answer.
            if (requestCount > 0) {
                // Frequency is capped at three ads per request: a frequency of 5 asks for 3, and a
                // frequency of 2 asks for 2.
                if (requestCount > 3) {
                    requestCount = 3;
                }
                adRequest.setCount(requestCount);
                adRequest.setWidth(width);
                adRequest.setHeight(height);
                adRequest.setPlatformType(selectedConfig.getIndex());
                adRequest.setCodeId(selectedConfig.getAdId());
                // The request is recorded before loading, so release() can recycle it even if no
                // answer ever comes back.
                loadedAds.add(adRequest);
                Logger.log("Element-request:platform =" + AdTypeMapper.toExternalType(selectedConfig.getIndex()));

                int platform = AdTypeMapper.toExternalType(selectedConfig.getIndex());
                String codeId = selectedConfig.getAdId();
                AdLockReporter.getInstance().reportAdEnable(activity, 0, positionId, platform,
                        10, codeId, false);

                // Copied to an effectively final local so the anonymous callback can capture it.
                int index = i;
                AdShower.load(activity, adRequest, new NativeCallback() {

                    @Override
                    public void onLoaded(List<NativeAdData> data) {
                        if (adRequest == null || results == null || requestCountArray == null) {
                            return;
                        }
                        Logger.log("Element-onLoaded:platform =" + AdTypeMapper.toExternalType(adRequest.getPlatformType()));

                        AdLockReporter.getInstance().reportAdFilled(activity, 0, positionId,
                                AdTypeMapper.toExternalType(adRequest.getPlatformType()),
                                10, adRequest.getCodeId(), adRequest.getTimeout(), !adRequest.isTestMode());
                        // Only this callback adds entries to results, keyed by config position.
                        results.put(index, data);
                        // Example with three sent requests and one answer each: the counter goes
                        // 3, 2, 1, 0 in whatever order the answers arrive, and the answer that
                        // reaches 0 triggers deliverAds.
                        requestCountArray[0] = requestCountArray[0] - 1;
                        if (requestCountArray[0] == 0) { //完成
                            deliverAds(activity, results);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (adRequest == null || results == null || requestCountArray == null) {
                            return;
                        }
                        Logger.log("Element-onError:platform =" + AdTypeMapper.toExternalType(adRequest.getPlatformType())
                                + "-msg=" + errMsg);

                        AdLockReporter.getInstance().reportAdError(activity, 0, positionId,
                                AdTypeMapper.toExternalType(adRequest.getPlatformType()),
                                10, adRequest.getCodeId(),
                                errCode, errMsg);
                        // A failed platform's ad is recycled at once. Its index gets no results
                        // entry, so deliverAds skips that slot.
                        recycleElement(activity, adRequest.getPlatformType(), adRequest.getCodeId());
                        //当前请求数量统计
                        requestCountArray[0] = requestCountArray[0] - 1;
                        if (requestCountArray[0] == 0) { //完成
                            deliverAds(activity, results);
                        }
                    }
                });
            } else if (--requestCountArray[0] == 0) {
                deliverAds(activity, results);
            }
        }
    }

    /**
     *  当释放时需要调用。
     */
    public boolean release(Context context) {
        // Each retain() needs a matching release(). Only the call that reaches 0 clears the
        // listener, recycles the sent requests, clears the config and returns true.
        refCount--;
        if(refCount == 0) {
            listener = null;
            if (loadedAds != null) {
                //广告回收
                for (AdRequestParams.NativeRequest adRequest : loadedAds) {
                    AdShower.recycle(context, adRequest.getPlatformType(), adRequest.getCodeId());
                }
                loadedAds.clear();
            }
            reset();
            return true;
        }
        return false;
    }
}
