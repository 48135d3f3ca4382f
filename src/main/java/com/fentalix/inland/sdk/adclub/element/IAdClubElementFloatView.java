/*
 * Builds a floating native-ad element that shows one image and wires it to whichever ad SDK object
 * the NativeAdData carries. The constructor inflates one of three layouts chosen by adType and
 * caches the container and image views. bindAd then loads the picture, registers those views with
 * the SDK object picked by the platform index, and routes the SDK's show and click callbacks
 * through reportShow and reportClick. Those two helpers notify the optional ElementListener first
 * and then send a tracking event through EventReporter, but only when a unit id is present.
 * clearImage and clearListener undo the visual and callback state between binds.
 */
package com.fentalix.inland.sdk.adclub.element;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import ad.data.NativeAdContent;
import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;

import com.adsgreat.base.core.AdvanceNative;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.fentalix.inland.sdk.adclub.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import stats.core.event.report.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAdClubElementFloatView extends LinearLayout {

    /**
     * Set by initView to the value returned by inflate with attachToRoot true, which is this
     * layout itself, so it refers to the same view as this.
     */
    public View rootView;

    /**
     * Optional receiver for show, click and error notifications; null is allowed and is checked
     * before each call.
     */
    public AdCallbacks.ElementListener listener;

    /**
     * adImage is the view with id R.id.g0 and adContainer the layout with id R.id.Yj; both are
     * looked up once in initView and reused by every bindAd call.
     */
    public ImageView adImage;
    public LinearLayout adContainer;

    /**
     * Maps a platform index to the platform code used in event reports.
     */
    public static int getPlatformCode(int platform) {
        // Indices 0 to 5 map to 11 to 16, 6 maps to 18, 7 to 21 and 8 to 23; for example 7 returns
        // 21, and any index outside 0 to 8 returns -1, which is then sent as the "platform" value.
        if (platform==0){
            return 11;
        }else if (1==platform){
            return 12;
        }else if (2==platform){
            return 13;
        }else if (3==platform){
            return 14;
        }else if (4==platform){
            return 15;
        }else if (5==platform){
            return 16;
        }else if (6==platform){
            return 18;
        }else if (7==platform){
            return 21;
        }else if (8==platform){
            return 23;
        }
        return-1;
    }

    /**
     * Delegates with null attributes; adType only selects the inflated layout.
     */
    public IAdClubElementFloatView(Context context, int adType) {
        this(context, null, adType);
    }

    public IAdClubElementFloatView(Context context, AttributeSet attrs,int adType) {
        super(context, attrs,0);
        initView(context,adType);
    }

    private int getLayoutRes(int adType){
        // adType 1 and 7 each have their own layout; every other value, including 0 and negatives,
        // falls back to R.layout.G.
        if (1==adType){
            return R.layout.S;
        }else if (7==adType){
            return R.layout.M;
        }
        return R.layout.G;
    }

    public void initView(Context context, int adType){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(getLayoutRes(adType), this, true);

        // Both lookups depend on the chosen layout containing these ids; a layout without one
        // leaves that field null.
        adContainer = rootView.findViewById(R.id.Yj);
        adImage = rootView.findViewById(R.id.g0);

    }

    /**
     * unitId is already known to be non-empty at every call, while a null adId is stored as a null
     * value, which HashMap permits.
     */
    private HashMap<String,String> buildParams(String unitId,int ptCode,int adType,String adId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("unit_id",String.valueOf(unitId));
        params.put("platform",String.valueOf(ptCode));
        params.put("ad_type",String.valueOf(adType));
        params.put("ad_id",adId);
        return params;
    }

    private void trackEvent(Context context,int type,long time,HashMap<String,String> params){
        EventReporter.report(context,type,time,params);
    }

    /**
     * The listener is told about the click even when unitId is empty; only the tracking event is
     * skipped in that case. The ad_type value is always 10 here, whatever adType the view was
     * built with.
     */
    private void reportClick(String unitId,int platform,String adId){
        if (listener!=null)
            listener.onClick();
        if (TextUtils.isEmpty(unitId)){
            return;
        }
        // 40401: click event
        trackEvent(getContext(), 40401,System.currentTimeMillis(),buildParams(unitId,getPlatformCode(platform),10,adId));
    }

    /**
     * Mirrors reportClick with the show event type: listener first, then tracking only for a
     * non-empty unitId.
     */
    private void reportShow(String unitId,int platform,String adId){
        if (listener!=null)
            listener.onAdShow();
        if (TextUtils.isEmpty(unitId)){
            return;
        }
        // 40301: show event
        trackEvent(getContext(), 40301,System.currentTimeMillis(),buildParams(unitId,getPlatformCode(platform),10,adId));
    }

    /**
     * Used only when the ad supplies no image at all; platforms 0 and 7 share the same drawable,
     * and any other index, such as 6 or 8, leaves the image view unchanged.
     */
    private void setFallbackImage(int platform,ImageView imageView){
        if (platform==0){
            imageView.setImageResource(R.drawable.F1);
        }else if (1==platform){
            imageView.setImageResource(R.drawable.E1);
        }else if (3==platform){
            imageView.setImageResource(R.drawable.B1);
        }else if (4==platform){
            imageView.setImageResource(R.drawable.D1);
        }else if (2==platform){
            imageView.setImageResource(R.drawable.A1);
        }else if (5==platform){
            imageView.setImageResource(R.drawable.C1);
        }else if (7 == platform) {
            imageView.setImageResource(R.drawable.F1);
        }
    }

    /**
     * Does nothing for null adInfo; otherwise it sets the image, then registers views in the
     * branch matching adInfo.getAdType(), and each callback captures unitId, platform and adId for
     * later reports. A platform index with no branch, such as 3 or 8, gets an image but no
     * registration.
     */
    public void bindAd(Context context,String unitId,NativeAdData adInfo){
        if (null==adInfo)
            return;
        int platform = adInfo.getAdType();
        String adId = adInfo.getAdId();
        NativeAdContent adMaterial = adInfo.getContent();
        String imgUrl = adMaterial.getImageUrl();
        List<String> images = adMaterial.getImageList();
        // Image choice order: a non-empty single image URL wins; if it is empty the first entry of
        // the image list is used; only when both are empty does the fallback drawable apply. For
        // example an empty URL with list [a, b] loads a.
        if (TextUtils.isEmpty(imgUrl)&&(images==null||images.isEmpty())){
            setFallbackImage(platform,adImage);
        }else if (!TextUtils.isEmpty(imgUrl)){
            // CircleCrop makes Glide draw the loaded bitmap as a circle.
            Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(adImage);
        }else {
            imgUrl = images.get(0);
            Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(adImage);
        }

        // views holds the creative views handed to the SDK branches; in this layout that is only
        // the image.
        ArrayList<View> views = new ArrayList<>();
        views.add(adImage);
        if (platform==0){
            //绑定穿山甲SDK广告
            TTFeedAd ad = (TTFeedAd) adMaterial.getNativeAd();
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adImage);
            // onAdClicked is left empty, so only creative clicks reach reportClick; a tap the SDK
            // reports as a plain click produces no report or listener call.
            ad.registerViewForInteraction(adContainer, views, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    reportClick(unitId,platform,adId);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    reportShow(unitId,platform,adId);
                }
            });
        }else if (1==platform){
            //绑定广点通广告
            NativeAdContainer gdtContainer = rootView.findViewById(R.id.l0);
            // The SDK binds inside the NativeAdContainer found by R.id.l0 rather than adContainer,
            // with null passed for the layout parameters.
            NativeUnifiedADData ad = (NativeUnifiedADData) adMaterial.getNativeAd();
            ad.bindAdToView(getContext(),gdtContainer,null,views);
            ad.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    reportShow(unitId,platform,adId);
                }

                @Override
                public void onADClicked() {
                    reportClick(unitId,platform,adId);
                }

                @Override
                public void onADError(AdError error) {
                    // Errors go to the listener with the SDK's code and message but are not sent
                    // as tracking events.
                    if (null!=listener)
                        listener.onError(error.getErrorCode(),error.getErrorMsg());
                }

                @Override
                public void onADStatusChanged() {

                }

            });
        }else if (2==platform){
            //绑定百度广告
            NativeResponse ad = (NativeResponse) adMaterial.getNativeAd();
            // The whole root view is registered here rather than the image list; onAdClick
            // reports the click.
            ad.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {

                // Exposure failures and status changes below are ignored, so no error is reported
                // for this platform.
                @Override
                public void onADExposed() {
                    reportShow(unitId,platform,adId);
                }

                @Override
                public void onAdClick() {
                    reportClick(unitId,platform,adId);
                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposureFailed(int reason) {
                }

                @Override
                public void onADStatusChanged() {

                }

            });
        }else if (4==platform){
            //绑定快手广告
            KsNativeAd ad = (KsNativeAd) adMaterial.getNativeAd();
            // The download dialog callbacks are left empty and handleDownloadDialog returns false.
            ad.registerViewForInteraction(adContainer, views, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    reportClick(unitId,platform,adId);
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    reportShow(unitId,platform,adId);
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });

        }else if (5==platform){
            // nothing is bound for this platform
        }else if (6 == platform) {
            // Unlike other branches, the show is reported immediately at bind time rather than
            // from an SDK exposure callback, so rebinding reports it again.
            reportShow(unitId, platform, adId);
            AdvanceNative ad = (AdvanceNative) adMaterial.getNativeAd();
            // The click area is registered at bind time but left unclickable, so a tap reaches
            // the listener below, which hands it to the SDK's click handling and reports it.
            ad.registeADClickArea(adContainer);
            adContainer.setClickable(false);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callOnClick runs whatever click listener the container holds and simply
                    // returns false if none is set; reportClick runs either way.
                    adContainer.callOnClick();
                    reportClick(unitId, platform, adId);
                }
            });

        } else if (7 == platform) {
            GMNativeAd ad = (GMNativeAd) adMaterial.getNativeAd();
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adImage);
            // The binder maps the icon to R.id.g0, the same view as adImage, and is built with
            // R.id.Yj, the id of adContainer.
            GMViewBinder gmViewBinder = new GMViewBinder.Builder(R.id.Yj)
                    .iconImageId(R.id.g0)
                    .build();
            ad.registerView(adContainer,views,clickViews,gmViewBinder);
            ad.setNativeAdListener(new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    reportShow(unitId, platform, adId);
                }

                @Override
                public void onAdClick() {
                    reportClick(unitId, platform, adId);
                }
            });
        }
    }


    /**
     * Replaces any earlier listener; callbacks already registered read the field when they fire,
     * so the new listener also receives events from earlier binds.
     */
    public void setListener(AdCallbacks.ElementListener listener) {
        this.listener = listener;
    }

    /**
     * 清空图片
     */
    public void clearImage(){
        // Resource id 0 clears the drawable; the null check covers a layout without R.id.g0.
        if (null!=adImage){
            adImage.setImageResource(0);
        }
    }

    /**
     * After this, registered SDK callbacks still send tracking events, but no listener is
     * notified.
     */
    public void clearListener(){
        listener = null;
    }

}
