/*
 * Gson-mapped group of slot configs that share one load timeout in milliseconds; the constructor
 * sets 5000, which Gson keeps when the JSON has no timeout field.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdGroup {

    @SerializedName("timeout")
    public long timeout;

    @SerializedName("ads")
    public List<AdSlotConfig> ads;

    public AdGroup() {
        timeout = 5 * 1000;//五秒
    }

    public List<AdSlotConfig> getAds() {
        return ads;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setAds(List<AdSlotConfig> ads) {
        this.ads = ads;
    }

    public long getTimeout() {
        return timeout;
    }
}
