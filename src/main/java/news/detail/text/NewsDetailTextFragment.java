/*
 * Shows one news article as a native title and source line above two WebViews, one for the article
 * body and one for its comments, with two ad slots, a related-news list and a bottom bar of like,
 * favor and share actions, all inside one vertical DPScrollerLayout. initData sets up the detail
 * log, the event-bus listener, the ad configs and the three action flags. initView then finds the
 * views, wires the listeners, lays out the bottom bar, configures both WebViews and starts the
 * page and ad loads. Page callbacks and JavaScript bridge calls drive the loading states, height
 * exchange and event tracking, and many of them end in a delayed scroller relayout posted on the
 * shared main-thread handler. Reading time and the highest read percentage build up across
 * lifecycle callbacks and are reported to the host listeners in onDestroy, which also tears down
 * the bridges, WebViews and ad loaders.
 */
package news.detail.text;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import news.core.utils.ActionStore;
import app.feed.video.sdk.common.util.FileUtils;
import app.utils.JsonUtils;
import dp.util.LogUtils;
import ad.mediation.NetworkUtils;
import common.util.ScreenUtils;
import news.core.utils.ToastUtils;
import news.core.utils.ClipboardUtils;
import news.core.utils.WebViewUtils;
import app.feed.video.sdk.common.util.WeakHandler;
import news.core.base.BaseFragment;
import news.core.base.PageContract;
import news.core.base.Page;
import news.core.bridge.WebBridge;
import news.core.bridge.BridgeCall;
import news.core.bridge.BridgeCallback;
import news.core.bridge.BridgeResponder;
import app.settings.SettingsManager;
import app.base.AppContext;
import news.core.env.ListenerHolder;
import sdk.content.core.internal.feature.ad.AdConfig;
import sdk.content.core.internal.feature.ad.AdManager;
import sdk.content.core.internal.feature.ad.AdViewUtils;
import sdk.content.core.internal.feature.ad.AdLoader;
import app.event.EventBuilder;
import sdk.content.core.internal.feature.bus.Event;
import sdk.content.core.internal.feature.bus.EventListener;
import sdk.content.core.internal.feature.bus.EventBus;
import news.core.action.AdReadyEvent;
import news.core.action.LikeReport;
import news.core.action.FavorReport;
import news.core.action.ResourceChangedEvent;
import news.core.listener.NewsActionInfo;
import news.core.web.PageCallback;
import news.core.web.PageWebViewClient;
import news.core.web.PageChromeClient;
import news.core.share.ShareDialog;
import news.detail.view.digg.ActionClickListener;
import news.detail.view.digg.DiggViewFactory;
import news.detail.view.SingleClickListener;
import news.detail.web.WebSetup;
import news.detail.web.WebDestroy;
import news.detail.web.PageStatsReporter;
import news.core.comment.CommentFragment;
import news.core.comment.listener.CommentCallback;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPLuckListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.web.DPWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the listener that receives related-news results and as the WeakHandler's message
 * callback; handleMessage is empty, so the handler is only used to run posted runnables.
 */
public class NewsDetailTextFragment extends BaseFragment implements NewsDetailHost.Listener, WeakHandler.MessageCallback {

    /**
     * Supplies the URLs, title, feed, category, scene and host listeners; it is set only through
     * setNewsParams, and initView and the page callbacks read it without a null check, so it must
     * be set before the views are built.
     */
    private NewsDetailParams newsParams;
    /**
     * All three configs are filled by initAds; the related one is also passed to the presenter and
     * returned to the related-news list through its listener.
     */
    private AdConfig relatedAdConfig;
    private AdConfig firstAdConfig;
    private AdConfig secondAdConfig;
    /**
     * Each loader is fetched from AdManager on the first load call that finds one, kept for
     * retries, and destroyed and cleared in onDestroy.
     */
    private AdLoader firstAdLoader;
    private AdLoader secondAdLoader;
    /**
     * Stays null when its constructor throws in initData; each later use checks it for null first.
     */
    private NewsDetailLog detailLog;

    private DPScrollerLayout scroller;
    private TextView titleView;
    private TextView sourceView;
    private DPWebView newsWebView;
    private DPWebView commentWebView;
    private FrameLayout adContainer1;
    private FrameLayout adContainer2;
    private LinearLayout bottomLayout;
    private FrameLayout commentScrollLayout;
    private DPNewsStatusView newsStatusView;
    private DPNewsStatusView commentStatusView;
    private DPNewsRelatedView relatedView;
    private MultiDiggView diggView;
    /**
     * Created in initView; each one is added to the bottom bar only if its action is enabled,
     * otherwise a placeholder takes its slot.
     */
    private ActionButton likeButton;
    private ActionButton favorButton;
    private ActionButton shareButton;
    private View divideLine;
    private ShareDialog shareDialog;
    private CommentFragment commentFragment;

    /**
     * Icon sizes in pixels, read from dimension resources in the setup methods and reused whenever
     * a toggle rebinds the icon.
     */
    private int likeWidth;
    private int likeHeight;
    private int favorWidth;
    private int favorHeight;
    private int shareWidth;
    private int shareHeight;

