// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

/**
 * The host's settings for the news pages: its listeners and the ad code ids.
 */
public class DPWidgetNewsParams {

    public String mScene;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public String mAdNewsListCodeId;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mRelatedAdCodeId;
    public String mAdVideoFirstCodeId;
    public String mAdVideoSecondCodeId;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams adNewsListCodeId(String id) {
        mAdNewsListCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsFirstCodeId(String id) {
        mNewsFirstAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adNewsSecondCodeId(String id) {
        mNewsSecondAdCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoFirstCodeId(String id) {
        mAdVideoFirstCodeId = id;
        return this;
    }

    public DPWidgetNewsParams adVideoSecondCodeId(String id) {
        mAdVideoSecondCodeId = id;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }
}
