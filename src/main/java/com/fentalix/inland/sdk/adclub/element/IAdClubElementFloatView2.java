/*
 * Builds a floating native-ad element with an image and a title, and wires it to whichever ad SDK
 * object the NativeAdData carries. initView inflates one of three layouts picked by adType, caches
 * the container, image and title views, and prepares a rounded-corner transform. bindAd fills the
 * image and title, then registers the views with the SDK object chosen by the platform index.
 * Every SDK show or click callback goes through reportShow or reportClick, which notify the
 * optional ElementListener and then send a tracking event through EventReporter when a unit id is
 * present. clearContent and clearListener reset the displayed content and the callback receiver.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.data.NativeAdContent;
import ad.data.NativeAdData;
import ad.mediation.AdCallbacks;
import adclub.mediation.nativead.element.core.view.CornerTransform;

import com.bumptech.glide.Glide;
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

public class IAdClubElementFloatView2 extends LinearLayout {

    /**
     * Equals this view, since inflate with a non-null root attaches the layout and returns that
     * root.
     */
    public View rootView;
    /**
     * Created once in initView and reused for every image load, so all binds share the same 5 dp
     * radius and corner flags.
     */
    public CornerTransform cornerTransform;
    /**
     * Optional; each use checks for null, and the registered callbacks read this field only when
     * they fire.
     */
    public AdCallbacks.ElementListener listener;
    /**
     * Looked up by id in initView: titleText is R.id.n0, adImage is R.id.h0 and adContainer is
     * R.id.Yj.
     */
    public TextView titleText;
    public ImageView adImage;
    public RelativeLayout adContainer;

    /**
     * Maps a platform index to the platform code used in event reports.
     */
    public static int getPlatformCode(int platform) {
        // Indices 0 to 5 give 11 to 16, 6 gives 18, 7 gives 21 and 8 gives 23; for example 6
        // returns 18, and any other index returns -1.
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
     * Delegates with null attributes; adType only chooses the layout.
     */
    public IAdClubElementFloatView2(Context context, int adType) {
        this(context, null, adType);
    }

    public IAdClubElementFloatView2(Context context, AttributeSet attrs,int adType) {
        super(context, attrs,0);
        initView(context,adType);
    }


    private int getLayoutRes(int adType){
        // adType 1 and 7 get their own layouts; every other value uses R.layout.H.
        if (1==adType){
            return R.layout.T;
        }else if (7==adType){
            return R.layout.N;
        }
        return R.layout.H;
    }

    public void initView(Context context, int adType){
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(adType),this);
        adContainer = rootView.findViewById(R.id.Yj);
        adImage = rootView.findViewById(R.id.h0);
        titleText = rootView.findViewById(R.id.n0);
        // The radius is converted from 5 dp to pixels for the current screen; the four booleans
        // choose which corners CornerTransform rounds.
        cornerTransform = new CornerTransform(context,dpToPx(context,5));
        cornerTransform.setCorners(false, true, false, true);
    }

    /**
     * Scales by display density and adds 0.5 before the int cast to round to nearest; for example
     * 5 dp at density 2.75 gives 13.75 + 0.5 = 14.25, so 14 px.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Called only after unitId has passed the emptiness check; a null adId is kept as a null map
     * value.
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
        EventReporter.report(context, type,time,params);
    }

    /**
     * The listener hears about the click even when unitId is empty; only the tracking event, whose
     * ad_type is fixed at 10, is skipped.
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
     * Same order as reportClick: listener first, then tracking only when unitId is non-empty.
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
     * Platforms 0 and 7 share one drawable; indices without a case, such as 6 or 8, leave whatever
     * image is already shown.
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
     * Returns at once for null adInfo. Each SDK callback created here captures unitId, platform
     * and adId, so later events report this bind's values.
     */
    public void bindAd(Context context,String unitId,NativeAdData adInfo){
        if (null==adInfo)
            return;
        int platform = adInfo.getAdType();
        String adId = adInfo.getAdId();
        NativeAdContent adMaterial = adInfo.getContent();
        // Only the image list is consulted; getImageUrl is never read here, so an ad with only a
        // single URL and an empty list gets the fallback drawable.
        List<String> images = adMaterial.getImageList();
        if (images==null||images.isEmpty()){
            setFallbackImage(platform,adImage);
        }else {
            String imgUrl = images.get(0);
            // Only the first list entry is loaded, with the shared rounded-corner transform
            // applied.
            Glide.with(context).load(imgUrl).transform(cornerTransform).into(adImage);
        }

        String title = adMaterial.getTitle();
        // An empty or null title leaves the previous text in place, which after an earlier bind is
        // that ad's title unless clearContent ran in between.
        if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }
        // Both the image and the title are passed as creative views and, in the branches that take
        // a click list, as clickable views too.
        ArrayList<View> views = new ArrayList<>();
        views.add(adImage);
        views.add(titleText);
        if (platform==0){
            //绑定穿山甲SDK广告
            TTFeedAd ad = (TTFeedAd) adMaterial.getNativeAd();
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adImage);
            clickViews.add(titleText);
            // Only onAdCreativeClick reports; a plain onAdClicked from the SDK produces neither a
            // listener call nor a tracking event.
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
            // Binding happens inside the NativeAdContainer found by R.id.l0 with null layout
            // parameters, not inside adContainer.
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
                    // Errors reach the listener with the SDK's code and message and are not
                    // tracked.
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
            // The whole root view is registered here instead of the views list, and only onAdClick
            // reports a click; union clicks, exposure failures and status changes are ignored.
            ad.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {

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
            // Only the views list is registered; the download tip callbacks do nothing and
            // handleDownloadDialog returns false.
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
            // The show is reported as soon as bindAd runs, not from an SDK exposure callback, so
            // each bind on this platform reports once more.
            reportShow(unitId, platform, adId);
            AdvanceNative ad = (AdvanceNative) adMaterial.getNativeAd();
            // The click area is registered at bind time but left unclickable, so a tap reaches
            // the listener below, which hands it to the SDK's click handling and reports it.
            ad.registeADClickArea(adContainer);
            adContainer.setClickable(false);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on this view is forwarded to adContainer's click listener, if
                    // it has one, and the click is reported whatever callOnClick returns.
                    adContainer.callOnClick();
                    reportClick(unitId, platform, adId);
                }
            });
        } else if (7 == platform) {
            GMNativeAd ad = (GMNativeAd) adMaterial.getNativeAd();
            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(adImage);
            clickViews.add(titleText);
            // The binder maps description text to R.id.n0, the title view, and a call-to-action to
            // R.id.p0, which this class never looks up itself.
            GMViewBinder gmViewBinder = new GMViewBinder.Builder(R.id.Yj)
                    .descriptionTextId(R.id.n0)
                    .callToActionId(R.id.p0)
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
     * Replacing the listener also redirects events from callbacks registered by earlier binds,
     * because they read the field at call time.
     */
    public void setListener(AdCallbacks.ElementListener listener) {
        this.listener = listener;
    }

    /**
     * 清空图片
     */
    public void clearContent(){
        // Image resource 0 removes the drawable and the title becomes empty, so a later bind
        // without a title shows no text instead of the old one.
        if (null!=adImage){
            adImage.setImageResource(0);
        }
        if (null!=titleText){
            titleText.setText("");
        }


    }

    /**
     * SDK callbacks stay registered and keep sending tracking events; only listener notifications
     * stop.
     */
    public void clearListener(){
        listener = null;
    }

}
