package ad.element;

/**
 * 超时配置
 */
public class TimeoutConfig extends BaseConfig {
    /**
     * The value is in milliseconds. 3000 is the field's initial value.
     */
    @c.e.c.a.c_2("timeout")
    public int timeoutMillis = 3000;

    public int getTimeout() {
        return timeoutMillis;
    }
}
