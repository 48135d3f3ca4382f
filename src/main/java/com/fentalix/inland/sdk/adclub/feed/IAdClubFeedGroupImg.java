package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;

/**
 * 信息流广告: 3 图
 */
public class IAdClubFeedGroupImg extends BaseIAdClubFeed {

    public IAdClubFeedGroupImg(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 3;
    }

    @Override
    public int imageHeightDp() {
        return 80;
    }
}
