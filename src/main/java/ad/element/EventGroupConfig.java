/*
 * Gson model pairing a nested list of event requests, where each inner list is one group of
 * events, with an event id that defaults to 0 when the key is absent.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventGroupConfig {
    @SerializedName("events")
    public List<List<AdEventRequest>> events;

    @SerializedName("pb_event_id")
    public int pbEventId;

    public List<List<AdEventRequest>> getEvents() {
        return events;
    }

    public void setPbEventId(int pbEventId) {
        this.pbEventId = pbEventId;
    }

    public void setEvents(List<List<AdEventRequest>> events) {
        this.events = events;
    }

    public int getPbEventId() {
        return pbEventId;
    }
}
