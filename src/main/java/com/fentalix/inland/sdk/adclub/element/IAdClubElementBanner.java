/*
 * Renders one native ad as a banner row of an image and description text, then hands those views
 * to whichever ad SDK object the data carries so that SDK can track exposure and clicks. A caller
 * builds the view with a scene type that picks the layout, may set an ElementListener, and then
 * calls bindAd; reset clears the image and text before the view is reused. Each SDK callback goes
 * through the static dispatchClick and dispatchShow into reportClick and reportShow. These first
 * notify the listener and then send a timestamped analytics event through EventReporter. The
 * numeric adType chooses the SDK branch, the platform code in the event and the placeholder image.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import ad.data.NativeAdData;
import ad.data.NativeAdContent;
import ad.mediation.AdCallbacks.ElementListener;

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
 * The child views are public fields set once by initViews in the constructor. bindAd uses them
 * without null checks, so each layout must contain every id looked up there.
 */
public class IAdClubElementBanner extends LinearLayout {

    /**
     * LayoutInflater.inflate with this view as the root attaches the layout's children here and
     * returns the root, so this field refers to the banner itself.
     */
    public View inflatedView;
    public ImageView imageView;
    public RelativeLayout adContainer;
    public TextView titleView;

    public IAdClubElementBanner(Context context, int sceneType) {
        this(context, null, sceneType);
    }

    public IAdClubElementBanner(Context context, AttributeSet attrs, int sceneType) {
        super(context, attrs, 0);
        initViews(context, sceneType);
    }

    /**
     * sceneType 1 and 7 each select their own layout; any other value, zero or negative included,
     * falls back to the third.
     */
    private int getLayoutId(int sceneType) {

        if (1 == sceneType) {
            return R.layout.Q;
        } else if (7 == sceneType) {
            return R.layout.K;
        }
        return R.layout.E;
    }

    public void initViews(Context context, int sceneType) {
        // Runs once from the constructor; calling it again would attach a second copy of the
        // layout's children to this banner.
        inflatedView = LayoutInflater.from(context).inflate(getLayoutId(sceneType), this);
        adContainer = inflatedView.findViewById(R.id.Yj);
        imageView = inflatedView.findViewById(R.id.g0);
        titleView = inflatedView.findViewById(R.id.n0);
    }

    /**
     * Null until setAdListener is called and again after clearAdListener. Each use checks for
     * null, so SDK callbacks that arrive after clearing still send analytics but notify nobody.
     */
    public ElementListener adListener;

