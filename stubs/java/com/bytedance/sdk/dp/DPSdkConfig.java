// Stand-in for the DP content SDK: only the members this project calls or implements.
package com.bytedance.sdk.dp;

public class DPSdkConfig {
    public boolean debug;
    boolean needInitAppLog;
    String partner;
    String secureKey;
    public String appId;
    public LiveConfig liveConfig;
    InitListener initListener;

    /**
     * Settings of the optional live module.
     */
    public static class LiveConfig {
        public String mAppName;
        public String mAppId;
        public String mLicenseName;
        public String mLicenseDir;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static class Builder {
        private final DPSdkConfig config = new DPSdkConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            config.needInitAppLog = need;
            return this;
        }

        public Builder partner(String partner) {
            config.partner = partner;
            return this;
        }

        public Builder secureKey(String secureKey) {
            config.secureKey = secureKey;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder initListener(InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return config;
        }
    }
}
