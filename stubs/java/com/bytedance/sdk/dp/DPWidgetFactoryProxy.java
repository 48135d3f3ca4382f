// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.act.DPNewsDetailActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.FeedItem;
import dp.request.FeedRequest;
import dp.response.FeedResponse;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.model.AdData;
import ui.videocard.VideoCardAdItem;
import ui.videocard.VideoCardElement;

/**
 * The SDK's widget factory (DPSdk.factory(), and by reflection from dp.bridge.DPWidgetFactoryHelper).
 * The draw and news-tab widgets are DPSdkFactory's pages, the others empty pages; the video cards
 * and the news detail hand on to the project's own strip and page, the other loads do nothing;
 * uploaded logs are kept as {tag, label, json}.
 */
public class DPWidgetFactoryProxy implements IDPWidgetFactory {

    public static final List<Object[]> LOGS = new ArrayList<>();

    static class Widget implements IDPWidget {
        public Fragment getFragment() {
            return new DPSdkFactory.PageFragment();
        }
    }

    public DPWidgetFactoryProxy() {
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdkFactory.draw(params);
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams params) {
        return new Widget();
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new Widget();
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return DPSdkFactory.newsTabs(params);
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String logExtra) {
        DPNewsDetailActivity.enter(params, groupId);
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        loadCard(params, callback, 2);
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        loadCard(params, callback, 1);
    }

    /**
     * Loads the card scene's videos through the project's stream API and answers with its strip;
     * an item the stream marks as an ad becomes the strip's ad cell.
     */
    private static void loadCard(final DPWidgetVideoCardParams params, final Callback callback, final int cardType) {
        StreamApi.getInstance().loadFeed(new ResultCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse data) {
                List<Object> source = new ArrayList<Object>(data.getItems());
                List<Object> items = new ArrayList<>();
                for (FeedItem item : data.getItems()) {
                    items.add(item.isAd() ? new AdData() : item);
                }
                AdConfig adConfig = AdConfig.of(params.mScene).codeId(params.mVideoCardInnerAdCodeId).hash(params.hashCode())
                        .widthDp(VideoCardAdItem.getAdWidth(cardType)).heightDp(VideoCardAdItem.getAdHeight(cardType));
                callback.onSuccess(new VideoCardElement(source, items, params, cardType, adConfig, params.mScene));
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, FeedResponse partialData) {
                callback.onError(errorCode, errorMessage);
            }
        }, FeedRequest.create().setScene(params.mScene));
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
    }

    @Override
    public void notifyUserInfo(DPUser user) {
    }

    @Override
    public void pushNews(DPWidgetNewsParams params) {
    }

    @Override
    public void uploadLog(String tag, String label, JSONObject json) {
        synchronized (LOGS) {
            LOGS.add(new Object[]{tag, label, json});
        }
    }
}
