/*
 * Gson model of one ad slot inside an ad group: platform number, ad type and a free-form params
 * map. FeedAdLoader re-serialises params to JSON and parses that into a typed slot config.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AdSlotConfig implements Serializable {
    @SerializedName("platform")
    public int platform;
    @SerializedName("ad_type")
    public int adType;
    @SerializedName("params")
    public HashMap params;

    public HashMap getParams() {
        return params;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setParams(HashMap params) {
        this.params = params;
    }

    public int getPlatform() {
        return platform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
