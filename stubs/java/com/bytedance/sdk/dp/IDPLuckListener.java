// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.Map;

/**
 * The host's global listener of the news detail page; every callback does nothing unless overridden.
 */
public abstract class IDPLuckListener {

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailScrollChange(View view, int scrollX, int scrollY, int oldScrollY) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPNewsDetailLoadingOver(Map<String, Object> map) {
    }
}
