/*
 * Shows one native ad as a banner with an image, description text and a call-to-action view, then
 * registers those views with the ad SDK object the data carries so that SDK tracks exposure and
 * clicks. The constructor inflates a layout picked by scene type and prepares one CornerTransform,
 * which is reused for every image load. bindAd fills the views and picks an SDK branch by adType.
 * SDK callbacks pass through the static dispatchShow and dispatchClick to reportShow and
 * reportClick. These notify the optional ElementListener and then send a timestamped EventReporter
 * event tagged with the platform code for adType.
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

import com.bumptech.glide.Glide;

import ad.data.NativeAdData;
import ad.data.NativeAdContent;
import ad.mediation.AdCallbacks.ElementListener;
import adclub.mediation.nativead.element.core.view.CornerTransform;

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

/**
 * Fields are public and set once by initViews. bindAd dereferences imageView, titleView, ctaView
 * and adContainer without checks, so every layout must contain their ids.
 */
public class IAdClubElementBanner2 extends LinearLayout {

    public View rootView;
    public ImageView imageView;
    public RelativeLayout adContainer;
    public TextView titleView;
    public TextView ctaView;
    /**
     * Created once per banner with a 3 dp radius converted to pixels, then shared by every Glide
     * load in bindAd.
     */
    public CornerTransform cornerTransform;

    public IAdClubElementBanner2(Context context, int sceneType) {
        this(context, null, sceneType);
    }

    public IAdClubElementBanner2(Context context, AttributeSet attrs, int sceneType) {
        super(context, attrs, 0);
        initViews(context, sceneType);
    }

    /**
     * Scene 1 and scene 7 get dedicated layouts; every other value uses the default one.
     */
    private int getLayoutId(int sceneType) {
        if (1 == sceneType) {
            return R.layout.R;
        } else if (7 == sceneType) {
            return R.layout.L;
        }
        return R.layout.F;
    }

    public void initViews(Context context, int sceneType) {
        // inflate with this view as root attaches the children here and returns this banner, so
        // rootView is the banner, not the layout's top view.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(sceneType), this);
        adContainer = rootView.findViewById(R.id.Yj);
        imageView = rootView.findViewById(R.id.h0);
        ctaView = rootView.findViewById(R.id.p0);
        titleView = rootView.findViewById(R.id.n0);
        // Example: at density 2.0, 3 dp becomes 3 * 2.0 + 0.5 = 6.5, truncated to 6 pixels.
        cornerTransform = new CornerTransform(context, dpToPx(context,3f));
        cornerTransform.setCorners(false, false, false, false);
    }

