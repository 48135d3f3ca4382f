package app.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.content.EventReporter;
import app.content.AdCallbacks;
import app.content.KsFeedLoader;
import app.content.StoreProvider;

import com.fentalix.inland.sdk.adcontent.R;

/**
 * 内容流页面
 */
public class AdContainerFragment extends BaseLazyFragment {
    public static final String KEY_UNIT_ID = "BUNDLE_UNIT_ID";
    public ImageView emptyImage;
    public ProgressBar progressBar;
    public FrameLayout contentContainer;
    public String unitId;
    public KsFeedLoader loader;

    public static AdContainerFragment newInstance(String unitId) {
        AdContainerFragment fragment = new AdContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_UNIT_ID, unitId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.g;
    }

    @Override
    public void initViews(View root) {
        emptyImage = root.findViewById(R.id.q);
        progressBar = root.findViewById(R.id.x);
        contentContainer = root.findViewById(R.id.t);
        loader = new KsFeedLoader();
    }

    @Override
    public void onFirstVisible() {
        loadArgs();
    }

    private void loadArgs() {
        unitId = getArguments().getString(KEY_UNIT_ID);
        loadAd();
    }

    private void loadAd() {
        StoreProvider storeProvider = StoreProvider.getInstance(getContext());
        String posId = storeProvider.getNewsStore().getKsNewsPosId(unitId);
        // A missing posId or "0" means no content placement is configured. The empty state is
        // shown and nothing is loaded.
        if (TextUtils.isEmpty(posId) || "0".equals(posId)) {
            emptyImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            return;
        }
        loader.loadKsHorizontalFeed(getActivity(), posId, new AdCallbacks.AdLoadListener() {
            @Override
            public void onLoaded(Fragment fragment) {
                // The load may finish after the fragment has been detached. In that case only the
                // indicator views are updated and no transaction is started.
                if (isDetached() || getContext() == null) {
                    progressBar.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (fragment == null) {
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);
                    EventReporter.getInstance().reportNewsClick(getContext(), unitId, 15);
                    EventReporter.getInstance().reportNewsLoad(getContext(), unitId, 15);
                    // commitAllowingStateLoss lets the callback land after state has been saved
                    // without throwing.
                    getChildFragmentManager().beginTransaction().replace(R.id.t, fragment).commitAllowingStateLoss();
                }
            }

            @Override
            public void onVideoStart(int position) {

            }

            @Override
            public void onVideoComplete(int position) {

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
