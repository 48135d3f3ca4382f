package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ad.model.AdInfo;
import common.util.ScreenUtils;

/**
 * 信息流广告: 视频; the network's media view takes the image's place when it gives one.
 */
public class IAdClubFeedLargeVideo extends BaseIAdClubFeed {

    public IAdClubFeedLargeVideo(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 1;
    }

    @Override
    public void bindAd(Activity activity, String unitId, AdInfo adInfo) {
        View mediaView = adInfo.mediaView;
        if (mediaView != null) {
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            imageBox.removeAllViews();
            imageViews.clear();
            imageBox.addView(mediaView, new LinearLayout.LayoutParams(-1, ScreenUtils.dp2px(activity, imageHeightDp())));
        }
        super.bindAd(activity, unitId, adInfo);
    }
}
