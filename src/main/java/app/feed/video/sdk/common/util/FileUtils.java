package app.feed.video.sdk.common.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The video cache folder under the app's cache dir, created if missing.
     */
    public static File getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The article WebView's cache folder under the app's cache dir, created if missing.
     */
    public static File getWebCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "web_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
