/*
 * Adds a Gson-mapped timeout to AdPriceInfo, 3000 unless JSON supplies one.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

/**
 * 超时配置
 */
public class TimeoutConfig extends AdPriceInfo {
    @SerializedName("timeout")
    public int timeoutMillis = 3000;

    public int getTimeout() {
        return timeoutMillis;
    }
}
