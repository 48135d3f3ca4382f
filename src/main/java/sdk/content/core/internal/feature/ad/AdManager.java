package sdk.content.core.internal.feature.ad;

/**
 * Hands out the loader that is ready for an ad slot. No ad source feeds this area yet, so none is
 * ever ready: getLoader answers null and the ad cells stay empty.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdLoader getLoader(AdConfig config) {
        return null;
    }

    /**
     * Registers the host's ad listener of a slot; with no ad source there is nothing to report to it.
     */
    public void register(int type, AdConfig config, com.bytedance.sdk.dp.IDPAdListener listener) {
    }

    /**
     * Asks for the slot's ad ahead of time; with no ad source nothing becomes ready.
     */
    public void preload(AdConfig config, int count) {
    }

    /**
     * Releases the loaders of the page with this hash; none are held.
     */
    public void release(int hash) {
    }
}
