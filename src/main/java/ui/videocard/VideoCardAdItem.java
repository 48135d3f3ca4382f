/*
 * Renders ad rows in the horizontal video card list. It inflates an ad layout sized from a shared
 * static source value, takes an AdLoader from AdManager for the configured AdConfig, binds it to
 * the card's activity and puts the loader's view into the row's frame. The setters must run before
 * getLayout and bind, since both read the stored RecyclerView, params and callback.
 */
package ui.videocard;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import sdk.content.core.internal.feature.model.AdData;
import app.base.AppContext;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.ad.AdLoader;
import sdk.content.core.internal.feature.ad.AdManager;
import sdk.content.core.internal.feature.ad.AdViewUtils;
import sdk.content.core.internal.feature.delegate.ItemDelegate;
import sdk.content.core.internal.feature.delegate.ViewHolder;
import common.util.ScreenUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;

public class VideoCardAdItem extends ItemDelegate {
    private RecyclerView recyclerView;
    private DPWidgetVideoCardParams cardParams;
    private AdConfig adParams;
    /**
     * Static, so one value is shared by every instance and by the static size getters. Whichever
     * setter or getter last passes a non-zero value decides the size of all ad rows.
     */
    private static int adItemWidthSource;
    private VideoCardAdapter.OnItemRemoveListener callback;

    public void setAdParams(AdConfig adParams) {
        this.adParams = adParams;
    }

    public void setCallback(VideoCardAdapter.OnItemRemoveListener callback) {
        this.callback = callback;
    }

    public void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdWidthSource(int adWidthSource) {
        VideoCardAdItem.adItemWidthSource = adWidthSource;
    }

    @Override
    public Object getLayout() {
        // Inflating against the RecyclerView without attaching gives the root LayoutParams from
        // that parent. With a null parent there may be none, which the check below allows; the dp
        // sizes are turned back into pixels here.
        View view = LayoutInflater.from(AppContext.get()).inflate(R.layout.ttdp_item_video_card_ad, recyclerView, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = ScreenUtils.dp2px(getAdWidth(adItemWidthSource));
            lp.height = ScreenUtils.dp2px(getAdHeight(adItemWidthSource));
            view.setLayoutParams(lp);
        }
        return view;
    }

    @Override
    public boolean isMatch(Object obj, int relativePosition) {
        return obj instanceof AdData;
    }

    @Override
    public void bind(final ViewHolder holder, Object obj, final int position) {
        FrameLayout container = (FrameLayout) holder.findView(R.id.ttdp_video_card_item_ad_frame);
        // setClipToOutline exists only from API 21, so on older devices the frame is not clipped.
        if (Build.VERSION.SDK_INT >= 21) {
            container.setClipToOutline(true);
        }
        // Without a loader for these params the row stays empty and no load is started.
        AdLoader adLoader = AdManager.getInstance().getLoader(adParams);
        if (adLoader == null) {
            return;
        }
        // On load error the item is removed through the callback at its position at that time.
        loadAd(holder, adLoader, position);
        View adView = adLoader.getView();
        if (adView != null) {
            // Drops any view left in this recycled holder by an earlier bind before the loader's
            // view is added.
            container.removeAllViews();
            container.addView(adView);
            AdViewUtils.fitContainer(container);
        }
    }

    private void loadAd(final ViewHolder holder, final AdLoader adLoader, final int position) {
        if (adLoader == null || holder == null || cardParams.mActivity == null) {
            return;
        }
        adLoader.bind(cardParams.mActivity, new AdLoader.Listener() {
            @Override
            public void onError(int code, String msg) {
                // The list may have shifted since the bind, so the holder's current position is
                // used.
                int current = holder.getBindingAdapterPosition();
                if (callback != null && current != RecyclerView.NO_POSITION) {
                    callback.onItemRemove(null, current);
                }
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }
        });
    }

    public static int getAdWidth(int adItemWidthSource) {
        // Zero leaves the shared source unchanged, so getAdWidth(0) after setAdWidthSource(2)
        // still sizes with 2. Width is 0.56 of the height, truncated: a 200dp height gives (int)
        // 112.0 = 112dp.
        if (VideoCardAdItem.adItemWidthSource != adItemWidthSource && adItemWidthSource != 0) {
            VideoCardAdItem.adItemWidthSource = adItemWidthSource;
        }
        return (int) (getAdHeight(VideoCardAdItem.adItemWidthSource) * 0.56);
    }

    public static int getAdHeight(int adItemWidthSource) {
        // The height comes from VideoCardDecorItem.getItemHeight for the same source, converted
        // from pixels to dp.
        if (VideoCardAdItem.adItemWidthSource != adItemWidthSource && adItemWidthSource != 0) {
            VideoCardAdItem.adItemWidthSource = adItemWidthSource;
        }
        return ScreenUtils.px2dp(VideoCardDecorItem.getItemHeight(VideoCardAdItem.adItemWidthSource));
    }
}
