package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HandlerTimerTest {

    @Test
    public void deliversTicksToItsHandlerUntilCancelled() throws Exception {
        AtomicInteger ticks = new AtomicInteger();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == HandlerTimer.TICK_MESSAGE) {
                ticks.incrementAndGet();
            }
            return true;
        });
        HandlerTimer timer = new HandlerTimer(handler);
        timer.scheduleRepeating(0, 20);
        // a second schedule is ignored while the first one runs
        timer.scheduleOnce(0);
        Thread.sleep(150);
        timer.cancel();
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        int delivered = ticks.get();
        assertTrue("ticks " + delivered, delivered >= 3);

        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(delivered, ticks.get());

        timer.scheduleOnce(10);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(delivered + 1, ticks.get());
    }
}
