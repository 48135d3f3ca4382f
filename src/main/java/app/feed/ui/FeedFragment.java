/*
 * Builds a tabbed news feed and brokers feed ads for its child pages. On first visibility it reads
 * unit ids and single mode from its arguments and always creates a hot tab. Unless in single mode,
 * it also adds a video tab when allowed, plus category tabs. Each tab gets a DrawFeedFragment or
 * CpuFeedFragment in a ViewPager kept in step with the TabLayout. Children register an
 * AdListCallback through feedListener. returnFeedAd pairs queued callbacks with queued ads in
 * arrival order and loads another batch through AdSdk.FeedAd when ads run out. isBegin blocks
 * nested draining, requesting keeps one load in flight, and retryCount stops loading after
 * maxCount consecutive failed or empty loads.
 */
package app.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ad.element.AdCallbacks;
import ad.element.AdSdk;
import ad.model.AdInfo;
import app.content.ContentPagerAdapter;
import app.content.NewsTab;
import app.content.StoreProvider;
import app.feed.ui.NewsSplashFragment.AppBarOffsetListener;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.google.android.material.tabs.TabLayout;
import com.fentalix.inland.sdk.adcontent.R;

import util.log.Logger;
import common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述: Feed页面
 */
public class FeedFragment extends BaseLazyFragment {

    /**
     * Bundle keys written by newInstance and read back in setupTabs.
     */
    public static final String KEY_FEED_UNIT_ID = "BUNDLE_FEED_UNIT_ID";
    public static final String KEY_VIDEO_UNIT_ID = "BUNDLE_VIDEO_UNIT_ID";
    public static final String KEY_IS_SINGLE = "BUNDLE_IS_SINGLE";

    public static final int HOT_TAB_ID = 1021;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ContentPagerAdapter adapter;

    /**
     * tabs and fragments are parallel lists: index i of each belongs to tab position i, and the
     * adapter, tab selection and page selection all rely on that alignment.
     */
    public List<NewsTab> tabs = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Ads waiting for a callback and callbacks waiting for an ad; both are consumed from index 0,
     * one of each per delivery.
     */
    public List<AdInfo> ads = Collections.synchronizedList(new ArrayList<AdInfo>());
    public List<AdListCallback> callbacks = Collections.synchronizedList(new ArrayList<AdListCallback>());
    /**
     * True while a load is in flight; onFinish clears it.
     */
    public boolean requesting = false;
    /**
     * Page number sent with each load; it grows by one after every load started.
     */
    public int pageIndex = 1;
    public boolean single = false;
    public int retryCount = 0;
    public final int maxCount = 3;
    /**
     * Set while returnFeedAd runs, so registrations or load results arriving during a drain do not
     * start a second, nested drain.
     */
    public boolean isBegin = false;
    public int currentTab = 0;

    public String feedUnitId;
    public String videoUnitId;

    public AppBarOffsetListener listener;
    public FeedListener feedListener = new FeedListener() {
        @Override
        public void onAdReady(AdListCallback adListCallback) {
            if (adListCallback == null) {
                return;
            }
            // The retry count is reset only when no drain is running, so a new registration gives
            // loading a fresh set of attempts even after maxCount failures.
            callbacks.add(adListCallback);
            if (!isBegin) {
                retryCount = 0;
                returnFeedAd();
            }
        }

        @Override
        public void onNeedMore() {
            if (listener != null) {
                listener.onAdDismissed();
            }
        }
    };

    public DrawFeedFragment videoFragment;

