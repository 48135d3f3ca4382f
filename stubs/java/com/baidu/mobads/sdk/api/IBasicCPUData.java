// Stand-in for the Baidu mobads SDK (content side): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface IBasicCPUData {
    void handleDislikeClick(View view, int dislikeType);

    /** "ad", "news", "image" or "video". */
    String getType();

    String getTitle();

    String getBrandName();

    String getAuthor();

    /** "yyyy-MM-dd HH:mm". */
    String getUpdateTime();

    String getThumbUrl();

    int getPlayCounts();

    List<String> getSmallImageUrls();

    List<String> getImageUrls();

    void onImpression(View view);

    void handleClick(View view);
}
