/*
 * Holds the fields of an ad event request as a Gson-mapped object. Each field carries a
 * @SerializedName key, so the JSON uses keys such as ad_id, event_ids and ad_event_id rather than
 * the Java names, and the getters and setters only read and write those public fields.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdEventRequest {
    /**
     * The key is the singular ad_id even though the value is a list of strings, so the JSON must
     * carry an array under that key.
     */
    @SerializedName("ad_id")
    public List<String>adIds; //广告id

    @SerializedName("id")
    public String requestId;

    @SerializedName("event_ids")
    public List<Integer> eventIds;   //事件id

    /**
     * Like ad_id, the singular platform key holds an integer list.
     */
    @SerializedName("platform")
    public List<Integer> platforms;

    @SerializedName("unit_ids")
    public List<Integer> unitIds;  //广告单元id

    @SerializedName("ad_types")
    public List<Integer> adTypes;

    /**
     * The four int fields fall back to 0 when Gson finds no key for them, while the list and
     * string fields stay null, so callers must check the lists for null before iterating.
     */
    @SerializedName("number")
    public int number;

    @SerializedName("price")
    public int price;

    @SerializedName("ad_event_id")
    public int adEventId;

    @SerializedName("type")
    public int type;

    public List<String> getAdIds() {
        return adIds;
    }

    public void setAdIds(List<String> adIds) {
        this.adIds = adIds;
    }

    public int getAdEventId() {
        return adEventId;
    }

    public void setAdEventId(int adEventId) {
        this.adEventId = adEventId;
    }

    public List<Integer> getAdTypes() {
        return adTypes;
    }

    public void setAdTypes(List<Integer> adTypes) {
        this.adTypes = adTypes;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<Integer> getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(List<Integer> unitIds) {
        this.unitIds = unitIds;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getEventIds() {
        return eventIds;
    }

    public void setEventIds(List<Integer> eventIds) {
        this.eventIds = eventIds;
    }


    public List<Integer> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<Integer> platforms) {
        this.platforms = platforms;
    }
}
