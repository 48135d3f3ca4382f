// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import java.util.Map;

/**
 * The host's listener for the video card strip.
 */
public interface IDPVideoCardListener {

    void onDPLSwipeEnter();

    void onDPItemClick(Map<String, Object> map);

    void onDPClientShow(Map<String, Object> map);
}
