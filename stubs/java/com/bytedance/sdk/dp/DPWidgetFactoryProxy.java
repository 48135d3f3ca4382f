// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's widget factory (DPSdk.factory(), and by reflection from dp.bridge.DPWidgetFactoryHelper).
 * The draw and news-tab widgets are DPSdkFactory's pages, the others empty pages; loads do nothing, uploaded logs are kept as {tag, label, json}.
 */
public class DPWidgetFactoryProxy implements IDPWidgetFactory {

    public static final List<Object[]> LOGS = new ArrayList<>();

    static class Widget implements IDPWidget {
        public Fragment getFragment() {
            return new DPSdkFactory.PageFragment();
        }
    }

    public DPWidgetFactoryProxy() {
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdkFactory.draw(params);
    }

    @Override
    public IDPWidget createGrid(DPWidgetGridParams params) {
        return new Widget();
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new Widget();
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return DPSdkFactory.newsTabs(params);
    }

    @Override
    public void enterNewsDetail(DPWidgetNewsParams params, long groupId, String logExtra) {
    }

    @Override
    public void loadNativeNews(DPWidgetNewsParams params, IDPNativeData.DPNativeDataListener listener) {
    }

    @Override
    public void loadSmallVideoCard(DPWidgetVideoCardParams params, Callback callback) {
    }

    @Override
    public void loadVideoCard(DPWidgetVideoCardParams params, Callback callback) {
    }

    @Override
    public void loadVideoSingleCard(DPWidgetVideoSingleCardParams params, Callback callback) {
    }

    @Override
    public void loadVideoSingleCard4News(DPWidgetVideoSingleCardParams params, Callback callback) {
    }

    @Override
    public void notifyUserInfo(DPUser user) {
    }

    @Override
    public void pushNews(DPWidgetNewsParams params) {
    }

    @Override
    public void uploadLog(String tag, String label, JSONObject json) {
        synchronized (LOGS) {
            LOGS.add(new Object[]{tag, label, json});
        }
    }
}
