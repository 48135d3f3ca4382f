// Stand-in for the Baidu mobads SDK: only the members this project implements.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {

    void onADLoaded();

    void onAdPresent();

    void onAdDismissed();

    void onAdClick();

    void onLpClosed();

    void onAdFailed(String err);

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
