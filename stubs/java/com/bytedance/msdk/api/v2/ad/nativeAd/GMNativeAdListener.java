// Stand-in for the GroMore-style (msdk) ad SDK: only the members this project calls or implements.
package com.bytedance.msdk.api.v2.ad.nativeAd;

public interface GMNativeAdListener {
    void onAdShow();

    void onAdClick();
}