    /**
     * Read from SettingsManager in initData; layoutActionButtons and showBottomBar depend on them,
     * so initData must run before initView.
     */
    private boolean likeEnabled;
    private boolean favorEnabled;
    private boolean shareEnabled;
    /**
     * Set to true when a slot binds its loader; after that its load method returns at once, so
     * retries and AdReadyEvents never bind it a second time.
     */
    private boolean firstAdShown = false;
    private boolean secondAdShown = false;
    /**
     * Taken from elapsedRealtime in initData and used only for the load duration sent by
     * reportDetailShown.
     */
    private long enterTime;
    /**
     * Milliseconds spent between onStart and onStop, summed over every visible interval and closed
     * off in onDestroy.
     */
    private long readDuration = 0L;
    /**
     * Wall-clock time of the last onStart, or 0 while the fragment is stopped; the 0 keeps an
     * interval from being counted twice.
     */
    private long lastResumeTime = 0L;
    /**
     * Total page height sent by the syncTotalHeight bridge call; updateScrollPercent scales it and
     * uses it as a floor for the scrollable height.
     */
    private int contentHeight = 0;
    /**
     * Holds the tallest visible part of the news WebView seen so far; its bottom gives the read
     * percentage while the WebView's top is still on screen.
     */
    private Rect visibleRect = new Rect();
    /**
     * Highest read percentage reached, kept between 0 and 100 and never lowered.
     */
    private int maxReadPercent = 0;
    /**
     * Set only when the failing URL is the main page URL, and cleared only by a retry; while set,
     * progress and finish callbacks leave the error view in place.
     */
    private boolean newsLoadError = false;
    private boolean commentLoadError = false;
    private String firstAdCodeId;
    private String secondAdCodeId;
    private WebBridge newsBridge;
    private WebBridge commentBridge;
    /**
     * Runs every delayed relayout and the related-news load on the main thread;
     * removeCallbacksAndMessages(null) in onDestroyView and onDestroy drops whatever is still
     * pending.
     */
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    /**
     * Set when a related item opens another article; it suppresses the exit-once callback in
     * onDestroy.
     */
    private boolean exitReported = false;
    /**
     * Makes reportDetailShown fire at most once, however many ResourceChangedEvents arrive.
     */
    private boolean timingReported = false;

