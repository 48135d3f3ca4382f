/*
 * Gson model mapping the snake_case keys of an event rule to fields with getters and setters: ad
 * types and event ids as lists, several optional numeric ids and counts, and a price. The boxed
 * Integer fields stay null when their key is absent from the JSON, so callers must null-check them
 * before unboxing.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeepEventConfig {

    @SerializedName("ad_types")
    public List<Integer> adTypes;

    @SerializedName("event_ids")
    public List<Integer> eventIds;

    @SerializedName("ad_event_id")
    public Integer adEventId;

    @SerializedName("pb_event_id")
    public Integer pbEventId;

    @SerializedName("feed_number")
    public Integer feedNumber;

    @SerializedName("number")
    public Integer number;

    /**
     * Primitive float, so a missing key yields 0 rather than null and cannot be told apart from an
     * explicit zero.
     */
    @SerializedName("price")
    public float price;

    public Integer getAdEventId() {
        return adEventId;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setAdEventId(Integer adEventId) {
        this.adEventId = adEventId;
    }

    public void setAdTypes(List<Integer> adTypes) {
        this.adTypes = adTypes;
    }

    public List<Integer> getAdTypes() {
        return adTypes;
    }

    public void setFeedNumber(Integer feedNumber) {
        this.feedNumber = feedNumber;
    }

    public void setEventIds(List<Integer> eventIds) {
        this.eventIds = eventIds;
    }

    public List<Integer> getEventIds() {
        return eventIds;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getFeedNumber() {
        return feedNumber;
    }

    public void setPbEventId(Integer pbEventId) {
        this.pbEventId = pbEventId;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getPbEventId() {
        return pbEventId;
    }

    public float getPrice() {
        return price;
    }
}
