package sdk.content.core.internal.feature.bus;

public interface EventListener {

    void onEvent(Event event);
}
