// Stand-in for the live SDK: only the members this project reaches by reflection.
package com.bytedance.android.livesdkapi;

import com.bytedance.android.livesdk.TTLiveSDKContext;
import com.bytedance.android.livesdkapi.service.ILiveService;

/**
 * Hands out the same live service as TTLiveSDKContext.
 */
public class TTLiveService {

    public static ILiveService getLiveService() {
        return TTLiveSDKContext.getLiveService();
    }
}
