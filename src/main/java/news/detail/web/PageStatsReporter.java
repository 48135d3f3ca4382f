package news.detail.web;

import android.graphics.Bitmap;

import app.model.FeedItem;
import app.event.EventBuilder;

/**
 * The blank-page check: how much of a capture of the article is the blank colour, sent as a log
 * event with the time the page took.
 */
public class PageStatsReporter {

    private static final PageStatsReporter INSTANCE = new PageStatsReporter();

    public static PageStatsReporter getInstance() {
        return INSTANCE;
    }

    public static Builder builder(String scene) {
        return new Builder(scene);
    }

    public void report(Builder builder) {
        if (builder.bitmap == null) {
            return;
        }
        Bitmap bitmap = builder.bitmap;
        int total = 0;
        int blank = 0;
        // a 10px grid is enough to tell an empty page
        for (int y = 0; y < bitmap.getHeight(); y += 10) {
            for (int x = 0; x < bitmap.getWidth(); x += 10) {
                total++;
                if (bitmap.getPixel(x, y) == builder.blankColor) {
                    blank++;
                }
            }
        }
        int percent = total == 0 ? 0 : blank * 100 / total;
        EventBuilder.create(builder.category, "detail_blank_check", builder.scene)
                .putLong("group_id", builder.feed == null ? 0 : builder.feed.getGroupId())
                .putInt("blank_percent", percent)
                .putInt("is_blank", percent >= 95 ? 1 : 0)
                .putLong("duration", builder.duration)
                .send();
    }

    public static class Builder {
        private final String scene;
        private Bitmap bitmap;
        private int blankColor;
        private FeedItem feed;
        private String category;
        private long duration;

        Builder(String scene) {
            this.scene = scene;
        }

        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder blankColor(int blankColor) {
            this.blankColor = blankColor;
            return this;
        }

        public Builder feed(FeedItem feed) {
            this.feed = feed;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }
    }
}
