package ui.videocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPVideoCardListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ad.element.AdSdk;
import sdk.content.core.internal.feature.model.FeedItem;

@RunWith(RobolectricTestRunner.class)
public class VideoCardViewTest {

    @Test
    public void stripShowsHeaderCardsFooterAndCardClickOpensDrawPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.application = activity.getApplication();
        FeedItem a = new FeedItem(11, "first", null, false);
        FeedItem b = new FeedItem(12, "second", null, false);
        List<Object> source = new ArrayList<Object>(Arrays.asList(a, b));
        final List<Map<String, Object>> clicks = new ArrayList<>();
        DPWidgetVideoCardParams params = new DPWidgetVideoCardParams();
        params.mScene = "card";
        params.mListener = new IDPVideoCardListener() {
            public void onDPLSwipeEnter() {
            }

            public void onDPItemClick(Map<String, Object> map) {
                clicks.add(map);
            }

            public void onDPClientShow(Map<String, Object> map) {
            }
        };
        VideoCardElement element = new VideoCardElement(source, new ArrayList<>(source), params, 1, null, "card");
        activity.setContentView(element.getView());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = activity.findViewById(R.id.ttdp_video_card_rv);
        assertEquals(4, rv.getAdapter().getItemCount());
        TextView title = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ttdp_video_card_item_title);
        assertEquals("second", title.getText().toString());
        rv.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ttdp_video_card_footer_text) != null);

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("position", -1));
        assertEquals(Arrays.<Object>asList(b), DPDrawPlayActivity.sItems);
        assertEquals(12L, clicks.get(0).get("group_id"));
    }
}
