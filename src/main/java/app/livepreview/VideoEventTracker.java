/*
 * Sends analytics events for the video detail screen through EventBuilder. Each event carries the
 * tag and extra stored by setTagAndExtra, plus the item's group id, item id and group source.
 * Events that take a queryType and category also get category_name, enter_from and list_entrance,
 * derived by the three lookup methods at the end. The videoStarted flag pairs play and play-over
 * events: reportPlay fires once until reset, and reportPlayOver fires only after a play. Boolean
 * returns report whether an event was sent.
 */
package app.livepreview;

import app.event.EventBuilder;
import app.model.FeedItem;

/**
 * 视频类事件上报类
 */
public class VideoEventTracker {
    /**
     * Both stay null until setTagAndExtra is called, and are passed to every event created here.
     */
    private String extra;
    private String tag;
    /**
     * Set by the first successful reportPlay and cleared only by reset.
     */
    private boolean videoStarted = false;

    /**
     * Call this when a new video begins, so that its play event is not suppressed.
     */
    public void reset() {
        videoStarted = false;
    }

    /**
     * The simple click and show events carry only the item ids and group_source, with no category
     * fields.
     */
    public void reportRingtoneVideoShow(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_video_show", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .send();
    }

    /**
     * Takes extra first and tag second, the reverse of the tag-first order used by
     * EventBuilder.create.
     */
    public void setTagAndExtra(String extra, String tag) {
        this.extra = extra;
        this.tag = tag;
    }

