// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

/**
 * The host's settings for the news pages: its listeners and the ad code ids of the detail page.
 */
public class DPWidgetNewsParams {

    public String mScene;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mRelatedAdCodeId;
}
