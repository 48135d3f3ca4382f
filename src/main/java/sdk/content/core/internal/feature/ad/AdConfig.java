package sdk.content.core.internal.feature.ad;

/**
 * Identifies one ad slot of a content page: scene, code id, the page's hash, category and size.
 */
public class AdConfig {

    String scene;
    String codeId;
    int hash;
    String category;
    int widthDp;
    int heightDp;

    public static AdConfig of(String scene) {
        AdConfig config = new AdConfig();
        config.scene = scene;
        return config;
    }

    public AdConfig codeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdConfig hash(int hash) {
        this.hash = hash;
        return this;
    }

    public AdConfig category(String category) {
        this.category = category;
        return this;
    }

    public AdConfig widthDp(int widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    public AdConfig heightDp(int heightDp) {
        this.heightDp = heightDp;
        return this;
    }
}
