/*
 * Shows a short-video page for one unit id, built only once the page first becomes visible. It
 * reads the unit id from the arguments and checks the per-unit VideoConfigStore. It then fetches
 * the remote video config, which always refreshes the store, and picks a child fragment for the
 * container from the stored platform value: a DPSdk Draw widget, a CpuAdFragment, or a fragment
 * from FeedAdLoader. The widget and loader paths also preload a full-screen video ad and show it
 * on every adInterval-th page. The adError flag is shared between the ad load callbacks and those
 * page handlers, and lifecycle and visibility changes are passed on by hand to the child in the
 * container.
 */
package app.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ad.element.AdCallbacks;
import ad.element.AdSdk;
import api.response.ResultListener;

import app.content.ConfigManager;
import app.content.EventReporter;
import app.content.FeedAdLoader;
import app.content.FeedCallbacks;
import app.content.StoreProvider;
import app.content.VideoAdConfig;
import app.content.VideoConfigStore;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.fentalix.inland.sdk.adcontent.R;

import java.util.List;
import java.util.Map;

/**
 * 视频页面.
 */
public class DrawFeedFragment extends BaseLazyFragment {
    /**
     * These three views are switched together: the placeholder when no content can be shown, the
     * progress bar until content is attached (this class only ever hides it), and the container
     * that hosts the child fragment.
     */
    public ImageView placeholderView;
    public ProgressBar loadingBar;
    public FrameLayout container;

    /**
     * Stays null until initContent reads it from the arguments; it is the key for every
     * VideoConfigStore read and write.
     */
    public String unitId;
    public static final String UNIT_ID_KEY = "BUNDLE_UNIT_ID";
    /**
     * Created in initViews and used only by loadFeed.
     */
    public FeedAdLoader feedLoader;

    /**
     * Set true by the ad's onError and false by onRewardLoaded; while true, page changes start a
     * new load instead of trying to show an ad.
     */
    public boolean adError = false;

    /**
     * The unit id goes into the argument bundle under UNIT_ID_KEY, so the system keeps it if it
     * recreates the fragment; initContent reads it back.
     */
    public static DrawFeedFragment newInstance(String unitId) {
        DrawFeedFragment fragment = new DrawFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID_KEY, unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.i;
    }

    @Override
    public void initViews(View view) {
        placeholderView = view.findViewById(R.id.q);
        loadingBar = view.findViewById(R.id.x);
        // Child transactions and lookups below use R.id.w directly rather than this field, so both
        // always refer to this container.
        container = view.findViewById(R.id.w);
        feedLoader = new FeedAdLoader();
    }

    /**
     * Writes the five config values to the store only when code is 0 and the config is non-null.
     * showContent runs on success or failure alike, so after a failed fetch it reads whatever the
     * store already held, which may lead to the placeholder.
     */
    public void fetchVideoConfig(final boolean needShowContent) {
        ConfigManager.getInstance().getVideoApi().fetchFeed(getContext(), unitId,
                new ResultListener<VideoAdConfig>() {
                    @Override
                    public void onResult(int code, String msg, VideoAdConfig videoAdConfig) {
                        // The request can finish after the fragment is detached; without a
                        // context, the store lookup and the view updates below cannot run.
                        if (isDetached() || getContext() == null) {
                            return;
                        }
                        if (code == 0 && videoAdConfig != null) {
                            VideoConfigStore store = StoreProvider.getInstance(getContext()).getVideoStore();
                            // Marking the unit as preloaded makes the next initContent show
                            // content at once from these stored values.
                            store.markVideoPreloaded(unitId);
                            store.setVideoPlatform(unitId, videoAdConfig.getPlatform());
                            store.setVideoPosId(unitId, videoAdConfig.getVideoId());
                            store.setFullscreenAdUnitId(unitId, videoAdConfig.getInterstitialUnitId());
                            store.setFullscreenAdInterval(unitId, videoAdConfig.getInterstitialAdInterval());
                        }
                        if (needShowContent) {
                            showContent();
                        }
                    }
                });
    }

    @Override
    public void onFirstVisible() {
        initContent();
    }

    private void initContent() {
        // Arguments always exist when the fragment is created through newInstance.
        unitId = getArguments().getString(UNIT_ID_KEY);
        boolean isPreload = StoreProvider.getInstance(getContext()).getVideoStore().isVideoPreloaded(unitId);
        // With nothing cached, drawing waits for the network result. With a cache, content shows
        // at once from stored values, and the fetch only refreshes the store for next time without
        // redrawing.
        if (!isPreload) {
            fetchVideoConfig(true);
        } else {
            fetchVideoConfig(false);
            showContent();
        }
    }

