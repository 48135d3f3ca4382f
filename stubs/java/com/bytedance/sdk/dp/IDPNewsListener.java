// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

import java.util.Map;

import news.core.listener.NewsActionInfo;

/**
 * The host's listener of the news pages; every callback does nothing unless overridden.
 */
public abstract class IDPNewsListener {

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsOtherA(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPNewsDetailExitOnce(Map<String, Object> map) {
    }

    public void onDPNewsLike(Map<String, Object> map, NewsActionInfo info) {
    }

    public void onDPNewsFavor(Map<String, Object> map, NewsActionInfo info) {
    }

    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }
}
