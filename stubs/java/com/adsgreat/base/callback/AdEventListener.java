// Stand-in for the Adsgreat ad SDK: only the members this project calls.
package com.adsgreat.base.callback;

import com.adsgreat.base.core.AGNative;
import com.adsgreat.base.vo.AdsVO;

/** a clicked, b shown, c closed, d failed, e loaded, f rewarded (reward video). */
public interface AdEventListener {
    void a(AGNative ad);

    void b(AGNative ad);

    void c(AGNative ad);

    void d(AGNative ad);

    void e(AGNative ad);

    void f(AdsVO vo);
}
