// Stand-in for the TT video engine: only the members this project calls.
package com.ss.ttvideoengine;

public enum Resolution {
    SuperHigh
}
