/*
 * Shows the main news page for one unit. On first visibility it reads four arguments, fetches the
 * remote news config into NewsConfigStore, and places one of three child fragments chosen by the
 * stored platform value. If a cached newsSort exists, content shows at once and the fetch only
 * refreshes the store; otherwise drawing waits for the fetch. Child callbacks set needShowSplash,
 * and the next onResume checks a time window and a per-window counter in the store before starting
 * NewsSplashActivity. offsetListener also lets FeedFragment push the surrounding AppBarLayout up
 * by its full height.
 */
package app.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.content.ConfigManager;
import app.content.NewsConfigStore;
import app.content.RemoteConfig;
import app.content.StoreProvider;

import ad.element.AdSdk;
import api.response.ResultListener;
import util.log.Logger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.fentalix.inland.sdk.adcontent.R;
import com.fentalix.inland.sdk.adcontent.activity.NewsSplashActivity;

/**
 * 新闻主页面.
 */
public class NewsSplashFragment extends BaseLazyFragment implements View.OnClickListener {


    public FrameLayout container;
    public ImageView retryView;
    public String unitId;
    public String videoUnitId;
    public String splashUnitId;
    /**
     * Passed on to FeedFragment only.
     */
    public boolean isSingle;

    public static final String UNIT_ID_KEY = "BUNDLE_UNIT_ID";
    public static final String VIDEO_UNIT_ID_KEY = "BUNDLE_VIDEO_UNIT_ID";
    public static final String SPLASH_UNIT_ID_KEY = "BUNDLE_SPLASH_UNIT_ID";
    public static final String IS_SINGLE_KEY = "BUNDLE_IS_SINGLE";

    /**
     * Set by both listeners and cleared in onResume before the splash check, so one request
     * triggers at most one check.
     */
    public boolean needShowSplash = false;
    /**
     * Cached by findAppBarBehavior when it finds the bar; while it is 0, no offset is applied.
     */
    public int appBarHeight = 0;
    public AppBarLayout.Behavior appBarBehavior;

    /**
     * Set only on the FeedFragment path; refreshNewsFragment checks it for null.
     */
    public FeedFragment videoFragment;

    /**
     * Passed to FeedFragment; when the video tab (id 0) is selected it looks up the AppBarLayout
     * behaviour and passes the negated app bar height to setTopAndBottomOffset().
     */
    public AppBarOffsetListener offsetListener = new AppBarOffsetListener() {
        @Override
        public void onOffsetChanged(int position, int tabId) {
            if (tabId == 0) {
                appBarBehavior = findAppBarBehavior();
                // The height is measured in the same call; a bar with height 0 leaves the offset
                // unchanged.
                if (appBarBehavior != null && appBarHeight > 0) {
                    appBarBehavior.setTopAndBottomOffset(-appBarHeight);
                }
            }
        }

        // Same effect as splashListener.onAdDismissed.
        @Override
        public void onAdDismissed() {
            // 需要显示开屏广告
            needShowSplash = true;
        }
    };


    /**
     * Given to NewsListFragment. A dismissal asks for a splash on the next resume, and a failure
     * has no effect.
     */
    public SplashStateListener splashListener = new SplashStateListener() {
        @Override
        public void onAdDismissed() {
            needShowSplash = true;
        }

        @Override
        public void onAdFailed() {
        }
    };

    /**
     * Values go into the argument bundle so they survive recreation; readArguments reads them
     * back.
     */
    public static NewsSplashFragment newInstance(String unitId, String videoUnitId, String splashUnitId, boolean isSingle) {
        NewsSplashFragment fragment = new NewsSplashFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID_KEY, unitId);
        bundle.putString(VIDEO_UNIT_ID_KEY, videoUnitId);
        bundle.putString(SPLASH_UNIT_ID_KEY, splashUnitId);
        bundle.putBoolean(IS_SINGLE_KEY, isSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.h;
    }

    @Override
    public void initViews(View view) {
        retryView = view.findViewById(R.id.q);
        container = view.findViewById(R.id.t);
        retryView.setOnClickListener(this);
    }

