package news.core.action;

import sdk.content.core.internal.feature.bus.Event;

/**
 * Posted when the ad of a code id is ready; a page slot with that code id loads it.
 */
public class AdReadyEvent extends Event {

    private final String codeId;

    public AdReadyEvent(String codeId) {
        this.codeId = codeId;
    }

    public String codeId() {
        return codeId;
    }
}
