// Stand-in for the DP content SDK's live module: only the members this project reaches by reflection.
package com.bytedance.sdk.dp;

/**
 * Keeps the live environment it is given: licence name, licence dir, app id, app name.
 */
public class DPLiveBridge {

    public static String[] env;

    public static void setEnv(String licenseName, String licenseDir, String appId, String appName) {
        env = new String[]{licenseName, licenseDir, appId, appName};
    }
}
