// Stand-in for the MMA signing SDK: only the members this project calls.
package cn.mmachina.mobile;

import java.math.BigInteger;
import java.security.MessageDigest;

public class IMSignUtils {
    public static String mmaSdkSign(String appSecret, long ts, String productId, String sign) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((appSecret + ts + productId + sign).getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
