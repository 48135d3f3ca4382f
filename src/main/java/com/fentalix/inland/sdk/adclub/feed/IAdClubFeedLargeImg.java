package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;

/**
 * 信息流广告: 大图
 */
public class IAdClubFeedLargeImg extends BaseIAdClubFeed {

    public IAdClubFeedLargeImg(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 1;
    }
}
