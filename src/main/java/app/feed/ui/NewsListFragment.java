/*
 * Hosts a news-list child fragment for one unit id, built by DpSdkHelper from five ids cached in
 * NewsConfigStore. On first visibility it reads the unit id and builds the fragment. If the helper
 * returns null, a retry view appears, and tapping it repeats the build. Item clicks and refresh
 * completions are passed to a SplashStateListener supplied by the parent.
 */
package app.feed.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.content.DpSdkHelper;
import app.content.EventReporter;
import app.content.NewsConfigStore;
import app.content.StoreProvider;

import com.bytedance.sdk.dp.IDPNewsListener;
import com.fentalix.inland.sdk.adcontent.R;

import java.util.Map;

public class NewsListFragment extends BaseLazyFragment {

    public String unitId;
    public static final String UNIT_ID_KEY = "BUNDLE_UNIT_ID";

    public ImageView retryView;
    public FrameLayout container;

    public DpSdkHelper newsProvider;
    // 开屏广告状态接口
    public NewsSplashFragment.SplashStateListener listener;

    /**
     * The listener is kept in a field and not in the arguments, so an instance recreated by the
     * system has none; both callbacks check for null.
     */
    public static NewsListFragment newInstance(String unitId, NewsSplashFragment.SplashStateListener listener) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(UNIT_ID_KEY, unitId);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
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
        // The retry view only becomes visible after loadFeed has run once, so newsProvider is set
        // by the time it is tapped.
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFeed();
            }
        });
    }

    @Override
    public void onFirstVisible() {
        initFeed();
    }

    private void initFeed() {
        unitId = getArguments().getString(UNIT_ID_KEY);
        newsProvider = new DpSdkHelper();
        loadFeed();
    }

    private void loadFeed() {
        retryView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // All five ids are read from the store, where NewsSplashFragment.fetchNewsConfig saves
        // them through saveNewsIds.
        NewsConfigStore store = StoreProvider.getInstance(getContext()).getNewsStore();
        String newsListId = store.getNewsListId(unitId);
        String firstId = store.getNewsFirstId(unitId);
        String secondId = store.getNewsSecondId(unitId);
        String videoFirstId = store.getVideoFirstId(unitId);
        String videoSecondId = store.getVideoSecondId(unitId);
        Fragment fragment = newsProvider.createNewsFragment(getContext(), newsListId, firstId,
                secondId, videoFirstId, videoSecondId, new IDPNewsListener() {
                    @Override
                    public void onDPNewsItemClick(Map<String, Object> map) {
                        // In NewsSplashFragment this sets needShowSplash, so its next onResume may
                        // start the splash activity.
                        super.onDPNewsItemClick(map);
                        if (listener != null) {
                            listener.onAdDismissed();
                        }
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        super.onDPRefreshFinish();
                        // Reports with a fixed type of 11 and then calls onAdFailed, which
                        // NewsSplashFragment's listener leaves empty.
                        EventReporter.getInstance().reportVideoStart(getContext(), unitId, 11);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                });
        // A null result is the only failure signal; it shows the retry view instead of the
        // container.
        if (fragment == null) {
            retryView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            EventReporter.getInstance().reportNewsLoad(getContext(), unitId, 11);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.t, fragment)
                    .commitAllowingStateLoss();
        }

    }

    public void setListener(NewsSplashFragment.SplashStateListener listener) {
        this.listener = listener;
    }
}
