/*
 * Wraps a live-stream preview cover view that is obtained and driven entirely through reflection
 * on a live SDK service, so the app compiles and runs without linking that SDK. getView creates
 * the view lazily and caches it in coverView. startStream hands the item's stream data to that
 * view once, tracked by the streamed flag. show streams first and then signals onShow, while
 * release and clear tear the view down. Every reflective call swallows its failure, so when the
 * SDK is absent each method quietly does nothing and getView returns null.
 */
package app.livepreview;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.base.AppContext;
import app.model.FeedItem;
import app.utils.Reflect;

public class LivePreviewCover {
    private Context context;
    private Object coverView;
    private FeedItem item;
    /**
     * Makes startStream send the stream data at most once per cover view; it is reset when a new
     * view is created or the current one is released.
     */
    private boolean streamed = false;

    private LivePreviewCover(Context context, FeedItem item) {
        this.context = context;
        this.item = item;
    }

    /**
     * 创建
     */
    public static LivePreviewCover create(Context context, FeedItem item) {
        return new LivePreviewCover(context, item);
    }

    /**
     * 上下文
     */
    private Context getContext() {
        // Falls back to the application-wide context when none was passed or after clear has
        // nulled it.
        return this.context == null ? AppContext.get() : this.context;
    }

    /**
     * 生成封面View
     */
    private Object createCoverView() {
        // Any failure here (service lookup, method lookup or the call itself) is caught and turned
        // into null, so getView reports no view instead of throwing.
        try {
            // 获取直播服务
            Object liveService = getLiveService();
            // 创建封面View
            return Reflect.forName("com.bytedance.android.livesdkapi.service.ILiveService")
                    .method("makePreviewCoverView", Context.class)
                    .invoke(liveService, getContext());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 获取直播服务
     */
    private Object getLiveService() throws Reflect.ReflectException {
        // Invoked with call() and no target object, i.e. as a static method on the SDK context
        // class.
        return Reflect.forName("com.bytedance.android.livesdk.TTLiveSDKContext")
                .method("getLiveService")
                .call();
    }

    /**
     * 获取封面View
     */
    @Nullable
    public View getView() {
        // The view is built once and reused; if creation returned null, the next call tries again.
        if (coverView == null) {
            streamed = false;
            coverView = createCoverView();
        }

        // The reflective result is only used if it really is an Android View; otherwise the caller
        // gets null.
        if (coverView != null && (coverView instanceof View)) {
            return (View) coverView;
        }

        return null;
    }

    /**
     * 开始播放
     */
    public void startStream() {
        if (!streamed) {
            try {
                // After clear, item is null and the call fails inside the try, leaving streamed
                // false.
                Reflect.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView")
                        .method("stream", String.class)
                        .invoke(coverView, item.getStreamData().toString());
                // Set only after the stream call succeeds, so a failed attempt is retried on the
                // next show.
                streamed = true;
            } catch (Throwable e) {

            }
        }
    }

    /**
     * 展示显示
     */
    public void show() {
        // Ensures the view has stream data before it is told it is visible.
        startStream();
        try {
            Reflect.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView")
                    .method("onShow")
                    .invoke(coverView);
        } catch (Throwable e) {

        }
    }

    /**
     * 释放
     */
    public void release() {
        try {
            Reflect.forName("com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView")
                    .method("release")
                    .invoke(coverView);
            // Cleared so that a later show streams into the same view again.
            streamed = false;
        } catch (Throwable e) {

        }
    }

    /**
     * 清理掉数据
     */
    public void clear() {
        // Released first, while coverView still points at the view, and only then are the
        // references dropped.
        release();
        context = null;
        item = null;
        streamed = false;
        coverView = null;
    }
}
