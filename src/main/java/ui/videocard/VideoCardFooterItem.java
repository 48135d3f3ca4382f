/*
 * Footer row that reacts to pulling the list past its end. It listens on the EventBus for
 * ScrollProgressEvent, drives the refresh view's progress and swaps the footer text between load
 * and refresh prompts, pulsing the text once each time progress crosses one half. bind caches the
 * footer's views in fields and ties the listener's registration to the footer view's window
 * attachment.
 */
package ui.videocard;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import sdk.content.core.internal.feature.model.FooterData;
import sdk.content.core.internal.feature.delegate.ItemDelegate;
import sdk.content.core.internal.feature.delegate.ViewHolder;
import sdk.content.core.internal.feature.bus.Event;
import sdk.content.core.internal.feature.bus.EventBus;
import sdk.content.core.internal.feature.bus.EventListener;
import sdk.content.core.internal.feature.event.ScrollProgressEvent;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.videocard.DPRVideoCardRefreshView;

public class VideoCardFooterItem extends ItemDelegate {

    private TextView footerText;
    private DPRVideoCardRefreshView refreshView;
    /**
     * True while progress is at or above 0.5, so the pulse plays once per crossing rather than on
     * every event.
     */
    private boolean refreshing;
    private EventListener refreshListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if (event instanceof ScrollProgressEvent) {
                ScrollProgressEvent scrollEvent = (ScrollProgressEvent) event;
                float progress = scrollEvent.getProgress();
                // VideoCardView can post values above 1; for example 1.4 is shown as 1.
                if (progress > 1) {
                    progress = 1;
                }
                refreshView.setProgress(progress);
                // Example: 0.3 shows the load text and clears the flag, 0.6 shows the refresh text
                // and pulses, and a following 0.8 keeps the refresh text without another pulse.
                if (progress >= 0.5) {
                    footerText.setText(R.string.ttdp_video_card_refresh_text);
                    if (refreshing) {
                        return;
                    }
                    startScaleAnimation();
                    refreshing = true;
                } else {
                    footerText.setText(R.string.ttdp_video_card_load_text);
                    refreshing = false;
                }
            }
        }
    };

    private View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            EventBus.getInstance().register(refreshListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            EventBus.getInstance().unregister(refreshListener);
        }
    };

    @Override
    public Object getLayout() {
        return R.layout.ttdp_video_card_item_footer;
    }

    @Override
    public boolean isMatch(Object obj, int relativePosition) {
        return obj instanceof FooterData;
    }

    @Override
    public void bind(ViewHolder holder, Object obj, int relativePosition) {
        if (holder == null) {
            return;
        }
        footerText = (TextView) holder.findView(R.id.ttdp_video_card_footer_text);
        refreshView = (DPRVideoCardRefreshView) holder.findView(R.id.ttdp_video_card_footer_load_view);
        // Unregistering first keeps a rebind from registering the same listener twice; the attach
        // listener below is handled the same way.
        EventBus.getInstance().unregister(refreshListener);
        EventBus.getInstance().register(refreshListener);
        // The listener follows the footer view: it leaves the bus with the view's window and comes
        // back with it.
        holder.itemView.removeOnAttachStateChangeListener(attachListener);
        holder.itemView.addOnAttachStateChangeListener(attachListener);
    }

    private void startScaleAnimation() {
        // Grows the text to 110% about its centre over 200ms. With no fill-after set, the text
        // returns to normal size when the animation ends.
        ScaleAnimation animation = new ScaleAnimation(1, 1.1f, 1, 1.1f,
                footerText.getWidth() / 2f, footerText.getHeight() / 2f);
        animation.setDuration(200);
        animation.setInterpolator(new LinearInterpolator());
        footerText.startAnimation(animation);
    }
}