    @Override
    public void onFirstVisible() {
        readArguments();
    }

    @Override
    public void onClick(View v) {
        // A retry always draws content after the fetch, whether it succeeds or fails.
        if (v.getId() == R.id.q) {
            fetchNewsConfig(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 此时显示开屏广告
        if (needShowSplash) {
            needShowSplash = false;
            boolean canShow = shouldShowSplash();
            if (canShow) {
                // Starts the splash activity only if shouldShowSplash allows it; that call has
                // already used up a slot in the counter.
                NewsSplashActivity.start(getContext(), splashUnitId);

            }
        }
    }

    /**
     * Acts only when the stored platform is 13 and a FeedFragment exists.
     */
    public void refreshNewsFragment() {
        int platform = StoreProvider.getInstance(getContext()).getNewsStore().getNewsPlatform(unitId);
        if (13 == platform && videoFragment != null) {
            videoFragment.resumeCurrentItem();
        }
    }


    // 获取AppBarBehavior
    private AppBarLayout.Behavior findAppBarBehavior() {
        // 一次向上找到CoordinatorLayout
        ViewGroup parent = (ViewGroup) container.getParent();
        // Climbs exactly three parents from the container and searches that ancestor's direct
        // children. The layout params cast assumes that ancestor is a CoordinatorLayout. Any
        // missing parent returns null.
        if (parent == null) {
            return null;
        }
        parent = (ViewGroup) parent.getParent();
        if (parent == null) {
            return null;
        }
        parent = (ViewGroup) parent.getParent();
        if (parent == null) {
            return null;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof AppBarLayout) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) childView
                        .getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    // Records the bar's current height as a side effect, which offsetListener then
                    // uses as the offset.
                    appBarHeight = childView.getHeight();
                    return (AppBarLayout.Behavior) behavior;
                }
            }
        }
        return null;
    }

    /**
     * An empty newsSort means no config has been cached yet, so content must wait for the fetch.
     */
    private void readArguments() {
        unitId = getArguments().getString(UNIT_ID_KEY);
        videoUnitId = getArguments().getString(VIDEO_UNIT_ID_KEY);
        splashUnitId = getArguments().getString(SPLASH_UNIT_ID_KEY);
        isSingle = getArguments().getBoolean(IS_SINGLE_KEY, false);
        String newsSort = StoreProvider.getInstance(getContext()).getNewsStore().getNewsSort(unitId);
        if (TextUtils.isEmpty(newsSort)) {
            fetchNewsConfig(true);
        } else {
            fetchNewsConfig(false);
            showContentByType();
        }
    }

    /**
     * Times are in milliseconds. Once limitRefreshTime has passed since lastTime, the window
     * restarts at the current time with index 0. For example, with limit 2, indices 0, 1 and 2
     * pass and are raised by one each, and index 3 returns false until the window restarts. With a
     * refresh time of 0, every call resets the index.
     */
    private boolean shouldShowSplash() {
        NewsConfigStore store = StoreProvider.getInstance(getContext()).getNewsStore();
        // 获取刷新间隔
        long limitRefreshTime = store.getNewsSplashLimitRefreshTime();
        // 获取上次显示时间
        long lastTime = store.getNewsSplashLastTime();
        long currentTime = System.currentTimeMillis();
        boolean isRefresh = currentTime - lastTime >= limitRefreshTime;
        if (isRefresh) {
            // lastTime moves only on a reset, so each window starts at the first check after the
            // previous one ran out.
            store.setNewsSplashLastTime(currentTime);
            store.setNewsSplashIndex(0);
        }
        Logger.d("NEWS_SPLASH", "limitRefreshTime =" + limitRefreshTime + "-isRefresh=" + isRefresh);
        int showIndex = store.getNewsSplashIndex();
        int splashLimit = store.getNewsSplashLimit();
        Logger.d("NEWS_SPLASH", "index =" + showIndex + "-limit=" + splashLimit);
        if (showIndex > splashLimit) {
            // 达到上限
            return false;
        }
        int newIndex = showIndex + 1;
        Logger.d("NEWS_SPLASH", "newIndex =" + newIndex);
        // The counter goes up before the activity starts, so every true result uses a slot.
        store.setNewsSplashIndex(newIndex);
        return true;

    }

    /**
     * FeedFragment receives offsetListener, which is how it drives the app bar offset and splash
     * requests.
     */
    private void showNewsFragment() {
        videoFragment = FeedFragment.newInstance(unitId, videoUnitId, isSingle, offsetListener);
        retryView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.t, videoFragment)
                .commitAllowingStateLoss();

    }

    private void showContentFragment() {
        AdContainerFragment contentFragment = AdContainerFragment.newInstance(unitId);
        retryView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.t, contentFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 预加载开屏广告，再按平台类型显示内容
     */
    private void showContentByType() {
        // Preloads the splash before content appears, so it can be ready when needShowSplash is
        // later acted on.
        if (!splashUnitId.isEmpty()) {
            AdSdk.Splash.preload(getActivity(), splashUnitId);
        }
        int platform = StoreProvider.getInstance(getContext()).getNewsStore().getNewsPlatform(unitId);
        // 11 shows NewsListFragment and 15 shows AdContainerFragment; any other value, including
        // an unset platform after a failed first fetch, shows FeedFragment.
        if (11 == platform) {
            showNewsListFragment();
        } else if (15 == platform) {
            showContentFragment();
        } else {
            showNewsFragment();
        }
    }


    private void showNewsListFragment() {
        NewsListFragment newsListFragment = NewsListFragment.newInstance(unitId, splashListener);
        retryView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.t, newsListFragment)
                .commitAllowingStateLoss();
    }

    /**
     * On success (code 0 with a non-null config) it writes every config field. newsSort is stored
     * as the Gson JSON of the feed list, which readArguments checks on the next visit. The content
     * step runs whether or not the fetch succeeded.
     */
    private void fetchNewsConfig(final boolean needDispatchContent) {
        ConfigManager.getInstance().getNewsApi().fetchNewsConfig(getContext(), unitId,
                new ResultListener<RemoteConfig>() {
                    @Override
                    public void onResult(int code, String msg, RemoteConfig remoteConfig) {
                        // A late response after detach is dropped, so neither the store nor the
                        // views are touched.
                        if (isDetached() || getContext() == null) {
                            return;
                        }
                        if (code == 0 && remoteConfig != null) {
                            NewsConfigStore store = StoreProvider.getInstance(getContext()).getNewsStore();
                            store.setNewsVideoDisable(unitId, remoteConfig.isDisableVideo());
                            store.setNewsSubscribeNoEnable(unitId, remoteConfig.isEnableWechat());
                            store.setNewsPlatform(unitId, remoteConfig.getPlatform());
                            store.setNewsSort(unitId, new Gson().toJson(remoteConfig.getFeedList()));
                            store.saveNewsIds(unitId,
                                    remoteConfig.getNewsListId(),
                                    remoteConfig.getNewsFirstId(),
                                    remoteConfig.getNewsSecondId(),
                                    remoteConfig.getVideoFirstId(), remoteConfig.getVideoSecondId());
                            store.setNewsSplashLimit(remoteConfig.getNewsSplashLimit());
                            store.setNewsSplashLimitRefreshTime(remoteConfig.getNewsSplashRefreshTime());
                            store.setKsNewsPosId(unitId, remoteConfig.getKsNewsPosId());

                        }
                        if (needDispatchContent) {
                            // 显示内容
                            showContentByType();
                        }
                    }
                });
    }

    /**
     * FeedFragment's callbacks; the implementation here acts on onOffsetChanged only when tabId is
     * 0 and ignores position.
     */
    public interface AppBarOffsetListener {
        void onOffsetChanged(int position, int tabId);

        void onAdDismissed();
    }

    /**
     * Callbacks from NewsListFragment: a news item click arrives as onAdDismissed, and a finished
     * refresh as onAdFailed.
     */
    public interface SplashStateListener {
        void onAdDismissed();

        void onAdFailed();
    }
}
