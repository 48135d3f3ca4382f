package app.content;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.feed.ui.NewsSplashFragment;

/**
 * Process-wide entry point that forwards news and video work to the two tab factories.
 */
public class ContentManager {

    public NewsTabFactory newsHelper;
    public VideoTabFactory videoHelper;

    /**
     * Double-checked locking; correctness relies on the field being volatile.
     */
    public static ContentManager getInstance() {
        if (instance == null) {
            synchronized (ContentManager.class) {
                if (instance == null) {
                    instance = new ContentManager();
                }
            }
        }
        return instance;
    }

    public static volatile ContentManager instance;

    public ContentManager() {
        newsHelper = new NewsTabFactory();
        videoHelper = new VideoTabFactory();
    }

    public Fragment getVideoFragment(String videoUnitId) {
        return videoHelper.getVideoFragment(videoUnitId);
    }

    public Fragment getNewsFragment(String newsUnitId, String videoUnitId, String splashUnitId) {
        return newsHelper.getNewsFragment(newsUnitId, videoUnitId, splashUnitId);
    }

    public void loadKsFeed(Activity activity, String posId, AdCallbacks.AdListenerBase listener) {
         videoHelper.loadKsFeed(activity, posId, listener);
    }

    /**
     * Stores only non-empty values, so an empty field in the config keeps whatever value was
     * stored before.
     */
    public void init(Context context, @NotNull AdInitConfig config) {
        ConfigStore configStore = StoreProvider.getInstance(context).getConfigStore();
       String url = config.getConnectionUrl();
        if (!TextUtils.isEmpty(url)){
            configStore.setConnectionUrl(url);
        }
        String duAppId = config.getDuAppId();
        if (!TextUtils.isEmpty(duAppId)){
            configStore.setDuAppId(duAppId);
        }
        String dpAppId = config.getTtDpAppId();
        String dpPartner = config.getTtDpPartner();
        String dpSecureKey = config.getTtDpSecureKey();
        // The three DP values are written together or not at all, so the stored set never mixes
        // values from different configs.
        if (!TextUtils.isEmpty(dpAppId) && !TextUtils.isEmpty(dpPartner) && !TextUtils.isEmpty(dpSecureKey)) {
            configStore.setTtDpAppId(dpAppId);
            configStore.setTtDpPartner(dpPartner);
            configStore.setTtDpSecureKey(dpSecureKey);
        }
        // Runs after the store writes so both factories read the values just saved.
        newsHelper.init(context);
        videoHelper.init(context);
    }

    public void initVideo(Context context, String unitId) {
        videoHelper.initVideo(context, unitId);
    }

    public void preloadNewsLists(Context context, List<String> idList, AdCallbacks.PreloadListener listener) {
        newsHelper.preloadNewsLists(context, idList, listener);
    }

    /**
     * Posts the refresh to the main looper so it may be called from any thread; the fragment must
     * be non-null when the runnable runs.
     */
    public void postOnMainThread(final NewsSplashFragment fragment) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.refreshNewsFragment();
            }
        });
    }

    public Fragment getNewsSplashFragment(String newsUnitId, String videoUnitId, String splashUnitId) {
        return newsHelper.getNewsSplashFragment(newsUnitId, videoUnitId, splashUnitId);
    }
}
