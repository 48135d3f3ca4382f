package news.core.action;

import dp.request.FeedRequest;
import dp.response.FeedResponse;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import dp.util.LogUtils;

/**
 * Tells the item-action endpoint that an article was favored or unfavored.
 */
public class FavorReport {

    private long groupId;
    private boolean favored;

    public FavorReport groupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public FavorReport favored(boolean favored) {
        this.favored = favored;
        return this;
    }

    public void send() {
        StreamApi.getInstance().sendAction(new ResultCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, FeedResponse partialData) {
                LogUtils.error("FavorReport", "favor report failed: " + errorCode + ", " + errorMessage);
            }
        }, FeedRequest.create().setGroupId(groupId).setAction(favored ? "repin" : "cancel_repin"));
    }
}
