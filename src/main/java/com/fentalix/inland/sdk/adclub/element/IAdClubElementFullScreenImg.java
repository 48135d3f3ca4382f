/*
 * Renders one native ad as a full-screen view. The constructor inflates a layout chosen by ad type
 * and caches its child views. bindAd then fills the icon, main image, title and description, and
 * registers views with the SDK ad object whose class matches the numeric ad type. Every SDK show
 * and click callback goes through the static reportShow and reportClick into handleShow and
 * handleClick. Those notify the ElementListener set by setListener and, when a unit id is present,
 * send an event through EventReporter. The close button and all callbacks share the listener
 * field, and clearListener stops further notices.
 */
package com.fentalix.inland.sdk.adclub.element;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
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

import common.util.ScreenUtils;
import stats.core.event.report.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description :全割或是大图
 */

public class IAdClubElementFullScreenImg extends LinearLayout {
    /**
     * Receives close, show, click and error notices; every call site checks it for null, so it may
     * be left unset.
     */
    public AdCallbacks.ElementListener listener;
    public RelativeLayout adContainer;
    public LinearLayout infoLayout;
    public RelativeLayout ctaLayout;
    public ImageView closeButton;
    public ImageView iconImage;
    public ImageView mainImage;
    public TextView titleText;
    public TextView descriptionText;
    /**
     * inflate with attachToRoot true returns the parent, so this holds this element itself rather
     * than the layout's top child; clicks and registration on it cover the whole element.
     */
    public View rootView;
    public View topView;

    /**
     * Inflation happens here, so every view field is set before bindAd can be called; defStyleAttr
     * is fixed at 0.
     */
    public IAdClubElementFullScreenImg(Context context, AttributeSet attrs, int adType) {
        super(context, attrs, 0);
        initViews(context, adType);
    }

    public IAdClubElementFullScreenImg(Context context, int adType) {
        this(context, null, adType);
    }


    /**
     * Children are found by id after inflating into this element, so each layout getLayoutRes can
     * return must contain all these ids. The status bar height goes to adContainer as top padding,
     * keeping its content below the bar.
     */
    public void initViews(Context context, int adType) {
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflate.inflate(getLayoutRes(adType), this, true);
        adContainer = rootView.findViewById(R.id.Yj);
        adContainer.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        topView = rootView.findViewById(R.id.m0);
        infoLayout = rootView.findViewById(R.id.i0);
        iconImage = rootView.findViewById(R.id.g0);
        mainImage = rootView.findViewById(R.id.h0);
        descriptionText = rootView.findViewById(R.id.n0);
        titleText = rootView.findViewById(R.id.q0);
        ctaLayout = rootView.findViewById(R.id.j0);
        closeButton = rootView.findViewById(R.id.d0);
    }


    /**
     * Type 1 gets layout U, type 7 gets O, and any other value, unknown ones included, gets I. The
     * adType given to the constructor should match the ad later bound, because type 1 looks up a
     * NativeAdContainer and type 7 binds ids inside whatever was inflated.
     */
    private int getLayoutRes(int adType) {
        if (1 == adType) {
            return R.layout.U;
        } else if (7 == adType) {
            return R.layout.O;
        }
        return R.layout.I;
    }

