/*
 * Maps weather condition codes to Chinese display text and builds icon image addresses from a
 * condition name. The string constants are the recognised codes. getWeatherText switches on them,
 * and buildIconUrl appends a name and a .png suffix to the replaceable iconBaseUrl. The
 * WeatherType annotation is kept only in source and performs no checking of its own.
 */
package ad.element;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 天气Icon图标库
 */
public class WeatherIcons {

    public static final String CLEAR_DAY = "CLEAR_DAY";

    public static final String CLEAR_NIGHT = "CLEAR_NIGHT";

    public static final String PARTLY_CLOUDY_DAY = "PARTLY_CLOUDY_DAY";

    public static final String PARTLY_CLOUDY_NIGHT = "PARTLY_CLOUDY_NIGHT";

    public static final String CLOUDY = "CLOUDY";

    public static final String LIGHT_HAZE = "LIGHT_HAZE";

    public static final String MODERATE_HAZE = "MODERATE_HAZE";

    public static final String HEAVY_HAZE = "HEAVY_HAZE";

    public static final String LIGHT_RAIN = "LIGHT_RAIN";

    public static final String MODERATE_RAIN = "MODERATE_RAIN";

    public static final String HEAVY_RAIN = "HEAVY_RAIN";

    public static final String STORM_RAIN = "STORM_RAIN";

    public static final String FOG = "FOG";

    public static final String LIGHT_SNOW = "LIGHT_SNOW";

    public static final String MODERATE_SNOW = "MODERATE_SNOW";

    public static final String HEAVY_SNOW = "HEAVY_SNOW";

    public static final String STORM_SNOW = "STORM_SNOW";

    public static final String DUST = "DUST";

    public static final String SAND = "SAND";

    public static final String WIND = "WIND";

    /**
     * Public and non-final, so it can be replaced at runtime, and buildIconUrl reads it on each
     * call. The icon name is appended directly, so the base must end with a path separator.
     */
    public static String iconBaseUrl = "http://icons.example/weather/sdkicon/";

    @Retention(RetentionPolicy.SOURCE)
    public @interface WeatherType {}

    /**
     *  获取天气对应的文字描述
     */
    public static String getWeatherText(@WeatherType String weather) {
        // Day and night variants share one text; for example, CLEAR_DAY and CLEAR_NIGHT return the
        // same word. Any unrecognised code returns an empty string. A null argument throws
        // NullPointerException, because a switch on a null String does.
        switch (weather) {
            case CLEAR_DAY: {
                return "晴";
            }
            case CLEAR_NIGHT: {
                return "晴";
            }
            case PARTLY_CLOUDY_DAY: {
                return "多云";
            }
            case PARTLY_CLOUDY_NIGHT: {
                return "多云";
            }
            case CLOUDY: {
                return "阴";
            }
            case LIGHT_HAZE: {
                return "轻度雾霾";
            }
            case MODERATE_HAZE: {
                return "中度雾霾";
            }
            case HEAVY_HAZE: {
                return "重度雾霾";
            }
            case LIGHT_RAIN: {
                return "小雨";
            }
            case MODERATE_RAIN: {
                return "中雨";
            }
            case HEAVY_RAIN: {
                return "大雨";
            }
            case STORM_RAIN: {
                return "暴雨";
            }
            case FOG: {
                return "雾";
            }
            case LIGHT_SNOW: {
                return "小雪";
            }
            case MODERATE_SNOW: {
                return "中雪";
            }
            case HEAVY_SNOW: {
                return "大雪";
            }
            case STORM_SNOW: {
                return "暴雪";
            }
            case DUST: {
                return "浮尘";
            }
            case SAND: {
                return "沙尘";
            }
            case WIND: {
                return "大风";
            }
            default: {
                return "";
            }
        }
    }

    /**
     * 获取天气Icon地址
     */
    public static String buildIconUrl(String iconName) {
        // Example: iconName CLOUDY gives iconBaseUrl followed by CLOUDY.png. The name is not
        // checked against the constants, and a null name becomes the text "null".
        return iconBaseUrl + iconName + ".png";
    }
}
