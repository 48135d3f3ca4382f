// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only the members this project implements.
package com.bytedance.sdk.openadsdk;

public class TTAdDislike {

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
