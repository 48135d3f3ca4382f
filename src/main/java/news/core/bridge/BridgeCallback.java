package news.core.bridge;

public interface BridgeCallback {

    void onCall(String bridgeName, BridgeCall call);

    void onEvent(String bridgeName, BridgeCall call);
}
