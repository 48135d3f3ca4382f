/*
 * Static helpers for ad requests: extracting the scheme-and-host prefix of a URL, signing through
 * IMSignUtils, preparing request parameter values (optional MD5, then optional URL encoding) and
 * reading connectivity from ConnectivityManager. getType turns the active network into a number
 * from 0 to 5, and getNetworkState maps that number to a label. Failures are absorbed: most
 * methods catch exceptions and fall back to an empty string, false, null or their input.
 */
package ad.mediation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.mmachina.mobile.IMSignUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess")
public final class NetworkUtils {

    /**
     * 根据url获取域名
     * <p>
     * 包含协议部分，例如 "http://www.baidu.com"
     */
    public static String extractDomain(String url) {
        try {
            // Matches a word scheme, "://" and a dotted host of word characters, hyphens and
            // underscores; a port, path or query is left out because the host group stops at the
            // first other character. Input without such a prefix yields an empty string. The input
            // itself is returned only when an exception is thrown, for example on a null url.
            Pattern pattern = Pattern.compile("^([\\w\\d]+):\\/\\/([\\w\\d\\-_]+(?:\\.[\\w\\d\\-_]+)*)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group(0);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 使用mma sdk 进行签名
     */
    public static String signWithMmaSdk(final String appSecret, final long ts, final String productId, final String sign) {
        // Any exception from the signing call is swallowed, so an empty result means signing
        // failed.
        String signature = "";
        try {
            signature = IMSignUtils.mmaSdkSign(appSecret, ts, productId, sign);
        } catch (Exception e) {
        }
        return signature;
    }

    public static String buildParam(String value, RequestParam param, ConfigItem feedAdConfig) {
        try {
            // MD5 applies only when the config lists this key with the encrypt type md5, compared
            // case-insensitively. A null value survives md5 unchanged and ends up as an empty
            // string below. A null config throws and also gives an empty string through the catch.
            if (feedAdConfig.paramConfig.encryptTypes.containsKey(param.key) && "md5".equalsIgnoreCase(feedAdConfig.paramConfig.encryptTypes.get(param.key))) {
                value = md5(value);
            }

            if (!param.encode) {
                return value == null ? "" : value;
            }

            // Encodes as UTF-8 form data, so for example a space becomes "+" and "&" becomes
            // "%26".
            return value == null ? "" : URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断网络连接
     */
    public static boolean isNetworkAvailable(Context context, int networkType) {
        // networkType is a ConnectivityManager type constant. The result reflects availability
        // rather than connection, and is false when the service or that network's info is missing.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前网络是否已连接
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 网络类型：0 无网络，1 wifi，2 2G，3 3G（及其他移动网络），4 4G，5 5G
     */
    public static int getType(Context context) {
        // Example: a connected Wi-Fi network gives 1, LTE gives 4 and NR gives 5. A disconnected
        // network or no active network gives 0. Any other subtype, including an unknown one, falls
        // to the default of 3.
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                return 3;
        }
    }

    /**
     * 网络类型的文字形式：none、wifi、2g、3g、4g、5g
     */
    public static String getNetworkState(Context context) {
        switch (getType(context)) {
            case 1:
                return "wifi";
            case 2:
                return "2g";
            case 3:
                return "3g";
            case 4:
                return "4g";
            case 5:
                return "5g";
            default:
                return "none";
        }
    }

    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取md5.
     *
     * @param src 待md5的内容
     * @return 返回小写的md5值字符串，输入为空或取md5失败时原样返回
     */
    public static String md5(String src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        String result = src;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            digest.update(src.getBytes());
            result = new BigInteger(1, digest.digest()).toString(16);
            // BigInteger drops leading zero digits, so padding restores the fixed 32-digit form.
            // For example, a digest whose first byte is 0x0a prints 31 digits starting with "a"
            // and gets one "0" prepended.
            while (result.length() < 32) {
                result = "0" + result;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * urlEncode
     */
    public static String urlEncode(String src) {
        // A null input yields an empty string rather than an exception, matching the null handling
        // in buildParam.
        if (src == null) {
            return "";
        }

        try {
            return URLEncoder.encode(src, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
