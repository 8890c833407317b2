/*
 * Checks that runWithRetry with lastRunTime at 0 retries three times, and that a second call right
 * afterwards does not retry.
 */
package com.welvarix.sys.signature;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrySchedulerTest {

    @Test
    public void retriesThreeTimesAtMostOnceAnHour() {
        Context context = RuntimeEnvironment.getApplication();
        RetryScheduler.lastRunTime = 0;
        RetryScheduler.runWithRetry(context);
        assertEquals(3, RetryScheduler.retryCount);

        // The second call falls within the hour after the first, so retryCount stays 0.
        RetryScheduler.retryCount = 0;
        RetryScheduler.runWithRetry(context);
        assertEquals(0, RetryScheduler.retryCount);
    }
}
