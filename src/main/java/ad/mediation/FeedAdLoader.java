package ad.mediation;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import ad.model.AdInfo;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads Kuaishou native ads for the content feed and maps each one to an AdInfo item.
 */
public class FeedAdLoader {
    public void loadFeedAds(final Activity activity, final String codeId, int count,
                            final AdCallbacks.FeedCallback2 adCallback) {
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
                        if (list == null || list.isEmpty()) {
                            if (adCallback != null) {
                                adCallback.onError(Integer.MIN_VALUE, "no fill");
                            }
                            return;
                        }
                        List<AdInfo> adList = new ArrayList<>();
                        for (KsNativeAd nativeAd : list) {
                            AdInfo adInfo = new AdInfo();
                            adInfo.setCodeId(codeId);
                            adInfo.setAdType(4);
                            adInfo.setImageMode(convertMaterialType(nativeAd.getMaterialType()));
                            List<String> imageUrlList = new ArrayList<>();
                            List<KsImage> images = nativeAd.getImageList();
                            if (images != null) {
                                for (KsImage image : images) {
                                    if (image.isValid()) {
                                        imageUrlList.add(image.getImageUrl());
                                    }
                                }
                            }
                            KsAdVideoPlayConfig adVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                    .videoSoundEnable(true)
                                    .dataFlowAutoStart(true).build();
                            View mediaView = nativeAd.getVideoView(activity, adVideoPlayConfig);
                            adInfo.setContent(nativeAd.getAdDescription(), nativeAd.getAdDescription(), nativeAd.getAdSource(),
                                    nativeAd.getAppIconUrl(), imageUrlList, nativeAd.getAppDownloadCountDes(), mediaView, 3, nativeAd);
                            adList.add(adInfo);
                        }
                        if (adCallback != null) {
                            adCallback.onLoaded(adList);
                        }
                    }
                });
    }

    // 将快手素材类型映射为内部素材类型 (same mapping as NativeAdLoader)
    private int convertMaterialType(int type) {
        switch (type) {
            case 1:
                return 4;
            case 2:
                return 1;
            case 3:
                return 3;
        }
        return 0;
    }
}
