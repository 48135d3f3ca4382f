/*
 * Adds a click area string, mapped by Gson from the JSON key click_area, to the fields of
 * AdPriceInfo.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class ClickableAdInfo extends AdPriceInfo {

    @SerializedName("click_area")
    public String clickArea;

    public void setClickArea(String clickArea) {
        this.clickArea = clickArea;
    }

    public String getClickArea() {
        return clickArea;
    }

}
