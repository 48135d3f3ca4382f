// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp.act;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.dp.R;

import news.core.base.BaseFragment;

/**
 * The news detail host: a plain screen holding the ttdp_detail_text_container that the page and
 * its reply panel are put into. Swipe-back is only a flag here.
 */
public class DPNewsDetailActivity extends FragmentActivity {

    public boolean swipeBackEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.ttdp_detail_text_container);
        setContentView(container);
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
