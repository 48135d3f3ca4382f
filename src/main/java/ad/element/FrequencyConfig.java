/*
 * Gson model that adds a count, read from the JSON key "count" into frequency, to the fields of
 * AdPriceInfo.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class FrequencyConfig extends AdPriceInfo {
    //频次
    @SerializedName("count")
    public int frequency = 0;

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getFrequency() {
        return frequency;
    }
}