    public void setAdListener(ElementListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Clears only the image and description; SDK registrations, click listeners and adListener
     * stay. Call it before rebinding, since bindAd keeps the old text when the new description is
     * empty and sets no placeholder for some ad types.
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
     * colorId is a color resource id resolved through the view's resources, not a packed ARGB
     * value.
     */
    public void setTextColor(int colorId) {
        titleView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Fills the image and text, then casts the ad's native object to the SDK class chosen by
     * adType and registers the views with it. An adType that does not match the object's class
     * throws ClassCastException at the cast.
     */
    public void bindAd(final Context context, final String unitId, NativeAdData adData) {
        // A null adData leaves the previous image, text and registrations untouched.
        if (adData == null) {
            return;
        }
        final int adType = adData.getAdType();
        final String adId = adData.getAdId();
        // getContent is dereferenced without a check, so the data must carry content.
        NativeAdContent nativeAdInfo = adData.getContent();

        String imgUrl = nativeAdInfo.getImageUrl();
        List<String> imageList = nativeAdInfo.getImageList();

        // The placeholder is only used when there is neither a single image URL nor any image URL
        // in the list.
        if (TextUtils.isEmpty(imgUrl) && (imageList == null || imageList.isEmpty())) {
            setPlaceholderImage(adType, imageView);
        } else {
            if (!TextUtils.isEmpty(imgUrl)) {
                // The single image URL wins over the image list; both paths round corners by 20
                // pixels.
                Glide.with(context).load(imgUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
            } else {
                String imageUrl = imageList.get(0);
                Glide.with(context).load(imageUrl).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
            }
        }

        // A null or empty description leaves the text already shown, such as the previous ad's
        // title when reset was not called.
        String adDescription = nativeAdInfo.getDescription();
        if(!TextUtils.isEmpty(adDescription)){
            titleView.setText(adDescription);
        }


        // The image and description are the only views handed to the SDKs as clickable. Types 0
        // and 7 build a second list with the same two views for the creative slot.
        ArrayList<View> otherClickableView = new ArrayList<>();
        otherClickableView.add(imageView);
        otherClickableView.add(titleView);

        // adType 3, 8 and any unlisted value match no branch, so no SDK registration and no show
        // or click reporting happens for them.
        if (adType == 0) {

            TTFeedAd feedAd = (TTFeedAd) nativeAdInfo.getNativeAd();

            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);
            clickViews.add(titleView);

            feedAd.registerViewForInteraction(adContainer, otherClickableView, clickViews, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {

                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    dispatchShow(IAdClubElementBanner.this, unitId, adType, adId);
                }
            });


        } else if (1 == adType) {
            NativeAdContainer nativeAdContainer = inflatedView.findViewById(R.id.l0);
            NativeUnifiedADData gdtInfo = (NativeUnifiedADData) nativeAdInfo.getNativeAd();

            gdtInfo.bindAdToView(getContext(), nativeAdContainer, null, otherClickableView);
            gdtInfo.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    dispatchShow(IAdClubElementBanner.this, unitId, adType, adId);

                }

                @Override
                public void onADClicked() {
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onADError(AdError error) {
                    // Errors go only to the listener, with the SDK's code and message; no
                    // analytics event is sent for them.
                    if (adListener != null) {
                        adListener.onError(error.getErrorCode(), error.getErrorMsg());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        } else if (2 == adType) {

            NativeResponse nativeResponse = (NativeResponse) nativeAdInfo.getNativeAd();

            // Here the SDK is given the whole inflated view; its onAdClick reports the click.
            nativeResponse.registerViewForInteraction(inflatedView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onADExposureFailed(int reason) {
                }

                @Override
                public void onADExposed() {
                    dispatchShow(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onADStatusChanged() {
                }

                @Override
                public void onAdUnionClick() {
                }
            });

        } else if (4 == adType) {
            KsNativeAd ksNativeAd = (KsNativeAd) nativeAdInfo.getNativeAd();

            ksNativeAd.registerViewForInteraction(adContainer, otherClickableView, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    dispatchShow(IAdClubElementBanner.this, unitId, adType, adId);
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
            aNative.registeADClickArea(getAdContainer(IAdClubElementBanner.this));
            getAdContainer(IAdClubElementBanner.this).setClickable(false);

            // inflatedView is this banner, so the listener fires for taps anywhere on it that no
            // child consumes.
            inflatedView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callOnClick runs the container's attached click listener directly,
                    // regardless of its clickable flag, and the click is then reported once here.
                    getAdContainer(IAdClubElementBanner.this).callOnClick();
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }
            });

        } else if (7 == adType) {

            GMNativeAd ad = (GMNativeAd) nativeAdInfo.getNativeAd();


            ArrayList<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);
            clickViews.add(titleView);

            // The binder refers to the container, description and image by the same ids that
            // initViews looks up, so these ids must stay in step with all three layouts.
            GMViewBinder gMViewBinder = new GMViewBinder.Builder(R.id.Yj)
                    .descriptionTextId(R.id.n0)
                    .iconImageId(R.id.g0)
                    .build();

            ad.registerView(adContainer, otherClickableView, clickViews, gMViewBinder);


            ad.setNativeAdListener(new GMNativeAdListener() {
                @Override
                public void onAdShow() {
                    dispatchShow(IAdClubElementBanner.this, unitId, adType, adId);
                }

                @Override
                public void onAdClick() {
                    dispatchClick(IAdClubElementBanner.this, unitId, adType, adId);
                }
            });


        }
    }


    /**
     * Static entry points for the anonymous SDK listeners; each one just forwards to the given
     * banner's private report method.
     */
    public static void dispatchClick(IAdClubElementBanner iAdClubElementView, String unitId, int adType, String adId) {
        iAdClubElementView.reportClick(unitId, adType, adId);
    }

    public static void dispatchShow(IAdClubElementBanner iAdClubElementView, String unitId, int adType, String adId) {
        iAdClubElementView.reportShow(unitId, adType, adId);
    }

    public static ElementListener getAdListener(IAdClubElementBanner iAdClubElementView) {
        return iAdClubElementView.adListener;
    }

    /**
     * The type 6 branch reaches adContainer through this accessor rather than through the field.
     */
    public static RelativeLayout getAdContainer(IAdClubElementBanner iAdClubElementBanner) {
        return iAdClubElementBanner.adContainer;
    }

    /**
     * adListener is told about the click first; the analytics event is skipped when the unit id
     * is empty, but the listener call still happens.
     */
    private void reportClick(String unitId, int adType, String adId) {
        if (adListener != null) {
            adListener.onClick();
        }
        if (TextUtils.isEmpty(unitId)) {
            return;
        }
        // Event 40401 is the click event and 40301 below is the show event; both send ad_type
        // 10 and the platform code of adType.
        reportEvent(getContext(), 40401, System.currentTimeMillis(), buildReportParams(unitId, getPlatformCode(adType), 10, adId));
    }

    /**
     * Follows the same order as reportClick: the listener hears onAdShow first, then event 40301
     * is sent only for a non-empty unit id.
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
     * The adType argument receives the constant 10 from both callers; the real ad type arrives
     * already mapped as platformId. Example: a type 1 click yields platform 12 and ad_type 10.
     */
    private HashMap<String, String> buildReportParams(String unitId, int platformId, int adType, String adId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", String.valueOf(unitId));
        params.put("platform", String.valueOf(platformId));
        params.put("ad_type", String.valueOf(adType));
        // adId is stored as is, so a null id becomes a null map value, while the other three
        // entries go through String.valueOf.
        params.put("ad_id", adId);
        return params;
    }

    /**
     * Maps adType 0 to 8 onto codes 11 to 23 with gaps: 6 gives 18, 7 gives 21 and 8 gives 23.
     * Anything else, such as 9 or -1, gives -1.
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
     * Types 0 and 7 share one drawable; type 6, type 8 and unknown types set nothing, so the
     * previous image stays.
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
