package sdk.content.core.internal.feature.runtime;

import dp.util.LogUtils;

/**
 * Click statistics of one content element (category, scene and sub event).
 */
public class StatHelper {

    private final Object category;
    private final String scene;
    private final String subEvent;
    private int clickCount;

    public StatHelper(Object category, String scene, String subEvent) {
        this.category = category;
        this.scene = scene;
        this.subEvent = subEvent;
    }

    public void reportClick(String clickScene) {
        clickCount++;
        LogUtils.debug("StatHelper", "click " + subEvent + " category=" + category + " scene=" + scene
                + " from=" + clickScene + " count=" + clickCount);
    }
}
