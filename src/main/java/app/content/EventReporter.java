package app.content;

import android.content.Context;

import ad.element.AdSdk;

import java.util.HashMap;

/**
 * Sends every event to both the ad SDK and the analytics logger, stamped with the current time.
 */
public class EventReporter {

    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    public static volatile EventReporter instance;


    public EventReporter() {

    }

    private void reportEvent(Context context, int eventId, HashMap<String, String> params) {
        // Both sinks get the same map instance.
        AdSdk.reportEvent(context, eventId, params);
        stats.core.event.report.EventReporter.report(context, eventId, System.currentTimeMillis(), params);
    }

    public void reportSdkAction(Context context, String action) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        reportEvent(context, EventCodes.EVENT_30025, params);
    }

    public void reportLaunch(Context context) {
        HashMap<String, String> params = new HashMap<>();
        reportEvent(context, EventCodes.EVENT_30024, params);
    }

    public void reportExit(Context context) {
        HashMap<String, String> params = new HashMap<>();
        reportEvent(context, EventCodes.EVENT_30021, params);
    }

    public void reportFeedLoad(Context context, int size) {
        HashMap<String, String> params = new HashMap<>();
        params.put("size", String.valueOf(size));
        reportEvent(context, EventCodes.EVENT_30013, params);
    }

    public void reportPageError(Context context, int channelId, int current, String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        params.put("page", String.valueOf(current));
        // valueOf turns a null message into the text "null" instead of leaving the value null.
        params.put("msg", String.valueOf(content));
        reportEvent(context, EventCodes.EVENT_30014, params);
    }

    public void reportNewsExpose(Context context, String unitId, int platform) {
        // Each event uses a matching ReportParams builder, so switching a builder changes the
        // payload keys for that event.
        reportEvent(context, EventCodes.EVENT_30001, ReportParams.buildUnitPlatformCodeParams(unitId, platform));
    }

    public void reportNewsClick(Context context, String unitId, int platform) {
        reportEvent(context, EventCodes.EVENT_30012, ReportParams.buildUnitPlatformOnlyParams(unitId, platform));
    }

    public void reportNewsLoad(Context context, String unitId, int platform) {
        reportEvent(context, EventCodes.EVENT_30002, ReportParams.buildUnitPlatformOnlyParams(unitId, platform));
    }

    public void reportRefresh(Context context) {
        // Sent with an empty map, not null.
        reportEvent(context, EventCodes.EVENT_30010, new HashMap<String, String>());
    }

    public void reportVideoPlay(Context context, String unitId, int platform, int page) {
        reportEvent(context, EventCodes.EVENT_30009, ReportParams.buildPageParams(unitId, platform, page));
    }

    public void reportVideoStart(Context context, String unitId, int platform) {
        reportEvent(context, EventCodes.EVENT_30011, ReportParams.buildUnitPlatformOnlyParams(unitId, platform));
    }

    public void reportVideoComplete(Context context, String unitId, int platform) {
        reportEvent(context, EventCodes.EVENT_30007, ReportParams.buildUnitPlatformParams(unitId, platform));
    }

    public void reportVideoEnd(Context context, String unitId, int platform) {
        reportEvent(context, EventCodes.EVENT_30008, ReportParams.buildUnitPlatformAltParams(unitId, platform));
    }

    public void reportAdClick(Context context, String unitId, int platform, int channelId, int page) {
        reportEvent(context, EventCodes.EVENT_30022, ReportParams.buildChannelPageParams(unitId, platform, channelId, page));
    }

    public void reportAdShow(Context context, String unitId, int platform, int channelId, int page) {
        reportEvent(context, EventCodes.EVENT_30023, ReportParams.buildChannelPageParams(unitId, platform, channelId, page));
    }

    public void reportAdFill(Context context, String unitId, int platform, int channelId, int page) {
        reportEvent(context, EventCodes.EVENT_30003, ReportParams.buildChannelPageParams(unitId, platform, channelId, page));
    }

    public void reportAdRequest(Context context, String unitId, int platform, String type) {
        reportEvent(context, EventCodes.EVENT_30004, ReportParams.buildTypeParams(unitId, platform, type));
    }

    public void reportAdError(Context context, String unitId, int platform, String msg) {
        reportEvent(context, EventCodes.EVENT_30005, ReportParams.buildUnitPlatformNameParams(unitId, platform, msg));
    }
}
