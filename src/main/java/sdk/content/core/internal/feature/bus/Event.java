package sdk.content.core.internal.feature.bus;

/**
 * Base of the events on the content EventBus.
 */
public class Event {
}
