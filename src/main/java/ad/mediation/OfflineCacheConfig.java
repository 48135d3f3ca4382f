/*
 * Value holder whose toString writes its three string fields into an offlineCache tag fragment,
 * unescaped, with a null field printed as "null".
 */
package ad.mediation;

public final class OfflineCacheConfig {
    public String length;
    public String queueExpirationSecs;
    public String timeout;

    @Override
    public final String toString() {
        return "<offlineCache>\r\n" +
               "<length>" + length + "</length>\r\n" +
               "<queueExpirationSecs>" + queueExpirationSecs + "</queueExpirationSecs>\r\n" +
               "<timeout>" + timeout + "</timeout>" +
               "</offlineCache>\r\n";
    }
}
