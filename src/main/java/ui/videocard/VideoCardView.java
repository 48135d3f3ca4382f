/*
 * Builds the horizontal video card. create inflates the card layout, sets up the RecyclerView with
 * VideoCardAdapter, wraps the caller's item list with a header and a footer entry, and creates the
 * stat helper. Tapping a video, tapping the title or over-scrolling past the footer opens the draw
 * player with feed items cut from sourceItems, and over-scroll progress is posted as
 * ScrollProgressEvent for the footer row. While attached, the view also follows ItemSelectEvent
 * from the bus to keep the selected item in view, and a failed ad row is removed from both the
 * adapter and the list.
 */
package ui.videocard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.model.FeedItem;
import sdk.content.core.internal.feature.model.FooterData;
import sdk.content.core.internal.feature.model.HeaderData;
import app.base.AppContext;
import sdk.content.core.internal.feature.runtime.StatHelper;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.adapter.MultiTypeAdapter;
import sdk.content.core.internal.feature.delegate.ViewHolder;
import sdk.content.core.internal.feature.decoration.DividerDecoration;
import sdk.content.core.internal.feature.util.FeatureUtils;
import dp.util.LogUtils;
import common.util.ScreenUtils;
import sdk.content.core.internal.feature.bus.Event;
import sdk.content.core.internal.feature.bus.EventBus;
import sdk.content.core.internal.feature.bus.EventListener;
import sdk.content.core.internal.feature.event.ItemSelectEvent;
import sdk.content.core.internal.feature.event.ScrollProgressEvent;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.rv.DPHorizontalRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.content.base.internal.dislike.DislikeManager;
import sdk.content.base.internal.recycler.HorizontalScrollListener;

/**
 * 竖版橫滑卡片容器
 */
public class VideoCardView extends FrameLayout {
    private DPHorizontalRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private List<Object> items;
    private List<Object> sourceItems;
    private AdConfig adParams;
    private TextView titleView;
    private ImageView dislikeView;
    private VideoCardAdapter cardAdapter;
    private RelativeLayout titleLayout;
    private StatHelper statHelper;
    /**
     * Last over-scroll progress while dragging. It is checked when the scroll goes idle and reset
     * to 0 after the player opens.
     */
    private float scrollProgress;
    /**
     * Index into items, which holds the header at 0.
     */
    private int currentPosition;
    private DPWidgetVideoCardParams cardParams;
    private int cardType;
    private String sceneName;

