/*
 * Keeps one prefetched live-room feed item as a process-wide singleton and mirrors it into a
 * key-value store, so it survives a restart until it expires. The constructor restores the item
 * from the store if its expiry time is still ahead, and wipes the store otherwise. fetchFromServer
 * loads a new item only when no valid one is held and no request is in flight. On success it saves
 * the raw JSON as Base64 together with an absolute expiry time, and starts a video preload sized
 * by network type. takeCachedItem hands the item out once and then clears both memory and store.
 */
package app.livepreview;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import app.base.AppContext;
import app.base.StoreProvider;
import app.model.FeedItem;
import dp.stream.ResultCallback;
import dp.stream.StreamApi;
import dp.request.FeedItemParser;
import app.player.layer.VodManager;
import dp.response.FeedResponse;
import app.settings.SettingsManager;
import app.utils.JsonUtils;
import app.utils.KeyValueStore;
import ad.mediation.NetworkUtils;

import org.json.JSONObject;

/**
 * 直播间视频缓存
 */
public class LiveRoomCache {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile LiveRoomCache instance;
    private FeedItem cachedItem;
    private long expireTime = 0;
    private boolean requesting = false;
    private KeyValueStore store = StoreProvider.get();

    private LiveRoomCache() {
        try {
            // "time" holds the absolute expiry moment in milliseconds, not the moment of saving.
            long time = store.getLong("time");
            if (time > 0 && System.currentTimeMillis() < time) {
                String data = store.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    // Reverses the Base64 encoding written by fetchFromServer, then rebuilds the
                    // item with FeedItemParser.
                    JSONObject jsonObject = JsonUtils.parse(new String(Base64.decode(data, 0)));
                    if (jsonObject != null) {
                        cachedItem = FeedItemParser.parse(jsonObject);
                        expireTime = time;
                        // A restored item gets its video preloaded again, using the preload size
                        // for the current network.
                        VodManager.preloadVideo(cachedItem, getCacheDuration());
                    }
                }
            } else {
                // Missing or expired entries cause the whole store returned by StoreProvider to be
                // cleared, not just these two keys.
                store.clear();
                expireTime = 0;
            }
        } catch (Throwable e) {
            // Corrupt or unparsable saved data is handled like an expired entry.
            store.clear();
            expireTime = 0;
        }
    }

    /**
     * 获取单例对象
     */
    public static LiveRoomCache getInstance() {
        if (instance == null) {
            synchronized (LiveRoomCache.class) {
                if (instance == null) {
                    instance = new LiveRoomCache();

                }
            }
        }
        return instance;
    }

    /**
     * 抓取数据
     */
    public void fetchFromServer() {
        //不需要重复请求
        if (cachedItem != null && expireTime > 0 && System.currentTimeMillis() < expireTime) {
            return;
        }

        //当前正在请求
        if (requesting) {
            return;
        }

        // Set before the request starts and cleared in both callbacks, so concurrent calls before
        // a response are dropped.
        requesting = true;


        StreamApi.getInstance().loadHotsoonDetail(new ResultCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse result) {
                requesting = false;
                if (result != null && result.isSuccess() && result.getItems() != null && !result.getItems().isEmpty()) {
                    try {
                        // The raw JSON of the first data entry is kept for persistence, because
                        // the restore path reparses JSON rather than storing the parsed item.
                        JSONObject jsonObject = result.getData().optJSONObject(0);
                        if (jsonObject != null) {
                            cachedItem = result.getItems().get(0);
                            if (cachedItem != null) {
                                //开始缓存对象
                                expireTime = System.currentTimeMillis() + SettingsManager.get().getCacheMinutes() * 60L * 1000L;
                                store.putString("data", Base64.encodeToString(jsonObject.toString().getBytes(), 0));
                                store.putLong("time", expireTime);
                                //预缓存视频
                                VodManager.preloadVideo(cachedItem, getCacheDuration());
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, @Nullable FeedResponse partialData) {
                // A failure only unlocks further requests; any item already cached stays as it
                // was.
                requesting = false;
            }
        });
    }

    /**
     * 获取缓存的直播对象
     */
    @Nullable
    public FeedItem takeCachedItem() {
        // The item can be taken only once, and only before it expires.
        if (cachedItem != null && expireTime > 0 && System.currentTimeMillis() < expireTime) {
            FeedItem item = cachedItem;
            cachedItem = null;
            expireTime = 0;
            // Clearing the store stops the next launch from restoring an item that was already
            // handed out.
            store.clear();
            return item;
        } else {
            return null;
        }
    }

    /**
     * 获取缓存时长（按网络类型取配置）
     */
    public long getCacheDuration() {
        // Picks the preload size setting from the network type code: 1, 3, 4 and 5 each have their
        // own setting, and any other code, for example 0 or 2, uses the fallback setting.
        switch (NetworkUtils.getType(AppContext.get())) {
            case 1:
                return SettingsManager.get().getWifiPreloadSize();
            case 3:
                return SettingsManager.get().get3gPreloadSize();
            case 4:
                return SettingsManager.get().get4gPreloadSize();
            case 5:
                return SettingsManager.get().get5gPreloadSize();
            default:
                return SettingsManager.get().getOtherPreloadSize();
        }
    }
}
