package ad.model;

import android.view.View;

import java.util.List;

/**
 * One content-feed ad delivered by FeedCallback / AdBatchListener.
 * adType: ad network (3 Fox, 4 KS, 6 Adsgreat); imageMode: layout style as the loaders map it.
 */
public class AdInfo {
    public String codeId;
    public int adType;
    public int imageMode;
    public String title;
    public String description;
    public String source;
    public String iconUrl;
    public List<String> imageList;
    public String actionText;
    public View mediaView;
    public int interactionType;
    public Object nativeAd;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public void setContent(String title, String description, String source, String iconUrl, List<String> imageList,
                           String actionText, View mediaView, int interactionType, Object nativeAd) {
        this.title = title;
        this.description = description;
        this.source = source;
        this.iconUrl = iconUrl;
        this.imageList = imageList;
        this.actionText = actionText;
        this.mediaView = mediaView;
        this.interactionType = interactionType;
        this.nativeAd = nativeAd;
    }

    /**
     * Layout style of the feed row: 0 unknown, 1 large, 2 small, 3 group, 4 video, 5 vertical.
     */
    public int getStyle() {
        return imageMode;
    }

    /**
     * The network's own ad object.
     */
    public Object getAdData() {
        return nativeAd;
    }
}
