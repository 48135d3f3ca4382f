// Stand-in for the live SDK: only the members this project reaches by reflection.
package com.bytedance.android.livesdk;

import android.content.Context;
import android.view.View;

import com.bytedance.android.livesdkapi.roomplayer.ILivePreviewCoverView;
import com.bytedance.android.livesdkapi.service.ILiveService;

/**
 * Hands out a live service whose cover views play nothing: they keep the stream they were given
 * and whether they are shown.
 */
public class TTLiveSDKContext {

    public static class CoverView extends View implements ILivePreviewCoverView {
        public String streamData;
        public boolean shown;

        public CoverView(Context context) {
            super(context);
        }

        @Override
        public void stream(String data) {
            streamData = data;
        }

        @Override
        public void onShow() {
            shown = streamData != null;
        }

        @Override
        public void release() {
            streamData = null;
            shown = false;
        }
    }

    private static final ILiveService SERVICE = new ILiveService() {
        @Override
        public View makePreviewCoverView(Context context) {
            return new CoverView(context);
        }
    };

    public static ILiveService getLiveService() {
        return SERVICE;
    }
}
