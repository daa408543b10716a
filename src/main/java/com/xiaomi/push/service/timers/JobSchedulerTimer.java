/*
 * Schedules a single JobScheduler job (id 1) that starts XMJobService after a delay taken from
 * Timers.getInterval(), with `scheduled` recording whether such a job is pending. setActive(true)
 * cancels any pending job and reschedules it so the run lands on an interval boundary measured
 * since boot. setActive(false) only re-arms a timer that is already scheduled, using the full
 * interval. cancel clears both the flag and the job.
 */
package com.xiaomi.push.service.timers;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.push.service.XMJobService;

import unnamed.LogUtil2;
import unnamed.TimeFormatUtils;

@TargetApi(21)
public class JobSchedulerTimer implements Timers.TimerScheduler {
    Context context;
    JobScheduler jobScheduler;
    private boolean scheduled = false;

    JobSchedulerTimer(Context context) {
        this.context = context;
        this.jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
    }

    @Override
    public void cancel() {
        this.scheduled = false;
        this.jobScheduler.cancel(1);
    }

    void scheduleJob(long interval) {
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(this.context.getPackageName(), XMJobService.class.getName()));
        builder.setMinimumLatency(interval);
        // Setting the minimum latency equal to the override deadline pins the run to the offset,
        // and network type 1 requires any connection.
        builder.setOverrideDeadline(interval);
        builder.setRequiredNetworkType(1);
        builder.setPersisted(false);
        LogUtil2.debug("JobSchedulerTimer", "schedule Job = " + builder.build().getId() + " in " + interval);
        this.jobScheduler.schedule(builder.build());
    }

    @Override
    public void setActive(boolean isActive) {
        // With isActive false and nothing scheduled, nothing happens; otherwise scheduling the
        // same job id replaces any pending job.
        if (isActive || this.scheduled) {
            long offset = Timers.getInterval();
            if (isActive) {
                cancel();
                // align the next run to a multiple of the interval since boot
                offset -= SystemClock.elapsedRealtime() % offset;
            }
            this.scheduled = true;
            scheduleJob(offset);
        }
    }

    @Override
    public boolean isScheduled() {
        return this.scheduled;
    }
}
