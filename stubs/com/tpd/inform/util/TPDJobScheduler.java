// Stand-in for the storage system API's job scheduler: runs periodic jobs on a daemon thread.
package com.tpd.inform.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TPDJobScheduler {

    private static final TPDJobScheduler INSTANCE = new TPDJobScheduler();
    private static final long PERIOD_SECONDS = 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(job -> {
        Thread thread = new Thread(job, "tpd-job-scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private TPDJobScheduler() {
    }

    public static TPDJobScheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the job now and then every minute. */
    public void schedulePeriodic(Runnable job) {
        executor.scheduleAtFixedRate(job, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
    }
}
