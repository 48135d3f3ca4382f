package ad.mediation;

import android.app.Activity;

import ad.model.AdInfo;

import com.lechuan.midunovel.nativead.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * Fox content-feed items: one ad per load, mapped to AdInfo (platform 3); count is not used.
 */
public class FoxAdapter {

    public void loadAd(Activity activity, final String codeId, int count, final AdCallbacks.FeedCallback2 callback) {
        final Ad ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        ad.init(activity, null, 1, new FeedManager.FoxLoadCallBack() {
            public void c() {
                if (callback != null) callback.onError(Integer.MIN_VALUE, "onFailedToReceiveAd");
            }

            public void f() {
                AdInfo adInfo = new AdInfo();
                adInfo.setCodeId(codeId);
                adInfo.setAdType(3);
                adInfo.setImageMode(1);
                List<String> images = new ArrayList<>();
                images.add(ad.getImageUrl());
                adInfo.setContent(ad.getTitle(), ad.getTitle(), "", "", images, "", null, 3, ad);
                List<AdInfo> list = new ArrayList<>();
                list.add(adInfo);
                if (callback != null) callback.onLoaded(list);
            }
        });
        ad.loadAd(activity, true);
    }
}
