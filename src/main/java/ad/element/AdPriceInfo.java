/*
 * Pairs an ad id with a float price, read from the id and price keys; index has no
 * @SerializedName, so Gson maps it under its own field name.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

public class AdPriceInfo {
    public int index;

    @SerializedName("id")
    public String adId;

    @SerializedName("price")
    public float price;

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