    /**
     * The listener is kept in a field, not in the Bundle, so only this instance carries it.
     */
    public static FeedFragment newInstance(String feedUnitId, String videoUnitId, boolean single, AppBarOffsetListener listener) {
        FeedFragment fragment = new FeedFragment();
        Bundle args = new Bundle();
        args.putString(KEY_FEED_UNIT_ID, feedUnitId);
        args.putString(KEY_VIDEO_UNIT_ID, videoUnitId);
        args.putBoolean(KEY_IS_SINGLE, single);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    private void setupTabs() {
        // Arguments are required here; an instance created without newInstance has none.
        feedUnitId = getArguments().getString(KEY_FEED_UNIT_ID);
        videoUnitId = getArguments().getString(KEY_VIDEO_UNIT_ID);
        single = getArguments().getBoolean(KEY_IS_SINGLE, false);
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        tabs.add(new NewsTab(HOT_TAB_ID, "热点"));
        // Single mode keeps only the hot tab, and the TabLayout is hidden at the end of this
        // method.
        if (!single) {
            // The video tab needs a non-empty videoUnitId and the store must not disable video for
            // feedUnitId.
            boolean disableVideo = StoreProvider.getInstance(getContext()).getNewsStore().isNewsVideoDisable(feedUnitId);
            if (!TextUtils.isEmpty(videoUnitId) && !disableVideo) {
                // tab id 0 marks the video tab
                tabs.add(new NewsTab(0, "视频"));
            }
            tabs.add(new NewsTab(1043, "健康"));
            tabs.add(new NewsTab(1080, "本地"));
            tabs.add(new NewsTab(1062, "小品"));
            tabs.add(new NewsTab(1013, "科技"));
            tabs.add(new NewsTab(1006, "财经"));
            tabs.add(new NewsTab(1035, "生活"));
            tabs.add(new NewsTab(1025, "搞笑"));
        }

        for (int i = 0; i < tabs.size(); i++) {
            NewsTab tab = tabs.get(i);
            TabLayout.Tab layoutTab = tabLayout.newTab();
            layoutTab.setCustomView(R.layout.q);
            TextView tabTitle = layoutTab.getCustomView().findViewById(R.id.E);
            tabTitle.setText(tab.getTabTitle());
            View tabSubTitle = layoutTab.getCustomView().findViewById(R.id.H);
            tabLayout.addTab(layoutTab);
            // The first tab gets the selected colour up front, matching currentTab 0.
            if (i == 0) {
                tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g));
            }
            // Only the video tab shows its subtitle view, and onTabSelected hides it once that tab
            // is chosen.
            if (tab.getTabId() == 0) {
                videoFragment = DrawFeedFragment.newInstance(videoUnitId);
                fragments.add(videoFragment);
                tabSubTitle.setVisibility(View.VISIBLE);
            } else {
                fragments.add(CpuFeedFragment.newInstance(tab, feedUnitId, feedListener));
                tabSubTitle.setVisibility(View.GONE);
            }
        }
        currentTab = 0;
        adapter.setData(tabs, fragments);
        viewPager.setAdapter(adapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                viewPager.setCurrentItem(currentTab);

                TextView tabTitle = tab.getCustomView().findViewById(R.id.E);
                tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.g));
                View tabSubTitle = tab.getCustomView().findViewById(R.id.H);
                tabSubTitle.setVisibility(View.GONE);

                // The video fragment is resumed or paused directly as tabs change; any exception
                // is printed and swallowed so tab switching carries on.
                try {
                    if (videoFragment != null) {
                        if (tabs.get(currentTab).getTabId() == 0)
                            videoFragment.onResume();
                        else
                            videoFragment.onPause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTitle = tab.getCustomView().findViewById(R.id.E);
                tabTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.f));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置viewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the TabLayout in step with swipes. The resulting onTabSelected calls
                // setCurrentItem with the page already shown, so the two listeners do not loop.
                tabLayout.getTabAt(position).select();
                if (listener != null) {
                    NewsTab tab = tabs.get(position);
                    if (tab == null) {
                        return;
                    }
                    // Reports both the page position and that tab's id.
                    listener.onOffsetChanged(position, tab.getTabId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setVisibility(single ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.d;
    }

    @Override
    public void initViews(View view) {
        // setupTabs later uses tabLayout, viewPager and adapter, so these must be set before the
        // first-visible callback runs.
        tabLayout = view.findViewById(R.id.A);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.f), ContextCompat.getColor(getContext(), R.color.g));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.e));
        tabLayout.setTabIndicatorFullWidth(false);
        tabLayout.setSelectedTabIndicator(R.drawable.i);
        ViewCompat.setElevation(tabLayout, 10.f);
        viewPager = view.findViewById(R.id.J);
        adapter = new ContentPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onFirstVisible() {
        setupTabs();
    }

    public void setListener(AppBarOffsetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Feed ads for the unit are destroyed, and pending callbacks and ads are dropped, so no ad
        // is delivered to pages of the old view.
        AdSdk.FeedAd.destroy(getActivity(), feedUnitId);
        callbacks.clear();
        ads.clear();
        retryCount = 0;
    }

    /**
     * Only a CpuFeedFragment on the current tab is reloaded; the video tab is left alone, and the
     * count check keeps currentTab within the adapter.
     */
    public void resumeCurrentItem() {
        if (adapter != null && adapter.getCount() > currentTab) {
            Fragment item = adapter.getItem(currentTab);
            if (item instanceof CpuFeedFragment) {
                ((CpuFeedFragment) item).reload();
            }
        }
    }

    private void returnFeedAd() {
        // Nothing is delivered or requested once the fragment is detached or has no context.
        if (isDetached() || getContext() == null) {
            Logger.log("Feed-returnFeedAd isDetached = " + isDetached());
            return;
        }
        isBegin = true;
        Logger.log("Feed-returnFeedAd-callback-bef:listenerSize =" + callbacks.size() + "-adSize=" + ads.size());
        // For example, with 3 callbacks and 2 ads the loop serves two callbacks, then finds ads
        // empty, starts one load and leaves the third callback queued. The loop also stops once
        // retryCount reaches maxCount, even if ads remain queued.
        while (!callbacks.isEmpty() && retryCount < maxCount) {
            if (ads.isEmpty()) {
                requestFeedAd();
                break;
            } else {
                callbacks.get(0).onAdLoaded(ads.get(0));
                callbacks.remove(0);
                ads.remove(0);
            }
        }
        Logger.log("Feed-returnFeedAd-callback-aft:listenerSize =" + callbacks.size() + "-adSize=" + ads.size());
        isBegin = false;
    }

    private void requestFeedAd() {
        // At most one load runs at a time, and none starts after maxCount consecutive failures.
        if (requesting) {
            return;
        }
        if (retryCount >= maxCount) {
            return;
        }
        Logger.log("Feed-requestFeedAd");
        requesting = true;
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The ad size is the screen width in dp minus 10, at a 1.78 width-to-height ratio; if
        // pxToDp gives 360, the ad is 350 wide and about 196.6 high.
        float adWidth = ScreenUtils.pxToDp(getActivity(), screenWidth) - 10;
        AdSdk.FeedAd.load(getActivity(), feedUnitId, pageIndex, adWidth, (float) (adWidth / 1.78), new AdCallbacks.AdBatchListener() {

            @Override
            public void onBatchLoaded(List<AdInfo> adList) {
                Logger.log("Feed-requestFeedAd-onLoaded");
                // Only a non-empty result resets the count; an empty one counts toward the retry
                // limit like an error.
                if (adList == null || adList.isEmpty()) {
                    retryCount++;
                } else {
                    retryCount = 0;
                }
                // A detached or empty result stops here; onFinish still runs the drain afterwards.
                if (isDetached() || adList == null || adList.isEmpty()) {
                    Logger.log("Feed-requestFeedAd-onLoaded isDetached = " + isDetached() + ", ads = " + adList);
                    return;
                }
                Logger.log("Feed-requestFeedAd-onLoaded isBegin = " + isBegin);
                // If a drain is already running, its loop re-reads the list on each pass and can
                // pick up these ads; otherwise a new drain starts.
                ads.addAll(adList);
                if (!isBegin) {
                    returnFeedAd();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.log("Feed-requestFeedAd-onError");
                // Errors and empty results count toward maxCount. onFinish then drains again,
                // which retries until three consecutive failures.
                retryCount++;
            }

            @Override
            public void onFinish() {
                Logger.log("Feed-requestFeedAd-onFinish");
                // requesting is cleared before draining so that the drain can start the next load
                // when ads are still short.
                requesting = false;
                if (!isBegin) {
                    returnFeedAd();
                }
            }
        });
        // The page advances as soon as a load starts, whatever its outcome.
        pageIndex++;
    }

    /**
     * Implemented by feedListener and handed to each CpuFeedFragment.
     */
    public interface FeedListener {
        void onAdReady(AdListCallback adListCallback);
        void onNeedMore();
    }

    /**
     * Receives exactly one ad per registration, delivered by returnFeedAd.
     */
    public interface AdListCallback {
        void onAdLoaded(AdInfo adInfo);
    }
}