    public void setListener(AdCallbacks.ElementListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once on a null ad; otherwise getContent() must be non-null. The native object it
     * holds must be of the class its type's branch casts to, or the cast throws. Types 3, 5 and
     * values with no branch still get content and the close handler but register nothing with an
     * SDK.
     */
    public void bindAd(final Context context, final String unitId, final NativeAdData nativeAds) {
        if (nativeAds == null) {
            return;
        }

        final int adType = nativeAds.getAdType();
        final String adId = nativeAds.getAdId();
        NativeAdContent adInfo = nativeAds.getContent();
        String iconUrl = adInfo.getIconUrl();
        List<String> imageList = adInfo.getImageList();
        final String title = adInfo.getTitle();
        String adText = adInfo.getDescription();
        // With neither an icon URL nor any image, the icon gets a per-type default drawable;
        // otherwise the icon URL wins, else the first image is used. Both loads round corners with
        // radius 45. Example: an empty icon with images [a, b] loads a as the icon and, below,
        // also as the main image.
        if (TextUtils.isEmpty(iconUrl) && (imageList == null || imageList.isEmpty()))
            setDefaultImage(adType, iconImage);
        else if (!TextUtils.isEmpty(iconUrl))
            Glide.with(context).load(iconUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(45))).into(iconImage);
        else {
            String imageUrl = imageList.get(0);
            Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(45))).into(iconImage);
        }
        // The main image is set only from a non-empty first image URL; with none, mainImage keeps
        // what the layout gave it.
        if (imageList != null && !imageList.isEmpty()) {
            String imageUrl = imageList.get(0);
            if (!TextUtils.isEmpty(imageUrl)) {
                // The CustomTarget receives the decoded drawable and sets it itself instead of
                // handing the ImageView to Glide.
                Glide.with(context).load(imageUrl).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mainImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
            }
        }
        // An empty title or description leaves the text from the layout, or from an earlier bind,
        // in place.
        if (!TextUtils.isEmpty(adText)) {
            descriptionText.setText(adText);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // This shared list of clickable areas is handed to the SDKs of types 0, 1, 4 and 7. The
        // close button is not in it and has its own handler.
        final ArrayList<View> clickViews = new ArrayList<View>();
        clickViews.add(iconImage);
        clickViews.add(mainImage);
        clickViews.add(titleText);
        clickViews.add(descriptionText);
        clickViews.add(infoLayout);
        clickViews.add(ctaLayout);

        // Closing only notifies the listener; removing or hiding this view is left to it.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        if (adType == 0) {
            final TTFeedAd ad = (TTFeedAd) adInfo.getNativeAd();
            ArrayList<View> views = new ArrayList<View>();
            views.add(mainImage);
            views.add(iconImage);
            views.add(titleText);
            views.add(ctaLayout);

            // views is passed as the creative click list, so clicks on those views come back
            // through onAdCreativeClick, and clicks on the other click views, such as the
            // description or info layout, through onAdClicked; both report the click.
            ad.registerViewForInteraction(adContainer, clickViews, views, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    reportShow(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }
            });
        } else if (1 == adType) {
            // Type 1 binds through the NativeAdContainer in the inflated layout, with null layout
            // params and the shared click list; the event listener is set after binding.
            NativeAdContainer container = rootView.findViewById(R.id.l0);
            final NativeUnifiedADData unifiedADData = (NativeUnifiedADData) adInfo.getNativeAd();
            unifiedADData.bindAdToView(getContext(), container, null, clickViews);
            unifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    reportShow(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onADClicked() {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onADError(com.qq.e.comm.util.AdError adError) {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        } else if (2 == adType) {
            final NativeResponse response = (NativeResponse) adInfo.getNativeAd();
            // Type 2 registers the whole element with NativeResponse and forwards only click and
            // exposure; union clicks, exposure failures and status changes are ignored.
            response.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADExposureFailed(int reason) {

                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdClick() {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onADExposed() {
                    reportShow(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }
            });
        }
        //快手
        else if (4 == adType) {
            KsNativeAd ksAd = (KsNativeAd) adInfo.getNativeAd();
            // Type 4 registers adContainer with the shared click list; the download tips dialog
            // callbacks do nothing.
            ksAd.registerViewForInteraction(adContainer, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    reportShow(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }
            });
        } else if (5 == adType) {

        } else if (6 == adType) {
            // No show callback is registered for type 6, so the show is reported as soon as the ad
            // is bound, whether or not the view is on screen yet.
            handleShow(unitId, adType, adId);
            final AdvanceNative nativeAd = (AdvanceNative) adInfo.getNativeAd();
            // The click area is registered at bind time but left unclickable, so a tap reaches
            // the listener below, which hands it to the SDK's click handling and reports it.
            nativeAd.registeADClickArea(adContainer);
            adContainer.setClickable(false);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // callOnClick runs adContainer's attached click listener directly, which works
                    // even though the container was made unclickable.
                    adContainer.callOnClick();
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }
            });
        } else if (7 == adType) {
            GMNativeAd gmAd = (GMNativeAd) adInfo.getNativeAd();
            // Type 7 passes the shared click list plus these creative views, as type 0 does, and a
            // view binder naming the id for each role.
            ArrayList<View> views = new ArrayList<View>();
            views.add(mainImage);
            views.add(iconImage);
            views.add(titleText);
            views.add(ctaLayout);
            gmAd.setNativeAdListener(new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    reportShow(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }

                @Override
                public void onAdClick() {
                    reportClick(IAdClubElementFullScreenImg.this, unitId, adType, adId);
                }
            });
            // The binder uses the same ids initViews looked up, plus p0 for the call to action,
            // which has no field here; they must exist in the layout picked for type 7.
            GMViewBinder gmViewBinder = new GMViewBinder.Builder(R.id.Yj)
                    .titleId(R.id.q0)
                    .mainImageId(R.id.h0)
                    .descriptionTextId(R.id.n0)
                    .iconImageId(R.id.g0)
                    .callToActionId(R.id.p0)
                    .build();
            gmAd.registerView(adContainer, clickViews, views, gmViewBinder);
        }

    }

    /**
     * After this, SDK callbacks still send events but no longer reach any listener.
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * colorId is a color resource id, resolved through the element's resources, not a color value.
     */
    public void setTopColor(int colorId) {
        topView.setBackgroundColor(getResources().getColor(colorId));
    }


    /**
     * Plays animation m once on the call-to-action area; context is used only to load it.
     */
    public void startCtaAnimation(final Context context) {

        final Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.m);

        ctaLayout.startAnimation(fadeInAnimation);
    }

    /**
     * Resource id 0 clears the icon; the main image is left as it is.
     */
    public void clearImage() {
        if (iconImage != null) {
            iconImage.setImageResource(0);
        }
    }

    /**
     * Callers pass the mapped SDK code as platform and a fixed 10 as ad_type, so for adType 1 the
     * map holds platform 12 and ad_type 10, plus the unit and ad ids.
     */
    private HashMap<String, String> buildParams(String unit_id, int platform, int ad_type, String ad_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unit_id));
        params.put("ad_type", String.valueOf(ad_type));
        params.put("platform", String.valueOf(platform));
        params.put("ad_id",ad_id);
        return params;
    }

    /**
     * Static entry the SDK callbacks use with the outer element; it delegates to that element's
     * private handleShow.
     */
    public static void reportShow(IAdClubElementFullScreenImg element, String unitId, int adType,String adId) {
        element.handleShow(unitId, adType,adId);
    }

    /**
     * Static entry for clicks, delegating to the element's private handleClick.
     */
    public static void reportClick(IAdClubElementFullScreenImg element, String unitId, int adType,String adId) {
        element.handleClick(unitId, adType,adId);
    }

    /**
     * The listener hears every click, even without a unit id. The event, code 40401 with the
     * current time, is sent only when unitId is non-empty.
     */
    private void handleClick(String unitId, int adType,String adId) {
        if (listener != null) {
            listener.onClick();
        }

        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        trackEvent(getContext(), 40401, System.currentTimeMillis(), buildParams(unitId, getAdTypeCode(adType), 10, adId));

    }

    /**
     * Same flow as handleClick but with event code 40301; type 6 also calls this directly from
     * bindAd.
     */
    private void handleShow(String unitId, int adType,String adId) {
        if (listener != null) {
            listener.onAdShow();
        }

        if (TextUtils.isEmpty(unitId)) {
            return;
        }

        trackEvent(getContext(), 40301, System.currentTimeMillis(), buildParams(unitId, getAdTypeCode(adType), 10, adId));

    }

    private void trackEvent(final Context context, int code, long timestamp, HashMap<String, String> params) {
        EventReporter.report(context, code, timestamp, params);
    }

    /**
     * Types 0 to 5 each have their own drawable; 6, 7 and any other value leave the icon
     * unchanged.
     */
    private void setDefaultImage(int adType, ImageView iconImage) {
        if (adType == 0) {
            //穿山甲
            iconImage.setImageResource(R.drawable.F1);
        } else if (1 == adType) {
            //优量汇
            iconImage.setImageResource(R.drawable.E1);
        } else if (3 == adType) {
            iconImage.setImageResource(R.drawable.B1);
        } else if (4 == adType) {
            iconImage.setImageResource(R.drawable.D1);
        } else if (2 == adType) {
            //百度
            iconImage.setImageResource(R.drawable.A1);
        } else if (5 == adType) {
            iconImage.setImageResource(R.drawable.C1);
        }
    }

    /**
     * Maps the internal ad type to the code sent as platform. Types 0 to 5 give 11 to 16, 6 gives
     * 18, 7 gives 21, 8 gives 23, and any other value gives -1. Example: type 7 reports platform
     * 21.
     */
    public static int getAdTypeCode(int index) {
        if (index == 0) {
            return 11;
        } else if (1 == index) {
            return 12;
        } else if (2 == index) {
            return 13;
        } else if (3 == index) {
            return 14;
        } else if (4 == index) {
            return 15;
        } else if (5 == index) {
            return 16;
        } else if (6 == index) {
            return 18;
        } else if (7 == index) {
            return 21;
        } else if (8 == index) {
            return 23;
        }
        return -1;
    }

}
