// Stand-in for the analytics event uploader: only the members this project calls.
package stats.core.event.report;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Logs each event and keeps it, so a run can read back what was reported.
 */
public final class EventReporter {

    public static final class Event {
        public final int eventId;
        public final long time;
        public final HashMap<String, String> params;

        Event(int eventId, long time, HashMap<String, String> params) {
            this.eventId = eventId;
            this.time = time;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();

    public static void report(Context context, int eventId, long time, HashMap<String, String> params) {
        Log.i("EventReporter", "event " + eventId + " at " + time + " " + params);
        synchronized (EVENTS) {
            EVENTS.add(new Event(eventId, time, params == null ? new HashMap<String, String>() : new HashMap<>(params)));
        }
    }

    public static List<Event> getEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
