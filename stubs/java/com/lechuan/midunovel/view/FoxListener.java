// Stand-in for the Fox (lechuan midunovel) ad SDK: only the members this project calls.
package com.lechuan.midunovel.view;

/** a closed, b clicked, c shown, e no ad, f load failed, g loaded; d unused. */
public interface FoxListener {
    void a(String id);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();
}
