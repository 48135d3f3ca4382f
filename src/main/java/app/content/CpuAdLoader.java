package app.content;

import android.app.Activity;

import com.baidu.mobads.sdk.api.NativeCPUManager;

/**
 * Loads pages of one Baidu content channel with the stored Baidu app id.
 */
public class CpuAdLoader {

    public NativeCPUManager cpuManager;

    /**
     * Loads the first page; the listener is kept for the later pages.
     */
    public void loadAds(Activity activity, int channelId, NativeCPUManager.CPUAdListener listener) {
        String appsid = StoreProvider.getInstance(activity).getConfigStore().getDuAppId();
        cpuManager = new NativeCPUManager(activity, appsid, listener);
        cpuManager.loadAd(1, channelId, true);
    }

    public void loadMoreAds(int page, int channelId) {
        if (cpuManager != null) {
            cpuManager.loadAd(page, channelId, true);
        }
    }
}
