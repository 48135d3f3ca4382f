/*
 * Gson-mapped pair of a rate and an ad type, read from the JSON keys rate and ad_type, with plain
 * getters and setters.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class AdRateInfo {

    @SerializedName("rate")
    public int rate;

    @SerializedName("ad_type")
    public int adType;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
