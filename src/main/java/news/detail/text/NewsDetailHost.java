package news.detail.text;

import java.util.List;

/**
 * The page side of the detail presenter.
 */
public class NewsDetailHost {

    public interface Listener {
        void onRelatedNewsLoaded(List feeds);
    }
}
