/*
 * Requests one native ad for a unit id through AdsgreatSDK and reports the result to a
 * NativeCallback as a list of the app's NativeAdData. Of the anonymous listener's overrides, only
 * d and e have bodies. d forwards a failure. e turns an AdvanceNative into a one-element list and
 * reports any other value as no fill.
 */
package ad.mediation;

import android.app.Activity;

import ad.data.NativeAdData;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.core.AdvanceNative;
import com.adsgreat.base.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

public class AdsgreatNativeAdLoader {

    public void reset() {
    }

    /**
     * Each call registers a new listener for this one request.
     */
    public void requestNativeAd(Activity activity, final String unitId, final int count, final AdCallbacks.NativeCallback callback) {
        AdsgreatSDK.getNativeAd(unitId, activity, new AdEventListener() {

            public void a(AGNative nativeAd) {

            }

            public void b(AGNative nativeAd) {

            }

            @Override
            public void c(AGNative nativeAd) {

            }

            @Override
            public void d(AGNative nativeAd) {
                if (callback != null) {
                    // The error text stays empty when the SDK passes a null ad, so onError is
                    // still called with Integer.MIN_VALUE as the code.
                    String error = "";
                    if (nativeAd != null) {
                        error = nativeAd.getErrorsMsg();
                    }
                    callback.onError(Integer.MIN_VALUE, error);
                }
            }

            @Override
            public void e(AGNative nativeAd) {
                // A null ad or a non-AdvanceNative ad takes the else branch and is reported as an
                // error rather than loaded.
                if (nativeAd != null && nativeAd instanceof AdvanceNative) {
                    AdvanceNative agNative = (AdvanceNative) nativeAd;
                    ArrayList<NativeAdData> adList = new ArrayList<>();
                    NativeAdData adData = new NativeAdData();
                    adData.setAdId(unitId);
                    adData.setAdType(6);
                    adData.setStyle(1);
                    String title = agNative.getTitle();
                    String desc = agNative.getDesc();
                    String iconUrl = agNative.getIconUrl();
                    // The SDK ad gives a single image URL, so the image list always holds exactly
                    // one entry.
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(agNative.getImageUrl());
                    // The SDK ad object itself is passed as the last argument, so the list entry
                    // keeps a reference to it.
                    adData.setContent(title, desc, "", iconUrl, imageUrls, agNative.getButtonStr(), null, agNative);
                    adList.add(adData);
                    if (callback != null) {
                        callback.onLoaded(adList);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                }
            }

            @Override
            public void f(AdsVO adsVo) {

            }
        });
    }
}
