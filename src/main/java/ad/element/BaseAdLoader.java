/*
 * Drives one ad unit's load from configuration to ad request, and leaves the requesting of ads to
 * subclasses. load resets state and calls loadInternal. That method applies the cached unit config
 * if it parses, and otherwise fetches the config through the network service, falling back to the
 * cache when the fetch fails. applyConfig checks the unit switch and the groups, fills adConfigs
 * and hands off to requestAd, while each failure ends the load by clearing loading and calling
 * callback.onError with Integer.MIN_VALUE. A reference count decides when release resets the
 * loader, and a Handler on the main looper runs the timeout that makes subclasses settle through
 * checkResult.
 */
package ad.element;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.mediation.AdShower;
import api.response.ResultListener;
import util.log.Logger;

public abstract class BaseAdLoader {

    /**
     * Key prefixes for timestamps: recordTime stores under prefix + type + id. recordFill reads
     * REQUEST and writes FILL, recordReady reads FILL and writes READY, and recordShow reads READY
     * and writes SHOW, so each stage needs the stamp of the stage before it.
     */
    public final String requestConfigKey = "REQUEST_CONFIG";
    public final String requestKey = "REQUEST";
    public final String fillKey = "FILL";
    public final String readyKey = "READY";
    public final String showKey = "SHOW";
    //组索引,从1开始
    public int groupIndex = 1;
    //引用数
    public int refCount = 0;
    //广告组大小
    public int groupSize = 0;
    //广告组配置
    public List<AdGroup> adConfigs = new ArrayList<>();
    //正在加载
    public boolean loading = false;
    //是否已超时
    public boolean timedOut = false;
    //分析时间记录
    public Map<String, Long> timestamps = new ConcurrentHashMap<>();
    public String adUnitId;
    public Handler handler;
    public Runnable timeoutRunnable;
    public AdCallbacks.AdErrorListener callback;

    /**
     * The creator holds the first reference, so refCount starts at 1 and a single release resets
     * the loader. The main looper makes timeout runnables, and through them checkResult, run on
     * the main thread.
     */
    public BaseAdLoader() {
        addRef();
        handler = new Handler(Looper.getMainLooper());
    }

    public abstract int getType();

    public abstract String getName();

    public abstract void checkResult(Activity activity, AdCallbacks.AdErrorListener listener);

    public abstract void requestAd(Activity activity, BaseParams config);

    public abstract String readCacheConfig(Context context);

    public abstract void saveConfig(Activity activity, String id, String config);

    public abstract void reset(Activity activity);

    public void load(Activity activity, String adUnitId, BaseParams params) {
        this.adUnitId = adUnitId;
        // A load that is already running is not restarted; otherwise reset clears the previous
        // round before the new load begins.
        if (loading) return;
        reset(activity);
        loadInternal(activity, params);
    }

    public void setCallback(AdCallbacks.AdErrorListener callback) {
        this.callback = callback;
    }

    public void recordTime(@NonNull String times, @NonNull int type, @NonNull String adId, long value) {
        if (timestamps == null) return;
        // The key joins prefix, type and ad id with no separator, e.g. "REQUEST" + 3 + "abc" gives
        // "REQUEST3abc"; the stored value is the current clock time.
        timestamps.put(times + type + adId, System.currentTimeMillis());
    }

    public void logEvent(String event, int platform, String codeId, String message) {
        Logger.log(getName() + "-" + event + ":platform=" + platform + "-adId=" + codeId + "-" + message);
    }

    public void recordRequestConfig(Context context, String adUnitId) {
        // The start time is recorded with type -1 (see loadInternal), so the key carries it too.
        String key = requestConfigKey + -1 + adUnitId;
        if (timestamps != null && timestamps.containsKey(key)) {
            long startTime = timestamps.get(key);
            long period = System.currentTimeMillis() - startTime;
            // Elapsed time is truncated to whole seconds, so 2900 ms is reported as 2.
            int seconds = (int) (period / 1000);
            AdLockReporter.getInstance().reportPageLoad(context, adUnitId, getType(), seconds);
        }
    }

    public void recordRequestEnd(Context context, int platform, String adId) {
        String key = requestKey + platform + adId;
        if (timestamps == null || !timestamps.containsKey(key)) {
            return;
        }
        long startTime = timestamps.get(key);
        long period = System.currentTimeMillis() - startTime;
        int seconds = (int) (period / 1000);
    }

