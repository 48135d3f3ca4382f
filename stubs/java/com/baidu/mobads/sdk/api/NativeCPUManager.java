// Stand-in for the Baidu mobads SDK (content side): only the members this project calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Answers on the main looper: with a non-empty appsid a page request is filled with PAGE_SIZE
 * entries made from (channel, page); the third entry of each page is an "ad". An empty appsid gets
 * onAdError.
 */
public class NativeCPUManager {
    public static final int PAGE_SIZE = 6;

    public interface DataPostBackListener {
    }

    public interface CPUAdListener {
        void onAdError(String msg, int code);

        void onAdLoaded(List<IBasicCPUData> list);

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final String appsid;
    private final CPUAdListener listener;

    public NativeCPUManager(Context context, String appsid, CPUAdListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    public void loadAd(final int pageIndex, final int channelId, boolean isShowAd) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(appsid)) {
                    listener.onAdError("appsid is empty", 1001);
                    return;
                }
                List<IBasicCPUData> list = new ArrayList<>();
                for (int i = 0; i < PAGE_SIZE; i++) {
                    list.add(new Data(listener, channelId + "-" + pageIndex + "-" + i, i == 2 ? "ad" : "news"));
                }
                listener.onAdLoaded(list);
            }
        });
    }

    private static final class Data implements IBasicCPUData {
        private final CPUAdListener listener;
        private final String title;
        private final String type;

        Data(CPUAdListener listener, String title, String type) {
            this.listener = listener;
            this.title = title;
            this.type = type;
        }

        public void handleDislikeClick(View view, int dislikeType) {
            listener.onDisLikeAdClick(dislikeType, "dislike");
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getBrandName() {
            return "";
        }

        public String getAuthor() {
            return "author " + title;
        }

        public String getUpdateTime() {
            return "2024-01-01 08:00";
        }

        public String getThumbUrl() {
            return "";
        }

        public int getPlayCounts() {
            return 0;
        }

        public List<String> getSmallImageUrls() {
            return Collections.emptyList();
        }

        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        public void onImpression(View view) {
        }

        /** Opens the landing page in the real SDK; here leaving it is reported at once. */
        public void handleClick(View view) {
            listener.onExitLp();
        }
    }
}
