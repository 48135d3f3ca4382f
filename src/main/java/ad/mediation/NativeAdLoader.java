/*
 * Requests native ads through KsAdSDK's load manager and converts each returned KsNativeAd into a
 * NativeAdData. Each NativeAdData carries the ad's texts, icon URL, valid image URLs, a video view
 * and the raw ad object. Results and failures go to the caller's NativeCallback, which may be
 * null. A missing or empty result is reported as an error, never as an empty list. The loader
 * keeps no fields, so destroy has nothing to release.
 */
package ad.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import ad.data.NativeAdData;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader {
    public void loadNativeAds(Activity activity, final String codeId, int count,
                              final AdCallbacks.NativeCallback adCallback) {
        // codeId is trimmed and parsed as a long, so a non-numeric id throws NumberFormatException
        // before any request is made. The ad count is capped at 5: count 8 requests 5, count 3
        // requests 3.
        KsAdSDK.getLoadManager().loadNativeAd(
                new KsScene.Builder(Long.valueOf(codeId.trim())).adNum(count > 5 ? 5 : count).build(),
                new KsLoadManager.NativeAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        if (adCallback != null) {
                            adCallback.onError(code, msg);
                        }
                    }

                    @Override
                    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                        // A null or empty list becomes onError with Integer.MIN_VALUE and "no
                        // fill", and onLoaded is not called.
                        if (list == null || list.isEmpty()) {
                            if (adCallback != null) {
                                adCallback.onError(Integer.MIN_VALUE, "no fill");
                            }
                            return;
                        }
                        ArrayList<NativeAdData> adList = new ArrayList<NativeAdData>();
                        for (KsNativeAd nativeAd : list) {
                            NativeAdData adData = new NativeAdData();
                            adData.setAdId(codeId);
                            // Every ad in the batch gets type 4 and the code id it was requested
                            // with.
                            adData.setAdType(4);
                            adData.setStyle(convertMaterialType(nativeAd.getMaterialType()));
                            final String title = nativeAd.getAdDescription();
                            final String description = nativeAd.getAdDescription();
                            final String sourceName = nativeAd.getAdSource();
                            final String iconUrl = nativeAd.getAppIconUrl();
                            List<String> imageUrlList = new ArrayList<String>();
                            final List<KsImage> images = nativeAd.getImageList();
                            if (images != null && !images.isEmpty()) {
                                for (KsImage image : images) {
                                    // Only images that report themselves valid contribute a URL.
                                    // If none do, the list stays empty but the ad is still added.
                                    if (image.isValid()) {
                                        imageUrlList.add(image.getImageUrl());
                                    }
                                }
                            }
                            // The action bar text is the SDK's app download count description.
                            final String actionBarText = nativeAd.getAppDownloadCountDes();
                            // Each ad gets its own video view, built with sound enabled and
                            // data-flow autostart, from the activity passed to loadNativeAds.
                            KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                    .videoSoundEnable(true)
                                    .dataFlowAutoStart(true).build();
                            final View mediaView = nativeAd.getVideoView(activity, adVideoPlayConfig);
                            adData.setContent(title, description, sourceName, iconUrl, imageUrlList, actionBarText,
                                    mediaView, nativeAd);
                            adList.add(adData);
                        }
                        if (adCallback != null) {
                            adCallback.onLoaded(adList);
                        }
                    }
                });
    }

    /**
     * Empty: the loader holds no references to earlier requests or loaded ads.
     */
    public void destroy() {
    }

    // 将快手素材类型映射为内部素材类型
    private int convertMaterialType(int type) {
        // Mapping: 1→4, 2→1, 3→3; any other material type falls through to 0.
        int ret = 0;
        switch (type) {
            case 1:
                ret = 4;
                break;
            case 2:
                ret = 1;
                break;
            case 3:
                ret = 3;
                break;
        }
        return ret;
    }
}