    /**
     * isLike chooses between the like and unlike event names; group_source is read from the item.
     */
    public void reportLike(boolean isLike, FeedItem item, int queryType, int groupSource, int category) {
        if (item == null) {
            return;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, isLike ? "rt_like" : "rt_unlike", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("position", "detail")
                .put("enter_from", enterFrom)
                .put("list_entrance", listEntrance)
                .send();
    }

    /**
     * 上报暂停
     */
    public boolean reportPause(FeedItem item, int queryType, int category) {
        // Returns false only for a null item; otherwise the pause event is always sent.
        if (item == null) {
            return false;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "shortvideo_pause", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("enter_from", enterFrom)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
        return true;
    }

    /**
     * 播放上报播放
     */
    public boolean reportPlay(FeedItem item, int queryType, int groupSource, int category) {
        if (item == null) {
            return false;
        }

        // A repeated play for the same video is suppressed until reset is called.
        if (videoStarted) {
            return false;
        }

        videoStarted = true;

        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        // The plain name is used only when queryType is nonzero and groupSource is 0. For example,
        // queryType 1 with groupSource 0 gives "video_play", while queryType 0, or any nonzero
        // groupSource, gives the draw variant.
        String eventName = queryType != 0 && groupSource == 0 ? "video_play" : "video_play_draw";

        EventBuilder.create(tag, eventName, extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("enter_from", enterFrom)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
        return true;
    }

    /**
     * 上报播放结束
     */
    public boolean reportPlayOver(FeedItem item, int queryType, int groupSource, long duration, int percent, int category) {

        if (item == null) {
            return false;
        }

        // No over event is sent without a preceding play. videoStarted is not cleared here, so
        // repeated calls each send an over event until reset.
        if (!videoStarted) {
            return false;
        }

        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        // Uses the same naming rule as reportPlay, so the play and over events of one video share
        // a variant.
        String eventName = queryType != 0 && groupSource == 0 ? "video_over" : "video_over_draw";
        EventBuilder.create(tag, eventName, extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("enter_from", enterFrom)
                .put("position", "detail")
                .putLong("duration", duration)
                .putLong("percent", percent)
                .put("list_entrance", listEntrance)
                .send();
        return true;
    }


    public void reportLabelClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder.create(tag, "ringtong_label_click", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .send();
    }

    /**
     * Like reportPause, this is sent without checking videoStarted and returns false only for a
     * null item.
     */
    public boolean reportContinue(FeedItem item, int queryType, int category) {
        if (item == null) {
            return false;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "shortvideo_continue", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("category_name", categoryName)
                .put("enter_from", enterFrom)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
        return true;
    }

    public void reportButtonClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_button_click", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .send();
    }

    /**
     * Unlike the other category-bearing events, this one adds a fixed from_page value for the
     * comment panel.
     */
    public void reportEnterComment(FeedItem item, int queryType, int category) {
        if (item == null) {
            return;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "enter_comment", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("enter_from", enterFrom)
                .put("from_page", "detail_short_video_comment")
                .put("category_name", categoryName)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
    }

    public void reportIconClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder.create(tag, "ringtone_icon_click", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .send();
    }

    public void reportClickAvatar(FeedItem item, int queryType, int category) {
        if (item == null) {
            return;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "rt_click_avatar", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("enter_from", enterFrom)
                .put("category_name", categoryName)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
    }

    public void reportUsernameClick(FeedItem item) {
        if (item == null) {
            return;
        }
        EventBuilder.create(tag, "ringtonge_username_click", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .send();
    }

    public void reportClickAvatarId(FeedItem item, int queryType, int category) {
        if (item == null) {
            return;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "rt_click_avatar_id", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("enter_from", enterFrom)
                .put("category_name", categoryName)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
    }

    /**
     * Carries the same fields as reportEnterComment, including from_page.
     */
    public void reportCommentRollDown(FeedItem item, int queryType, int category) {
        if (item == null) {
            return;
        }
        String categoryName = getCategoryName(queryType, category);
        String enterFrom = getEnterFrom(queryType, category);
        String listEntrance = getListEntrance(queryType, category);
        EventBuilder.create(tag, "comment_roll_down", extra)
                .putLong("group_id", item.getGroupId())
                .putLong("item_id", item.getItemId())
                .putInt("group_source", item.getGroupSource())
                .put("enter_from", enterFrom)
                .put("from_page", "detail_short_video_comment")
                .put("category_name", categoryName)
                .put("position", "detail")
                .put("list_entrance", listEntrance)
                .send();
    }

    /**
     * 获取 category_name 值
     */
    public String getCategoryName(int queryType, int category) {
        // This default value survives only for queryType 4, or for queryType 3 with a category
        // from 2 to 15.
        String categoryName = "hotsoon_video_feed_card";
        if (queryType == 1) {
            categoryName = "hotsoon_video";
        } else if (queryType == 2) {
            categoryName = "profile";
        } else if (queryType == 3) {
            // For queryType 3, category 0 or 1 gives "__all__", 16 and above gives the draw-detail
            // name, and 2 to 15 keeps the default.
            if (category < 2) {
                categoryName = "__all__";
            } else if (category >= 16) {
                categoryName = "hotsoon_video_feed_detail_draw";
            }
        } else if (queryType != 4) {
            // Every queryType not handled above, including 0 and negative values, lands here; only
            // 5 gets the news name.
            categoryName = queryType == 5 ? "hotsoon_draw_news" : "hotsoon_video_detail_draw";
        }
        return categoryName;
    }

    /**
     * 获取enterFrom的值
     */
    public String getEnterFrom(int queryType, int category) {
        // Stays "click_category" for queryType 1, for queryType 3 with a category of 2 or more,
        // and for any unmatched type.
        String enterFrom = "click_category";
        if (queryType == 2) {
            enterFrom = "click_pgc";
        } else if (queryType == 3) {
            if (category < 2) {
                enterFrom = "click_headline";
            }
        } else if (queryType == 4) {
            enterFrom = "click_huoshan_card";
        } else if (queryType == 5) {
            enterFrom = "click_huoshan_news";
        }
        return enterFrom;
    }

    /**
     * 获取 list_entrance 值
     */
    public String getListEntrance(int queryType, int category) {
        // Only queryType 3 has an entrance: category 0 or 1 gives "feed", anything higher gives
        // "more_shortvideo", and every other type sends an empty string.
        if (queryType == 3) {
            return category < 2 ? "feed" : "more_shortvideo";
        }
        return "";
    }
}
