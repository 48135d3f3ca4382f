// Stand-in for the Baidu mobads SDK (content side): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface IBasicCPUData {
    void handleDislikeClick(View view, int dislikeType);
}
