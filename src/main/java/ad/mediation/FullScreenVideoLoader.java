package ad.mediation;

import android.app.Activity;
import android.text.TextUtils;

import ad.model.AdInfo;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通内容流广告（BannerRequest）：与 StoreProvider 相同地加载自渲染广告，转换为内容流条目 AdInfo（平台 1）。
 */
public class FullScreenVideoLoader {
    public NativeUnifiedAD nativeAd;

    public void release() {
        this.nativeAd = null;
    }

    public void load(final Activity activity,
                     String placementId,
                     final String posId,
                     int amount,
                     final AdCallbacks.FeedCallback2 callback) {
        if (nativeAd != null) {
            nativeAd = null;
        }
        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        // An empty or null list is reported as Integer.MIN_VALUE with an empty
                        // message.
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }

                ArrayList<AdInfo> feedList = new ArrayList<>();
                for (NativeUnifiedADData adData : list) {
                    AdInfo data = new AdInfo();
                    data.setCodeId(posId);
                    data.setAdType(1);
                    data.setImageMode(toAdPattern(adData.getAdPatternType()));
                    // -- 广告信息.
                    String title = adData.getTitle();
                    String desc = adData.getDesc();
                    String iconUrl = adData.getIconUrl();
                    String imgUrl = adData.getImgUrl();
                    List<String> imgList = new ArrayList<>();
                    // Pattern types 1, 2 and 4 carry one main image; the other types use the image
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
                    data.setContent(title, desc, "", iconUrl, imgList, btnTxt, null, 3, adData);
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
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        };
        nativeAd = new NativeUnifiedAD(activity, posId, listener);
        // amount is the number of ads requested in this load.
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
