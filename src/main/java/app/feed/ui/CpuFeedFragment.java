package app.feed.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.content.CpuAdLoader;
import app.content.CpuDataHolder;
import app.content.EventReporter;
import app.content.FeedAdItem;
import app.content.FeedAdapter;
import app.content.FeedItem;
import app.content.NewsTab;
import app.content.StoreProvider;

import ad.element.AdSdk.AdSettings;
import ad.model.AdInfo;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentalix.inland.sdk.adclub.feed.BaseIAdClubFeed;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedGroupImg;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedLargeImg;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedLargeVideo;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedSmallImg;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedUnknown;
import com.fentalix.inland.sdk.adclub.feed.IAdClubFeedVerticalImg;
import com.fentalix.inland.sdk.adcontent.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 内容文章列表
 */
public class CpuFeedFragment extends BaseLazyFragment {

    public static final int MAX_RETRY_COUNT = 3;
    public static final String KEY_CHANNEL_ID = "BUNDLE_CHANNEL_ID";
    public static final String KEY_FEED_UNIT_ID = "BUNDLE_FEED_UNIT_ID";

    public View emptyView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public int channelId = 0;
    public String unitId;
    public CpuAdLoader cpuAdLoader;
    public FeedAdapter adapter;
    public List<FeedItem> items = new ArrayList<FeedItem>();
    public List<CpuDataHolder> newsItems = Collections.synchronizedList(new ArrayList<CpuDataHolder>());
    public List<CpuDataHolder> adItems = Collections.synchronizedList(new ArrayList<CpuDataHolder>());
    public FeedFragment.FeedListener feedListener;
    public int pageIndex = 1;
    public int loadIndex = 1;
    public boolean isLoading = false;
    /**
     * When true, CPU pages go straight into the list in arrival order; when false, they are
     * buffered and laid out by the config pattern. It is true only when no layout config is stored
     * for this unit.
     */
    public boolean appendDirect = true;
    public int retryCount = 0;
    public String configJson;

