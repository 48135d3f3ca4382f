package dp.request;

import org.json.JSONObject;

import java.util.Map;

/**
 * What one stream request asks for: category, scene, detail mode, and for an item action the
 * item and the action.
 */
public class FeedRequest {

    private String category = "";
    private String scene = "";
    private boolean detailMode;
    private long groupId;
    private String action = "";

    public static FeedRequest create() {
        return new FeedRequest();
    }

    public static FeedRequest copyOf(FeedRequest request) {
        FeedRequest copy = new FeedRequest();
        if (request != null) {
            copy.category = request.category;
            copy.scene = request.scene;
            copy.detailMode = request.detailMode;
            copy.groupId = request.groupId;
            copy.action = request.action;
        }
        return copy;
    }

    public FeedRequest setCategory(String category) {
        this.category = category;
        return this;
    }

    public FeedRequest setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public FeedRequest setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
        return this;
    }

    public FeedRequest setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public FeedRequest setAction(String action) {
        this.action = action;
        return this;
    }

    Map<String, String> toParams() {
        return StreamClient.params("category", category, "scene", scene, "detail_mode", detailMode ? "1" : "0");
    }

    String toActionJson() {
        return "{\"group_id\":" + groupId + ",\"action\":" + JSONObject.quote(action)
                + ",\"category\":" + JSONObject.quote(category) + "}";
    }
}
