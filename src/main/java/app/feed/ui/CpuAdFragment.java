package app.feed.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.content.StoreProvider;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.fentalix.inland.sdk.adcontent.R;

import java.util.UUID;

/**
 * 百度内容广告
 */
public class CpuAdFragment extends BaseLazyFragment {

  /**
   * Content placement ID passed to CpuAdView.
   */
  public static final int PLACE_ID = 1094;
  public CpuAdView cpuAdView;
  public RelativeLayout container;

  public static CpuAdFragment newInstance() {
    CpuAdFragment fragment = new CpuAdFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.f;
  }

  @Override public void initViews(View root) {
    container = root.findViewById(R.id.I);
    String appsid = StoreProvider.getInstance(getContext()).getConfigStore().getDuAppId();
    String cuid = StoreProvider.getInstance(getContext()).getConfigStore().getDuOuterId();
    if (TextUtils.isEmpty(cuid)) {
      // The first run creates a 16-hex-character ID from a random UUID with dashes removed, then
      // stores it so later sessions reuse the same user ID.
      cuid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
      StoreProvider.getInstance(getContext()).getConfigStore().setDuOuterId(cuid);
    }
    CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder().setLpFontSize(
        CpuLpFontSize.REGULAR).setLpDarkMode(false).setCustomUserId(cuid).build();
    cpuAdView = new CpuAdView(getContext(), appsid, PLACE_ID, adRequestParam);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    container.addView(cpuAdView, params);
    cpuAdView.requestData();
  }

  /**
   * The SDK view is told about lifecycle changes so it can release or suspend its content along
   * with the fragment.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (cpuAdView != null) {
      cpuAdView.onDestroy();
      // The root view is reused when the view is recreated, so the destroyed ad view leaves it.
      container.removeView(cpuAdView);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (cpuAdView != null) {
      cpuAdView.onPause();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (cpuAdView != null) {
      cpuAdView.onResume();
    }
  }
}
