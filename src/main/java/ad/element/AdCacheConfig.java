package ad.element;

/**
 * 广告缓存配置
 *
 */

public class AdCacheConfig extends AdPriceInfo {

    /**
     * Adds only a cache size to AdPriceInfo and does not check that it is non-negative.
     */
    public int cacheSize;

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

}
