package app.feed.video.sdk.common.vod;

import android.content.Context;

import com.ss.ttvideoengine.TTVideoEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets up the standalone VOD engine with the host's app info, once.
 */
public class VodInitializer {

    public interface Config {
        Context getContext();

        String getAppId();

        String getAppName();

        String getRegion();

        String getChannel();

        String getServiceName();
    }

    private static boolean initialized;

    public static synchronized void init(Config config) {
        if (initialized || config == null || config.getContext() == null) {
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("appid", config.getAppId());
        info.put("appname", config.getAppName());
        info.put("region", config.getRegion());
        info.put("appchannel", config.getChannel());
        info.put("servicename", config.getServiceName());
        TTVideoEngine.setAppInfo(config.getContext(), info);
        initialized = true;
    }
}
