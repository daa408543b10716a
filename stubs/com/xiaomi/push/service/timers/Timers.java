// Stand-in for the Xiaomi push SDK's keep-alive timers (com.xiaomi.push.service.timers), which no
// registry serves: the timer type that JobSchedulerTimer implements and the keep-alive interval.
package com.xiaomi.push.service.timers;

public final class Timers {
    /** The keep-alive ping interval, 5 minutes. */
    private static final long PING_INTERVAL = 300000L;

    private Timers() {
    }

    public static long getInterval() {
        return PING_INTERVAL;
    }

    public interface TimerScheduler {
        void cancel();

        void setActive(boolean isActive);

        boolean isScheduled();
    }
}
