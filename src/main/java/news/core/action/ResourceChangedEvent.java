package news.core.action;

import sdk.content.core.internal.feature.bus.Event;

/**
 * Posted when a page's web content has been drawn.
 */
public class ResourceChangedEvent extends Event {
}
