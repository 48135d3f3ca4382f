/*
 * Turns raw numbers and timestamps into Chinese display strings: play counts scaled to units of
 * ten thousand, and "yyyy-MM-dd HH:mm" times shown as elapsed time. Both methods are static and
 * keep no state.
 */
package app.content;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地展示内容处理
 */
public class DisplayFormat {
    /**
     * Lengths in seconds; month and year are fixed 30-day and 365-day approximations, and each
     * product fits in int before it widens to long.
     */
    public static final long YEAR_SECONDS = 365 * 24 * 60 * 60;
    public static final long MONTH_SECONDS = 30 * 24 * 60 * 60;
    public static final long DAY_SECONDS = 24 * 60 * 60;
    public static final long HOUR_SECONDS = 60 * 60;
    public static final long MINUTE_SECONDS = 60;

    public static String formatPlayCount(int playCount) {
        StringBuilder sb = new StringBuilder();
        sb.append("播放: ");
        // Negative counts are shown as 0.
        if (playCount < 0) {
            sb.append(0);
        } else if (playCount < 10000) {
            sb.append(playCount);
        } else {
            // Shows one truncated decimal digit: 123456 gives "播放: 12.3万", 10500 gives "1.0万", and
            // exactly 20000 gives "2万" with no decimal.
            sb.append(playCount / 10000);
            int remainder = playCount % 10000;
            if (remainder > 0) {
                sb.append('.');
                sb.append(remainder / 1000);
            }
            sb.append("万");
        }
        return sb.toString();
    }
    public static String formatRelativeTime(String source) {
        String display = source;
        try {
            // Parsed in the default time zone; Locale.US only fixes the symbols used for parsing.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date time = dateFormat.parse(source);
            if (time == null) {
                return display;
            }
            long sourceMs = time.getTime();
            long currentMs = System.currentTimeMillis();
            // Times in the future are shown as the original text.
            if (currentMs < sourceMs) {
                return display;
            }
            // Example: 7,200 s is below DAY_SECONDS and gives "2小时前"; 40 days is 3,456,000 s,
            // which divided by MONTH_SECONDS gives "1月前".
            long seconds = (currentMs - sourceMs) / 1000;
            if (seconds < MINUTE_SECONDS) {
                return "刚刚";
            } else if (seconds < HOUR_SECONDS) {
                return (int)(seconds / MINUTE_SECONDS) + "分钟前";
            } else if (seconds < DAY_SECONDS) {
                return (int)(seconds / HOUR_SECONDS) + "小时前";
            } else if (seconds < MONTH_SECONDS) {
                return (int)(seconds / DAY_SECONDS) + "天前";
            } else if (seconds < YEAR_SECONDS) {
                return (int)(seconds / MONTH_SECONDS) + "月前";
            } else {
                return (int)(seconds / YEAR_SECONDS) + "年前";
            }
        } catch (Throwable e) {
        }
        // Reached when parsing throws, including on a null source; the input is returned
        // unchanged.
        return display;
    }
}
