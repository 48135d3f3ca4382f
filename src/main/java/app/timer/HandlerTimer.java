/*
 * Sends TICK_MESSAGE to a Handler from a java.util.Timer thread, either once, repeatedly or at a
 * given date. Only one schedule can be active: each schedule method returns without doing anything
 * while a timer exists, and cancel clears both timer and task so the next schedule call builds
 * fresh ones.
 */
package app.timer;

import android.os.Handler;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class HandlerTimer {

    /**
     * The message what-value that the Handler receives on each tick.
     */
    public static final int TICK_MESSAGE = 777;

    private Timer timer;

    private TimerTask task;

    private Handler handler;

    public HandlerTimer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Creates a new Timer and TimerTask, because java.util.Timer refuses to reuse a cancelled
     * timer or a task that was already scheduled.
     */
    private void reset() {
        // Called only after the schedule methods have checked that timer is null, so this cancel
        // branch does not run from them.
        if (timer != null) {
            cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; sendEmptyMessage hands the tick over to the
                // thread of the Handler's Looper.
                getHandler(HandlerTimer.this).sendEmptyMessage(TICK_MESSAGE);
            }
        };
    }

    /**
     * After the single tick the timer stays set, so further schedule calls are ignored until
     * cancel is called.
     */
    public void scheduleOnce(long delay) {
        if (timer != null) {
            return;
        }
        reset();
        timer.schedule(task, delay);
    }

    /**
     * Timer.schedule with a period is fixed-delay: with delay 0 and period 1000, each tick follows
     * the previous actual run by about 1000 ms.
     */
    public void scheduleRepeating(long delay, long period) {
        if (timer != null) {
            return;
        }
        reset();
        timer.schedule(task, delay, period);
    }

    /**
     * A date already in the past makes the Timer run the task at once.
     */
    public void scheduleAt(Date date) {
        if (timer != null) {
            return;
        }
        reset();
        timer.schedule(task, date);
    }

    /**
     * With nothing scheduled, this does nothing, so it can be called more than once.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Static accessor the anonymous TimerTask uses to reach the handler of its outer HandlerTimer.
     */
    public static Handler getHandler(HandlerTimer handlerTimer) {
        return handlerTimer.handler;
    }
}
