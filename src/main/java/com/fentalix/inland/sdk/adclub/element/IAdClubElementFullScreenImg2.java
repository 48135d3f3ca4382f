/*
 * Shows one native ad full screen and reports what happens to it. The constructor inflates one of
 * three layouts chosen by image type, pads the content below the status bar and caches the child
 * views in public fields. bindAd then fills the icon, main image, title and description from a
 * NativeAdData. It hands the views to the ad object of the SDK picked by the ad type, and routes
 * that SDK's show and click callbacks into reportShow and reportClick. Those notify the
 * ElementListener, if one is set, and send a stats event. The close button only notifies the
 * listener and reports nothing.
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
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import ad.data.NativeAdContent;
import ad.data.NativeAdData;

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

import ad.mediation.AdCallbacks;

import common.util.ScreenUtils;
import stats.core.event.report.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IAdClubElementFullScreenImg2 extends LinearLayout {
    public View topBar;
    public RelativeLayout contentLayout;
    public LinearLayout bottomLayout;
    public ImageView iconImage;
    public ImageView mainImage;
    public TextView descriptionText;
    public TextView titleText;
    public AdCallbacks.ElementListener listener;
    public RelativeLayout ctaContainer;
    public ImageView closeButton;
    public View rootView;

    /**
     * Type 1 gets layout V and type 7 gets layout P; any other value, including 0 and negatives,
     * falls back to layout J.
     */
    private int getLayoutRes(int adImageType) {
        if (1 == adImageType) {
            return R.layout.V;
        } else if (7 == adImageType) {
            return R.layout.P;
        } else {
            return R.layout.J;
        }
    }

    public IAdClubElementFullScreenImg2(Context context, int adImgType) {
        this(context, null, adImgType);
    }

    /**
     * Inflation runs inside the constructor, so every view field is set once construction returns,
     * provided the chosen layout holds each looked-up id; findViewById otherwise yields null and
     * later calls on that field throw.
     */
    public IAdClubElementFullScreenImg2(Context context, AttributeSet attrs, int adImgType) {
        super(context, attrs, 0);
        initViews(context, adImgType);
    }

    public void initViews(Context context, int adImgType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true returns the parent, so rootView is this view itself and
        // the lookups below search the newly attached children.
        rootView = inflater.inflate(getLayoutRes(adImgType), this, true);
        contentLayout = rootView.findViewById(R.id.Yj);
        // Top padding equal to the status bar height keeps the content from being drawn under the
        // status bar when the element fills the screen.
        contentLayout.setPadding(0, ScreenUtils.getStatusBarHeight(context),0,0);
        topBar = rootView.findViewById(R.id.m0);
        bottomLayout = rootView.findViewById(R.id.i0);
        iconImage = rootView.findViewById(R.id.g0);
        mainImage = rootView.findViewById(R.id.h0);
        descriptionText = rootView.findViewById(R.id.n0);
        titleText = rootView.findViewById(R.id.q0);
        ctaContainer = rootView.findViewById(R.id.j0);
        closeButton = rootView.findViewById(R.id.d0);
    }

    public void setListener(AdCallbacks.ElementListener listener) {
        this.listener = listener;
    }

    /**
     * Only the CTA container is animated, and it must already exist, so this is valid only after
     * initViews has run.
     */
    public void playEnterAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.m);
        ctaContainer.startAnimation(animation);
    }

    /**
     * Resource id 0 clears the icon drawable; the main image is left as it is.
     */
    public void clearImage() {
        if (iconImage != null) {
            iconImage.setImageResource(0);
        }
    }


    public void clearListener() {
        listener = null;
    }

    /**
     * colorId is a color resource id, not an ARGB value; getColor resolves it against this view's
     * resources.
     */
    public void setTopColor(int colorId) {
        topBar.setBackgroundColor(getResources().getColor(colorId));
    }

    /**
     * A null unitId would become the string "null" through String.valueOf, while adId is stored as
     * given and may be a null value in the map.
     */
    private HashMap<String, String> buildParams(String unitId, int adPlatform, int adType, String adId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("unit_id", String.valueOf(unitId));
        hashMap.put("platform", String.valueOf(adPlatform));
        hashMap.put("ad_type", String.valueOf(adType));
        hashMap.put("ad_id", adId);
        return hashMap;
    }

    // Maps the ad platform index to the platform code used in event reports
    public static int toAdTypeCode(int adType) {
        // Example: index 6 maps to 18 and 8 maps to 23; any index outside 0 to 8 returns -1.
        if (0 == adType) {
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


    private void sendEvent(Context context, int eventId, long actionTime, HashMap<String, String> params) {
        EventReporter.report(context, eventId, actionTime, params);
    }

    /**
     * The listener hears about the click even when the unit id is empty, and only the stats event
     * is skipped. Example: adPlatform 4 with unit "u" sends event 40401 with platform "15" and
     * ad_type always "10".
     */
    private void reportClick(String adUnitId, int adPlatform, String adId) {
        if (null != listener) {
            listener.onClick();
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        sendEvent(getContext(), 40401, System.currentTimeMillis(),
                buildParams(adUnitId, toAdTypeCode(adPlatform), 10, adId));
    }

    /**
     * Same flow as reportClick but with onAdShow and event 40301, so a show with an empty unit id
     * still reaches the listener.
     */
    private void reportShow(String adUnitId, int adPlatform, String adId) {
        if (null != listener) {
            listener.onAdShow();
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        sendEvent(getContext(), 40301, System.currentTimeMillis(),
                buildParams(adUnitId, toAdTypeCode(adPlatform), 10, adId));
    }

    /**
     * Only ids 0 to 5 have a placeholder drawable; any other id leaves the image view unchanged.
     */
    private void setPlaceholderImage(int adPlatformId, ImageView imageView) {
        if (adPlatformId == 0) {
            imageView.setImageResource(R.drawable.F1);
        } else if (1 == adPlatformId) {
            imageView.setImageResource(R.drawable.E1);
        } else if (3 == adPlatformId) {
            imageView.setImageResource(R.drawable.B1);
        } else if (4 == adPlatformId) {
            imageView.setImageResource(R.drawable.D1);
        } else if (2 == adPlatformId) {
            imageView.setImageResource(R.drawable.A1);
        } else if (5 == adPlatformId) {
            imageView.setImageResource(R.drawable.C1);
        }
    }

    /**
     * A null adData returns at once, but getContent is assumed to be non-null once adData exists.
     * Text and images are bound first, then the branch for the ad type attaches that SDK's
     * callbacks.
     */
    public void bindAd(Context context, String unitId, NativeAdData adData) {
        if (adData == null) {
            return;
        }
        int adType = adData.getAdType();
        String adId = adData.getAdId();
        NativeAdContent nativeAd = adData.getContent();
        String iconUrl = nativeAd.getIconUrl();
        List<String> images = nativeAd.getImageList();
        String title = nativeAd.getTitle();
        String desc = nativeAd.getDescription();
        // Icon source order: the icon URL, else the first image in the list, else the platform
        // placeholder. Example: an empty icon URL with images ["a","b"] loads "a" into the icon,
        // and "a" also becomes the main image below.
        if (TextUtils.isEmpty(iconUrl) && (images == null || images.isEmpty())) {
            setPlaceholderImage(adType, iconImage);
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(context).load(iconUrl).into(iconImage);
            } else {
                String imageUrl = images.get(0);
                Glide.with(context).load(imageUrl).into(iconImage);
            }
        }
        if (!(images == null || images.isEmpty())) {
            String mainImgUrl = images.get(0);
            if (!TextUtils.isEmpty(mainImgUrl)) {
                // A CustomTarget is used so the drawable is set only when loading succeeds;
                // onLoadCleared does nothing, so the last drawable stays in place.
                Glide.with(context).load(mainImgUrl).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mainImage.setImageDrawable(resource);
                    }
                });
            }
        }
        // Empty description or title values keep whatever text the layout supplies instead of
        // blanking it.
        if (!TextUtils.isEmpty(desc)) {
            descriptionText.setText(desc);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // These views are handed to the SDK registrations for types 0, 4 and 7 and to bindAdToView
        // for type 1, so a tap on any of them can reach the SDK's click handling.
        ArrayList<View> clickViews = new ArrayList<>();
        clickViews.add(iconImage);
        clickViews.add(mainImage);
        clickViews.add(titleText);
        clickViews.add(descriptionText);

        clickViews.add(bottomLayout);
        clickViews.add(ctaContainer);
        // Closing bypasses the ad SDK and sends no stats event; it does nothing when no listener
        // is set.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // adType decides which SDK class getNativeAd is cast to, so an object that does not match
        // its type throws ClassCastException here.
        if (0 == adType) {
            TTFeedAd ttFeedAd = (TTFeedAd) nativeAd.getNativeAd();
            // Creative views are a subset of the click views; the description and bottom layout
            // stay ordinary click views.
            ArrayList<View> creativeViews = new ArrayList<>();
            creativeViews.add(mainImage);
            creativeViews.add(iconImage);
            creativeViews.add(titleText);
            creativeViews.add(ctaContainer);
            // Clicks on creativeViews come back through onAdCreativeClick, and clicks on a view
            // that is only in clickViews through onAdClicked; both report the click.
            ttFeedAd.registerViewForInteraction(contentLayout, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    reportClick(unitId, adType, adId);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    reportClick(unitId, adType, adId);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    reportShow(unitId, adType, adId);
                }
            });
        } else if (1 == adType) {
            // This branch needs the inflated layout to contain a NativeAdContainer with id l0,
            // which bindAdToView uses as the ad's container, with null layout params.
            NativeAdContainer container = rootView.findViewById(R.id.l0);

            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) nativeAd.getNativeAd();
            nativeUnifiedADData.bindAdToView(getContext(), container, null, clickViews);
            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    reportShow(unitId, adType, adId);
                }

                @Override
                public void onADClicked() {
                    reportClick(unitId, adType, adId);
                }

                // SDK errors go only to the listener, with code and message, and produce no stats
                // event.
                @Override
                public void onADError(AdError adError) {
                    if (listener != null) {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        } else if (2 == adType) {
            // The whole rootView is registered as the interaction area here, instead of the click
            // view list.
            NativeResponse nativeResponse = (NativeResponse) nativeAd.getNativeAd();
            // Of these callbacks only exposure and click are acted on; exposure failure, union
            // click and status changes are ignored.
            nativeResponse.registerViewForInteraction(rootView, new NativeResponse.AdInteractionListener() {


                @Override
                public void onADExposureFailed(int reason) {

                }

                @Override
                public void onAdUnionClick() {

                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onADExposed() {
                    reportShow(unitId, adType, adId);
                }

                @Override
                public void onAdClick() {
                    reportClick(unitId, adType, adId);
                }
            });
        } else if (4 == adType) {
            KsNativeAd ksFeedAd = (KsNativeAd) nativeAd.getNativeAd();
            // Only content layout and click views are registered here; the download dialog
            // callbacks do nothing, and only click and show are reported.
            ksFeedAd.registerViewForInteraction(contentLayout, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    reportClick(unitId, adType, adId);
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    reportShow(unitId, adType, adId);
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
        } else if (5 == adType) {

        } else if (6 == adType) {
            // The show is reported as soon as binding happens, not from an SDK exposure callback
            // as in the other branches.
            reportShow(unitId, adType, adId);
            final AdvanceNative advanceNative = (AdvanceNative) nativeAd.getNativeAd();
            // The click area is registered at bind time but left unclickable, so a tap reaches
            // the listener below, which hands it to the SDK's click handling and reports it.
            advanceNative.registeADClickArea(contentLayout);
            contentLayout.setClickable(false);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callOnClick runs whatever click listener the SDK set on contentLayout during
                    // registration, so the SDK sees the tap before it is reported.
                    contentLayout.callOnClick();
                    reportClick(unitId, adType, adId);
                }
            });
        } else if (7 == adType) {
            GMNativeAd nativeInfo = (GMNativeAd) nativeAd.getNativeAd();
            ArrayList<View> creativeViews = new ArrayList<>();
            creativeViews.add(mainImage);
            creativeViews.add(iconImage);
            creativeViews.add(titleText);
            creativeViews.add(ctaContainer);
            // The listener is attached before registerView, so a show fired during registration is
            // already caught.
            nativeInfo.setNativeAdListener(new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    reportShow(unitId, adType, adId);
                }

                @Override
                public void onAdClick() {
                    reportClick(unitId, adType, adId);
                }
            });
            // The binder's ids match the ones initViews looks up, except the call-to-action id p0,
            // which has no cached field in this class.
            GMViewBinder viewBinder = new GMViewBinder.Builder(R.id.Yj) // contentLayout
                    .titleId(R.id.q0)
                    .descriptionTextId(R.id.n0)
                    .mainImageId(R.id.h0)
                    .iconImageId(R.id.g0)
                    .callToActionId(R.id.p0)
                    .build();

            // Registration reuses the click view and creative view lists built above, so all three
            // lists and the binder must describe the same inflated layout.
            nativeInfo.registerView(contentLayout, clickViews, creativeViews, viewBinder);
        }
    }
}
