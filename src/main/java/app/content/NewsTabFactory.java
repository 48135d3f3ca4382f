package app.content;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.List;

import api.response.ResultListener;
import app.feed.ui.NewsSplashFragment;

/**
 * Builds the news screens and preloads their configs.
 */
public class NewsTabFactory {

    public DpSdkHelper dpSdkHelper = new DpSdkHelper();

    public void init(Context context) {
        dpSdkHelper.initSdk(context);
    }

    /**
     * The hot channel only.
     */
    public Fragment getNewsFragment(String unitId, String videoUnitId, String splashUnitId) {
        return NewsSplashFragment.newInstance(unitId, videoUnitId, splashUnitId, true);
    }

    /**
     * The news home with all channel tabs.
     */
    public Fragment getNewsSplashFragment(String unitId, String videoUnitId, String splashUnitId) {
        return NewsSplashFragment.newInstance(unitId, videoUnitId, splashUnitId, false);
    }

    /**
     * Fetches and caches the news config of each unit id, so its screen opens with cached content.
     */
    public void preloadNewsLists(final Context context, List<String> idList, final AdCallbacks.PreloadListener listener) {
        if (idList == null) {
            return;
        }
        for (final String unitId : idList) {
            ConfigManager.getInstance().getNewsApi().fetchNewsConfig(context, unitId, new ResultListener<RemoteConfig>() {
                @Override
                public void onResult(int code, String msg, RemoteConfig remoteConfig) {
                    if (code == 0 && remoteConfig != null) {
                        NewsConfigStore store = StoreProvider.getInstance(context).getNewsStore();
                        store.setNewsVideoDisable(unitId, remoteConfig.isDisableVideo());
                        store.setNewsSubscribeNoEnable(unitId, remoteConfig.isEnableWechat());
                        store.setNewsPlatform(unitId, remoteConfig.getPlatform());
                        store.setNewsSort(unitId, new Gson().toJson(remoteConfig.getFeedList()));
                        store.saveNewsIds(unitId, remoteConfig.getNewsListId(), remoteConfig.getNewsFirstId(),
                                remoteConfig.getNewsSecondId(), remoteConfig.getVideoFirstId(), remoteConfig.getVideoSecondId());
                        store.setNewsSplashLimit(remoteConfig.getNewsSplashLimit());
                        store.setNewsSplashLimitRefreshTime(remoteConfig.getNewsSplashRefreshTime());
                        store.setKsNewsPosId(unitId, remoteConfig.getKsNewsPosId());
                    }
                    if (listener != null) {
                        listener.onPreloaded(unitId, code, msg);
                    }
                }
            });
        }
    }
}
