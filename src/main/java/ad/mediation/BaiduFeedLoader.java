/*
 * Loads feed ads through BaiduNativeManager and converts each returned NativeResponse into a
 * NativeAdData passed to a NativeCallback. loadFeed builds fixed request parameters and starts the
 * load. Its listener then either reports an error or maps every response: the style type picks a
 * category and decides which image URLs are kept, and a VideoView is prepared from the response's
 * video URL. The manager field holds only the manager of the most recent request, and destroy just
 * drops that reference.
 */
package ad.mediation;

import android.app.Activity;
import android.widget.VideoView;

import ad.data.NativeAdData;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;

import java.util.ArrayList;
import java.util.List;

public class BaiduFeedLoader {

    public BaiduNativeManager manager;

    public void destroy() {
        if (manager != null) {
            manager = null;
        }
    }

    /**
     * useBrowser selects downloadAppConfirmPolicy 3 when true and 2 otherwise, and the extras are
     * the same literal values on every request. The callback may be null, in which case results
     * and errors are dropped.
     */
    public void loadFeed(Activity activity, final String codeId, boolean useBrowser, final AdCallbacks.NativeCallback callback) {
        manager = new BaiduNativeManager(activity, codeId);
        RequestParameters requestParameters = new RequestParameters.Builder()
                                                                   .downloadAppConfirmPolicy(useBrowser ? 3 : 2)
                                                                   .addExtra("sex", "1")
                                                                   .addExtra("fav_book",
                                                                           "这是小说的名称1/这是小说的名称2/这是小说的名称3")
                                                                   .addExtra("page_title", "测试书名")
                                                                   .addExtra("page_content_id", "10930484090")
                                                                   .addExtra("page_content_category", "一级分类/二级分类")
                                                                   .addExtra("page_content_label", "标签1/标签2/标签3")
                                                                   .build();
        manager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String msg) {
                if (callback != null) {
                    // Load failures and no-ad results both report Integer.MIN_VALUE as the code,
                    // which discards the SDK's own code and keeps only its message.
                    callback.onError(Integer.MIN_VALUE, msg);
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list is reported as an error with an empty message, so onLoaded
                // is only reached with at least one item.
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onError(Integer.MIN_VALUE, "");
                    }
                    return;
                }
                ArrayList<NativeAdData> result = new ArrayList<>();
                for (NativeResponse response : list) {
                    NativeAdData data = new NativeAdData();
                    data.setAdId(codeId);
                    // Every item is tagged with ad type 2 and with the code id it was requested
                    // under.
                    data.setAdType(2);
                    int styleType = response.getStyleType();
                    data.setStyle(styleToCategory(styleType));
                    String title = response.getTitle();
                    String content = response.getDesc();
                    String icon = response.getIconUrl();
                    String imageUrl = response.getImageUrl();
                    List<String> images = new ArrayList<>();
                    // Style types 28 to 30 keep only the single image URL. Any other style copies
                    // the multi-picture list and leaves images empty when that list is null or
                    // empty.
                    switch (styleType) {
                        case 28:
                        case 29:
                        case 30:
                            images.add(imageUrl);
                            break;
                        default:
                            List<String> multiPicUrls = response.getMultiPicUrls();
                            if (multiPicUrls != null && multiPicUrls.size() != 0) {
                                images.addAll(response.getMultiPicUrls());
                            }
                            break;
                    }
                    String videoUrl = response.getVideoUrl();
                    // A new VideoView tied to this Activity is created and pointed at the video
                    // URL for every response. It is stored in the NativeAdData together with the
                    // raw response.
                    VideoView videoView = new VideoView(activity);
                    videoView.setVideoPath(videoUrl);
                    videoView.requestFocus();
                    data.setContent(title, content, "", icon, images, "", videoView, response);
                    result.add(data);
                }
                if (callback != null) {
                    callback.onLoaded(result);
                }
            }

            @Override
            public void onNoAd(int code, String msg) {
                if (callback != null) {
                    callback.onError(Integer.MIN_VALUE, msg);
                }
            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onLpClosed() {

            }
        });
    }

    /**
     * Maps a style type to a category: 28 to 30 give 1, 33 and 34 give 2, 35 and 36 give 3, and 37
     * gives 4. Any other value, such as 31, gives 0.
     */
    private int styleToCategory(int type) {
        switch (type) {
            case 28:
            case 29:
            case 30:
                return 1;
            case 33:
            case 34:
                return 2;
            case 35:
            case 36:
                return 3;
            case 37:
                return 4;
            default:
                return 0;
        }
    }
}
