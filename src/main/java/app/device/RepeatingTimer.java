/*
 * Counts elapsed seconds on a java.util.Timer background thread and passes each step to a listener
 * on the main thread through TickHandler. Every period seconds, start's task adds period to count.
 * Until count reaches limit it posts a tick; once count reaches limit it stops the timer and posts
 * a finish instead. Setters change shared fields that the running task reads on each pass. For
 * example, with period 2, limit 6 and count 0, there is a tick at 2s and 4s, then a finish at 6s.
 */
package app.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {

    public static final int ONE_YEAR_SECONDS = 31536000;

    private int limit = ONE_YEAR_SECONDS;
    private int period = 1;
    /**
     * Not reset by stop or start, so a restarted timer continues from the old total unless
     * setCount is called.
     */
    private int count = 0;
    private Timer timer = new Timer();
    private Handler handler = new TickHandler(Looper.getMainLooper());
    private TickListener listener = null;

    public void start() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                count = count + period;
                if (count >= limit) {
                    stop();
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                    return;
                }
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        // Period is in seconds and is used for both the first delay and the interval. A period of
        // zero or less makes scheduleAtFixedRate throw.
        timer.scheduleAtFixedRate(timerTask, period * 1000, period * 1000);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // A cancelled Timer cannot be scheduled again, so a fresh Timer is created to let start
        // run again later.
        timer.cancel();
        timer = new Timer();
    }

    public interface TickListener {
        void onTick();

        void onFinish();
    }

    private class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 means a tick and what 1 means finish, as posted by start's task.
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onTick();
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFinish();
                    }
                    break;
            }
        }
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getLimit() {
        return limit;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPeriod() {
        return period;
    }

    public int getCount() {
        return count;
    }

    public TickListener getListener() {
        return listener;
    }
}
