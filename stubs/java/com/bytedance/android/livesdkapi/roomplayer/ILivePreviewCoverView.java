// Stand-in for the live SDK: only the members this project reaches by reflection.
package com.bytedance.android.livesdkapi.roomplayer;

public interface ILivePreviewCoverView {

    void stream(String streamData);

    void onShow();

    void release();
}
