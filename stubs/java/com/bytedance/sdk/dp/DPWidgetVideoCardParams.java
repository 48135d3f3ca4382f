// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.app.Activity;

/**
 * The host's settings for a video card strip.
 */
public class DPWidgetVideoCardParams {
    public Activity mActivity;
    public boolean mIsHideTitle;
    public String mScene;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;
    public int mReportTopPadding;
    public IDPAdListener mAdListener;
    public IDPVideoCardListener mListener;
    public IDPDislikeListener mDislikeListener;
}
