// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * The host's listener of the news pages; every callback does nothing unless overridden.
 */
public abstract class IDPNewsListener {

    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }
}
