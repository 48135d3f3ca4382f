// Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): only the members this project implements.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    public String getDevOaid() {
        return null;
    }
}
