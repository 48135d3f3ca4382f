/*
 * Holds the app id, app key and channel, which are set only through the nested Builder; appId is
 * -1 and the strings are null unless the builder sets them. SdkFacade.initWithConfig passes a
 * built config on to SdkCore.
 */
package app.http;

public class RequestConfig {

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Defaults to -1 when build is called without appId having been set.
     */
    private long appId = -1;

    private String appKey;

    private String channel;

    /**
     * Each setter returns the same builder for chaining, and build copies the current values into
     * a new RequestConfig, so later setter calls do not change configs already built.
     */
    public static class Builder {

        private long appId = -1;

        private String appKey;

        private String channel;

        public Builder appId(long appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public RequestConfig build() {
            RequestConfig config = new RequestConfig();
            config.appId = this.appId;
            config.appKey = this.appKey;
            config.channel = this.channel;
            return config;
        }
    }
}
