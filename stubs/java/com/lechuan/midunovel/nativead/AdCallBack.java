// Stand-in for the Fox (lechuan midunovel) ad SDK: only the members this project calls.
package com.lechuan.midunovel.nativead;

/** a closed, b shown, c failed to receive an ad, d clicked, f loaded, g rewarded (full screen); e, h unused. */
public interface AdCallBack {
    void a();

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
