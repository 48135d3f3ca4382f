package news.core.comment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.model.FeedItem;
import news.core.base.BaseFragment;
import news.core.base.PageContract;
import news.core.comment.listener.CommentCallback;
import news.detail.web.WebSetup;

/**
 * The reply panel of one comment: a WebView on the reply URL, over the lower half of the screen
 * when half-screen, over all of it otherwise.
 */
public class CommentFragment extends BaseFragment {

    private FeedItem feed;
    private String category;
    private String replyUrl;
    private int replyCount;
    private String scene;
    private boolean halfScreen;
    private CommentCallback callback;
    private WebView webView;

    public static CommentFragment newInstance(boolean isSupport, FeedItem feed, String category, String replyUrl, int replyCount) {
        CommentFragment fragment = new CommentFragment();
        fragment.feed = feed;
        fragment.category = category;
        fragment.replyUrl = replyUrl;
        fragment.replyCount = replyCount;
        return fragment;
    }

    public CommentFragment scene(String scene) {
        this.scene = scene;
        return this;
    }

    public CommentFragment setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
        return this;
    }

    public CommentFragment setCallback(CommentCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show(FragmentManager supportManager, android.app.FragmentManager platformManager, int containerId) {
        if (supportManager != null) {
            supportManager.beginTransaction().add(containerId, this).commitAllowingStateLoss();
        }
    }

    public void dismiss() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
    }

    @Override
    protected Object getLayout() {
        FrameLayout root = new FrameLayout(hostContext());
        webView = new WebView(hostContext());
        int height = halfScreen ? hostResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.MATCH_PARENT;
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        return root;
    }

    @Override
    protected PageContract.PresenterRef initPresenter() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        WebSetup.with(hostActivity()).setZoomEnabled(false).setTextSelectable(false).apply(webView);
        webView.loadUrl(replyUrl);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (callback != null) {
            callback.onShown(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (callback != null) {
            callback.onHidden(this);
        }
    }
}
