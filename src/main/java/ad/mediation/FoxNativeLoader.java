package ad.mediation;

import android.app.Activity;

import ad.data.NativeAdData;

import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Fox native data: one ad per load, mapped to NativeAdData (platform 3); count is not used.
 */
public class FoxNativeLoader {

    public void load(Activity activity, final String codeId, int count, final AdCallbacks.NativeCallback callback) {
        final Ad ad = new Ad(AdSdkManager.getInstance(activity).getPrimaryConfig().getFoxAppKey(), codeId);
        ad.init(activity, null, 1, new FoxLoadCallBack() {
            public void c() {
                if (callback != null) callback.onError(Integer.MIN_VALUE, "onFailedToReceiveAd");
            }

            public void f() {
                NativeAdData adData = new NativeAdData();
                adData.setAdId(codeId);
                adData.setAdType(3);
                adData.setStyle(1);
                List<String> images = new ArrayList<>();
                images.add(ad.getImageUrl());
                adData.setContent(ad.getTitle(), ad.getTitle(), "", "", images, "", null, ad);
                List<NativeAdData> list = new ArrayList<>();
                list.add(adData);
                if (callback != null) callback.onLoaded(list);
            }
        });
        ad.loadAd(activity, true);
    }

    /**
     * Load-only callback: c (no ad) and f (loaded) are the ones the data loaders act on.
     */
    abstract static class FoxLoadCallBack implements AdCallBack {
        public void a() {
        }

        public void b() {
        }

        public void d() {
        }

        public void e() {
        }

        public void g() {
        }

        public void h() {
        }
    }
}
