// Stand-in for the GDT (Tencent) ad SDK: only looked up by name as the SDK presence probe.
package com.qq.e.ads.splash;

public class SplashAD {
}