    public void recordFill(Context context, int platform, String adId, Float sdkTimeout) {
        String key = requestKey + platform + adId;
        if (timestamps == null || !timestamps.containsKey(key)) {
            return;
        }
        long v = timestamps.get(key);
        long period = System.currentTimeMillis() - v;
        v = System.currentTimeMillis();
        recordTime(fillKey, platform, adId, v);
        v = period / 1000;
        int v2 = (int) v;
    }

    public void recordReady(Context context, int platform, String adId) {
        String key = fillKey + platform + adId;
        if (timestamps == null || !timestamps.containsKey(key)) {
            return;
        }
        long v = timestamps.get(key);
        long period = System.currentTimeMillis() - v;
        v = System.currentTimeMillis();
        recordTime(readyKey, platform, adId, v);
        v = period / 1000;
        int v2 = (int) v;
    }

    public void recordShow(Context context, int platform, String adId, Float sdkTimeout) {
        String key = readyKey + platform + adId;
        if (timestamps == null || !timestamps.containsKey(key)) {
            return;
        }
        long v = timestamps.get(key);
        long period = System.currentTimeMillis() - v;
        v = System.currentTimeMillis();
        recordTime(showKey, platform, adId, v);
        v = period / 1000;
        int v2 = (int) v;
    }

    public boolean release(Activity activity) {
        // Each addRef must be matched by one release. Only when the count reaches zero is the
        // loader reset and its callback dropped, and true tells the caller it held the last
        // reference. Extra releases push the count below zero, after which it never equals zero
        // again.
        refCount--;
        if (refCount == 0) {
            loading = false;
            reset(activity);
            callback = null;
            return true;
        } else {
            return false;
        }
    }

    public void addRef() {
        refCount++;
    }

    public void recycleAd(Activity activity, int adType, String adId, String msg) {
        logEvent("recycle", adType, adId, "-msg=" + msg);
        // The discarded ad is reported with the current groupIndex before AdShower destroys it.
        AdLockReporter.getInstance().reportAdMessage(activity, groupIndex, adUnitId,
                adType, getType(),
                adId, msg);
        AdShower.destroy(activity, adType, adId);
    }

