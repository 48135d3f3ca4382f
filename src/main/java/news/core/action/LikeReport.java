package news.core.action;

import dp.request.FeedRequest;
import dp.response.FeedResponse;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import dp.util.LogUtils;

/**
 * Tells the item-action endpoint that an article was liked or unliked.
 */
public class LikeReport {

    private long groupId;
    private boolean liked;

    public LikeReport groupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public LikeReport liked(boolean liked) {
        this.liked = liked;
        return this;
    }

    public void send() {
        sendAction(groupId, liked ? "digg" : "cancel_digg", "LikeReport", "like");
    }

    /**
     * Posts one item action; a failure is only logged.
     */
    static void sendAction(long groupId, String action, final String tag, final String report) {
        StreamApi.getInstance().sendAction(new ResultCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, FeedResponse partialData) {
                LogUtils.error(tag, report + " report failed: " + errorCode + ", " + errorMessage);
            }
        }, FeedRequest.create().setGroupId(groupId).setAction(action));
    }
}
