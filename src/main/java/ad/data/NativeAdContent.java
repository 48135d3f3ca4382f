package ad.data;

import java.util.List;

/**
 * Material of one native ad; getNativeAd() is the network SDK's own ad object.
 */
public class NativeAdContent {

    private final String title;
    private final String description;
    private final String iconUrl;
    private final List<String> imageList;
    private final Object nativeAd;

    public NativeAdContent(String title, String description, String iconUrl, List<String> imageList, Object nativeAd) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageList = imageList;
        this.nativeAd = nativeAd;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /** No loader gives a single image URL apart from the list, so views fall back to the list. */
    public String getImageUrl() {
        return null;
    }

    /** No loader gives a mini program id, so views load the image list. */
    public String getMiniProgramAppId() {
        return null;
    }

    public Object getNativeAd() {
        return nativeAd;
    }
}