    private EventListener eventSubscriber = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof ItemSelectEvent) {
                ItemSelectEvent selectEvent = (ItemSelectEvent) event;
                FeedItem feedItem = selectEvent.getFeedItem();
                // An item not in this card leaves currentPosition at its last value. Example with
                // 7 entries (header, five videos, footer): selecting index 5 gives 5 >= 5, so the
                // position becomes 6 and the list jumps to the footer after one second; selecting
                // index 3 scrolls item 3 to the item offset.
                if (items.indexOf(feedItem) != -1) {
                    currentPosition = items.indexOf(feedItem);
                }
                if (layoutManager != null) {
                    if (currentPosition >= items.size() - 2) {
                        currentPosition = items.size() - 1;
                        delayScrollToEnd(1000, 0);
                    } else {
                        layoutManager.scrollToPositionWithOffset(currentPosition, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            }
        }
    };

    private VideoCardAdapter.OnItemRemoveListener adapterCallback = new VideoCardAdapter.OnItemRemoveListener() {

        @Override
        public void onItemRemove(View view, int position) {
            // Only the null-view signal from the ad row removes anything. The adapter and items
            // drop the same index, so list positions keep matching adapter positions.
            if (view == null && cardAdapter != null) {
                if (items != null && !items.isEmpty()) {
                    cardAdapter.removeItem(position);
                    items.remove(position);
                }
            }
        }
    };

    public VideoCardView(@NonNull Context context) {
        super(context);
    }

    public static View create(Context context, DPWidgetVideoCardParams cardParams, List<Object> sourceItems, List<Object> items,
                              int cardType, AdConfig adParams, String sceneName) {
        VideoCardView videoCardView = new VideoCardView(context);
        // All setup happens in bindData, so a view built through create is ready on return; the
        // plain constructor alone leaves every field unset.
        videoCardView.bindData(sourceItems, items, cardParams, cardType, adParams, sceneName);
        return videoCardView;
    }

    private void bindData(List<Object> sourceItems, List<Object> items, DPWidgetVideoCardParams cardParams, int cardType,
                          AdConfig adParams, String sceneName) {
        this.sourceItems = sourceItems;
        this.items = items;
        this.cardParams = cardParams;
        this.cardType = cardType;
        this.adParams = adParams;
        this.sceneName = sceneName;
        setup();
    }

    private void setup() {
        // Order matters here. The adapter must exist before addHeaderAndFooter hands it data, and
        // statHelper, which openDrawPlay uses, is reached only from listeners set up in
        // initChildViews.
        initChildViews();
        addHeaderAndFooter();
        createStatHelper();
    }

    private void createStatHelper() {
        if (statHelper == null) {
            // Card type 2 reports as cross_card_2_4; type 1 and any other value fall back to
            // cross_card_1_4.
            String subEventName = "cross_card_1_4";
            switch (cardType) {
                case 1:
                    subEventName = "cross_card_1_4";
                    break;
                case 2:
                    subEventName = "cross_card_2_4";
                    break;
            }
            statHelper = new StatHelper(null, sceneName, subEventName);
        }
    }

    private void initChildViews() {
        View.inflate(AppContext.get(), R.layout.ttdp_video_card_view, this);
        recyclerView = findViewById(R.id.ttdp_video_card_rv);
        titleView = findViewById(R.id.ttdp_video_card_title_tv);
        dislikeView = findViewById(R.id.ttdp_video_card_dislike);
        titleLayout = findViewById(R.id.ttdp_video_card_title_layout);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // The adapter gets the list view, params and removal callback now; addHeaderAndFooter
        // supplies its items afterwards.
        cardAdapter = new VideoCardAdapter(getContext(), cardParams, adParams, adapterCallback, recyclerView, cardType);
        if (cardParams != null) {
            if (cardParams.mIsHideTitle) {
                titleLayout.setVisibility(View.GONE);
            }
        }
        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_more_left);
        // Compound drawables need explicit bounds, here a 16dp square shown to the right of the
        // title.
        drawable.setBounds(0, 0, ScreenUtils.dp2px(16), ScreenUtils.dp2px(16));
        titleView.setCompoundDrawables(null, null, drawable, null);

        DividerDecoration dividerDecoration = new DividerDecoration(LinearLayout.HORIZONTAL);
        dividerDecoration.setColor(getResources().getColor(R.color.ttdp_transparent_color));
        dividerDecoration.setSize((int) getResources().getDimension(R.dimen.ttdp_video_card_item_divider_width));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerDecoration);
        recyclerView.setAdapter(cardAdapter);
        recyclerView.addOnScrollListener(new HorizontalScrollListener() {
            @Override
            public void onOverScroll(int scrollDistance, boolean setIdle) {
                super.onOverScroll(scrollDistance, setIdle);
                float progress = 0;
                // Progress is (screen width - scrollDistance - 20dp) / 65dp. A distance of 32.5dp
                // gives 0.5, the point where the footer switches to its refresh text.
                float distance = ScreenUtils.getScreenWidth(getContext()) - scrollDistance - ScreenUtils.dp2px(20);
                // If the drag ends below 0.5, the list snaps back at once. At 0.5 or more the
                // player opens, scrollProgress resets and the list returns after one second;
                // progress is still 0 in this branch, so both posts put the footer back to its
                // load state.
                if (setIdle) {
                    if (scrollProgress < 0.5f) {
                        delayScrollToEnd(0, progress);
                    }
                } else {
                    progress = distance / ScreenUtils.dp2px(65);
                    scrollProgress = progress;
                    ScrollProgressEvent.obtain().setProgress(progress).post();
                }
                if (scrollProgress >= 0.5 && setIdle) {
                    openDrawPlay(getItemsFrom(null), 16);
                    scrollProgress = 0;
                    if (cardParams != null && cardParams.mListener != null) {
                        cardParams.mListener.onDPLSwipeEnter();
                    }
                    delayScrollToEnd(1000, progress);
                }
            }

            @Override
            public void onScrollStop(boolean forwardScroll, int adapterPosition) {
                super.onScrollStop(forwardScroll, adapterPosition);
                // Forward stops align adapterPosition, and backward stops align the next row,
                // unless the target is near the footer. Example with 7 rows: a forward stop at 4
                // gives 4 + 2 = 6, the footer, so the list jumps to the end. A backward stop at 4
                // targets 5, the second to last row, which also jumps to the end, while a backward
                // stop at 2 animates row 3.
                int adapterCount = layoutManager.getItemCount();
                if (forwardScroll) {
                    if (adapterPosition + 2 == adapterCount - 1) {
                        layoutManager.scrollToPositionWithOffset(adapterCount - 1, ScreenUtils.getScreenWidth(AppContext.get()) - ScreenUtils.dp2px(20));
                    } else {
                        animateScrollToItem(adapterPosition, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                } else {
                    if (adapterPosition + 1 == adapterCount - 1 || adapterPosition + 1 == adapterCount - 2) {
                        layoutManager.scrollToPositionWithOffset(adapterCount - 1, ScreenUtils.getScreenWidth(AppContext.get()) - ScreenUtils.dp2px(20));
                    } else {
                        animateScrollToItem(adapterPosition + 1, (int) getResources().getDimension(R.dimen.ttdp_video_card_item_offset));
                    }
                }
            }
        });
        cardAdapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, ViewHolder viewHolder, int relativePosition) {
                if (viewHolder == null) {
                    return;
                }
                // Only video rows open the player; header and footer rows fall through.
                if (data instanceof FeedItem) {
                    FeedItem feedItem = (FeedItem) data;
                    // The position passed is relativePosition - 1, capped at 15.
                    openDrawPlay(getItemsFrom(feedItem), Math.min(relativePosition - 1, 15));
                    currentPosition = items.indexOf(feedItem);
                    if (cardParams != null && cardParams.mListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("group_id", feedItem.getGroupId());
                        cardParams.mListener.onDPItemClick(map);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, Object data, ViewHolder viewHolder, int position) {
                return false;
            }
        });
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawPlay(getItemsFrom(null), 16);
            }
        });
        dislikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs an activity to anchor the dislike view and a listener to receive the
                // choice; without both, the tap does nothing.
                if (cardParams != null && cardParams.mActivity != null && cardParams.mDislikeListener != null) {
                    DislikeManager.getInstance().show(cardParams.mActivity, view, new DPDislikeRelativeLayout.a_2() {
                        @Override
                        public void a() {
                            cardParams.mDislikeListener.onSelected(getResources().getString(R.string.ttdp_dislike_index_dislike_text));
                        }
                    });
                }
            }
        });
    }

    private void openDrawPlay(List<FeedItem> items, int position) {
        // Every player launch is reported first, with an empty scene when there are no params.
        statHelper.reportClick(cardParams == null ? "" : cardParams.mScene);
        if (cardParams == null) {
            // Without params, the ad ids and scene are empty and the listeners are null.
            DPDrawPlayActivity.h(items, "", "", position, "", null, null, 64);
        } else {
            DPDrawPlayActivity.h(items, cardParams.mVideoCardInnerAdCodeId, cardParams.mVideoCardInnerNativeAdCodeId, position,
                    cardParams.mScene, cardParams.mListener, cardParams.mAdListener, cardParams.mReportTopPadding);
        }
    }

    private void addHeaderAndFooter() {
        // Changes the caller's list: the header goes in at 0 and the footer at the end, so indices
        // in items equal adapter positions. An empty or null list leaves the adapter without data.
        if (items != null && !items.isEmpty()) {
            cardAdapter.clearData();
            items.add(0, new HeaderData());
            items.add(new FooterData());
            cardAdapter.setData(items);
        }
    }

    private void animateScrollToItem(final int adapterPosition, final int screenPosition) {
        if (layoutManager == null) {
            return;
        }
        // A row that is not laid out yet has no view, so no animation runs.
        View child = layoutManager.findViewByPosition(adapterPosition);
        if (child == null) {
            return;
        }
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        // Moves the row's on-screen left edge from where it is now to screenPosition over 200ms,
        // re-applying the offset on each frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(location[0], screenPosition);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                layoutManager.scrollToPositionWithOffset(adapterPosition, value);
            }
        });
        valueAnimator.start();
    }

    private void delayScrollToEnd(long delay, final float progress) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posts the given progress, which is 0 from every caller here, so the footer
                // returns to its load state before the jump to the last row.
                ScrollProgressEvent.obtain().setProgress(progress).post();
                layoutManager.scrollToPositionWithOffset(layoutManager.getItemCount() - 1, ScreenUtils.getScreenWidth(AppContext.get()) - ScreenUtils.dp2px(20));
            }
        }, delay);
    }

    private List<FeedItem> getItemsFrom(FeedItem feedItem) {
        if (items == null || items.isEmpty() || sourceItems == null || sourceItems.isEmpty()) {
            return null;
        }
        List<FeedItem> feedItems = new ArrayList<>();
        List<FeedItem> realItems = new ArrayList<>();
        if (feedItem == null) {
            for (Object obj : items) {
                if (obj instanceof FeedItem) {
                    feedItems.add((FeedItem) obj);
                }
            }
            // Throws if items holds no FeedItem, since feedItems is then empty.
            feedItem = feedItems.get(feedItems.size() - 1);
        }
        // When FeatureUtils.isLimited(3) holds, the player gets only the chosen item. Otherwise it
        // gets the feed items of sourceItems from the chosen one on, with ads dropped unless
        // FeatureUtils.isEnabled(3); for example, sourceItems [A, ad, B, C] with ads dropped and B
        // chosen gives [B, C].
        if (FeatureUtils.isLimited(3)) {
            realItems.add(feedItem);
            return realItems;
        } else {
            for (Object obj : sourceItems) {
                if (obj instanceof FeedItem) {
                    if (!FeatureUtils.isEnabled(3)) {
                        if (((FeedItem) obj).isAd()) {
                            continue;
                        }
                    }
                    realItems.add((FeedItem) obj);
                }
            }
            return realItems.subList(realItems.indexOf(feedItem), realItems.size());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug("onAttachedToWindow");

        EventBus.getInstance().register(eventSubscriber);
        // Each attach reports a client show to the listener, so re-attaching the same card reports
        // it again.
        if (cardParams != null && cardParams.mListener != null) {
            cardParams.mListener.onDPClientShow(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("onDetachedFromWindow");
        // Removes only this view's subscriber from the shared bus.
        EventBus.getInstance().unregister(eventSubscriber);
    }
}
