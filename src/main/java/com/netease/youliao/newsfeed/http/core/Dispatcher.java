/*
 * Queues jobs tagged with a host and runs them on a cached thread pool. enqueue adds a job to
 * readyJobs, and promote moves it to runningJobs and the pool once both limits allow. Each Job
 * calls finished in a finally block, which drops it from runningJobs and promotes again, so
 * waiting work drains as running work ends. promote and runningCallsForHost take no lock
 * themselves and are only called from synchronized methods, which guard both deques.
 */
package com.netease.youliao.newsfeed.http.core;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs enqueued calls on a thread pool, at most maxRequests at once and maxRequestsPerHost to one
 * host; the others wait in order.
 */
public final class Dispatcher {
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;
    /**
     * A cached pool adds threads on demand, so only the limits checked in promote bound how many
     * jobs run at once.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final Deque<Job> readyJobs = new ArrayDeque<>();
    private final Deque<Job> runningJobs = new ArrayDeque<>();

    /**
     * Raising a limit starts waiting jobs at once; lowering it stops no running job and only holds
     * back new ones.
     */
    public synchronized void setMaxRequests(int maxRequests) {
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        this.maxRequests = maxRequests;
        promote();
    }

    public synchronized void setMaxRequestsPerHost(int maxRequestsPerHost) {
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        this.maxRequestsPerHost = maxRequestsPerHost;
        promote();
    }

    synchronized void enqueue(String host, Runnable runnable) {
        readyJobs.add(new Job(host, runnable));
        promote();
    }

    private synchronized void finished(Job job) {
        runningJobs.remove(job);
        promote();
    }

    private void promote() {
        // The loop stops at the total cap but skips past jobs whose host is full, so later jobs
        // can overtake them: with a per-host limit of 5, five jobs running for host a and queue
        // [a, b], b starts and a waits.
        for (Iterator<Job> i = readyJobs.iterator(); i.hasNext() && runningJobs.size() < maxRequests; ) {
            Job job = i.next();
            if (runningCallsForHost(job.host) < maxRequestsPerHost) {
                i.remove();
                runningJobs.add(job);
                // execute runs while the lock is held, so a job finishing on another thread waits
                // in finished until promote returns.
                executorService.execute(job);
            }
        }
    }

    private int runningCallsForHost(String host) {
        int count = 0;
        for (Job job : runningJobs) {
            if (job.host.equals(host)) {
                count++;
            }
        }
        return count;
    }

    private final class Job implements Runnable {
        final String host;
        final Runnable runnable;

        Job(String host, Runnable runnable) {
            this.host = host;
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                // Releasing in finally frees the slot even when the runnable throws; otherwise
                // that job would hold a slot for good.
                finished(this);
            }
        }
    }
}