    private void initData() {
        channelId = getArguments().getInt(KEY_CHANNEL_ID);
        unitId = getArguments().getString(KEY_FEED_UNIT_ID);
        cpuAdLoader = new CpuAdLoader();
        adapter = new FeedAdapter(getContext(), items, new FeedAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (feedListener != null) {
                    feedListener.onNeedMore();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        configJson = StoreProvider.getInstance(getContext()).getNewsStore().getNewsSort(unitId);
        // An empty config means no interleaving pattern, so pages are appended as they arrive
        // instead of being buffered into newsItems and adItems.
        appendDirect = TextUtils.isEmpty(configJson);
        requestAds();
    }

    private void loadMore() {
        EventReporter.getInstance().reportAdFill(getContext(), unitId, 13, channelId, loadIndex);
        fillFromConfig();
    }

    private void requestAds() {
        isLoading = true;
        EventReporter.getInstance().reportAdFill(getContext(), unitId, 13, channelId, loadIndex);
        // The exit event is reported only for channel 1021, and only before any page has loaded
        // successfully, since pageIndex is incremented only in onAdLoaded.
        if (channelId == FeedFragment.HOT_TAB_ID && pageIndex == 1) {
            EventReporter.getInstance().reportExit(getContext());
        }
        cpuAdLoader.loadAds(getActivity(), channelId, new NativeCPUManager.CPUAdListener() {
            @Override
            public void onAdError(String msg, int code) {
                EventReporter.getInstance().reportPageError(getContext(), channelId, pageIndex, msg);
                isLoading = false;
                // Retries happen only while nothing has been shown yet (loadIndex still 1). Later
                // page errors just clear isLoading and leave the list as it is.
                if (loadIndex == 1) {
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCount++;
                        // Up to MAX_RETRY_COUNT (3) retries, each 200 ms apart, through reload().
                        // retryCount is never reset, so the budget is shared across the fragment's
                        // lifetime.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reload();
                            }
                        }, 200);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAdLoaded(List<IBasicCPUData> list) {
                if (channelId == FeedFragment.HOT_TAB_ID && pageIndex == 1) {
                    EventReporter.getInstance().reportFeedLoad(getContext(), list.size());
                }
                isLoading = false;
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // pageIndex counts pages received and is the next page requested by
                // requestNextPage. For example, after the first page it becomes 2.
                pageIndex++;
                if (appendDirect) {
                    appendCpuData(list);
                } else {
                    splitCpuData(list);
                }
            }

            @Override
            public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

            }

            @Override
            public void onDisLikeAdClick(int idx, String reason) {
                // The SDK reports a position index here. It is matched against getItemId, and only
                // the first match is removed and animated out.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getItemId() == idx) {
                        items.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }

            @Override
            public void onExitLp() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    private void requestNextPage() {
        // This guard stops overlapping page requests. The flag is cleared only by the onAdLoaded
        // and onAdError callbacks set in requestAds.
        if (isLoading) {
            return;
        }
        isLoading = true;
        cpuAdLoader.loadMoreAds(pageIndex, channelId);
    }

    /**
     * Builds one screen of rows from a JSON list of integers. 0 means news if buffered, else a CPU
     * ad, else a feed-ad slot. 1 means a CPU ad, else a feed-ad slot. Any other value means a
     * feed-ad slot.
     */
    private void fillFromConfig() {
        List<Integer> config = new Gson().fromJson(configJson, new TypeToken<List<Integer>>() {

        }.getType());
        // Missing or unparsable-to-empty config switches to direct append mode and just asks for
        // the next page.
        if (config == null || config.isEmpty()) {
            appendDirect = true;
            requestNextPage();
            return;
        }
        appendDirect = false;
        int total = countValidTypes(config);
        // Waits until enough buffered items exist to cover every 0/1 slot. For example, config
        // [0,1,2,0] needs 3 buffered items. If there are fewer, another page is fetched and
        // splitCpuData calls back here when it arrives.
        if (newsItems.size() + adItems.size() < total) {
            requestNextPage();
            return;
        }
        // Feed-ad positions are absolute list indexes, so they are offset by the size of the list
        // before this batch.
        int origin = items.size();
        for (int i = 0; i < config.size(); i++) {
            int pos = i + origin;
            int val = config.get(i);
            if (val == 0) {
                if (newsItems.isEmpty() && adItems.isEmpty()) {
                    addFeedAd(loadIndex, pos);
                } else if (newsItems.isEmpty()) {
                    items.add(adItems.get(0));
                    adItems.remove(0);
                } else {
                    items.add(newsItems.get(0));
                    newsItems.remove(0);
                }
            } else if (val == 1) {
                if (!adItems.isEmpty()) {
                    items.add(adItems.get(0));
                    adItems.remove(0);
                } else {
                    addFeedAd(loadIndex, pos);
                }
            } else {
                addFeedAd(loadIndex, pos);
            }
        }
        // loadIndex marks which batch this is. Feed-ad callbacks from a later batch than the
        // current one are ignored.
        loadIndex++;
        adapter.refreshData();
        refreshLayout.setRefreshing(false);
    }

    private void splitCpuData(List<IBasicCPUData> list) {
        boolean mute = AdSettings.isMuteEnabled(getContext());
        boolean hasAd = false;
        boolean hasNews = false;
        int adCount = 0;
        for (IBasicCPUData cpuData : list) {
            String type = cpuData.getType();
            CpuDataHolder item = new CpuDataHolder();
            item.setItemType(FeedItem.ItemType.BD_NEWS.ordinal());
            item.setViewType(getItemViewType(cpuData));
            item.setUnitId(unitId);
            item.setCpuData(cpuData);
            if ("ad".equalsIgnoreCase(type)) {
                // When mute is on, CPU ad entries are dropped entirely rather than buffered. This
                // means 1-slots fall back to feed-ad slots.
                if (!mute) {
                    adCount++;
                    adItems.add(item);
                    hasAd = true;
                }
            } else {
                hasNews = true;
                newsItems.add(item);
            }
        }
        if (hasAd) {
            EventReporter.getInstance().reportAdShow(getContext(), unitId, 13, channelId, pageIndex);
        }
        if (hasNews) {
            // News arrivals are reported through reportAdClick. This mirrors appendCpuData, and
            // both must stay in step.
            EventReporter.getInstance().reportAdClick(getContext(), unitId, 13, channelId, pageIndex);
        }
        // "no fill" is reported only when ads were allowed (mute off) but the page contained none.
        if (adCount == 0 && !mute) {
            EventReporter.getInstance().reportAdError(getContext(), unitId, 13, "no fill");
        }
        fillFromConfig();
    }

    private int countValidTypes(List<Integer> config) {
        if (config == null) {
            return 0;
        }

        int total = 0;
        for (Integer type : config) {
            // Only 0 and 1 slots consume buffered CPU items. Other values always become feed-ad
            // slots, so they are not counted.
            if (type == 1 || type == 0) {
                total++;
            }
        }
        return total;
    }

    private void appendCpuData(List<IBasicCPUData> list) {
        boolean hasAd = false;
        boolean hasNews = false;
        for (IBasicCPUData cpuData : list) {
            String type = cpuData.getType();
            CpuDataHolder item = new CpuDataHolder();
            item.setItemType(FeedItem.ItemType.BD_NEWS.ordinal());
            item.setViewType(getItemViewType(cpuData));
            item.setUnitId(unitId);
            item.setCpuData(cpuData);
            if ("ad".equalsIgnoreCase(type)) {
                hasAd = true;
            } else {
                hasNews = true;
            }
            items.add(item);
        }
        if (hasAd) {
            EventReporter.getInstance().reportAdShow(getContext(), unitId, 13, channelId, pageIndex);
        }
        if (hasNews) {
            EventReporter.getInstance().reportAdClick(getContext(), unitId, 13, channelId, pageIndex);
        }
        loadIndex++;
        adapter.refreshData();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Adds a placeholder row straight away and fills it later if the listener delivers an ad. The
     * row stays empty when no listener is set.
     */
    private void addFeedAd(final int addIndex, final int position) {
        FeedAdItem item = new FeedAdItem();
        item.setItemType(FeedItem.ItemType.FEED_AD.ordinal());
        item.setViewType(FeedAdapter.ViewType.FEED_AD.ordinal());
        item.setUnitId(unitId);
        items.add(item);
        if (feedListener != null) {
            feedListener.onAdReady(new FeedFragment.AdListCallback() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    if (isDetached()) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    // By the time the ad arrives, the list may have been cleared or rebuilt. These
                    // checks drop the result unless the row at the saved position is still a
                    // feed-ad placeholder.
                    if (loadIndex < addIndex) {
                        return;
                    }
                    if (position >= items.size()) {
                        return;
                    }
                    FeedItem item = items.get(position);
                    if (!(item instanceof FeedAdItem)) {
                        return;
                    }
                    FeedAdItem adItem = (FeedAdItem) item;
                    // A null ad still triggers a rebind so the placeholder is redrawn. Styles
                    // outside 0 to 5 yield null from createFeedFor.
                    if (adInfo != null) {
                        BaseIAdClubFeed adClubFeed = createFeedFor(getActivity(), adInfo);
                        adItem.setAdInfo(adClubFeed);
                    }
                    adapter.notifyItemChanged(position);
                }
            });
        }
    }

    /**
     * Maps the style code to a feed view. Each branch calls bindAd(...) on the new view before it is
     * returned, and an unmatched style returns null.
     */
    private BaseIAdClubFeed createFeedFor(Activity activity, AdInfo adInfo) {
        BaseIAdClubFeed iAdFeed = null;
        int style = adInfo.getStyle();
        if (3 == style) {//3图
            iAdFeed = new IAdClubFeedGroupImg(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        } else if (1 == style) {//大图
            iAdFeed = new IAdClubFeedLargeImg(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        } else if (2 == style) {//小图
            iAdFeed = new IAdClubFeedSmallImg(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        } else if (4 == style) {//视频
            iAdFeed = new IAdClubFeedLargeVideo(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        } else if (0 == style) {//未知
            iAdFeed = new IAdClubFeedUnknown(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        } else if (5 == style) {//全屏
            iAdFeed = new IAdClubFeedVerticalImg(activity, adInfo.getAdData());
            iAdFeed.bindAd(activity, unitId, adInfo);
        }
        return iAdFeed;
    }

    private int getItemViewType(IBasicCPUData data) {
        List<String> images = data.getImageUrls(); // 拿到大图列表，注意有可能为空！！！
        List<String> smallImages = data.getSmallImageUrls(); // 获取小图列表
        // Three or more small images take precedence over large images. Items with neither kind
        // fall back to the video layout.
        if (smallImages != null && smallImages.size() > 2) {
            return FeedAdapter.ViewType.GROUP_IMG.ordinal();
        }
        if (images != null && images.size() > 0) {
            return FeedAdapter.ViewType.LARGE_IMG.ordinal();
        }
        return FeedAdapter.ViewType.LARGE_VIDEO.ordinal();
    }

    public static CpuFeedFragment newInstance(NewsTab tab, String id, FeedFragment.FeedListener listener) {
        CpuFeedFragment fragment = new CpuFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CHANNEL_ID, tab.getTabId());
        bundle.putString(KEY_FEED_UNIT_ID, id);
        fragment.setArguments(bundle);
        fragment.setFeedListener(listener);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e;
    }

    @Override
    public void initViews(View root) {
        emptyView = root.findViewById(R.id.q);
        refreshLayout = root.findViewById(R.id.z);
        recyclerView = root.findViewById(R.id.y);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (isDetached()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个可见的itemPosition
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    int itemCount = layoutManager.getItemCount();
                    // 判断是否滑动到了最后一个item
                    if (lastItemPosition >= (itemCount - 1)) {
                        // 加载更多
                        if (!refreshLayout.isRefreshing()) {
                            adapter.setLoadMoreState(true, getContext().getString(com.fentalix.inland.sdk.adcontent.R.string.b));
                            loadMore();
                        }
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh resets loadIndex so that placeholder callbacks from the old
                // list are rejected and batch numbering starts again.
                loadIndex = 1;
                items.clear();
                newsItems.clear();
                adItems.clear();
                refreshLayout.setRefreshing(true);
                adapter.refreshData();
                loadMore();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    public void reload() {
        // reload is skipped while a request is in flight. This also covers retry posts that arrive
        // during a load.
        if (isLoading) {
            return;
        }
        try {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            items.clear();
            newsItems.clear();
            adItems.clear();
            refreshLayout.setRefreshing(true);
            adapter.refreshData();
            loadIndex = 1;
            loadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstVisible() {
        initData();
    }

    public void setFeedListener(FeedFragment.FeedListener feedListener) {
        this.feedListener = feedListener;
    }
}
