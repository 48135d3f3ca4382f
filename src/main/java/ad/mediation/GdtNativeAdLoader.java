/*
 * Loads native ads through NativeUnifiedAD and turns each returned NativeUnifiedADData into a
 * NativeAdData for the NativeCallback. Every item gets posId as its id, a style mapped by
 * toAdPattern, and images picked by pattern type. A null or empty result and an onNoAD both end in
 * onError. The first reports Integer.MIN_VALUE with an empty message, the second the AdError's
 * code and message.
 */
package ad.mediation;

import android.app.Activity;
import android.text.TextUtils;

import ad.data.NativeAdData;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAdLoader {
    public NativeUnifiedAD nativeAd;

    public void release() {
        this.nativeAd = null;
    }

    public void loadNativeAd(final Activity activity,
                             String placementId,
                             final String posId,
                             int amount,
                             final AdCallbacks.NativeCallback callback) {
        // Drops the reference to any earlier loader before creating a new one; release does the
        // same without loading.
        if (nativeAd != null) {
            nativeAd = null;
        }
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }

                ArrayList<NativeAdData> feedList = new ArrayList<>();
                for (NativeUnifiedADData adData : list) {
                    NativeAdData data = new NativeAdData();
                    data.setAdId(posId);
                    data.setAdType(1);
                    data.setStyle(toAdPattern(adData.getAdPatternType()));
                    // -- 广告信息.
                    String title = adData.getTitle();
                    String desc = adData.getDesc();
                    String iconUrl = adData.getIconUrl();
                    String imgUrl = adData.getImgUrl();
                    List<String> imgList = new ArrayList<>();
                    // Pattern types 1, 2 and 4 take the single image URL when it is not empty;
                    // every other type copies getImgList. Example: type 3 with three list entries
                    // gives an imgList of size 3, while type 2 with an empty imgUrl gives an empty
                    // list.
                    if (4 == adData.getAdPatternType()
                            || 1 == adData.getAdPatternType()
                            || 2 == adData.getAdPatternType()) {
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imgList.add(adData.getImgUrl());
                        }
                    } else {
                        List<String> imgUrlList = adData.getImgList();
                        if (imgUrlList != null && !imgUrlList.isEmpty()) {
                            imgList.addAll(imgUrlList);
                        }
                    }
                    String btnTxt = adData.getCTAText();
                    // The raw NativeUnifiedADData is kept as the last argument next to the copied
                    // fields. The third text argument is always empty and the seventh is null.
                    data.setContent(title, desc, "", iconUrl, imgList, btnTxt, null, adData);
                    feedList.add(data);
                }
                if (callback != null) {
                    callback.onLoaded(feedList);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = Integer.MAX_VALUE;
                String errorMsg = "onNoAD";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                }
                // Integer.MAX_VALUE marks a missing AdError.
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        };
        nativeAd = new NativeUnifiedAD(activity, posId, listener);
        // amount is passed straight to loadData, and results arrive later through the listener
        // above.
        nativeAd.loadData(amount);
    }

    // -- GDT.
    private int toAdPattern(int patternType) {
        int patternRet;
        switch (patternType) {
            case 2:
                patternRet = 4;
                break;
            case 1:
                patternRet = 1;
                break;
            case 3:
                patternRet = 3;
                break;
            case 4:
                patternRet = 1;
                break;
            default:
                patternRet = 0;
                break;
        }
        return patternRet;
    }

}
