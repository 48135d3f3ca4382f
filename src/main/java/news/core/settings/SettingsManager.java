package news.core.settings;

/**
 * Switches of the news detail page: its like, favor and share buttons, the blank-page check, and
 * the colours of the article's expand button.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isLikeEnabled() {
        return true;
    }

    public boolean isFavorEnabled() {
        return true;
    }

    public boolean isShareEnabled() {
        return true;
    }

    public boolean isBlankCheckEnabled() {
        return true;
    }

    public String expandBgColor() {
        return "#F8F8F8";
    }

    public String expandFontColor() {
        return "#222222";
    }
}
