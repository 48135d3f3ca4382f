/*
 * Requests a native ad from the AdsgreatSDK for one code id and turns a successful result into a
 * one-element list of AdInfo for a FeedCallback, or reports an error through the same callback.
 */
package ad.mediation;

import android.app.Activity;

import ad.model.AdInfo;

import com.adsgreat.base.callback.AdEventListener;
import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.core.AdsgreatSDK;
import com.adsgreat.base.core.AdvanceNative;
import com.adsgreat.base.vo.AdsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Adsgreat平台信息流广告加载器
 */
public class AdsgreatFeedLoader {

    public void loadFeedAd(final Activity activity, final String codeId, int count, final AdCallbacks.FeedCallback callback) {
        AdsgreatSDK.getNativeAd(codeId, activity, new AdEventListener() {
            // Takes the message from the AGNative it receives, falling back to an empty string
            // when that object is null, and reports it with code Integer.MIN_VALUE.
            public void d(AGNative error) {
                String errorsMsg = "";
                if (error != null) {
                    errorsMsg = error.getErrorsMsg();
                }
                if (callback != null) {
                    callback.onError(Integer.MIN_VALUE, errorsMsg);
                }
            }

            public void e(AGNative nativeAd) {
                // Anything other than an AdvanceNative, including null, is reported as "no fill"
                // and produces no list.
                if (nativeAd == null || !((Object) nativeAd instanceof AdvanceNative)) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "no fill");
                    }
                    return;
                }
                AdvanceNative bean = (AdvanceNative) (Object) nativeAd;
                List<AdInfo> list = new ArrayList<>();
                AdInfo liveAd = new AdInfo();
                liveAd.setCodeId(codeId);
                liveAd.setAdType(6);
                liveAd.setImageMode(1);
                String title = bean.getTitle();
                String desc = bean.getDesc();
                String iconUrl = bean.getIconUrl();
                List<String> imageUrlList = new ArrayList<>();
                // The image list always holds exactly one entry, the single image URL of this ad.
                imageUrlList.add(bean.getImageUrl());
                String actionText = bean.getButtonStr();
                // Alongside the title, description, icon, image list and button text, the
                // AdvanceNative itself is handed to AdInfo.
                liveAd.setContent(title, desc, "", iconUrl, imageUrlList, actionText, null, 3, bean);
                list.add(liveAd);
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }

            public void a(AGNative nativeAd) {

            }

            public void b(AGNative nativeAd) {

            }

            public void c(AGNative nativeAd) {

            }

            public void f(AdsVO adsVO) {

            }
        });
    }

    public void release() {

    }

}
