package news.detail.text;

import java.util.List;

import dp.response.RelatedResponse;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import news.core.base.Page;
import news.core.base.PageContract;
import sdk.content.core.internal.feature.ad.AdConfig;

/**
 * Loads the page's related news from the stream API and hands them to the page.
 */
public class NewsDetailPresenter implements PageContract.PresenterRef {

    private NewsDetailParams newsParams;
    private AdConfig relatedAdConfig;
    private NewsDetailHost.Listener view;

    public void setNewsParams(NewsDetailParams newsParams) {
        this.newsParams = newsParams;
    }

    public void setRelatedAdConfig(AdConfig relatedAdConfig) {
        this.relatedAdConfig = relatedAdConfig;
    }

    @Override
    public void attachView(Page page) {
        if (page instanceof NewsDetailHost.Listener) {
            view = (NewsDetailHost.Listener) page;
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadRelatedNews() {
        if (newsParams == null || newsParams.feed == null) {
            return;
        }
        StreamApi.getInstance().loadRelated(newsParams.category, String.valueOf(newsParams.feed.getGroupId()),
                new ResultCallback<RelatedResponse>() {
                    @Override
                    public void onSuccess(RelatedResponse data) {
                        List items = data == null ? null : data.getItems();
                        if (view != null && items != null && !items.isEmpty()) {
                            view.onRelatedNewsLoaded(items);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, RelatedResponse partialData) {
                    }
                });
    }
}
