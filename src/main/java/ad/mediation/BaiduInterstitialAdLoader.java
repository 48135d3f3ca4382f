package ad.mediation;

import android.app.Activity;

/**
 * 百度插屏广告（InterstitialRequest）：与全屏视频同一套加载和展示，回调是 InterstitialCallback。
 */
public class BaiduInterstitialAdLoader extends FullScreenAdLoader {

    public BaiduInterstitialAdLoader(Activity activity) {
        super(activity);
    }
}
