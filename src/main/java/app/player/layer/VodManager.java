/*
 * Static helpers that set up the TTVideoEngine library and use it to preload videos and build
 * configured player engines. Loading the class runs initSdk, which takes one of two start-up paths
 * depending on DPLiveHelper. initEngine does the global engine setup behind an AtomicBoolean flag.
 * preloadVideo, preloadById and createEngine each call it first, so callers need no separate setup
 * step.
 */
package app.player.layer;

import android.content.Context;

import app.base.AppContext;
import app.feed.video.sdk.common.env.SdkConfig;
import dp.bridge.DPLiveHelper;
import app.feed.video.sdk.common.media.MediaNetworkClient;
import app.model.FeedItem;
import app.feed.video.sdk.common.model.VideoInfo;
import app.feed.video.sdk.common.model.VideoUrl;
import app.feed.video.sdk.common.util.CommonUtils;
import app.feed.video.sdk.common.util.FileUtils;
import dp.util.LogUtils;
import app.feed.video.sdk.common.vod.VodInitializer;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.log.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;
import com.ss.ttvideoengine.model.VideoModel;
import com.ss.ttvideoengine.model.VideoRef;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VodManager {

    /**
     * Set to true at the end of initEngine even when a setup step failed and was only logged, so a
     * failed step is not retried.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        // 初始化SDK
        initSdk();
    }

    public static VideoModel convertToModel(FeedItem item) {
        // Returns null when the item has no video info; otherwise it returns convertInfoToModel's
        // result, which may also be null.
        if (item.getVideoInfo() != null) {
            return convertInfoToModel(item.getVideoInfo());
        }
        return null;
    }

    public static VideoModel convertInfoToModel(VideoInfo videoInfo) {
        // VideoRef reads its fields from the info's JSON. Any Throwable, including a failed parse
        // or a null videoInfo, is logged and turns into a null return.
        try {
            VideoRef videoRef = new VideoRef();
            videoRef.extractFields(videoInfo.getJson());
            VideoModel videoModel = new VideoModel();
            videoModel.setVideoRef(videoRef);
            return videoModel;
        } catch (Throwable throwable) {
            LogUtils.error("DPVodManager", "convert2VM error: ", throwable);
        }
        return null;
    }

    /**
     * 直播版本与独立版本使用不同的方式进行初始化
     */
    public static void initSdk() {
        // Both branches check isTTPlayerInitialized before doing anything, so a call made after
        // the player is already set up does nothing.
        if (!DPLiveHelper.isLiveSdkPresent()) {
            // 非直播版本需要初始化点播SDK
            if (!DPLiveHelper.isTTPlayerInitialized()) {
                // The values are returned from the callbacks, so SdkConfig.appId and the app name
                // are read when VodInitializer asks for them, not when the Config object is
                // created.
                VodInitializer.init(new VodInitializer.Config() {
                    @Override
                    public Context getContext() {
                        // 返回应用上下文
                        return AppContext.get();
                    }

                    @Override
                    public String getAppId() {
                        // 返回AppId
                        return SdkConfig.appId;
                    }

                    @Override
                    public String getAppName() {
                        // 返回App名字
                        return CommonUtils.getAppName();
                    }

                    @Override
                    public String getRegion() {
                        return "china";
                    }

                    @Override
                    public String getChannel() {
                        // 渠道默认为空
                        return "";
                    }

                    @Override
                    public String getServiceName() {
                        // 业务服务名称默认为空
                        return "";
                    }
                });
            }
        } else {
            // With the live SDK present but no live config, nothing is initialised here.
            if (SdkConfig.liveConfig == null) {
                return;
            }
            // 直播版本初始化
            if (!DPLiveHelper.isTTPlayerInitialized()) {
                DPLiveHelper.setLiveEnv();
            }
        }
    }

    public static void preloadVideo(FeedItem item, long size) {
        // Null items and non-positive sizes return before any engine setup happens.
        if (item == null || size <= 0) {
            return;
        }
        initEngine();
        try {
            // Video data takes priority over video info. The first URL in its list is preloaded
            // with that URL's key and the item's video id, and video info is used only when there
            // is no video data.
            if (item.getVideoData() != null) {
                // An empty URL list throws here; the catch below swallows it, so the item is
                // simply not preloaded.
                VideoUrl videoUrl = item.getVideoData().getUrlList().get(0);
                TTVideoEngine.addTask(videoUrl.getKey(), item.getVideoId(), videoUrl.getUrl(), size);
            } else if (item.getVideoInfo() != null) {
                VideoModel videoModel = convertToModel(item);
                if (videoModel != null) {
                    // Model-based preloads request SuperHigh, the same resolution createEngine
                    // configures.
                    TTVideoEngine.addTask(videoModel, Resolution.SuperHigh, size);
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void preloadById(String videoId, String sdk, String videoAuth, long size) {
        // Unlike preloadVideo, the arguments are passed straight through without checks, and
        // exceptions are not caught.
        initEngine();
        TTVideoEngine.addTask(videoId, sdk, videoAuth, size);
    }

    public static void initEngine() {
        if (initialized.get()) {
            return;
        }
        // Engine logging is turned on only when SdkConfig.debug is set.
        if (SdkConfig.debug) {
            TTVideoEngineLog.turnOn(1, 1);
        }
        try {
            // SdkConfig.appId is parsed into an Integer here. A non-numeric id throws
            // NumberFormatException, which the catch logs, and then no app info is set.
            Map<String, Object> params = new HashMap<>();
            params.put("appid", Integer.valueOf(SdkConfig.appId));
            params.put("appname", CommonUtils.getAppName());
            params.put("appchannel", "default_channel");
            params.put("appversion", CommonUtils.getAppVersion());
            TTVideoEngine.setAppInfo(AppContext.get(), params);
        } catch (Throwable e) {
            LogUtils.error("DPVodManager", "DPVod init error1: ", e);
        }
        // This is a separate try block, so the cache and data-loader setup still runs when the app
        // info step fails.
        try {
            // 设置视频下载目录
            TTVideoEngine.setStringValue(0, FileUtils.getVideoCacheDir(AppContext.get()).getAbsolutePath());
            // 设置播放器缓存大小，200M
            TTVideoEngine.setIntValue(1, 200 * 1024 * 1024);
            TTVideoEngine.setIntValue(3, 151000);
            TTVideoEngine.setIntValue(2, 151000);
            // 启动数据加载器
            TTVideoEngine.startDataLoader(AppContext.get());
        } catch (Throwable e) {
            LogUtils.error("DPVodManager", "DPVod init error2", e);
        }
        // The listener's onEvent logs, then calls popAllEvents and discards the result; onEventV2
        // ignores its argument.
        VideoEventManager.instance.setListener(new VideoEventListener() {
            @Override
            public void onEventV2(String event) {
            }

            @Override
            public void onEvent() {
                LogUtils.debug("DPVodManager", "==onEvent==");
                VideoEventManager.instance.popAllEvents();
            }
        });
        initialized.set(true);
        LogUtils.info("DPVodManager", "DPVod init success");
    }

    /**
     * 创建TTVideoEngine
     */
    public static TTVideoEngine createEngine() {
        // initEngine runs first, so callers of createEngine never need to call it themselves.
        initEngine();
        TTVideoEngine engine = new TTVideoEngine(AppContext.get(), 0);
        // 设置清晰度：超清
        engine.configResolution(Resolution.SuperHigh);
        // 播放器选项
        engine.setIntOption(4, 2);
        engine.setIntOption(8, 1);
        engine.setIntOption(7, 1);
        engine.setIntOption(216, 1);
        engine.setIntOption(204, 1);
        // 设置循环播放开启
        engine.setLooping(true);
        engine.setIntOption(160, 1);
        engine.setIntOption(21, 1);
        // 设置视频网络加载方式
        engine.setNetworkClient(new MediaNetworkClient());
        // 设置业务日志标识
        engine.setSubTag("feedcoop");
        // Each call returns a new engine with identical settings, and nothing here keeps a
        // reference to it.
        return engine;
    }
}
