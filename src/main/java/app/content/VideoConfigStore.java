package app.content;

import android.content.Context;

import androidx.annotation.NonNull;

import app.prefs.BasePrefs;

/**
 * Preferences in the IAD_CONTENT_VIDEO_CONFIG file; every key is a prefix joined to a unit id.
 */
public class VideoConfigStore extends BasePrefs {
    private static final String VIDEO_PLATFORM = "VIDEO_PLATFORM_";
    private static final String VIDEO_POS_ID = "VIDEO_POS_ID_";

    private static final String VIDEO_PRELOAD_STATUS = "VIDEO_PRELOAD_STATUS_";

    private static final String FULL_SCREEN_AD_INTERVAL = "FULLSCREEN_AD_INTERVAL_";

    private static final String FULL_SCREEN_AD_UNIT_ID = "FULLSCREEN_AD_UNIT_ID_";

    public VideoConfigStore(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getPrefName() {
        return "IAD_CONTENT_VIDEO_CONFIG";
    }

    public void setVideoPlatform(String id, int platform) {
        putInt(VIDEO_PLATFORM + id, platform);
    }

    public void setVideoPosId(String id, String posId) {
        putString(VIDEO_POS_ID + id, posId);
    }


    public String getFullscreenAdUnitId(String unitId) {
        return getString(FULL_SCREEN_AD_UNIT_ID + unitId, "");
    }

    public void setFullscreenAdUnitId(String unitId, String adUnitId) {
        putString(FULL_SCREEN_AD_UNIT_ID + unitId, adUnitId);
    }

    /**
     * Sets the flag to true only; nothing here clears it.
     */
    public void markVideoPreloaded(String id) {
        String key = VIDEO_PRELOAD_STATUS + id;
        putBoolean(key, true);
    }

    public boolean isVideoPreloaded(String id) {
        String key = VIDEO_PRELOAD_STATUS + id;
        return getBoolean(key, false);
    }

    public int getVideoPlatform(String id) {
        // An unset platform reads as 9, not 0 as in NewsConfigStore.
        return getInt(VIDEO_PLATFORM + id, 9);
    }

    public String getVideoPosId(String id) {
        return getString(VIDEO_POS_ID + id, "");
    }

    public int getFullscreenAdInterval(String unitId) {
        // 0 when unset.
        return getInt(FULL_SCREEN_AD_INTERVAL + unitId, 0);
    }

    public void setFullscreenAdInterval(String unitId, int interval) {
        putInt(FULL_SCREEN_AD_INTERVAL + unitId, interval);
    }
}
