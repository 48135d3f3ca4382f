package com.fentalix.inland.sdk.adclub.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adsgreat.base.core.AdvanceNative;
import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsNativeAd;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.model.AdInfo;
import common.util.ScreenUtils;
import stats.core.event.report.EventReporter;

/**
 * One feed ad row: title, images, source and a dislike button. The subclasses pick how many images
 * it shows and how they are laid out; bindAd() fills it from the AdInfo and registers show and click
 * with the network that produced the ad (events 40301 / 40401).
 */
public abstract class BaseIAdClubFeed extends FrameLayout {

    public Object adData;
    public LinearLayout content;
    public TextView titleView;
    public LinearLayout imageBox;
    public List<ImageView> imageViews = new ArrayList<>();
    public TextView sourceView;
    public ImageView ivClubDislike;

    public BaseIAdClubFeed(Activity activity, Object adData) {
        super(activity);
        this.adData = adData;
        int pad = ScreenUtils.dp2px(activity, 10);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        content.addView(titleView);
        imageBox = new LinearLayout(activity);
        imageBox.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < imageCount(); i++) {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageBox.addView(image, new LinearLayout.LayoutParams(0, ScreenUtils.dp2px(activity, imageHeightDp()), 1));
            imageViews.add(image);
        }
        content.addView(imageBox);
        sourceView = new TextView(activity);
        content.addView(sourceView);
        addView(content);
        ivClubDislike = new ImageView(activity);
        ivClubDislike.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClubDislike.setVisibility(View.GONE);
        addView(ivClubDislike, new FrameLayout.LayoutParams(ScreenUtils.dp2px(activity, 20),
                ScreenUtils.dp2px(activity, 20), android.view.Gravity.END | android.view.Gravity.BOTTOM));
    }

    /**
     * How many images the row shows (0 for none).
     */
    public abstract int imageCount();

    public int imageHeightDp() {
        return 180;
    }

    public ImageView getIvClubDislike() {
        return ivClubDislike;
    }

    /**
     * Binds the ad and registers it with its network.
     */
    public void bindAd(final Activity activity, final String unitId, final AdInfo adInfo) {
        titleView.setText(TextUtils.isEmpty(adInfo.title) ? adInfo.description : adInfo.title);
        sourceView.setText(TextUtils.isEmpty(adInfo.source) ? "广告" : adInfo.source + " 广告");
        for (int i = 0; i < imageViews.size(); i++) {
            if (adInfo.imageList != null && i < adInfo.imageList.size() && !TextUtils.isEmpty(adInfo.imageList.get(i))) {
                Glide.with(activity).load(adInfo.imageList.get(i)).into(imageViews.get(i));
            }
        }
        if (adInfo.nativeAd instanceof KsNativeAd) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(content);
            ((KsNativeAd) adInfo.nativeAd).registerViewForInteraction(this, clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ad) {
                    report(activity, 40401, unitId, adInfo);
                }

                @Override
                public void onAdShow(KsNativeAd ad) {
                    report(activity, 40301, unitId, adInfo);
                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
                    return false;
                }

                @Override
                public void onDownloadTipsDialogShow() {
                }

                @Override
                public void onDownloadTipsDialogDismiss() {
                }
            });
            return;
        }
        if (adInfo.nativeAd instanceof AdvanceNative) {
            // as in IAdClubElementBanner: the click area is registered at bind time but left unclickable, so the tap
            // reaches this row, which hands it to the SDK's click handling and reports it
            ((AdvanceNative) adInfo.nativeAd).registeADClickArea(content);
            content.setClickable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    content.callOnClick();
                    report(activity, 40401, unitId, adInfo);
                }
            });
        } else {
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(activity, 40401, unitId, adInfo);
                }
            });
        }
        report(activity, 40301, unitId, adInfo);
    }

    public static void report(Activity activity, int eventId, String unitId, @NonNull AdInfo adInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("unit_id", unitId);
        params.put("platform", String.valueOf(adInfo.adType));
        params.put("ad_type", "10");
        params.put("ad_id", adInfo.codeId);
        EventReporter.report(activity, eventId, System.currentTimeMillis(), params);
    }
}
