package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;

/**
 * 信息流广告: 竖版全屏图
 */
public class IAdClubFeedVerticalImg extends BaseIAdClubFeed {

    public IAdClubFeedVerticalImg(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 1;
    }

    @Override
    public int imageHeightDp() {
        return 320;
    }
}
