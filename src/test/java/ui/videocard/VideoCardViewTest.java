package ui.videocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPVideoCardListener;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ad.element.AdSdk;
import app.model.FeedItem;
import backend.BackendStandIn;
import dp.bridge.DPWidgetFactoryHelper;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.ad.AdManager;
import sdk.content.core.internal.feature.bus.Event;
import sdk.content.core.internal.feature.bus.EventBus;
import sdk.content.core.internal.feature.bus.EventListener;
import sdk.content.core.internal.feature.event.ScrollProgressEvent;
import sdk.content.core.internal.feature.model.AdData;

@RunWith(RobolectricTestRunner.class)
public class VideoCardViewTest {

    private static final String CARD_ITEMS = "[{\"group_id\":1,\"title\":\"clip one\"},{\"group_id\":2,\"is_ad\":true},"
            + "{\"group_id\":3,\"title\":\"clip three\"}]";

    private BackendStandIn server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static FeedItem item(long groupId, String title) {
        FeedItem item = new FeedItem();
        item.setGroupId(groupId);
        item.setTitle(title);
        return item;
    }

    private static void await(Object[] answer) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Loads a video card through the bridge with the stand-in serving the card scene's items (or
     * nothing), and answers what the host's callback got: the element or the error code.
     */
    private Object loadCard(Activity activity, String items, String adCodeId) throws Exception {
        AdSdk.application = activity.getApplication();
        server = new BackendStandIn().start().plain("/data/");
        app.content.StoreProvider.getInstance(activity.getApplication()).getConfigStore().setConnectionUrl(server.url());
        if (items != null) {
            server.answer("/data/stream/v3/", items);
        }
        DPWidgetVideoCardParams params = new DPWidgetVideoCardParams();
        params.mActivity = activity;
        params.mScene = "card";
        params.mVideoCardInnerAdCodeId = adCodeId;
        final Object[] answer = new Object[1];
        DPWidgetFactoryHelper.instance.loadVideoCard(params, new IDPWidgetFactory.Callback() {
            @Override
            public void onSuccess(IDPElement element) {
                answer[0] = element;
            }

            @Override
            public void onError(int code, String msg) {
                answer[0] = code;
            }
        });
        await(answer);
        return answer[0];
    }

    /** Shows the card's strip, lets its ad slot load and binds the cells again. */
    private RecyclerView showAndRebind(Activity activity, IDPElement element) {
        activity.setContentView(element.getView());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.ttdp_video_card_rv);
        rv.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        return rv;
    }

    @Test
    public void cardLoadedThroughTheBridgeListsTheServedTitlesAndFillsItsAdCell() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = showAndRebind(activity, (IDPElement) loadCard(activity, CARD_ITEMS, "901"));

        assertEquals(5, rv.getAdapter().getItemCount());
        TextView first = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ttdp_video_card_item_title);
        assertEquals("clip one", first.getText().toString());
        FrameLayout adFrame = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ttdp_video_card_item_ad_frame);
        assertEquals(1, adFrame.getChildCount());
        rv.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        TextView third = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ttdp_video_card_item_title);
        assertEquals("clip three", third.getText().toString());
    }

    @Test
    public void adSlotWithoutCodeIdRemovesTheAdCellAndAFailedLoadAnswersTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = showAndRebind(activity, (IDPElement) loadCard(activity, CARD_ITEMS, ""));
        assertEquals(4, rv.getAdapter().getItemCount());
        server.stop();

        assertEquals(BackendStandIn.CODE_NO_DATA, loadCard(activity, null, "901"));
    }

    @Test
    public void twoFailedAdCellsRemoveThemselvesOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.application = activity.getApplication();
        DPWidgetVideoCardParams params = new DPWidgetVideoCardParams();
        params.mActivity = activity;
        AdConfig config = AdConfig.of("card").codeId("").hash(params.hashCode());
        // two failed loads wait in the slot, so both ad cells get theirs in one bind
        AdManager.getInstance().preload(config, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().preload(config, 1);
        shadowOf(Looper.getMainLooper()).idle();
        FeedItem a = item(21, "one");
        List<Object> items = new ArrayList<Object>(Arrays.asList(new AdData(), new AdData(), a));
        activity.setContentView(new VideoCardElement(Arrays.<Object>asList(a), items, params, 1, config, "card").getView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, items.size());
        assertEquals(a, items.get(1));
    }

    @Test
    public void detachedCardLeavesOtherBusListenersAndItsFooterFollowsTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.application = activity.getApplication();
        final List<Event> seen = new ArrayList<>();
        EventListener other = new EventListener() {
            @Override
            public void onEvent(Event event) {
                seen.add(event);
            }
        };
        EventBus.getInstance().register(other);
        List<Object> items = new ArrayList<Object>(Arrays.asList(item(11, "first")));
        android.view.View card = new VideoCardElement(items, new ArrayList<>(items), null, 1, null, "card").getView();
        activity.setContentView(card);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.findViewById(R.id.ttdp_video_card_rv);
        TextView footer = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ttdp_video_card_footer_text);
        String idle = footer.getText().toString();

        activity.setContentView(new FrameLayout(activity));
        ScrollProgressEvent.obtain().setProgress(0.8f).post();
        EventBus.getInstance().unregister(other);
        assertEquals(1, seen.size());
        assertEquals(idle, footer.getText().toString());

        activity.setContentView(card);
        ScrollProgressEvent.obtain().setProgress(0.8f).post();
        assertEquals(activity.getString(R.string.ttdp_video_card_refresh_text), footer.getText().toString());
    }

    @Test
    public void stripShowsHeaderCardsFooterAndCardClickOpensDrawPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSdk.application = activity.getApplication();
        FeedItem a = item(11, "first");
        FeedItem b = item(12, "second");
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
