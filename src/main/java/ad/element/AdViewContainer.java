/*
 * Parameter holder that carries two view groups for showing an ad, a container and an overlay;
 * both are plain settable fields and may be null.
 */
package ad.element;

import android.view.ViewGroup;

/**
 * 展示广告的UI包含视图
 */

public class AdViewContainer extends BaseParams {
    public ViewGroup container;
    public ViewGroup overlay;

    public void setContainer(ViewGroup view) {
        this.container = view;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setOverlay(ViewGroup view) {
        this.overlay = view;
    }

    public ViewGroup getOverlay() {
        return overlay;
    }

}
