// Stand-in for the Fun ad SDK: only the members this project calls or implements.
package com.fun.ad.sdk;

/**
 * a: the ad of the sid loaded; b: the load failed.
 */
public interface FunAdLoadListener {
    void a(String sid);

    void b(String sid);
}
