package ad.element;

/**
 * 广告加载配置
 *
 */

public class AdBidInfo extends BaseParams {

    /**
     * Plain parameter holder; adId and priceLevel are only stored and returned here.
     */
    public String adId;

    public int priceLevel;

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public int getPriceLevel() {
        return priceLevel;
    }
}
