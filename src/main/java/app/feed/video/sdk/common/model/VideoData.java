package app.feed.video.sdk.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The play URLs of a feed item.
 */
public class VideoData {

    private final List<VideoUrl> urlList = new ArrayList<>();

    public List<VideoUrl> getUrlList() {
        return urlList;
    }
}
