// Stand-in for the Xiaomi push SDK's job service (com.xiaomi.push.service), which no registry
// serves. Push services are not rebuilt: a scheduled keep-alive job has no connection to keep and
// ends at once.
package com.xiaomi.push.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

@TargetApi(21)
public class XMJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
