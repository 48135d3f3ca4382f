package util.log;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void rawJsonWithPercentIsLoggedUnchangedAndArgsAreFormatted() {
        String json = "{\"rate\":\"50%\",\"fmt\":\"%s %d\"}";
        Logger.log(json);
        Logger.tag("HttpHelper").printer().log("url -> %s code = %s", "http://127.0.0.1/ad/info", 0);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger.TAG);
        assertEquals(json, logs.get(logs.size() - 1).msg);
        List<ShadowLog.LogItem> http = ShadowLog.getLogsForTag("HttpHelper");
        assertEquals("url -> http://127.0.0.1/ad/info code = 0", http.get(http.size() - 1).msg);
    }
}