    /**
     * Copies newsParams and relatedAdConfig as they are at call time; relatedAdConfig is filled
     * only by initAds, so a presenter created earlier receives null for it.
     */
    public NewsDetailPresenter createPresenter() {
        NewsDetailPresenter presenter = new NewsDetailPresenter();
        presenter.setNewsParams(newsParams);
        presenter.setRelatedAdConfig(relatedAdConfig);
        return presenter;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Starts the related-news request 100 ms after the view is ready; the result comes back
        // through onRelatedNewsLoaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NewsDetailPresenter presenter = (NewsDetailPresenter) presenterRef;
                presenter.loadRelatedNews();
            }
        }, 100L);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // Start of the load timer used by reportDetailShown.
        enterTime = SystemClock.elapsedRealtime();
        // Any failure while building the log, for example a null feed, is only logged, and
        // detailLog stays null.
        try {
            detailLog = new NewsDetailLog(newsParams.category, newsParams.feed, newsParams.related,
                    newsParams.fromGroupId, newsParams.extras(), newsParams.scene());
        } catch (Throwable e) {
            LogUtils.error("DPNewsDetailTextFrag", "detail log error: category or feed");
        }
        // The enter event goes to both the per-request listener and the global ListenerHolder
        // listener, and only when the log allows it.
        if (detailLog != null && detailLog.logEnter()) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", newsParams.feed.getGroupId());
            map.put("category_name", newsParams.category);
            map.put("enter_from", detailLog.enterFrom());
            if (newsParams != null && newsParams.params != null && newsParams.params.mListener != null) {
                newsParams.params.mListener.onDPNewsDetailEnter(map);
            }
            IDPLuckListener tkListener = ListenerHolder.listener;
            if (tkListener != null) {
                tkListener.onDPNewsDetailEnter(map);
            }
        }
        // Must be registered before the first ad loads so that an AdReadyEvent for a slot that had
        // no loader yet can trigger a retry.
        EventBus.getInstance().register(eventListener);
        initAds();
        // Each flag decides both whether the bottom bar shows and which slot order
        // layoutActionButtons picks.
        likeEnabled = SettingsManager.getInstance().isLikeEnabled();
        favorEnabled = SettingsManager.getInstance().isFavorEnabled();
        shareEnabled = SettingsManager.getInstance().isShareEnabled();
    }

    @Override
    public void initView(View rootView) {
        // The close button finishes the host activity; the exit callbacks then fire from
        // onDestroy.
        findView(R.id.ttdp_detail_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostActivity() != null) {
                    hostActivity().finish();
                }
            }
        });
        scroller = (DPScrollerLayout) findView(R.id.ttdp_detail_text_scroller_layout);
        newsStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_status);
        commentStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_web_comment_error);
        titleView = (TextView) findView(R.id.ttdp_detail_text_title);
        sourceView = (TextView) findView(R.id.ttdp_detail_text_source);
        newsWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_news);
        commentWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_comment);
        adContainer1 = (FrameLayout) findView(R.id.ttdp_detail_text_ad1);
        adContainer2 = (FrameLayout) findView(R.id.ttdp_detail_text_ad2);
        relatedView = (DPNewsRelatedView) findView(R.id.ttdp_detail_text_related_view);
        bottomLayout = (LinearLayout) findView(R.id.ttdp_news_bottom_layout);
        divideLine = findView(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findView(R.id.ttdp_news_comment_scroll_layout);
        likeButton = new ActionButton(hostContext());
        favorButton = new ActionButton(hostContext());
        shareButton = new ActionButton(hostContext());

        // Gives the related-news list access to the current params, ad config and group id, and
        // lets it remove items and close this page.
        relatedView.setListener(new RelatedNewsAdapter.Listener() {
            @Override
            public NewsDetailParams newsParams() {
                return NewsDetailTextFragment.this.newsParams;
            }

            @Override
            public AdConfig adConfig() {
                return NewsDetailTextFragment.this.relatedAdConfig;
            }

            @Override
            public long groupId() {
                return NewsDetailTextFragment.this.newsParams.feed.getGroupId();
            }

            @Override
            public void onItemRemoved(View itemView, int position) {
                // Removes the row at the position the adapter reports.
                relatedView.removeItem(position);
            }

            @Override
            public void onJump() {
                // The page being left is for a related article, so the exit-once report in
                // onDestroy is skipped.
                NewsDetailTextFragment.this.exitReported = true;
                if (hostActivity() != null) {
                    hostActivity().finish();
                }
            }
        });

        scroller.setOnVerticalScrollChangeListener(new DPScrollerLayout.OnVerticalScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollY) {
                // Measures the news WebView's on-screen part on every scroll and keeps it only
                // when its top is not negative and it is taller than the stored rect.
                Rect currentRect = new Rect();
                newsWebView.getLocalVisibleRect(currentRect);
                if (currentRect.top >= 0 && (currentRect.bottom - currentRect.top) > (visibleRect.bottom - visibleRect.top)) {
                    visibleRect = currentRect;
                }
                // Updates the maximum read percentage on every scroll before forwarding the scroll
                // to the global listener.
                updateScrollPercent();
                IDPLuckListener tkListener = ListenerHolder.listener;
                if (tkListener != null) {
                    tkListener.onDPNewsDetailScrollChange(view, scrollX, scrollY, oldScrollY);
                }
            }
        });

        // Tapping the title copies the article URL to the clipboard and shows a toast; an empty
        // URL does nothing.
        titleView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick() {
                super.onSingleClick();
                if (newsParams != null) {
                    String url = newsParams.newsUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    ClipboardUtils.copy(hostContext(), url);
                    ToastUtils.show(hostContext(), hostResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });

        // Comments show a loading state until a comment callback hides it or shows the error view.
        commentStatusView.showLoading();

        commentStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the retry tap is ignored and the error view stays.
                if (!NetworkUtils.isConnected(hostContext())) {
                    return;
                }
                NewsDetailTextFragment.this.commentLoadError = false;
                commentStatusView.showLoading();
                commentWebView.loadUrl(newsParams.commentUrl());
                // Ad slots already marked shown return at once, so only slots that never bound a
                // loader try again.
                loadFirstAd();
                loadSecondAd();
            }
        });

        newsStatusView.showLoading();

        newsStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(hostContext())) {
                    return;
                }
                // Clearing the flag first lets the next progress or finish callback hide the
                // status view again.
                NewsDetailTextFragment.this.newsLoadError = false;
                newsStatusView.showLoading();
                newsWebView.loadUrl(newsParams.newsUrl());
                // A failed comment page is reloaded along with the article, so one tap recovers
                // both.
                if (NewsDetailTextFragment.this.commentLoadError) {
                    NewsDetailTextFragment.this.commentLoadError = false;
                    commentStatusView.showLoading();
                    commentWebView.loadUrl(newsParams.commentUrl());
                }
                loadFirstAd();
                loadSecondAd();
            }
        });

        // Title and source come from the params and show before either page has loaded.
        titleView.setText(newsParams.title());
        sourceView.setText(newsParams.source());

        // Builds the bottom bar here, but it stays hidden until showBottomBar runs once the
        // article has loaded.
        layoutActionButtons();
        // Clients and bridges must be attached before the first loadUrl so that early callbacks
        // and bridge calls are caught.
        setupWebViews();
        newsWebView.loadUrl(newsParams.newsUrl());
        commentWebView.loadUrl(newsParams.commentUrl());
        // Both ads start loading at the same time as the pages; a slot with no loader ready waits
        // for its AdReadyEvent.
        loadFirstAd();
        loadSecondAd();
    }

    @Override
    public boolean canBackPress() {
        // While a reply panel is open, back closes it and returns false so the page itself stays;
        // commentFragment is set and cleared by the panel's shown and hidden callbacks.
        if (commentFragment != null) {
            commentFragment.dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A nonzero lastResumeTime means onStop did not close the last interval, so that interval
        // is added before a new one starts.
        if (lastResumeTime > 0) {
            readDuration += System.currentTimeMillis() - lastResumeTime;
        }
        lastResumeTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the current interval: start at 1000 ms and stop at 6000 ms adds 5000 ms, and the
        // reset to 0 keeps onDestroy from adding it again.
        if (lastResumeTime > 0) {
            readDuration += System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the read percentage once more while the view still holds its last scroll
        // position.
        updateScrollPercent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending relayouts so none run against views that are being released.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Adds the interval still open if the fragment is destroyed without onStop: start at 10000
        // ms and destroy at 12000 ms adds 2000 ms.
        if (lastResumeTime > 0) {
            readDuration += System.currentTimeMillis() - lastResumeTime;
            lastResumeTime = 0;
        }
        // The read percentage is reported before the exit events, and only when the log accepts it
        // and a per-request listener exists.
        if (detailLog != null && detailLog.logReadPercent(maxReadPercent)) {
            if (newsParams != null && newsParams.params != null && newsParams.params.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", newsParams.feed.getGroupId());
                map.put("percent", maxReadPercent);
                map.put("category_name", newsParams.category);
                map.put("enter_from", detailLog.enterFrom());
                newsParams.params.mListener.onDPNewsOtherA(map);
            }
        }

        // The exit report takes the summed reading time, and the log decides whether the host
        // listeners are told.
        if (detailLog != null && detailLog.logExit(readDuration)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", newsParams.feed.getGroupId());
            map.put("category_name", newsParams.category);
            map.put("enter_from", detailLog.enterFrom());
            if (newsParams != null && newsParams.params != null && newsParams.params.mListener != null) {
                newsParams.params.mListener.onDPNewsDetailExit(map);
            }
            IDPLuckListener tkListener = ListenerHolder.listener;
            if (tkListener != null) {
                tkListener.onDPNewsDetailExit(map);
            }
        }

        // Fires on every exit except one through a related item, whatever the log decided above.
        if (!exitReported && newsParams != null && newsParams.params != null && newsParams.params.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", newsParams.feed.getGroupId());
            map.put("category_name", newsParams.category);
            // initData swallows the log's construction failure, so detailLog may be null here.
            map.put("enter_from", detailLog != null ? detailLog.enterFrom() : null);
            newsParams.params.mListener.onDPNewsDetailExitOnce(map);
        }

        // Bridges are destroyed while their WebViews still exist.
        if (newsBridge != null) {
            newsBridge.destroy();
        }
        if (commentBridge != null) {
            commentBridge.destroy();
        }

        // Unregistered before the WebViews are torn down and nulled, so a late AdReadyEvent or
        // ResourceChangedEvent cannot reach views that are gone.
        EventBus.getInstance().unregister(eventListener);
        // Each WebView is detached from its parent and destroyed, then the fields are nulled so
        // later callbacks see no view.
        WebDestroy.detach(hostContext(), newsWebView);
        WebDestroy.destroy(newsWebView);
        WebDestroy.detach(hostContext(), commentWebView);
        WebDestroy.destroy(commentWebView);
        newsWebView = null;
        commentWebView = null;
        // Releases both loaders; they are fetched again only if a new fragment loads the slots.
        if (firstAdLoader != null) {
            firstAdLoader.destroy();
            firstAdLoader = null;
        }
        if (secondAdLoader != null) {
            secondAdLoader.destroy();
            secondAdLoader = null;
        }
        // Drops the reference to any open reply panel without dismissing it.
        commentFragment = null;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_frag_detail_text;
    }

    @Override
    public PageContract.PresenterRef initPresenter() {
        return createPresenter();
    }

    public final NewsDetailTextFragment setNewsParams(@NonNull NewsDetailParams params) {
        this.newsParams = params;
        return this;
    }

    @Override
    public void onRelatedNewsLoaded(List feeds) {
        // The presenter may answer after the user has left, so results for an inactive fragment or
        // a finishing activity are dropped.
        if (!isActive() || hostActivity() == null || hostActivity().isFinishing()) {
            return;
        }
        relatedView.setData(feeds);
        // The related list changes the content height, so the scroller relayouts 50 ms later.
        postScrollRefresh(50L);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    private void setupWebViews() {
        // Both WebViews get the same setup with zoom and text selection off; only the news view
        // gets cache settings.
        WebSetup.with(hostActivity()).setZoomEnabled(false).setTextSelectable(false).apply(newsWebView);
        WebSettings webSettings = newsWebView.getSettings();
        if (webSettings != null) {
            // Newer Android releases removed the app-cache setters, so these calls are guarded and
            // any failure leaves the default settings.
            try {
                webSettings.setAppCacheEnabled(true);
                // The limit is given in bytes: 104857600 is 100 × 1024 × 1024.
                webSettings.setAppCacheMaxSize(104857600L);
                webSettings.setAppCachePath(FileUtils.getWebCacheDir(AppContext.get()).getAbsolutePath());
                // Prefers cached copies of pages and resources and goes to the network only when
                // there is no cached copy.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Throwable ignored) {
            }
        }

        newsWebView.setWebViewClient(new PageWebViewClient(newsPageCallback));
        newsWebView.setWebChromeClient(new PageChromeClient(newsPageCallback));
        // The bridge routes the article page's calls to newsBridgeListener and is also used to
        // send replies back to the page.
        newsBridge = WebBridge.create(newsWebView).setCallback(newsBridgeListener);

        WebSetup.with(hostActivity()).setZoomEnabled(false).setTextSelectable(false).apply(commentWebView);
        commentWebView.setWebViewClient(new PageWebViewClient(commentPageCallback));
        commentWebView.setWebChromeClient(new PageChromeClient(commentPageCallback));
        commentBridge = WebBridge.create(commentWebView).setCallback(commentBridgeListener);
    }

    private PageCallback newsPageCallback = new PageCallback() {
        @Override
        public void onProgressChanged(int process) {
            super.onProgressChanged(process);
            // Treats the page as shown above 90 percent progress: the loading view hides, the
            // bottom bar appears and the scroller relayouts, unless an error was recorded.
            if (process > 90 && !newsLoadError && newsStatusView != null) {
                newsStatusView.hide();
                showBottomBar();
                postScrollRefresh(30L);
            }
        }

        @Override
        public void onReceivedError(String url, int errorCode, String description) {
            super.onReceivedError(url, errorCode, description);
            LogUtils.error("DPNewsDetailTextFrag", "news load error: " + errorCode + ", " + description);
            // Only a failure of the article URL itself counts; a failing image or script with
            // another URL leaves the page state unchanged.
            if (url != null && url.equals(newsParams.newsUrl())) {
                newsLoadError = true;
                if (newsStatusView != null) {
                    newsStatusView.showError();
                }
                postScrollRefresh(30L);
            }
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            // Hides the status view again in case progress never passed 90, and relayouts even
            // after an error so the error view gets its space.
            if (!newsLoadError && newsStatusView != null) {
                newsStatusView.hide();
                showBottomBar();
            }
            postScrollRefresh(30L);
        }
    };

    private PageCallback commentPageCallback = new PageCallback() {
        @Override
        public void onProgressChanged(int process) {
            super.onProgressChanged(process);
            // Same 90 percent rule as the article, but the comments never show the bottom bar.
            if (process > 90 && !commentLoadError && commentStatusView != null) {
                commentStatusView.hide();
                postScrollRefresh(30L);
            }
        }

        @Override
        public void onReceivedError(String url, int errorCode, String description) {
            super.onReceivedError(url, errorCode, description);
            LogUtils.error("DPNewsDetailTextFrag", "comment load error: " + errorCode + ", " + description);
            // Only a failure of the comment page's own URL sets the error; other requests inside
            // it are ignored.
            if (url != null && url.equals(newsParams.commentUrl())) {
                commentLoadError = true;
                if (commentStatusView != null) {
                    commentStatusView.showError();
                }
                postScrollRefresh(30L);
            }
        }

        @Override
        public void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentLoadError && commentStatusView != null) {
                commentStatusView.hide();
            }
            postScrollRefresh(30L);
        }
    };

    private BridgeCallback commentBridgeListener = new BridgeCallback() {
        @Override
        public void onCall(String bridgeName, BridgeCall call) {
            // The comment page asks for this when its content height changes, so the scroller
            // relayouts 50 ms later.
            if ("refreshWebviewHeight".equals(bridgeName)) {
                postScrollRefresh(50L);
                return;
            }
            if ("jumpToPage".equals(bridgeName)) {
                // Only the reply-detail page is handled; other page names are ignored.
                if ("replyDetail".equals(JsonUtils.getString(call.params, "pageName"))) {
                    String replyUrl = JsonUtils.getString(call.params, "url");
                    JSONObject meta = JsonUtils.getJSONObject(call.params, "pageMeta");
                    // replyCount comes from the pageMeta object in the call parameters and is
                    // passed with the reply URL to the reply panel.
                    int replyCount = JsonUtils.getInt(meta, "replyCount");
                    CommentFragment.newInstance(isSupportFragment(), newsParams.feed, newsParams.category, replyUrl, replyCount)
                            .scene(newsParams.scene()).setHalfScreen(true)
                            .setCallback(new CommentCallback() {
                                @Override
                                public void onHidden(Page page) {
                                    if (page instanceof CommentFragment) {
                                        commentFragment = null;
                                    }
                                    if (hostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) hostActivity()).setSwipeBackEnabled(true);
                                    }
                                }

                                @Override
                                public void onShown(Page page) {
                                    // Records the open panel for canBackPress and turns swipe-back
                                    // off so a swipe cannot close the article behind it.
                                    if (page instanceof CommentFragment) {
                                        commentFragment = (CommentFragment) page;
                                    }
                                    if (hostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) hostActivity()).setSwipeBackEnabled(false);
                                    }
                                }
                            }).show(supportFragmentManager(), platformFragmentManager(), R.id.ttdp_detail_text_container);
                }
            }
        }

        @Override
        public void onEvent(String bridgeName, BridgeCall call) {
        }
    };

    private BridgeCallback newsBridgeListener = new BridgeCallback() {
        @Override
        public void onCall(String bridgeName, BridgeCall call) {
            if ("getArticleFoldHeight".equals(bridgeName)) {
                // Answers the page's question of how tall the article may be before folding;
                // nothing is sent when the call expects no reply.
                if (call != null && call.needsCallback()) {
                    int screenHeight = ScreenUtils.getScreenHeight(hostContext());
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(hostContext());
                    int bottomHeight = ScreenUtils.dp2px(48.0F);
                    int relatedHeight = ScreenUtils.dp2px(85.0F);
                    int adHeight1 = ScreenUtils.dp2px(200.0F);
                    // Each ad slot uses its measured height once it is taller than 30 dp,
                    // otherwise an assumed 200 dp.
                    if (adContainer1.getMeasuredHeight() > ScreenUtils.dp2px(30.0F)) {
                        adHeight1 = adContainer1.getMeasuredHeight();
                    }
                    int adHeight2 = ScreenUtils.dp2px(200.0F);
                    if (adContainer2.getMeasuredHeight() > ScreenUtils.dp2px(30.0F)) {
                        adHeight2 = adContainer2.getMeasuredHeight();
                    }
                    // Two screens minus the fixed parts: at 3 px per dp, 2340 × 2 − 72 − 144 − 255
                    // − 600 − 600 gives 3009 px, which is converted to dp before it is sent.
                    int height = screenHeight * 2 - statusBarHeight - bottomHeight - relatedHeight - adHeight1 - adHeight2;
                    // Gives visibleRect a first value before any scroll, so the read percentage
                    // has a baseline.
                    newsWebView.getLocalVisibleRect(visibleRect);
                    postScrollRefresh(50L);

                    // The reply is matched to the page's request through its callbackId.
                    BridgeResponder.create().callbackId(call.callbackId).put("height", ScreenUtils.px2dp(height)).send(newsBridge);
                }
                // The global listener hears that the article has finished loading whether or not a
                // reply was needed.
                if (ListenerHolder.listener != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("group_id", newsParams.feed.getGroupId());
                    map.put("category_name", newsParams.category);
                    map.put("enter_from", detailLog != null ? detailLog.enterFrom() : null);
                    ListenerHolder.listener.onDPNewsDetailLoadingOver(map);
                }
                return;
            }
            if ("syncTotalHeight".endsWith(bridgeName)) {
                try {
                    // A missing key gives 0, which leaves updateScrollPercent to rely on the
                    // WebView's own content height.
                    contentHeight = JsonUtils.optInt(call.params, "totalHeight", 0);
                } catch (Throwable ignored) {
                }
            } else if ("trackEvent".equals(bridgeName)) {
                if (call.params == null) {
                    return;
                }
                String event = JsonUtils.getString(call.params, "event");
                // A click in the article may expand it, so a relayout is scheduled for its new
                // height.
                if ("click_detail".equals(event)) {
                    scheduleScrollRefresh();
                }
                // Events without a name are not tracked.
                if (TextUtils.isEmpty(event)) {
                    return;
                }
                JSONObject params = JsonUtils.getJSONObject(call.params, "params");
                EventBuilder builder = EventBuilder.create(newsParams.category, event, newsParams.scene());
                if (params != null && params.length() > 0) {
                    // Every key the page sends in params is copied onto the event as it is.
                    for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                        String key = it.next();
                        builder.put(key, JsonUtils.get(params, key));
                    }
                }
                // Click events also carry the article's ids, source and entry point.
                if ("click_detail".equals(event)) {
                    builder.putLong("group_id", newsParams.feed.getGroupId())
                            .putLong("item_id", newsParams.feed.getItemId())
                            .putInt("group_source", newsParams.feed.getGroupSource())
                            .putString("enter_from", detailLog != null ? detailLog.enterFrom() : null);
                    if (!TextUtils.isEmpty(newsParams.category)) {
                        builder.putString("category_name", newsParams.category);
                    }
                    // For related articles the id of the article they were opened from is added.
                    if (newsParams.related) {
                        builder.putLong("from_gid", newsParams.fromGroupId);
                    }
                }
                if ("feed_detail_load".equals(event)) {
                    builder.putString("category_name", newsParams.category);
                }
                builder.send();
            } else if ("getDynamicConfig".equals(bridgeName)) {
                try {
                    // Replies with the expand button colors as
                    // {"theme":{"expandBtn":{"bgColor":…,"fontColor":…}}}; any failure means no
                    // reply is sent.
                    JSONObject btnTheme = JsonUtils.create();
                    JsonUtils.put(btnTheme, "bgColor", SettingsManager.getInstance().expandBgColor());
                    JsonUtils.put(btnTheme, "fontColor", SettingsManager.getInstance().expandFontColor());
                    JSONObject data = JsonUtils.create();
                    JsonUtils.put(data, "expandBtn", btnTheme);

                    BridgeResponder.create().callbackId(call.callbackId).put("theme", data).send(newsBridge);
                } catch (Throwable ignored) {
                }
            } else if ("docIsReady".equals(bridgeName)) {
                // The article reporting its document ready also hides the comment loader, unless
                // the comments failed.
                if (!commentLoadError && commentStatusView != null) {
                    commentStatusView.hide();
                }
            }
        }

        @Override
        public void onEvent(String bridgeName, BridgeCall call) {
        }
    };

    private void updateScrollPercent() {
        // Turns the current scroll position into a percentage of the article's scaled height and
        // keeps the highest value in maxReadPercent.
        int scrollY = scroller.getOwnScrollY();
        int uiScrollHeight = Float.valueOf(contentHeight * newsWebView.getScale()).intValue();
        // Takes the larger of the reported and the measured height, both multiplied by the WebView
        // scale: 2000 × 1.5 = 3000 against 1800 × 1.5 = 2700 gives 3000.
        uiScrollHeight = Math.max(Math.round(newsWebView.getContentHeight() * newsWebView.getScale()), uiScrollHeight);
        // A height of 1 keeps the division defined when neither height is known yet.
        if (uiScrollHeight <= 0) {
            uiScrollHeight = 1;
        }
        int percent = 0;
        // While the outer scroller has not passed the WebView's top, the read part ends at the
        // visible rect's bottom: 900 of 3000 gives 30.
        if (scrollY >= 0 && scrollY <= newsWebView.getTop()) {
            percent = Math.round(visibleRect.bottom * 100f / uiScrollHeight);
        } else if (scrollY > newsWebView.getTop() && newsWebView.getScrollY() > 0) {
            // Once the WebView scrolls itself, its view height plus its own scroll counts as read;
            // in any other case the percentage is 0.
            percent = Math.round((newsWebView.getMeasuredHeight() + newsWebView.getScrollY()) * 100f / uiScrollHeight);
        }

        // The value only ever rises, and the last step caps it: 3300 of 3000 gives 110, which is
        // stored as 100.
        if (percent > maxReadPercent) {
            maxReadPercent = percent;

            if (maxReadPercent < 0) {
                maxReadPercent = 0;
            }
            if (maxReadPercent > 100) {
                maxReadPercent = 100;
            }
        }
    }

    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // An AdReadyEvent whose code id matches a slot asks that slot to load again. Each slot
            // loads at most once, and the listener unregisters once both are marked shown.
            if (event instanceof AdReadyEvent) {
                AdReadyEvent adReadyEvent = (AdReadyEvent) event;
                // Matches the event's code id against the two slots; each event retries at most
                // one slot.
                if (firstAdCodeId != null && firstAdCodeId.equals(adReadyEvent.codeId())) {
                    loadFirstAd();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(adReadyEvent.codeId())) {
                    loadSecondAd();
                }
                // After both slots are bound, no further ad events are needed.
                if (firstAdShown & secondAdShown) {
                    EventBus.getInstance().unregister(this);
                }
            } else if (event instanceof ResourceChangedEvent) {
                // Resource changes in the page trigger the one-time blank-page report.
                reportDetailShown();
            }
        }
    };


    private void loadFirstAd() {
        if (firstAdShown) {
            return;
        }

        // Reuses the loader from an earlier attempt, or asks AdManager for one for this slot's
        // config.
        AdLoader adLoader = firstAdLoader;
        if (adLoader == null) {
            adLoader = AdManager.getInstance().getLoader(firstAdConfig);
            // With no loader ready the slot stays unshown, so a later retry or AdReadyEvent can
            // load it.
            if (adLoader == null) {
                return;
            }
            firstAdLoader = adLoader;
        }

        // Marked shown before binding, so a bind that later fails does not lead to another
        // attempt.
        firstAdShown = true;
        View adView = adLoader.getView();
        if (adView != null) {
            adContainer1.removeAllViews();
            adContainer1.addView(adView);
            AdViewUtils.fitContainer(adContainer1);
        }
        // Binds against the host activity; only an error is handled, and it hides the container.
        adLoader.bind(hostActivity(), new AdLoader.Listener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onError(int code, String message) {
                adContainer1.setVisibility(View.GONE);
            }
        });
    }

    private void loadSecondAd() {
        if (secondAdShown) {
            return;
        }

        // Same flow as loadFirstAd, for the second slot and its container.
        AdLoader adLoader = secondAdLoader;
        if (adLoader == null) {
            adLoader = AdManager.getInstance().getLoader(secondAdConfig);
            if (adLoader == null) {
                return;
            }
            secondAdLoader = adLoader;
        }

        // Marked shown before binding, as in the first slot.
        secondAdShown = true;
        View adView = adLoader.getView();
        if (adView != null) {
            adContainer2.removeAllViews();
            adContainer2.addView(adView);
            AdViewUtils.fitContainer(adContainer2);
        }
        adLoader.bind(hostActivity(), new AdLoader.Listener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onError(int code, String message) {
                // A failed second ad hides its container, and the next fold-height reply uses the
                // assumed 200 dp again.
                adContainer2.setVisibility(View.GONE);
            }

        });

    }

    private void initAds() {
        // Without the per-request params, ad code ids and configs all stay null.
        if (newsParams == null || newsParams.params == null) {
            return;
        }
        IDPAdListener adListener = newsParams.params.mAdListener;
        firstAdCodeId = newsParams.params.mNewsFirstAdCodeId;
        secondAdCodeId = newsParams.params.mNewsSecondAdCodeId;
        // The code ids are kept so eventListener can match AdReadyEvents to the slots.
        firstAdConfig = createAdConfig(firstAdCodeId);
        secondAdConfig = createAdConfig(secondAdCodeId);
        relatedAdConfig = createAdConfig(newsParams.params.mRelatedAdCodeId);
        // Every config is registered and preloaded here, before initView asks for its loader.
        registerAd(firstAdConfig, adListener);
        registerAd(secondAdConfig, adListener);
        registerAd(relatedAdConfig, adListener);
    }

    private AdConfig createAdConfig(String codeId) {
        // All configs share the scene, category and params hash and differ only in code id; the
        // width is the screen width in dp minus 8 and the height is passed as 0.
        return AdConfig.of(newsParams.scene())
                .codeId(codeId)
                .hash(newsParams.params.hashCode())
                .category(newsParams.category)
                .widthDp(ScreenUtils.px2dp(ScreenUtils.getScreenWidth(AppContext.get())) - 8)
                .heightDp(0);
    }

    private void registerAd(AdConfig config, IDPAdListener listener) {
        // Registers the config with the ad listener from the params, then starts preloading it.
        AdManager.getInstance().register(2, config, listener);
        AdManager.getInstance().preload(config, 0);
    }

    // the order of the bottom buttons depends on which actions are enabled
    private void layoutActionButtons() {
        // Every case with at least one action enabled adds three slots: placeholders for disabled
        // actions come first and enabled buttons follow in like, favor, share order, so with only
        // like and share on the row is placeholder, like, share; with all off nothing is added.
        boolean like = likeEnabled;
        if (like && favorEnabled && shareEnabled || !like && !favorEnabled && shareEnabled
                || !like && favorEnabled && shareEnabled) {
            setupLikeButton();
            setupFavorButton();
            setupShareButton();
        } else if (like && !favorEnabled && !shareEnabled) {
            setupShareButton();
            setupFavorButton();
            setupLikeButton();
        } else if (!like && favorEnabled && !shareEnabled || like && favorEnabled && !shareEnabled) {
            setupShareButton();
            setupLikeButton();
            setupFavorButton();
        } else if (like && !favorEnabled && shareEnabled) {
            setupFavorButton();
            setupLikeButton();
            setupShareButton();
        }
    }

    private void setupLikeButton() {
        // The digg view is created once and handles the touch effect for the like button.
        if (likeEnabled) {
            if (diggView == null) {
                diggView = DiggViewFactory.create(hostActivity());
            }
            // Both sizes read the same dimension, so the like icon is square.
            likeWidth = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            likeHeight = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            // 判断被喜欢的条件
            if (newsParams.feed != null && (newsParams.feed.isLiked() || ActionStore.getInstance().isLiked(newsParams.feed.getGroupId()))) {
                bindButton(likeButton, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text,
                        likeWidth, likeHeight);
            } else {
                bindButton(likeButton, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text,
                        likeWidth, likeHeight);
            }
            // The like button listens for touches, not clicks, so the digg view can see every
            // motion event.
            addActionButton(likeButton);
            likeButton.setOnTouchListener(likeTouchListener);
        } else {
            // A placeholder keeps the slot so the remaining buttons keep their spacing.
            addActionButton(new ActionPlaceholder(hostContext()));
        }
    }

    private void setupFavorButton() {
        if (favorEnabled) {
            // The favor state is the feed flag or the stored action for this group id, either one
            // being enough.
            favorWidth = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            favorHeight = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            if (newsParams.feed != null && (newsParams.feed.isFavored() || ActionStore.getInstance().isFavored(newsParams.feed.getGroupId()))) {
                bindButton(favorButton, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text,
                        favorWidth, favorHeight);
            } else {
                bindButton(favorButton, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text,
                        favorWidth, favorHeight);
            }
            addActionButton(favorButton);
            // Each tap flips the favor state, updates the icon, feed and ActionStore, shows a
            // toast and sends a report.
            favorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (newsParams.feed == null) {
                        return;
                    }

                    long groupId = newsParams.feed.getGroupId();
                    // The state is read again on each click rather than cached, so it stays right
                    // after changes made elsewhere. The report sends the new state, !favored.
                    boolean favored = newsParams.feed.isFavored() || ActionStore.getInstance().isFavored(groupId);
                    if (favored) {
                        bindButton(favorButton, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text,
                                favorWidth, favorHeight);
                        newsParams.feed.setFavored(false);
                        ToastUtils.show(hostActivity(), hostResources().getString(R.string.ttdp_news_favor_cancel_text));
                        ActionStore.getInstance().removeFavor(groupId);
                    } else {
                        bindButton(favorButton, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text,
                                favorWidth, favorHeight);
                        newsParams.feed.setFavored(true);
                        ToastUtils.show(hostActivity(), hostResources().getString(R.string.ttdp_news_favor_success_text));
                        ActionStore.getInstance().addFavor(groupId);
                    }

                    new FavorReport().groupId(groupId).favored(!favored).send();
                    // The per-request listener is told only when the log allows it and favoring is
                    // enabled.
                    if (detailLog != null && detailLog.canNotifyFavor() && newsParams != null && newsParams.params != null
                            && newsParams.params.mListener != null && favorEnabled) {
                        newsParams.params.mListener.onDPNewsFavor(null, new NewsActionInfo(newsParams.feed, newsParams.category));
                    }
                }
            });
        } else {
            addActionButton(new ActionPlaceholder(hostContext()));
        }
    }

    private void setupShareButton() {
        if (shareEnabled) {
            // Share has no on or off state, so its icon is bound only once.
            shareWidth = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            shareHeight = hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            bindButton(shareButton, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text,
                    shareWidth, shareHeight);
            addActionButton(shareButton);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built once and reused; its callback is set again on every tap.
                    if (shareDialog == null) {
                        shareDialog = ShareDialog.create(hostActivity());
                    }
                    shareDialog.setCallback(new ShareDialog.Callback() {
                        @Override
                        public void onReport() {
                        }

                        @Override
                        public void onCopyLink() {
                            try {
                                // Copies the feed's share URL to the clipboard; a null feed or an
                                // empty URL copies nothing, and any failure is ignored.
                                if (newsParams.feed == null) {
                                    return;
                                }
                                String url = newsParams.feed.getShareUrl();
                                if (TextUtils.isEmpty(url)) {
                                    return;
                                }
                                ClipboardUtils.copy(AppContext.get(), url);
                                Context context = AppContext.get();
                                ToastUtils.show(hostActivity(), context.getResources().getString(R.string.ttdp_str_copy_success));
                            } catch (Throwable e) {
                            }
                        }

                        @Override
                        public void onPrivacy() {
                            DPPrivacySettingActivity.start();
                        }

                    });
                    // The copy-link entry is shown only when there is a feed to share, and
                    // reporting is always hidden.
                    shareDialog.setCopyLinkVisible(newsParams.feed != null);
                    shareDialog.setReportVisible(false);
                    shareDialog.show();
                }
            });
        } else {
            addActionButton(new ActionPlaceholder(hostContext()));
        }
    }

    private ActionClickListener likeTouchListener = new ActionClickListener() {
        @Override
        public void onActionClick(View view) {
            // Toggles the like state in the same way as the favor button, but without a toast.
            if (newsParams.feed == null) {
                return;
            }
            long groupId = newsParams.feed.getGroupId();
            // The current state is the feed flag or the stored like for this group id.
            boolean liked = newsParams.feed.isLiked() || ActionStore.getInstance().isLiked(groupId);
            if (liked) {
                bindButton(likeButton, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text,
                        likeWidth, likeHeight);
                newsParams.feed.setLiked(false);
                ActionStore.getInstance().removeLike(groupId);
            } else {
                bindButton(likeButton, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text,
                        likeWidth, likeHeight);
                newsParams.feed.setLiked(true);
                ActionStore.getInstance().addLike(groupId);
            }
            // The report sends the new state, which is the opposite of the state read above.
            new LikeReport().groupId(groupId).liked(!liked).send();
            // The per-request listener is told only when the log allows it and liking is enabled.
            if (detailLog != null && detailLog.canNotifyLike() && newsParams != null && newsParams.params != null
                    && newsParams.params.mListener != null && likeEnabled) {
                newsParams.params.mListener.onDPNewsLike(null, new NewsActionInfo(newsParams.feed, newsParams.category));
            }
        }

        @Override
        public boolean onDiggTouch(View view, MotionEvent event) {
            // Passes the feed's like flag to the digg view, whose result decides whether the touch
            // is consumed; without a digg view the touch is not consumed.
            if (diggView != null) {
                boolean isLike = newsParams.feed != null && newsParams.feed.isLiked();
                return diggView.handleTouch(view, isLike, event);
            }
            return false;
        }
    };

    private void showBottomBar() {
        // The bar shows only if at least one action is enabled, which matches the cases where
        // layoutActionButtons added slots.
        if (likeEnabled || favorEnabled || shareEnabled) {
            bottomLayout.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            // Bottom padding keeps the end of the comment area from sitting under the bar.
            commentScrollLayout.setPadding(0, 0, 0, ScreenUtils.dp2px(44.0F));
        }
    }

    private void addActionButton(FrameLayout button) {
        if (button == null) {
            return;
        }
        // Zero width with weight 1 gives every slot an equal share of the row, a third each with
        // three slots.
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(0,
                hostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
        blp.weight = 1f;
        button.setLayoutParams(blp);
        bottomLayout.addView(button);
    }

    private void bindButton(ActionButton actionButton, @DrawableRes int iconId,
                       @StringRes int textId, int iconWidth, int iconHeight) {
        // Sets the label, icon and icon size together so a toggle changes them all at once.
        if (actionButton == null) {
            return;
        }
        actionButton.setLabel(hostContext().getString(textId));
        actionButton.setIcon(iconId);
        actionButton.setIconSize(iconWidth, iconHeight);
    }

    /**
     * The 50 ms relayout used after a click in the article.
     */
    private void scheduleScrollRefresh() {
        postScrollRefresh(50L);
    }

    private void postScrollRefresh(final long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A relayout that runs after the fragment is no longer active is skipped.
                if (!isActive()) {
                    return;
                }
                if (scroller != null) {
                    scroller.refreshLayout();
                }
            }
        }, delay);
    }

    /**
     * Reports at most once how the news page looked when it first changed, with the time since
     * initData.
     */
    private void reportDetailShown() {
        if (timingReported) {
            return;
        }
        // The flag is set before the settings check, so a disabled check is never retried.
        timingReported = true;
        if (SettingsManager.getInstance().isBlankCheckEnabled()) {
            // Captures the news WebView as a bitmap and compares it against the white blank color,
            // along with feed, category and load duration.
            PageStatsReporter.getInstance().report(
                    PageStatsReporter.builder(newsParams.scene())
                    .bitmap(WebViewUtils.captureBitmap(newsWebView))
                    .blankColor(AppContext.get().getResources().getColor(R.color.ttdp_white_color))
                    .feed(newsParams.feed)
                    .category(newsParams.category)
                    .duration(SystemClock.elapsedRealtime() - enterTime)
            );
        }
    }
}