    public void startTimeout(final Activity activity, final AdCallbacks.AdErrorListener listener, long delay) {
        // Only one timer is pending at a time; a new call replaces the old timer.
        cancelTimeout();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // timedOut is set before checkResult, so the subclass treats every unanswered slot
                // as timed out.
                timedOut = true;
                checkResult(activity, listener);
            }
        };
        handler.postDelayed(timeoutRunnable, delay);
    }

    public void cancelTimeout() {
        if (timeoutRunnable == null) return;
        // Calling this with no timer pending does nothing.
        handler.removeCallbacks(timeoutRunnable);
        timeoutRunnable = null;
    }

    public void loadInternal(Activity activity, BaseParams config) {
        loading = true;
        //记录拉取配置时间
        long v = System.currentTimeMillis();
        // Type -1 marks the config stage; recordRequestConfig reads this stamp to report how long
        // fetching the config took.
        recordTime(requestConfigKey, -1, adUnitId, v);

        String cache = readCacheConfig(activity);
        if (TextUtils.isEmpty(cache)) {
            requestConfig(activity, config);
        } else {
            AdUnit data = null;
            try {
                // Only JsonSyntaxException is caught. A cache that fails to parse leaves data null
                // and falls through to a network fetch.
                data = new Gson().fromJson(cache, AdUnit.class);
                Logger.log(getName() + "-loadCacheConfig: " + cache);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (data != null) {
                //埋点
                AdLockReporter.getInstance().reportUnitClosed(activity, adUnitId);
                // The cached config is used at once, and requestAdGroup is then called on the
                // network service for the same unit with no listener.
                applyConfig(activity, data, config);
                ServiceLocator.getInstance().getNetwork().requestAdGroup(activity, adUnitId);
            } else {
                requestConfig(activity, config);
            }
        }
    }

    private void requestConfig(final Activity activity, final BaseParams config) {
        AdLockReporter.getInstance().reportUnitTypeOpen(activity, adUnitId);
        ServiceLocator.getInstance().getNetwork().requestAdGroupParsed(activity, adUnitId, new ResultListener<AdUnit>() {
            @Override
            public void onResult(int resultCode, String resultDesc, AdUnit data) {
                // The activity may have finished while the request was in flight; the load then
                // ends with an error instead of requesting ads on it.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    loading = false;
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "activity is finish");
                    }
                    return;
                }
                AdUnit data2 = null;
                Logger.log(getName() + "-requestConfig:resultCode=" + resultCode +
                        "-desc=" + resultDesc);
                AdLockReporter.getInstance().reportUnitStatus(activity, adUnitId, resultCode, resultDesc);
                recordRequestConfig(activity, adUnitId);
                // Success needs result code 0 and a non-null unit. The unit is saved as JSON
                // before use, so the next load can start from the cache.
                if (resultCode == 0 && data != null) {
                    String json = new Gson().toJson(data);
                    saveConfig(activity, adUnitId, json);
                    applyConfig(activity, data, config);
                } else {
                    // On a failed request the saved config, if any, is used instead; the load ends
                    // with an error only when neither exists.
                    data2 = loadCacheConfig(activity, resultCode, resultDesc);
                    if (data2 != null) {
                        applyConfig(activity, data2, config);
                    } else {
                        loading = false;
                        if (callback != null) {
                            callback.onError(Integer.MIN_VALUE,
                                    String.format("resultCode = %s, resultDesc = %s, and config is null",
                                    resultCode, resultDesc));
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns the parsed cached unit, or null when the cache is empty or is not valid JSON.
     */
    public AdUnit loadCacheConfig(Context context, int resultCode, String desc) {
        String cachedJson = readCacheConfig(context);
        String errorDesc = "";
        if (TextUtils.isEmpty(cachedJson)) {
            return null;
        }
        errorDesc = "parsing_error: " + cachedJson;
        AdUnit data2 = null;
        try {
            data2 = new Gson().fromJson(cachedJson, AdUnit.class);
            Logger.log(getName() + "-loadCacheConfig: " + cachedJson);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            errorDesc = "json_error: " + cachedJson;
        }
        if (data2 == null) {
            return null;
        }
        return data2;
    }

    public void applyConfig(Activity activity, AdUnit data, BaseParams values) {
        // A missing unit or an empty group list ends the load here, and the reason is reported for
        // the unit.
        if (data == null || data.getGroups() == null || data.getGroups().isEmpty()) {
            loading = false;
            if (callback != null) {
                callback.onError(Integer.MIN_VALUE,
                        "ad config params is null");
            }
            AdLockReporter.getInstance().reportUnitDesc(activity, adUnitId, "ad config params is null");
            return;
        }
        Logger.log(getName() + "-switch=" + data.getUnitSwitch());
        //开关未开启
        if (data.getUnitSwitch() != 1) {
            loading = false;
            AdLockReporter.getInstance().reportUnitDesc(activity, adUnitId,
                    "switch is off");
            if (callback != null) {
                callback.onError(Integer.MIN_VALUE,
                        "switch is off");
            }
            return;
        }
        // Groups are appended, so adConfigs must be empty first; IntervalAdLoader.reset clears it,
        // and load calls reset before loading.
        adConfigs.addAll(data.getGroups());
        Logger.log(getName() + "-groupSize=" + adConfigs.size());
        //仍然没有配置
        if (adConfigs.isEmpty()) {
            loading = false;
            if (callback != null) {
                AdLockReporter.getInstance().reportUnitDesc(activity, adUnitId,
                        "ad config group is empty");
                callback.onError(Integer.MIN_VALUE,
                        "ad config group is empty");
            }
            return;
        }
        //从第一个开始请求
        AdLockReporter.getInstance().reportUnitStart(activity, adUnitId);
        // Requests start from the first group; IntervalAdLoader raises groupIndex each time it
        // moves to the next group.
        groupIndex = 1;
        // The unit's isDisableDownloadConfirmDialog flag travels in the params; IntervalAdLoader
        // reads it back with isEnabled as each request's test-mode flag.
        values.setEnabled(data.isDisableDownloadConfirmDialog());
        requestAd(activity, values);
    }
}
