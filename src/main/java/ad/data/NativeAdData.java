package ad.data;

import android.view.View;

import java.util.List;

/**
 * One native ad as the mediation loaders fill it and the ad views bind it.
 * adType: ad network (0 TT, 1 GDT, 2 Baidu, 4 KS, 6 Adsgreat, 7 GroMore); style: layout style.
 */
public class NativeAdData {

    private String adId;
    private int adType;
    private int style;
    private NativeAdContent content;
    private String source;
    private String buttonText;
    private View mediaView;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public NativeAdContent getContent() {
        return content;
    }

    public void setContent(String title, String description, String source, String iconUrl, List<String> imageList,
                           String buttonText, View mediaView, Object nativeAd) {
        this.content = new NativeAdContent(title, description, iconUrl, imageList, nativeAd);
        this.source = source;
        this.buttonText = buttonText;
        this.mediaView = mediaView;
    }

    public String getSource() {
        return source;
    }

    public String getButtonText() {
        return buttonText;
    }

    public View getMediaView() {
        return mediaView;
    }
}
