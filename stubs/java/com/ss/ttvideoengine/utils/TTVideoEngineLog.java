// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {

    public static boolean on;

    public static void turnOn(int flag, int level) {
        on = true;
    }
}
