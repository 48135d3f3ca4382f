/*
 * Plain holder for one platform's name, app id and enabled flag.
 */
package ad.mediation;

public final class AdInfo {
    public String platformName;
    public String appId;
    public boolean enabled;
}