    /**
     * Reads the platform type and video id from the store and chooses one path: type 0 or an empty
     * video id gives the placeholder, 11 loads the Draw widget, 13 shows the fallback fragment,
     * and any other value passes the video id to loadFeed. The video id must be non-empty even for
     * types 11 and 13, which do not use it.
     */
    private void showContent() {
        // 配置类型
        int type = StoreProvider.getInstance(getContext()).getVideoStore().getVideoPlatform(unitId);
        // 视频items id
        String videoId = StoreProvider.getInstance(getContext()).getVideoStore().getVideoPosId(unitId);
        if (type == 0 || TextUtils.isEmpty(videoId)) {
            placeholderView.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {
            // Fires once for every non-placeholder type, before the chosen path starts loading.
            EventReporter.getInstance().reportVideoComplete(getContext(), unitId, type);
            if (11 == type) {
                loadDrawWidget(type);
            } else if (13 == type) {
                showDrawFallback(type);
            } else {
                loadFeed(videoId, type);
            }

        }

    }

    private void loadFeed(String videoId, final int videoType) {
        // Keys are page positions where an ad was already shown in this feed. get() returns 0 for
        // a missing key, so 0 means no ad has been shown there yet. A new map comes with each
        // loadFeed call.
        final SparseIntArray adIndexMap = new SparseIntArray();
        feedLoader.load(getActivity(), videoId, new FeedCallbacks.FeedLoadListener() {
            @Override
            public void onFragmentReady(Fragment fragment) {
                // A late callback after detach still hides the spinner and shows the placeholder,
                // but commits no transaction.
                if (isDetached() || getContext() == null) {
                    loadingBar.setVisibility(View.GONE);
                    placeholderView.setVisibility(View.VISIBLE);
                    return;
                }
                loadingBar.setVisibility(View.GONE);
                if (fragment == null) {
                    placeholderView.setVisibility(View.VISIBLE);
                } else {
                    placeholderView.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    EventReporter.getInstance().reportVideoEnd(getContext(), unitId, videoType);
                    // commitAllowingStateLoss does not throw if the state was already saved, but
                    // the replacement may then be lost when the fragment is restored.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.w, fragment)
                            .commitAllowingStateLoss();

                    String fullScreenAdUnitId = StoreProvider.getInstance(getContext())
                            .getVideoStore().getFullscreenAdUnitId(unitId);
                    // The ad is preloaded as soon as content is attached, so it can be ready by
                    // the first interval page.
                    loadFullScreenAd(fullScreenAdUnitId);

                }
            }


            // Errors change no views, so the progress bar stays as it was.
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrolled(int i) {

            }

            // Shows an ad when itemNum % adInterval equals adInterval - 1. With interval 3 that is
            // pages 2, 5, 8…; with interval 1 it is every page. An interval of 0 turns ads off.
            @Override
            public void onPageChanged(int itemNum) {
                EventReporter.getInstance().reportVideoPlay(getContext(), unitId, videoType, itemNum);
                VideoConfigStore configStore = StoreProvider.getInstance(getContext()).getVideoStore();
                String fullScreenAdUnitId = configStore.getFullscreenAdUnitId(unitId);
                int adInterval = configStore.getFullscreenAdInterval(unitId);
                // 此时需要展示广告
                if (adInterval != 0 && itemNum % adInterval == adInterval - 1) {
                    if (adIndexMap.get(itemNum) == 0) {
                        // After a failed load, this page only starts a reload and records nothing,
                        // so coming back to the same page later can still show the ad.
                        if (adError) {
                            loadFullScreenAd(fullScreenAdUnitId);
                        } else {
                            // The position is recorded only when an ad is ready and actually
                            // shown; an ad that is not yet loaded is skipped without any retry
                            // here.
                            if (AdSdk.FullScreenVideo.isLoaded(getActivity(), fullScreenAdUnitId)) {
                                adIndexMap.append(itemNum, 1);
                                AdSdk.FullScreenVideo.show(getActivity(), fullScreenAdUnitId);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the Draw widget with its close button hidden. Most listener overrides only call
     * super; onDPPageChange adds the same interval ad rule as loadFeed, with its own position map.
     * An exception while building the widget is printed and leaves the views unchanged, with the
     * spinner still showing.
     */
    private void loadDrawWidget(final int type) {
        final SparseIntArray adIndexMap = new SparseIntArray();
        try {
            IDPWidget widget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain()
                    .hideClose(true, null).listener(new IDPDrawListener() {
                        @Override
                        public void onDPClickAuthorName(Map<String, Object> map) {
                            super.onDPClickAuthorName(map);
                        }

                        @Override
                        public void onDPClickAvatar(Map<String, Object> map) {
                            super.onDPClickAvatar(map);
                        }

                        @Override
                        public void onDPClickComment(Map<String, Object> map) {
                            super.onDPClickComment(map);
                        }

                        @Override
                        public void onDPClickLike(boolean b, Map<String, Object> map) {
                            super.onDPClickLike(b, map);
                        }


                        @Override
                        public void onDPPageChange(int itemNum, Map<String, Object> map) {
                            super.onDPPageChange(itemNum, map);
                            EventReporter.getInstance().reportVideoPlay(getContext(), unitId, type,
                                    itemNum);
                            VideoConfigStore configStore = StoreProvider.getInstance(getContext()).getVideoStore();
                            String fullScreenAdUnitId = configStore.getFullscreenAdUnitId(unitId);
                            int adInterval = configStore.getFullscreenAdInterval(unitId);
                            // 此时需要展示广告
                            if (adInterval != 0 && itemNum % adInterval == adInterval - 1) {
                                if (adIndexMap.get(itemNum) == 0) {
                                    if (adError) {
                                        loadFullScreenAd(fullScreenAdUnitId);
                                    } else {
                                        if (AdSdk.FullScreenVideo.isLoaded(getActivity(), fullScreenAdUnitId)) {
                                            adIndexMap.append(itemNum, 1);
                                            AdSdk.FullScreenVideo.show(getActivity(), fullScreenAdUnitId);
                                        }
                                    }
                                }
                            }
                        }


                        @Override
                        public void onDPClose() {
                            super.onDPClose();
                        }

                        @Override
                        public void onDPVideoPlay(Map<String, Object> map) {
                            super.onDPVideoPlay(map);
                        }

                        @Override
                        public void onDPVideoPause(Map<String, Object> map) {
                            super.onDPVideoPause(map);
                        }

                        @Override
                        public void onDPVideoContinue(Map<String, Object> map) {
                            super.onDPVideoContinue(map);
                        }

                        @Override
                        public void onDPVideoCompletion(Map<String, Object> map) {
                            super.onDPVideoCompletion(map);
                        }

                        @Override
                        public void onDPVideoOver(Map<String, Object> map) {
                            super.onDPVideoOver(map);
                        }


                        @Override
                        public void onDPRequestStart(@Nullable Map<String, Object> map) {
                            super.onDPRequestStart(map);
                        }

                        @Override
                        public void onDPRequestSuccess(List<Map<String, Object>> list) {
                            super.onDPRequestSuccess(list);
                        }

                        @Override
                        public void onDPRequestFail(int i, String s, @Nullable Map<String, Object> map) {
                            super.onDPRequestFail(i, s, map);
                        }

                        @Override
                        public void onDPReportResult(boolean b, Map<String, Object> map) {
                            super.onDPReportResult(b, map);
                        }

                        @Override
                        public void onDPRefreshFinish() {
                            super.onDPRefreshFinish();
                        }
                    }));

            // Widget creation returns right away, so the views are switched here with no load
            // callback.
            loadingBar.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            EventReporter.getInstance().reportVideoEnd(getContext(), unitId, type);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.w, widget.getFragment())
                    .commitAllowingStateLoss();
            String fullScreenAdUnitId = StoreProvider.getInstance(getContext())
                    .getVideoStore().getFullscreenAdUnitId(unitId);
            loadFullScreenAd(fullScreenAdUnitId);

        } catch (Exception e) {
            // Only the stack trace is printed; if the widget was never created, no later step
            // runs.
            e.printStackTrace();

        }

    }

    // 加载全屏视频广告，关闭后重新加载
    private void loadFullScreenAd(final String adUnitId) {
        // Ends the reload chain started by onAdDismissed once the fragment is detached or has no
        // activity.
        if (isDetached() || getActivity() == null) {
            return;
        }

        AdSdk.FullScreenVideo.load(getActivity(), adUnitId, new AdCallbacks.RewardAdListener() {

            @Override
            public void onRewardLoaded() {
                // Only this callback clears adError; onLoaded leaves it as it is.
                adError = false;
            }

            @Override
            public void onLoaded() {

            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdDismiss() {
                // Each dismissal starts a fresh load, so an ad can be ready for the next interval
                // page.
                loadFullScreenAd(adUnitId);
            }

            @Override
            public void onError(int i, String s) {
                adError = true;
            }
        });
    }

    /**
     * The fallback path hosts a CpuAdFragment, with no full-screen ad preload and no page-change
     * handling.
     */
    private void showDrawFallback(final int type) {
        loadingBar.setVisibility(View.GONE);
        placeholderView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        EventReporter.getInstance().reportVideoEnd(getContext(), unitId, type);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.w, CpuAdFragment.newInstance())
                .commitAllowingStateLoss();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.w);
            if (fragment != null) {
                if (isVisibleToUser) {
                    fragment.onResume();
                } else {
                    fragment.onPause();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Passes resume on to the current child in R.id.w, if there is one.
        super.onResume();
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.w);
            if (fragment != null) {
                fragment.onResume();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Passes pause on to the current child in R.id.w, if there is one.
        super.onPause();
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.w);
            if (fragment != null) {
                fragment.onPause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
