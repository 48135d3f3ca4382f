package ad.mediation;

/**
 * Platform app ids given to AdPlatformManager.initialize; the Builder setters take them in the
 * order of the host's AdInfo fields.
 */
public class AdConfig {
    public String ttAppId;
    public String qqAppId;
    public String duAppId;
    public String foxAppKey;
    public String foxAppSecret;
    public String ksAppId;
    public String jyAppId;
    public String adsgreatAppId;
    public String mttAppId;
    public String inmobiAppId;

    public String getTtAppId() {
        return ttAppId;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public String getDuAppId() {
        return duAppId;
    }

    public String getFoxAppKey() {
        return foxAppKey;
    }

    public String getFoxAppSecret() {
        return foxAppSecret;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getJyAppId() {
        return jyAppId;
    }

    public String getAdsgreatAppId() {
        return adsgreatAppId;
    }

    public String getMttAppId() {
        return mttAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setTtAppId(String ttAppId) {
            config.ttAppId = ttAppId;
            return this;
        }

        public Builder setQqAppId(String qqAppId) {
            config.qqAppId = qqAppId;
            return this;
        }

        public Builder setDuAppId(String duAppId) {
            config.duAppId = duAppId;
            return this;
        }

        public Builder setFoxAppKey(String foxAppKey) {
            config.foxAppKey = foxAppKey;
            return this;
        }

        public Builder setFoxAppSecret(String foxAppSecret) {
            config.foxAppSecret = foxAppSecret;
            return this;
        }

        public Builder setKsAppId(String ksAppId) {
            config.ksAppId = ksAppId;
            return this;
        }

        public Builder setJyAppId(String jyAppId) {
            config.jyAppId = jyAppId;
            return this;
        }

        public Builder setAdsgreatAppId(String adsgreatAppId) {
            config.adsgreatAppId = adsgreatAppId;
            return this;
        }

        public Builder setMttAppId(String mttAppId) {
            config.mttAppId = mttAppId;
            return this;
        }

        public Builder setInmobiAppId(String inmobiAppId) {
            config.inmobiAppId = inmobiAppId;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
