package app.content;

import android.content.Context;

/**
 * Holds the three preference stores as a process-wide singleton.
 */
public class StoreProvider {

    public NewsConfigStore newsStore;
    public ConfigStore configStore;
    public VideoConfigStore videoStore;

    public static volatile StoreProvider instance;

    public StoreProvider(Context context) {
        this.configStore = new ConfigStore(context);
        this.newsStore = new NewsConfigStore(context);
        this.videoStore = new VideoConfigStore(context);
    }

    /**
     * The context from the first call builds every store; later contexts are ignored.
     */
    public static StoreProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (StoreProvider.class) {
                if (instance == null) {
                    instance = new StoreProvider(context);
                }
            }
        }
        return instance;
    }

    public NewsConfigStore getNewsStore() {
        return newsStore;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    public VideoConfigStore getVideoStore() {
        return videoStore;
    }
}
