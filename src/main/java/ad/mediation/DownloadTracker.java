package ad.mediation;

import android.app.Application;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Tracks apps downloaded through ads; once the app is installed its package file is deleted.
 */
public class DownloadTracker {
    private static final DownloadTracker INSTANCE = new DownloadTracker();

    public Application application;
    public ConcurrentMap<String, String> downloaded = new ConcurrentHashMap<>();

    public static DownloadTracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public void onDownloadFinished(String appName, String fileName) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(fileName)) return;
        downloaded.put(appName, fileName);
    }

    public void onInstalled(String appName) {
        if (TextUtils.isEmpty(appName)) return;
        String fileName = downloaded.remove(appName);
        if (fileName != null) {
            new File(fileName).delete();
        }
    }
}
