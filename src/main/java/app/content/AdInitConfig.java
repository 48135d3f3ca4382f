package app.content;

/**
 * The host's content settings: the backend connection url, the Baidu app id and the DP credentials.
 */
public class AdInitConfig {

    public String connectionUrl;
    public String duAppId;
    public String ttDpAppId;
    public String ttDpPartner;
    public String ttDpSecureKey;

    public AdInitConfig(String connectionUrl, String duAppId, String ttDpAppId, String ttDpPartner, String ttDpSecureKey) {
        this.connectionUrl = connectionUrl;
        this.duAppId = duAppId;
        this.ttDpAppId = ttDpAppId;
        this.ttDpPartner = ttDpPartner;
        this.ttDpSecureKey = ttDpSecureKey;
    }

    public String getConnectionUrl() {
        return connectionUrl;
    }

    public String getDuAppId() {
        return duAppId;
    }

    public String getTtDpAppId() {
        return ttDpAppId;
    }

    public String getTtDpPartner() {
        return ttDpPartner;
    }

    public String getTtDpSecureKey() {
        return ttDpSecureKey;
    }
}
