package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;

/**
 * 信息流广告: 未知样式，只有文字
 */
public class IAdClubFeedUnknown extends BaseIAdClubFeed {

    public IAdClubFeedUnknown(Activity activity, Object adData) {
        super(activity, adData);
    }

    @Override
    public int imageCount() {
        return 0;
    }
}
