package ad.mediation;

import android.app.Activity;

/**
 * 广点通插屏广告（InterstitialRequest）：与全屏视频同一套加载和展示，回调是 InterstitialCallback。
 */
public class InterstitialLoader extends GdtFullScreenVideoLoader {

    public InterstitialLoader(Activity activity) {
        super(activity);
    }
}
