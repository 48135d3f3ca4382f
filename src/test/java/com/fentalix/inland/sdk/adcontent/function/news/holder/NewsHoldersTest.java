package com.fentalix.inland.sdk.adcontent.function.news.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.content.CpuDataHolder;
import app.content.FeedAdapter;
import app.content.FeedItem;

/**
 * The content list binds its Baidu rows through FeedAdapter; a row holder is reused for the next entry.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHoldersTest {

    private static CpuDataHolder row(String type, String author, int viewType) {
        CpuDataHolder item = new CpuDataHolder();
        item.setItemType(FeedItem.ItemType.BD_NEWS.ordinal());
        item.setViewType(viewType);
        item.setCpuData((IBasicCPUData) Proxy.newProxyInstance(IBasicCPUData.class.getClassLoader(),
                new Class[]{IBasicCPUData.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getType": return type;
                        case "getTitle": return type + " title";
                        case "getAuthor": return author;
                        case "getBrandName": return "";
                        case "getUpdateTime": return "2024-01-01 08:00";
                        case "getPlayCounts": return 0;
                        case "getSmallImageUrls":
                        case "getImageUrls": return Collections.emptyList();
                        default: return m.getReturnType() == String.class ? "" : null;
                    }
                }));
        return item;
    }

    @Test
    public void aRecycledRowShowsTheAdLabelsItsNewsEntryHid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        for (FeedAdapter.ViewType viewType : new FeedAdapter.ViewType[]{FeedAdapter.ViewType.GROUP_IMG, FeedAdapter.ViewType.LARGE_VIDEO}) {
            List<FeedItem> items = new ArrayList<>();
            items.add(row("news", "", viewType.ordinal()));
            items.add(row("ad", "", viewType.ordinal()));
            FeedAdapter adapter = new FeedAdapter(activity, items, null);
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, viewType.ordinal());
            adapter.onBindViewHolder(holder, 0);
            TextView author = holder.itemView.findViewById(com.fentalix.inland.sdk.adcontent.R.id.B);
            TextView time = holder.itemView.findViewById(com.fentalix.inland.sdk.adcontent.R.id.C);
            assertEquals(View.GONE, author.getVisibility());
            adapter.onBindViewHolder(holder, 1);
            assertEquals(View.VISIBLE, author.getVisibility());
            assertEquals("精选推荐", author.getText().toString());
            assertEquals(View.VISIBLE, time.getVisibility());
            assertEquals("广告", time.getText().toString());
        }
    }
}
