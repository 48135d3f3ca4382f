// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;

import app.base.AppContext;
import dp.request.FeedItemParser;
import dp.response.DetailResponse;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import news.core.base.BaseFragment;
import news.detail.text.NewsDetailParams;
import news.detail.text.NewsDetailTextFragment;

/**
 * The news detail host: a plain screen holding the ttdp_detail_text_container that the page and
 * its reply panel are put into. Opened by enter, it loads the article through the project's stream
 * API and puts the project's page into the container; a failed load shows the status view's error,
 * tapped to retry. Swipe-back is only a flag here.
 */
public class DPNewsDetailActivity extends FragmentActivity {

    private static final String CATEGORY = "__all__";

    /**
     * The host's params of the last enter; they do not fit in an Intent.
     */
    public static DPWidgetNewsParams sParams;

    public boolean swipeBackEnabled = true;
    private DPNewsStatusView statusView;

    public static void enter(DPWidgetNewsParams params, long groupId) {
        sParams = params;
        Intent intent = new Intent(AppContext.get(), DPNewsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_id", groupId);
        AppContext.get().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_detail_text_container);
        setContentView(container);
        final long groupId = getIntent().getLongExtra("group_id", 0);
        if (groupId != 0) {
            statusView = new DPNewsStatusView(this);
            container.addView(statusView);
            statusView.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    load(groupId);
                }
            });
            load(groupId);
        }
    }

    private void load(long groupId) {
        statusView.showLoading();
        StreamApi.getInstance().loadDetail(CATEGORY, groupId, new ResultCallback<DetailResponse>() {
            @Override
            public void onSuccess(DetailResponse data) {
                statusView.hide();
                NewsDetailParams news = new NewsDetailParams();
                news.category = CATEGORY;
                news.feed = FeedItemParser.parse(data.getJson());
                news.params = sParams;
                getSupportFragmentManager().beginTransaction().add(R.id.ttdp_detail_text_container,
                        new NewsDetailTextFragment().setNewsParams(news)).commitAllowingStateLoss();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage, DetailResponse partialData) {
                statusView.showError();
            }
        });
    }

    /**
     * A back press first asks each news page whether it lets the screen go.
     */
    @Override
    public void onBackPressed() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && !((BaseFragment) fragment).canBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }
}
