/*
 * Wraps one video card's data as an IDPElement. getView builds a fresh VideoCardView from the
 * stored lists, params, card type, ad config and scene name on every call. destroy releases the
 * AdManager entry keyed by the card params' hash code, while title, user name, publish time and
 * comment count return fixed empty or zero values.
 */
package ui.videocard;

import android.view.View;

import app.base.AppContext;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.ad.AdManager;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;

import java.util.List;

/**
 * 一个简单的工厂类，持有 items，并创建 List 布局
 */
public class VideoCardElement implements IDPElement {

    private List<Object> items;
    private List<Object> sourceItems;
    private DPWidgetVideoCardParams cardParams;
    private AdConfig adParams;
    private int cardType;
    private String sceneName;

    public VideoCardElement(List<Object> sourceItems, List<Object> items, DPWidgetVideoCardParams cardParams, int cardType, AdConfig adParams, String sceneName) {
        this.sourceItems = sourceItems;
        this.items = items;
        this.adParams = adParams;
        this.cardType = cardType;
        this.cardParams = cardParams;
        this.sceneName = sceneName;
    }

    @Override
    public View getView() {
        return VideoCardView.create(AppContext.get(), cardParams, sourceItems, items, cardType, adParams, sceneName);
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public long getPublishTime() {
        return 0;
    }

    @Override
    public int getCommentCount() {
        return 0;
    }

    @Override
    public void destroy() {
        // With null params there is no key, so nothing is released.
        if (cardParams != null) {
            AdManager.getInstance().release(cardParams.hashCode());
        }
    }
}
