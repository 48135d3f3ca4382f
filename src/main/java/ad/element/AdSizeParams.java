/*
 * Carries an ad size, read and written by Gson under the key "ad_size", alongside the AdPriceInfo
 * fields.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class AdSizeParams extends AdPriceInfo {
    @SerializedName("ad_size")
    public int adSize;

    public void setAdSize(int adSize) {
        this.adSize = adSize;
    }

    public int getAdSize() {
        return adSize;
    }
}
