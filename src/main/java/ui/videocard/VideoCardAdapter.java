/*
 * Multi-type adapter for the video card list. It builds four delegates (decor, ad, footer and
 * header rows) and hands the ad and decor delegates the list, card params, ad config, removal
 * callback and card type. The ad, footer and header delegates claim rows by the type of their
 * data.
 */
package ui.videocard;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.adapter.MultiTypeAdapter;
import sdk.content.core.internal.feature.delegate.ItemDelegate;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 横滑集 多样式，简单的多布局实现
 */
public class VideoCardAdapter extends MultiTypeAdapter {
    private VideoCardDecorItem decorItem;
    private VideoCardAdItem adItem;
    private VideoCardFooterItem footerItem;
    private VideoCardHeaderItem headerItem;

    public VideoCardAdapter(Context context, DPWidgetVideoCardParams cardParams, AdConfig configParams, OnItemRemoveListener callback, RecyclerView recyclerView,
                            int cardType) {
        super(context);
        // adItem and decorItem are assigned only in createItemDelegates. They have no field
        // initializers, so values set during super(context) survive; if they are still null here,
        // the delegates keep their defaults.
        if (adItem != null) {
            adItem.setRecyclerView(recyclerView);
            adItem.setCardParams(cardParams);
            adItem.setAdWidthSource(cardType);
            adItem.setCallback(callback);
            adItem.setAdParams(configParams);
        }
        if (decorItem != null) {
            decorItem.setRecyclerView(recyclerView);
            decorItem.setCardType(cardType);
        }
    }

    @Override
    public List<ItemDelegate> createItemDelegates() {
        decorItem = new VideoCardDecorItem();
        adItem = new VideoCardAdItem();
        footerItem = new VideoCardFooterItem();
        headerItem = new VideoCardHeaderItem();
        List<ItemDelegate> delegates = new ArrayList<>(2);
        delegates.add(decorItem);
        delegates.add(adItem);
        delegates.add(footerItem);
        delegates.add(headerItem);
        return delegates;
    }

    /**
     * VideoCardAdItem signals a failed ad with a null view and the row's current position.
     */
    public interface OnItemRemoveListener {
        void onItemRemove(View view, int pos);
    }
}
