package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;

/**
 * 信息流广告: 小图
 */
public class IAdClubFeedSmallImg extends BaseIAdClubFeed {

    public IAdClubFeedSmallImg(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 1;
    }

    @Override
    public int imageHeightDp() {
        return 80;
    }
}