    /**
     * Adds 0.5 before the int cast so positive values round to the nearest pixel; at density 1.5,
     * 3 dp gives 4.5 + 0.5 = 5.
     */
    private int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }



    /**
     * Optional. Every use checks for null, so after clearAdListener the SDK callbacks still send
     * analytics events without notifying anyone.
     */
    public ElementListener adListener;

    public void setAdListener(ElementListener adListener) {
        this.adListener = adListener;
    }

    /**
     * ctaView is not cleared, and nothing registered with an SDK is undone; only the image and
     * description are blanked.
     */
    public void reset() {
        if (imageView != null) {
            imageView.setImageResource(0);
        }
        if (titleView != null) {
            titleView.setText("");
        }
    }

    public void clearAdListener() {
        adListener = null;
    }



    /**
     * Same binding flow as the other banner, but without the single image URL path and with the
     * call-to-action view added to the clickable views.
     */
    public void bindAd(final Context context, final String unitId, NativeAdData adData) {
        // Returning here keeps the previous ad's image, text and registrations.
        if (adData == null) {
            return;
        }
        final int adType = adData.getAdType();
        final String adId = adData.getAdId();
        // getContent is used without a null check, so adData must carry content.
        NativeAdContent nativeAdInfo = adData.getContent();


        // Only the image list is read here; a single image URL in the content, if any, is ignored.
        List<String> imageList = nativeAdInfo.getImageList();

        // The first list entry is loaded; a null or empty list falls back to a per-type
        // placeholder.
        if (imageList != null && !imageList.isEmpty()) {
            String imageUrl = imageList.get(0);
            Glide.with(context).load(imageUrl).transform(cornerTransform).into(imageView);

        } else {
            setPlaceholderImage(adType, imageView);
        }

        // An empty description keeps the old text, so call reset before rebinding to avoid showing
        // the previous ad's title.
        String adDescription = nativeAdInfo.getDescription();
        if (!TextUtils.isEmpty(adDescription)) {
            titleView.setText(adDescription);
        }


        // All three views, call-to-action included, go to every SDK branch that takes a clickable
        // list.
        ArrayList<View> otherClickableView = new ArrayList<>();
        otherClickableView.add(imageView);
        otherClickableView.add(titleView);
        otherClickableView.add(ctaView);

        // Views only in otherClickableView, such as the call-to-action, come back through
        // onAdClicked, the creative ones through onAdCreativeClick; both report the click.
        if (adType == 0) {

            TTFeedAd feedAd = (TTFeedAd) nativeAdInfo.getNativeAd();

            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);
            clickViews.add(titleView);

            feedAd.registerViewForInteraction(adContainer, otherClickableView, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    dispatchShow(IAdClubElementBanner2.this, unitId, adType, adId);
                }
            });


        } else if (1 == adType) {
            // Binds the ad into the NativeAdContainer found by id in the layout, with null as the
            // third argument and the three views as clickables.
            NativeAdContainer nativeAdContainer = rootView.findViewById(R.id.l0);
            NativeUnifiedADData gdtInfo = (NativeUnifiedADData) nativeAdInfo.getNativeAd();

            gdtInfo.bindAdToView(getContext(), nativeAdContainer, null, otherClickableView);
            gdtInfo.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    dispatchShow(IAdClubElementBanner2.this, unitId, adType, adId);

                }

                @Override
                public void onADClicked() {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onADError(AdError error) {
                    // The SDK error code and message reach only the listener; no analytics event
                    // is sent for an error.
                    if (adListener != null) {
                        adListener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        } else if (2 == adType) {

            // No clickable list is given in this branch; the root view alone is registered.
            NativeResponse nativeResponse = (NativeResponse) nativeAdInfo.getNativeAd();

            // The whole root view is registered; its onAdClick reports the click.
            nativeResponse.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onADExposureFailed(int reason) {
                }

                @Override
                public void onADExposed() {
                    dispatchShow(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onAdUnionClick() {
                }
            });

        } else if (4 == adType) {
            // The three views are registered as clickable under adContainer. The download dialog
            // callbacks do nothing, and handleDownloadDialog returns false.
            KsNativeAd ksNativeAd = (KsNativeAd) nativeAdInfo.getNativeAd();

            ksNativeAd.registerViewForInteraction(adContainer, otherClickableView, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    dispatchShow(IAdClubElementBanner2.this, unitId, adType, adId);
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
        } else if (5 == adType) {

        } else if (6 == adType) {

            // the exposure is reported right away when the ad is bound
            reportShow(unitId, adType, adId);
            final AdvanceNative aNative = (AdvanceNative) nativeAdInfo.getNativeAd();
            // The click area is registered at bind time but left unclickable, so a tap reaches
            // the listener below, which hands it to the SDK's click handling and reports it.
            aNative.registeADClickArea(adContainer);
            adContainer.setClickable(false);

            // rootView is this banner, so any tap not consumed by a child reaches this listener.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callOnClick invokes the container's attached listener directly even though
                    // the container is unclickable, then the click is reported here exactly once.
                    adContainer.callOnClick();
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }
            });

        } else if (7 == adType) {

            // Unlike type 0, the creative list here also includes the call-to-action view.
            GMNativeAd ad = (GMNativeAd) nativeAdInfo.getNativeAd();

            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);
            clickViews.add(titleView);
            clickViews.add(ctaView);

            // The binder tells the SDK the layout's views by resource id rather than by reference.
            // It adds the call-to-action id to the container, description and icon ids.
            GMViewBinder gMViewBinder = new GMViewBinder.Builder(R.id.Yj)
                    .descriptionTextId(R.id.n0)
                    .iconImageId(R.id.g0)
                    .callToActionId(R.id.p0)
                    .build();

            ad.registerView(adContainer, otherClickableView, clickViews, gMViewBinder);


            ad.setNativeAdListener(new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    dispatchShow(IAdClubElementBanner2.this, unitId, adType, adId);
                }

                @Override
                public void onAdClick() {
                    dispatchClick(IAdClubElementBanner2.this, unitId, adType, adId);
                }
            });


        }
    }


    /**
     * Static forwarders used by the anonymous SDK listeners; they go straight to the given
     * banner's private report methods.
     */
    public static void dispatchClick(IAdClubElementBanner2 iAdClubElementBanner, String unitId, int adType, String adId) {
        iAdClubElementBanner.reportClick(unitId, adType, adId);
    }

    public static void dispatchShow(IAdClubElementBanner2 iAdClubElementBanner, String unitId, int adType, String adId) {
        iAdClubElementBanner.reportShow(unitId, adType, adId);
    }

    /**
     * Returns the given banner's current listener, which may be null.
     */
    public static ElementListener getAdListener(IAdClubElementBanner2 iAdClubElementBanner) {
        return iAdClubElementBanner.adListener;
    }


    /**
     * The listener is notified even when the unit id is empty; only the analytics event 40401
     * is skipped.
     */
    private void reportClick(String unitId, int adType, String adId) {
        if (adListener != null) {
            adListener.onClick();
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Event 40401 carries unit_id, the platform code mapped from adType, the fixed ad_type 10
        // and adId.
        reportEvent(getContext(), 40401, System.currentTimeMillis(), buildReportParams(unitId, getPlatformCode(adType), 10, adId));
    }

    /**
     * Notifies the listener first, then sends event 40301 only when the unit id is non-empty; a
     * null or empty id still triggers onAdShow.
     */
    private void reportShow(String unitId, int adType, String adId) {
        if (adListener != null) {
            adListener.onAdShow();
        }

        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        reportEvent(getContext(), 40301, System.currentTimeMillis(), buildReportParams(unitId, getPlatformCode(adType), 10, adId));
    }

    private void reportEvent(Context context, int monitorEventId, long eventTime, HashMap<String, String> params) {
        EventReporter.report(context, monitorEventId, eventTime, params);
    }

    /**
     * The int passed as adType is always the constant 10 from the report methods, because the SDK
     * type is already folded into platformId. adId is stored unconverted, so a null id stays null.
     */
    private HashMap<String, String> buildReportParams(String unitId, int platformId, int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platformId));
        params.put("ad_type", String.valueOf(adType));
        params.put("ad_id", adId);
        return params;
    }

    /**
     * Example: adType 4 maps to 15 and 6 maps to 18. Values outside 0 to 8 return -1, which then
     * appears as platform -1 in events.
     */
    public static int getPlatformCode(int adType) {
        if (adType == 0) {
            return 11;
        } else if (1 == adType) {
            return 12;
        } else if (2 == adType) {
            return 13;
        } else if (3 == adType) {
            return 14;
        } else if (4 == adType) {
            return 15;
        } else if (5 == adType) {
            return 16;
        } else if (6 == adType) {
            return 18;
        } else if (7 == adType) {
            return 21;
        } else if (8 == adType) {
            return 23;
        }

        return -1;
    }

    /**
     * Types 0 and 7 reuse the same drawable, while 6, 8 and unknown types set no image, leaving
     * the previous one visible.
     */
    private void setPlaceholderImage(int adType, ImageView mIvBg) {
        if (adType == 0) {
            mIvBg.setImageResource(R.drawable.F1);
        } else if (1 == adType) {
            mIvBg.setImageResource(R.drawable.E1);
        } else if (3 == adType) {
            mIvBg.setImageResource(R.drawable.B1);
        } else if (4 == adType) {
            mIvBg.setImageResource(R.drawable.D1);
        } else if (2 == adType) {
            mIvBg.setImageResource(R.drawable.A1);
        } else if (5 == adType) {
            mIvBg.setImageResource(R.drawable.C1);
        } else if (7 == adType) {
            mIvBg.setImageResource(R.drawable.F1);
        }
    }

}
