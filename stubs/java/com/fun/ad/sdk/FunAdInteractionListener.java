// Stand-in for the Fun ad SDK: only the members this project calls or implements.
package com.fun.ad.sdk;

/**
 * a: clicked; b: closed; c: show failed; d: shown; e: reward.
 */
public interface FunAdInteractionListener {
    void a(String sid);

    void b(String sid);

    void c(String sid);

    void d(String sid);

    void e(String sid);
}
