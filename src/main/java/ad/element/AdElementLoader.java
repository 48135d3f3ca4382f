/*
 * Loads one native ad for a unit id. load fetches the unit config from the network, caching it, or
 * falls back to the cached copy on failure, then checks the config's switch and groups. Groups are
 * tried in order, and every slot of the current group is requested at once: the first fill goes to
 * adListener, and only the last group's failure is reported as an error. The callbacks share the
 * fields loading, loadDone, loadedAd, adGroups and groupIndex. refCount starts at 1, and a release
 * that brings it to 0 recycles the winning ad and drops the listener.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.NativeCallback;
import ad.mediation.AdRequestParams.NativeRequest;
import ad.data.NativeAdData;

import api.response.ResultListener;

import util.log.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AdElementLoader {
    public final String TAG = AdElementLoader.class.getSimpleName();
    /**
     * Request of the slot that filled first; release recycles it through its platform type and
     * code id.
     */
    public NativeRequest loadedAd;
    /**
     * Caller's listener; release sets it to null at refCount zero, so every later callback checks
     * it before use.
     */
    public AdCallbacks.AdListListener adListener;
    /**
     * Set by the first fill. Once set, later fills are recycled and group-wide errors are no
     * longer passed on.
     */
    public boolean loadDone = false;
    /**
     * Passed to every slot report and raised by one each time a failed group is dropped, so the
     * third group tried reports 3.
     */
    public int groupIndex = 1; //从1开始
    /**
     * True from requestConfig until a final fill or error; load returns early while it is set.
     */
    public boolean loading = false;
    /**
     * Number of holders; retain raises it and release lowers it. Fills that arrive when it is zero
     * or less are recycled.
     */
    public int refCount = 0;

    /**
     * Groups still to try. Index 0 is the group being requested and is removed when all its slots
     * fail.
     */
    public List<AdGroup> adGroups = new ArrayList<>();

    /**
     * The creator holds the first reference, so one matching release brings the count to zero.
     */
    public AdElementLoader() {
        retain();
    }

    //获取本地配置
    private AdUnit parseCachedConfig(Context context, final String unitId, final int errorCode, final String errorMessage) {
        AdUnit unit = null;
        String json = SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(unitId);
        if (TextUtils.isEmpty(json)) {
            unit = null;
            if (adListener != null) {
                adListener.onError(errorCode, errorMessage);
            }
        } else {
            try {
                unit = new Gson().fromJson(json, AdUnit.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                if (adListener != null) {
                    adListener.onError(Integer.MIN_VALUE, "json_error: " + json);
                }
                return null;
            } catch (Throwable e) {
                if (adListener != null) {
                    adListener.onError(Integer.MIN_VALUE, "parsing_error: " + json);
                }
                return null;
            }
            if (unit == null && adListener != null) {
                adListener.onError(Integer.MIN_VALUE, "parsing_error: " + json);
            }
        }
        return unit;
    }

    //清理一个元素
    private void recycleElement(Activity activity, int adPlatformFormat, String codeId) {
        Logger.log("Element-recycle:platform =" + AdTypeMapper.toExternalType(adPlatformFormat));
        AdShower.recycle(activity, adPlatformFormat, codeId);
    }

    //请求广告
    private void requestAdGroup(Activity activity, String unitId, float viewWidth, float viewHeight, boolean disableDownloadConfirmDialog) {
        if (adGroups.isEmpty()) {
            loading = false;
            if (adListener != null) {
                adListener.onError(Integer.MIN_VALUE, "adGroupList is empty");
            }
            return;
        }

        AdGroup group = adGroups.get(0);
        AdCallbacks.AdListListener adListListener = new AdCallbacks.AdListListener() {
            @Override
            public void onAdsLoaded(List<NativeAdData> ads) {
                loading = false;
                if (adListener != null) {
                    adListener.onAdsLoaded(ads);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A size above 1 means another group is left after removing this one.
                if (adGroups.size() > 1) {
                    adGroups.remove(0);
                    groupIndex++;
                    requestAdGroup(activity, unitId, viewWidth, viewHeight, disableDownloadConfirmDialog);
                } else {
                    loading = false;
                    if (adListener != null) {
                        adListener.onError(code, msg);
                    }
                }
            }
        };
        Logger.log("Element-requestAd");
        requestGroupAds(activity, unitId, group, viewWidth, viewHeight, disableDownloadConfirmDialog, adListListener);
    }

    /**
     * Starts a request for every slot in the group and counts them down. Example: with 3 slots,
     * one unparsable config brings the count to 2, one load error brings it to 1, and a last error
     * brings it to 0, so that error goes to the wrapper unless loadDone is already set.
     */
    private void requestGroupAds(Activity activity, String unitId, AdGroup group, float viewWidth, float viewHeight, boolean disableDownloadConfirmDialog, AdCallbacks.AdListListener adListListener) {
        List<AdSlotConfig> slots = group.getAds();
        if (slots == null || slots.isEmpty()) {
            if (adListListener != null) {
                adListListener.onError(Integer.MIN_VALUE, "ads is empty");
            }
            return;
        }
        // Counts the slots still pending, kept in an array so the callbacks can change it. A slot
        // skipped because its config could not be parsed counts down as a failed slot does.
        final int[] requestCount = new int[]{slots.size()};
        for (AdSlotConfig slot : slots) {
            ClickableAdInfo info = null;
            String json = "";
            try {
                // Round-trips the slot's generic params through Gson to map them onto
                // ClickableAdInfo.
                json = new Gson().toJson(slot.getParams());
                info = new Gson().fromJson(json, ClickableAdInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, unitId, "json_error: " + json);
            }
            if (info == null) {
                requestCount[0] -= 1;
                if (requestCount[0] <= 0 && !loadDone && adListListener != null) {
                    adListListener.onError(Integer.MIN_VALUE, "json_error: " + json);
                }
                continue;
            }
            // The slot's platform value replaces whatever index the params carried.
            info.setIndex(slot.getPlatform());
            NativeRequest request = NativeRequest.create();
            // The platform index is turned into the platform type stored through setPlatformType. That
            // stored value later selects the platform for reports and for recycling.
            request.setPlatformType(AdTypeMapper.toInternalType(info.getIndex()));
            request.setCodeId(info.getAdId());
            request.setWidth(viewWidth);
            request.setHeight(viewHeight);
            // Each slot asks its platform for one ad.
            request.setCount(1);
            // The config's disableDownloadConfirmDialog flag is stored as test mode, and its
            // negation is sent with the enable and fill reports.
            request.setTestMode(disableDownloadConfirmDialog);
            final int platform = AdTypeMapper.toExternalType(request.getPlatformType());
            Logger.log("Element-request:platform =" + info.getIndex());
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, unitId, info.getIndex(), 10, info.getAdId(), !disableDownloadConfirmDialog);
            //开始加载
            AdShower.load(activity, request, new NativeCallback() {
                @Override
                public void onLoaded(List<NativeAdData> ads) {
                    if (request == null) {
                        return;
                    }
                    // An empty fill counts as a failed slot: it lowers requestCount, and the
                    // error is passed on only after the last pending slot, if nothing has filled.
                    if (ads == null || ads.isEmpty()) {
                        AdLockReporter.getInstance().reportAdError(activity, groupIndex, unitId, platform, 10, request.getCodeId(), Integer.MIN_VALUE, "ads is empty");
                        requestCount[0] -= 1;
                        if (requestCount[0] <= 0 && !loadDone && adListListener != null) {
                            adListListener.onError(Integer.MIN_VALUE, "ads is empty");
                        }
                        return;
                    }
                    Logger.log("Element-onLoaded:platform =" + AdTypeMapper.toExternalType(request.getPlatformType()));
                    AdLockReporter.getInstance().reportAdFilled(activity, groupIndex, unitId, platform, 10, request.getCodeId(), request.getTimeout(), !request.isTestMode());
                    requestCount[0] -= 1;
                    // Every slot in the group is requested at the same time and the first fill
                    // wins. Any fill that arrives after loadDone, or after the last holder has
                    // released the loader, is recycled at once so it does not leak.
                    if (loadDone || refCount <= 0) {
                        //回收
                        recycleElement(activity, request.getPlatformType(), request.getCodeId());
                        return;
                    }
                    // loadedAd is kept so that release can recycle this ad later.
                    loadDone = true;
                    loadedAd = request;
                    AdLockReporter.getInstance().reportUnitTypeEvent(activity, unitId, platform, 10, loadedAd.getCodeId());
                    if (adListListener != null) {
                        adListListener.onAdsLoaded(ads);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    if (request == null) {
                        return;
                    }
                    Logger.log("Element-onError:platform =" + AdTypeMapper.toExternalType(request.getPlatformType()) + "-msg=" + msg);
                    AdLockReporter.getInstance().reportAdError(activity, groupIndex, unitId, platform, 10, request.getCodeId(), code, msg);
                    // A failed slot is recycled before it is counted down, just as a late fill is.
                    recycleElement(activity, request.getPlatformType(), request.getCodeId());
                    requestCount[0] -= 1;
                    if (requestCount[0] > 0) {
                        return;
                    }
                    if (!loadDone && adListListener != null) {
                        adListListener.onError(code, msg);
                    }
                }
            });
        }
    }

    /**
     * Rejects a config that is null, has no groups or has a switch value other than 1, clearing
     * loading and reporting each case. Otherwise it copies the groups and starts from group 1.
     */
    private void handleConfig(Activity activity, String unitId, AdUnit config, float viewWidth, float viewHeight) {
        if (config == null || config.getGroups() == null || config.getGroups().isEmpty()) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, unitId, "ad config params is null");
            if (adListener != null) {
                adListener.onError(Integer.MIN_VALUE, "ad config params is null");
            }
            return;
        }
        Logger.log("Element-switch=" + config.getUnitSwitch());
        if (config.getUnitSwitch() != 1) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, unitId, "switch is off");
            if (adListener != null) {
                adListener.onError(Integer.MIN_VALUE, "switch is off");
            }
            return;
        }
        // Appends rather than replaces, so it relies on resetState in load having emptied the
        // list.
        adGroups.addAll(config.getGroups());
        if (adGroups.isEmpty()) {
            loading = false;
            if (adListener != null) {
                AdLockReporter.getInstance().reportUnitDesc(activity, unitId, "ad config group is empty");
                adListener.onError(Integer.MIN_VALUE, "ad config group is empty");
            }
            return;
        }
        Logger.log("Element-groupSize=" + adGroups.size());
        AdLockReporter.getInstance().reportUnitStart(activity, unitId);
        // Each load numbers groups from 1 again.
        groupIndex = 1;
        requestAdGroup(activity, unitId, viewWidth, viewHeight, config.isDisableDownloadConfirmDialog());
    }

    /**
     * Clears per-load results only; refCount, adListener and loading are left as they are.
     */
    private void resetState() {
        if (adGroups != null) {
            adGroups.clear();
        }
        loadedAd = null;
        loadDone = false;
    }

    /**
     * Sets loading before the network call, so a second load made during this fetch is ignored.
     */
    private void requestConfig(Activity activity, String unitId, float viewWidth, float viewHeight) {
        loading = true;
        Logger.log("Element-requestConfig");
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, unitId);
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(activity, unitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String desc, AdUnit response) {
                // Once the activity is finishing or destroyed, neither the response nor the cache
                // is used.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    loading = false;
                    if (adListener != null) {
                        adListener.onError(Integer.MIN_VALUE, "activity is finish");
                    }
                    return;
                }
                Logger.log("Element-requestConfig:resultCode=" + resultCode + "-desc=" + desc);
                AdLockReporter.getInstance().reportUnitStatus(activity, unitId, resultCode, desc);
                if (resultCode == 0 && response != null) {
                    // The successful response is written back as JSON under unitId, so a later
                    // failed fetch can fall back to it.
                    String json = new Gson().toJson(response);
                    SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(unitId, json);
                    handleConfig(activity, unitId, response, viewWidth, viewHeight);
                } else {
                    // parseCachedConfig has already sent the error when it finds no usable config.
                    AdUnit config = parseCachedConfig(activity, unitId, resultCode, desc);
                    if (config != null) {
                        handleConfig(activity, unitId, config, viewWidth, viewHeight);
                    } else {
                        loading = false;
                    }
                }
            }
        });
    }

    public void retain() {
        refCount += 1;
    }

    public void load(Activity activity, String unitId, float viewWidth, float viewHeight) {
        // A second call made during a load is ignored and leaves the load in progress alone.
        if (loading) {
            Logger.log("Element-isLoading");
            return;
        }
        resetState();
        requestConfig(activity, unitId, viewWidth, viewHeight);
    }

    public void setListener(AdCallbacks.AdListListener listener) {
        this.adListener = listener;
    }

    /**
     * Returns true only when this call brings the count to exactly zero. It then recycles the
     * winning ad, detaches the listener and clears groups so that in-flight callbacks do nothing
     * further.
     */
    public boolean release(Activity activity) {
        refCount -= 1;
        if (refCount == 0) {
            if (loadedAd != null) {
                recycleElement(activity, loadedAd.getPlatformType(), loadedAd.getCodeId());
            }
            this.adListener = null;
            resetState();
            return true;
        }
        return false;
    }
}
