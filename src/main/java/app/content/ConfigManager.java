package app.content;

/**
 * Holds the two config clients of the content screens.
 */
public class ConfigManager {

    public static volatile ConfigManager instance;

    public FeedConfigClient videoApi = new FeedConfigClient();
    public NewsConfigClient newsApi = new NewsConfigClient();

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public FeedConfigClient getVideoApi() {
        return videoApi;
    }

    public NewsConfigClient getNewsApi() {
        return newsApi;
    }
}
