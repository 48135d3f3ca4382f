// Stand-in for the Baidu mobads SDK: only the members this project calls or implements.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main looper: a non-empty code id is filled with one response built from the
 * request; an empty one gets {@code onNoAd}.
 */
public class BaiduNativeManager {

    private final String codeId;

    public BaiduNativeManager(Context context, String codeId) {
        this.codeId = codeId;
    }

    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(codeId)) {
                    listener.onNoAd(-1, "no ad for empty code id");
                    return;
                }
                List<NativeResponse> list = new ArrayList<>();
                list.add(new NativeResponse(codeId));
                listener.onNativeLoad(list);
            }
        });
    }

    public interface FeedAdListener {

        void onNativeFail(int code, String msg);

        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String msg);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onLpClosed();
    }
}
