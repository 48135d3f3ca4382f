package ad.element;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.AdShower;
import ad.mediation.AdCallbacks.DrawCallback;
import ad.mediation.AdRequestParams.DrawRequest;
import util.log.Logger;

/**
 * Draw 视频广告加载逻辑: all slots of a group are requested at once, the first fill wins, and the
 * next group is tried when every slot fails or the group times out.
 */
public class DrawAdLoader extends BaseAdLoader {

    public DrawRequest loadedAd;
    public boolean hasLoaded;
    /**
     * Slots of the current group that have not answered yet.
     */
    public int pending;
    public DrawParams drawParams;

    @Override
    public String getName() {
        return "Draw";
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public String readCacheConfig(Context context) {
        return SplashCacheHolder.getInstance(context).getAdCache().getAdConfig(adUnitId);
    }

    @Override
    public void saveConfig(Activity activity, String id, String config) {
        SplashCacheHolder.getInstance(activity).getAdCache().setAdConfig(id, config);
    }

    @Override
    public void reset(Activity activity) {
        if (adConfigs != null) adConfigs.clear();
        if (loadedAd != null) {
            recycleAd(activity, AdTypeMapper.toExternalType(loadedAd.getPlatformType()), loadedAd.getCodeId(), "reset");
            loadedAd = null;
        }
        groupIndex = 1;
        timedOut = false;
        hasLoaded = false;
        pending = 0;
        cancelTimeout();
    }

    /**
     * Requests the first group; a failed group is dropped and this runs again for the next one.
     */
    @Override
    public void requestAd(Activity activity, BaseParams params) {
        timedOut = false;
        AdGroup adGroup = adConfigs.get(0);
        List<AdSlotConfig> ads = adGroup.getAds();
        if (!(params instanceof DrawParams) || ads == null || ads.isEmpty()) {
            nextGroup(activity, params, Integer.MIN_VALUE, "ads is empty");
            return;
        }
        DrawParams rank = (DrawParams) params;
        drawParams = rank;
        List<DrawRequest> requests = new ArrayList<>();
        List<Integer> platforms = new ArrayList<>();
        for (AdSlotConfig ad : ads) {
            AdPriceInfo info = null;
            String json = "";
            try {
                json = new Gson().toJson(ad.getParams());
                info = new Gson().fromJson(json, ClickableAdInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                AdLockReporter.getInstance().reportUnitDescEvent(activity, adUnitId, "json_error: " + json);
            }
            if (info == null) continue;
            info.setIndex(ad.getPlatform());
            DrawRequest request = DrawRequest.create();
            request.setPlatformType(AdTypeMapper.toInternalType(info.getIndex()));
            request.setCodeId(info.getAdId());
            request.setCount(rank.getCount());
            request.setWidth(rank.getWidth());
            request.setHeight(rank.getHeight());
            // The slot price is carried in the timeout field, as in the sibling loaders.
            request.setTimeout(info.getPrice());
            request.setTestMode(params.isEnabled());
            requests.add(request);
            platforms.add(info.getIndex());
        }
        if (requests.isEmpty()) {
            nextGroup(activity, params, Integer.MIN_VALUE, "ads is empty");
            return;
        }
        pending = requests.size();
        startTimeout(activity, getListener(), adGroup.getTimeout());
        Logger.log("Draw-requestAd");
        for (int i = 0; i < requests.size(); i++) {
            DrawRequest request = requests.get(i);
            int platform = platforms.get(i);
            logEvent("request", platform, request.getCodeId(), "");
            AdLockReporter.getInstance().reportAdEnable(activity, groupIndex, adUnitId, platform, getType(), request.getCodeId(), !params.isEnabled());
            recordTime(requestKey, platform, request.getCodeId(), System.currentTimeMillis());
            AdShower.load(activity, request, createDrawCallback(activity, params, request, platform));
        }
    }

    private DrawCallback createDrawCallback(final Activity activity, final BaseParams params,
                                            final DrawRequest request, final int platform) {
        return new DrawCallback() {
            @Override
            public void onLoaded(List<View> views) {
                logEvent("onLoaded", platform, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdFilled(activity, groupIndex, adUnitId, platform, getType(),
                        request.getCodeId(), request.getTimeout(), !request.isTestMode());
                recordFill(activity, platform, request.getCodeId(), request.getTimeout());
                // Fills after a win or a timeout are released, so only one ad is handed on.
                if (hasLoaded || timedOut) {
                    recycleAd(activity, platform, request.getCodeId(), "has load");
                    return;
                }
                hasLoaded = true;
                loading = false;
                loadedAd = request;
                cancelTimeout();
                if (getListener() != null) {
                    getListener().onViewsRegistered(views);
                }
            }

            @Override
            public void onShow(View view) {
                logEvent("onShow", platform, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdShow(activity, groupIndex, adUnitId, platform, getType(), request.getCodeId());
                recordShow(activity, platform, request.getCodeId(), request.getTimeout());
                if (getListener() != null) {
                    getListener().onViewAttached(view);
                }
            }

            @Override
            public void onClick(View view) {
                logEvent("onClick", platform, request.getCodeId(), "");
                AdLockReporter.getInstance().reportAdPrice(activity, groupIndex, adUnitId, platform, getType(),
                        request.getCodeId(), request.getTimeout());
                if (getListener() != null) {
                    getListener().onClick(view);
                }
            }

            @Override
            public void onError(int code, String msg) {
                logEvent("onError", platform, request.getCodeId(), "msg=" + msg);
                AdLockReporter.getInstance().reportAdError(activity, groupIndex, adUnitId, platform, getType(),
                        request.getCodeId(), code, msg);
                recordRequestEnd(activity, platform, request.getCodeId());
                if (hasLoaded || timedOut) return;
                pending--;
                if (pending <= 0) {
                    cancelTimeout();
                    nextGroup(activity, params, code, msg);
                }
            }
        };
    }

    /**
     * Called by the group timeout: with no fill yet, the next group is tried.
     */
    @Override
    public void checkResult(Activity activity, AdCallbacks.AdErrorListener listener) {
        if (hasLoaded) return;
        nextGroup(activity, drawParams, Integer.MIN_VALUE, "timeout");
    }

    private void nextGroup(Activity activity, BaseParams params, int code, String msg) {
        if (adConfigs.size() > 1) {
            adConfigs.remove(0);
            groupIndex++;
            requestAd(activity, params);
        } else {
            loading = false;
            if (getListener() != null) {
                getListener().onError(code, msg);
            }
        }
    }

    private AdCallbacks.NativeAdListener getListener() {
        if (callback instanceof AdCallbacks.NativeAdListener) {
            return (AdCallbacks.NativeAdListener) callback;
        }
        return null;
    }
}
