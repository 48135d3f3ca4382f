// Stand-in for the Baidu mobads SDK (content side): only the members this project calls.
package com.baidu.mobads.sdk.api;

public enum CpuLpFontSize {
    REGULAR
}
