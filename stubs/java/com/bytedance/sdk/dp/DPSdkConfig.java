// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

public class DPSdkConfig {

    /**
     * Settings of the optional live module.
     */
    public static class LiveConfig {
        public String mAppName;
        public String mAppId;
        public String mLicenseName;
        public String mLicenseDir;
    }
}
